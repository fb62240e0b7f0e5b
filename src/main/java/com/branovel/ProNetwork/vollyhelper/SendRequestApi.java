/*
 * Sends a connection request from the signed-in user to another user, identified by uniqueid.
 * sendRequest queues an authenticated GET whose URL ends with that id. The reply's response field
 * decides between the success and failure callbacks, and both receive the server's message. A
 * reply without the expected keys, or a failed network call, goes to onSendRequestServerFailed.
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

public class SendRequestApi {

    Context context;
    onSendRequestListener listener;

    public SendRequestApi(Context context, onSendRequestListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Send Connection Request Api
    public void sendRequest(final String token, String uniqueid) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // The target user's id is appended to Api.sendRequest as-is. For example, uniqueid u42 is
        // placed directly after the base URL, with no separator added here.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.sendRequest + uniqueid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both response and message must be present. If either is missing, the call is
                    // routed to onSendRequestServerFailed.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // The substring test accepts a JSON true as well as any text containing
                    // "true".
                    if (status.contains("true")) {
                        listener.onSendRequestSuccess(message);
                    } else {
                        listener.onSendRequestFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The callback receives the JSON exception's message rather than the server's
                    // message.
                    listener.onSendRequestServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSendRequestServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSendRequestServerFailed("Server No Responding");
                } else {
                    // Volley errors other than no connection or timeout forward their own message,
                    // which may be null.
                    listener.onSendRequestServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token goes in the Authorization header as "Bearer " plus the token, for
                // example "Bearer abc123".
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Up to 2 retries are allowed, with timeouts of 120 s, 240 s and 480 s, since a multiplier
        // of 1 doubles the timeout each time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Only the message is passed on success; no data from the reply reaches the caller.
     */
    public interface onSendRequestListener {
        void onSendRequestSuccess(String message);
        void onSendRequestFailed(String message);
        void onSendRequestServerFailed(String error);
    }
}
