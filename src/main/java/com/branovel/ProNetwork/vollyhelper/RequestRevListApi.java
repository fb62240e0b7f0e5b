/*
 * Fetches the connection requests the signed-in user has received and reports the result to a
 * listener supplied by the caller. requestrev builds an authenticated GET and adds it to the
 * shared Volley queue, then returns at once. The outcome arrives later through the listener. A
 * successful reply produces a list of RequestListModel entries. A failure the server reports
 * produces its message. A reply that cannot be parsed, or a failed network call, produces error
 * text.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.RequestListModel;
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

public class RequestRevListApi {

    /**
     * Both fields are set only by the constructor and are read later inside the request's
     * callbacks.
     */
    Context context;
    onRequestRevListener listener;

    /**
     * The listener is stored without a null check, and every outcome is delivered through it, so
     * it must be non-null.
     */
    public RequestRevListApi(Context context, onRequestRevListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Received Connection Requests Api
    public void requestrev(final String token) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // The token is declared final because the anonymous request subclass below captures it for
        // getHeaders.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.requestrevlist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<RequestListModel> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a JSON boolean into text, so both true and "true" pass the
                    // check below. A missing response or message key throws instead, and ends in
                    // onRequestRevServerFailed.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // The test uses contains rather than equals, so any status text that holds
                    // "true" counts as success.
                    if (status.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array still ends in onRequestRevSuccess, with an empty
                        // list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String unique_id = object.getString("unique_id");
                            String profile_pic = object.getString("profile_pic");
                            String fullname = object.getString("fullname");
                            String email = object.getString("email");
                            // Each entry must carry all four keys. A single missing key abandons
                            // the whole list through the JSONException branch.
                            list.add(new RequestListModel(unique_id, profile_pic, fullname, email));
                        }
                        listener.onRequestRevSuccess(message, list);
                    } else {
                        listener.onRequestRevFailed(message);
                    }
                } catch (JSONException e) {
                    // Parse errors go to the server-failure callback with the exception's text.
                    // onRequestRevFailed is only for failures the server itself reports.
                    e.printStackTrace();
                    listener.onRequestRevServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onRequestRevServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onRequestRevServerFailed("Server No Responding");
                } else {
                    // Other Volley errors, such as an HTTP error status, pass on their own
                    // message, which can be null.
                    listener.onRequestRevServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // For example, the token abc123 yields the header value "Bearer abc123".
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // The first timeout is 120000 ms, with up to 2 retries. The multiplier of 1 doubles the
        // timeout on each retry: 120 s, then 240 s, then 480 s. Only then does a TimeoutError
        // reach the listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Implementations receive the parsed list only through onRequestRevSuccess.
     */
    public interface onRequestRevListener {
        void onRequestRevSuccess(String message, ArrayList<RequestListModel> requestList);
        void onRequestRevFailed(String message);
        void onRequestRevServerFailed(String error);
    }
}
