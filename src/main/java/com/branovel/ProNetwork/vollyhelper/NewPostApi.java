/*
 * Publishes a post by POSTing form fields to Api.newpost with a bearer token. The fields are the
 * text, the type, a video link, a visibility value and, when a Bitmap is given, the image as
 * Base64 JPEG text. The response handler looks only at the status and message, and reports
 * success, a refusal by the server, or a parse or transport error to the listener. Image encoding
 * waits until getParams runs, so it happens when Volley builds the body rather than when newpost
 * is called.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPostApi {

    Context context;
    onNewPostListener listener;

    public NewPostApi(Context context, onNewPostListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //New Post Api (image is null for text and video posts)
    public void newpost(final String token, final String userId, final String text, final String postType,
                        final Bitmap image, final String videoUrl, final String visibility) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.newpost, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // A successful reply carries no data for the caller, only the server's
                    // message.
                    if (status.contains("true")) {
                        listener.onNewPostSuccess(message);
                    } else {
                        listener.onNewPostFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onNewPostServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fixed texts cover no connection and timeout. Other errors pass their own
                // message, which may be null.
                if (error instanceof NoConnectionError) {
                    listener.onNewPostServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onNewPostServerFailed("Server No Responding");
                } else {
                    listener.onNewPostServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // All six keys are always sent. Text, type, video link and visibility go in
                // exactly as passed, so unused ones should be "" rather than null.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("post_text", text);
                params.put("post_type", postType);
                // This runs each time Volley builds the body, retries included. The Bitmap must
                // therefore stay usable and not be recycled until the request finishes.
                params.put("post_image", imageToString(image));
                params.put("post_video", videoUrl);
                params.put("post_status", visibility);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Attempts get 120 s, 240 s and 480 s. Each retry compresses and encodes the image again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    // JPEG (quality 90) as Base64 text; "" when there is no image, as Volley rejects null values
    private static String imageToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 90 on the 0–100 scale. The bitmap is encoded at full size with no scaling, so
        // the body grows with the image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        // Base64 turns 3 bytes into 4 characters, so a 3,000-byte JPEG becomes 4,000 characters
        // before the line breaks that DEFAULT adds. Form encoding then escapes those breaks.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    public interface onNewPostListener {
        void onNewPostSuccess(String message);
        void onNewPostFailed(String message);
        void onNewPostServerFailed(String error);
    }
}
