/*
 * Shares an existing post under the signed-in user's name, with the user's own text and a
 * visibility setting. sharepost queues an authenticated POST whose form body carries the post id,
 * text and visibility. The reply's response field selects the success or failure callback, and
 * both receive the server's message. Malformed replies and network errors go to
 * onSharePostServerFailed.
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

public class SharePostApi {

    Context context;
    onSharePostListener listener;

    public SharePostApi(Context context, onSharePostListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Share Post Api
    public void sharepost(final String token, final String postId, final String text,
                          final String visibility) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // This request uses POST, so Volley sends the map from getParams as a url-encoded form
        // body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.sharepost, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString reads a JSON boolean true as the text "true". A missing key throws
                    // and is handled in the catch block.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // A substring match on "true" decides success.
                    if (status.contains("true")) {
                        listener.onSharePostSuccess(message);
                    } else {
                        listener.onSharePostFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed or incomplete reply reaches the caller as a server failure with
                    // the JSON exception's text.
                    listener.onSharePostServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSharePostServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSharePostServerFailed("Server No Responding");
                } else {
                    // For other errors, such as an HTTP error status, the Volley error's own
                    // message is forwarded and may be null.
                    listener.onSharePostServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The form field names are post_id, post_text and post_status. Each value must be
                // non-null because Volley url-encodes every entry into the body.
                params.put("post_id", postId);
                params.put("post_text", text);
                params.put("post_status", visibility);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                // Both the bearer token and the form content type are sent, for example
                // "Authorization: Bearer abc123".
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The timeout starts at 120 s and doubles on each of up to 2 retries. A retry sends the
        // same POST body again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * The success method receives only the server's message.
     */
    public interface onSharePostListener {
        void onSharePostSuccess(String message);
        void onSharePostFailed(String message);
        void onSharePostServerFailed(String error);
    }
}
