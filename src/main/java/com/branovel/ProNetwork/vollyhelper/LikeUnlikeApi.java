/*
 * Sends a like toggle for one post as an authenticated form POST and reports back through
 * onLikeUnlikeListener. like sends the post id, the post owner's id and the acting user's id. On
 * success the "like" value from the reply's "data" object goes to the listener with the message.
 * Refusals, parse errors and network errors use the other two callbacks.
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

public class LikeUnlikeApi {

    Context context;
    /**
     * Must be non-null. It gets at most one callback per request.
     */
    onLikeUnlikeListener listener;

    public LikeUnlikeApi(Context context, onLikeUnlikeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Like / Unlike Api (toggles; data.like is the new state)
    public void like(final String token, final String postId, final String postUserId, final String userId) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.likeunlike, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is any status text containing "true". A JSON boolean is turned into
                    // "true" or "false" by getString.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (status.contains("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getString returns the text of whatever the server put there, so a number
                        // 1 arrives as "1" and a boolean false as "false". The listener must
                        // compare text. A missing "data" or "like" ends in the server-failure
                        // callback despite a true status.
                        String like = data.getString("like");
                        listener.onLikeUnlikeSuccess(message, like);
                    } else {
                        listener.onLikeUnlikeFailed(message);
                    }
                } catch (JSONException e) {
                    // Also reached for non-JSON bodies or a missing "response" or "message".
                    e.printStackTrace();
                    listener.onLikeUnlikeServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called once retries are exhausted. For errors other than connection and timeout,
                // getMessage may be null.
                if (error instanceof NoConnectionError) {
                    listener.onLikeUnlikeServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onLikeUnlikeServerFailed("Server No Responding");
                } else {
                    listener.onLikeUnlikeServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // All three ids are sent exactly as given, and each must be non-null for the form
                // encoding.
                params.put("post_id", postId);
                params.put("post_user_id", postUserId);
                params.put("user_id", userId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // A null token is sent as "Bearer null".
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Attempts time out at 120 s, 240 s and 480 s before the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onLikeUnlikeListener {
        void onLikeUnlikeSuccess(String message, String likestate);
        void onLikeUnlikeFailed(String message);
        void onLikeUnlikeServerFailed(String error);
    }
}
