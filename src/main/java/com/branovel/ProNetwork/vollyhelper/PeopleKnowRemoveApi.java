/*
 * Sends an authenticated GET to Api.peopleknowremove with a person's id appended, then reports the
 * server's verdict. There is no request body. The reply is read only for its status and message,
 * and transport errors become short readable strings before they reach the listener.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleKnowRemoveApi {

    Context context;
    onPeopleKnowRemoveListener listener;

    public PeopleKnowRemoveApi(Context context, onPeopleKnowRemoveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Remove Suggestion Api
    public void removeknown(final String token, String uniqueid) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // The id is appended as-is to the endpoint, so it must already be valid in a URL path.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.peopleknowremove + uniqueid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // A status containing "true" succeeds. Any other value goes to
                    // onKnowRemoveFailed with the server's message.
                    if (status.contains("true")) {
                        listener.onKnowRemoveSuccess(message);
                    } else {
                        listener.onKnowRemoveFailed(message);
                    }
                } catch (JSONException e) {
                    // A missing "response" or "message" key, or a body that is not JSON, ends up
                    // here.
                    e.printStackTrace();
                    listener.onKnowRemoveServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is tested before TimeoutError. Other errors fall through with
                // a message that may be null.
                if (error instanceof NoConnectionError) {
                    listener.onKnowRemoveServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onKnowRemoveServerFailed("Server No Responding");
                } else {
                    listener.onKnowRemoveServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The bearer token is read when Volley builds the headers, which is why it is
                // final.
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Attempts get 120 s, 240 s and 480 s before the error handler runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onPeopleKnowRemoveListener {
        void onKnowRemoveSuccess(String message);
        void onKnowRemoveFailed(String message);
        void onKnowRemoveServerFailed(String error);
    }
}
