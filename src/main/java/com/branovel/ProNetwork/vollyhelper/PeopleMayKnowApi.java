/*
 * Loads suggested people with an authenticated GET and turns the data array into
 * PeopleMayKnowModel objects, one per entry, in server order. The response handler decides between
 * success, a refusal by the server, and a parse failure. The error handler turns transport
 * failures into a string for the same server-failure callback.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.PeopleMayKnowModel;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleMayKnowApi {

    Context context;
    onPeopleMayKnowListener listener;

    public PeopleMayKnowApi(Context context, onPeopleMayKnowListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //People You May Know Api
    public void peoplemayKnowList(final String token) {
        // Only the token is needed. There is no id in the URL and no request body.
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.peopleKnow, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list is made for each response and is handed over only after every
                    // entry has parsed.
                    ArrayList<PeopleMayKnowModel> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // A status such as "true" succeeds. "false" goes to onPeopleMayKnowFailed.
                    if (status.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array still counts as success and gives an empty list.
                        // Three entries give three models in the same order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String unique_id = object.getString("unique_id");
                            String profile_pic = object.getString("profile_pic");
                            String fullname = object.getString("fullname");
                            String email = object.getString("email");
                            // Arguments go in as id, picture, name, email. All four keys must be
                            // present, or the whole list is dropped and
                            // onPeopleMayKnowServerFailed runs.
                            list.add(new PeopleMayKnowModel(unique_id, profile_pic, fullname, email));
                        }
                        listener.onPeopleMayKnowSuccess(message, list);
                    } else {
                        listener.onPeopleMayKnowFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPeopleMayKnowServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    // The fixed texts cover no connection and timeout. Other errors pass their own
                    // message, which may be null.
                    listener.onPeopleMayKnowServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onPeopleMayKnowServerFailed("Server No Responding");
                } else {
                    listener.onPeopleMayKnowServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read when Volley builds the headers.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // The timeout starts at 120 s and doubles on each of up to 2 retries: 240 s, then 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onPeopleMayKnowListener {
        void onPeopleMayKnowSuccess(String message, ArrayList<PeopleMayKnowModel> list);
        void onPeopleMayKnowFailed(String message);
        void onPeopleMayKnowServerFailed(String error);
    }
}
