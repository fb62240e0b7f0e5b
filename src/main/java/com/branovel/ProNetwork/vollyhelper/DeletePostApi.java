/*
 * Deletes a post by sending its id in an authenticated form-encoded POST to Api.deletepost.
 * deletePost queues the request and returns; the onDeletePostListener later gets the server's
 * message on success or refusal. When the network fails or the reply is not the expected JSON, it
 * gets an error text instead. The reply's status decides which callback runs.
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

public class DeletePostApi {

    /**
     * Set once in the constructor; every deletePost call on this instance reports to this
     * listener.
     */
    Context context;
    onDeletePostListener listener;

    public DeletePostApi(Context context, onDeletePostListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Delete Post Api
    public void deletePost(final String token, final String postId) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // POST, unlike the GET-based connection calls, so the post id travels in the form body
        // rather than the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.deletepost, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // A status containing "true" counts as deleted; any other text passes the
                    // server's message to onDeletePostFailed.
                    if (status.contains("true")) {
                        listener.onDeletePostSuccess(message);
                    } else {
                        listener.onDeletePostFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing "response" or "message" key lands here, so a reply the server sent
                    // may still reach the listener as a server failure.
                    listener.onDeletePostServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No network and exhausted timeouts get fixed texts; other Volley errors pass
                // their own message, which may be null.
                if (error instanceof NoConnectionError) {
                    listener.onDeletePostServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onDeletePostServerFailed("Server No Responding");
                } else {
                    listener.onDeletePostServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent under the key post_id, for example post_id=42.
                params.put("post_id", postId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The server uses this token to decide whose post may be deleted; only the id is
                // in the body.
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Up to three attempts, each timeout double the last: 120 s, 240 s, 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Implementers receive one of these three callbacks when a delete request finishes.
     */
    public interface onDeletePostListener {
        void onDeletePostSuccess(String message);
        void onDeletePostFailed(String message);
        void onDeletePostServerFailed(String error);
    }
}
