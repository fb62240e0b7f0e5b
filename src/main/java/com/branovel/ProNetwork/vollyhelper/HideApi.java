/*
 * Asks the server to hide one post for the signed-in user through an authenticated form POST
 * carrying the post id, then reports through onHideListener. hidepost builds and queues the
 * request. The JSON reply's "response" and "message" pick the success or failed callback. Parse
 * errors and all network errors go to the server-failure callback.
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

public class HideApi {

    Context context;
    /**
     * Must be non-null. It receives at most one callback per request.
     */
    onHideListener listener;

    public HideApi(Context context, onHideListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Hide Post Api
    public void hidepost(final String token, final String postId) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.hidepost, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A JSON true or "true" both read as text containing "true" and count as
                    // success. Anything else passes the server's message to onHideFailed.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (status.contains("true")) {
                        listener.onHideSuccess(message);
                    } else {
                        listener.onHideFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Non-JSON bodies and missing keys are reported here with the parser's text.
                    listener.onHideServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    // Only connection and timeout errors get fixed texts. Other errors forward
                    // getMessage, which may be null.
                    listener.onHideServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onHideServerFailed("Server No Responding");
                } else {
                    listener.onHideServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The post id goes in the body, not the URL, and must be non-null.
                params.put("post_id", postId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // A null token becomes the header text "Bearer null".
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The 120 s timeout doubles on each of the 2 retries: 120 s, 240 s, 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onHideListener {
        void onHideSuccess(String message);
        void onHideFailed(String message);
        void onHideServerFailed(String error);
    }
}
