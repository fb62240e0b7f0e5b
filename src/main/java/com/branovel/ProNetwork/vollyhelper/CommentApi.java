/*
 * Posts a comment on a post as form fields with a bearer token, then reads the saved comment back
 * from the reply and passes its five values to the listener's success callback. A refusal flagged
 * by the response status goes to onCommentFailed with the server's message. Unreadable replies and
 * network errors go to onCommentServerFailed. Callers create the object with a listener and call
 * comment once per submission, and each call queues an independent request.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentApi {
    Context context;
    onCommentListener listener;

    public CommentApi(Context context, onCommentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Create Comment Api
    public void comment(final String token, final String postid, final String postuserid,
                        final String userid, final String comment) {

        RequestQueue requestQueue = VolleyQueue.get(context);

        StringRequest request = new StringRequest(Request.Method.POST, Api.comment, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Prints the raw reply to standard output with the prefix "Reg:" before
                    // parsing, so it appears even when parsing later fails.
                    System.out.println("Reg:" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // This uses the same substring test as the other helpers: any status text
                    // containing "true" is taken as success.
                    if (status.contains("true")) {


                        // The saved comment sits under data.commentData. All five of its fields
                        // must be present, or the catch below reports the reply as failed.
                        JSONObject data = jsonObject.getJSONObject("data");


                        JSONObject commentData = data.getJSONObject("commentData");

                        String post_id = commentData.getString("post_id");
                        String cmt_profilePid = commentData.getString("cmt_profilePid");
                        String cmt_fullname = commentData.getString("cmt_fullname");
                        String cmt_comment = commentData.getString("cmt_comment");
                        String cmt_commetdate = commentData.getString("cmt_commetdate");


                        // The values reach the listener as separate strings, in the same order as
                        // the CommentModel constructor, so the receiver can build a model from
                        // them.
                        listener.onCommentSuccess(message, post_id,cmt_profilePid,cmt_fullname,cmt_comment,cmt_commetdate);

                    } else {
                        listener.onCommentFailed(message);
                    }

                } catch (JSONException e) {
                    // Here the listener receives the JSONException text, not the server's message.
                    e.printStackTrace();
                    listener.onCommentServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onCommentServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onCommentServerFailed("Server No Responding");

                } else {
                    listener.onCommentServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Maps the arguments to form field names: postid to post_id, postuserid to
                // cpost_user_id, userid to commenter_id and comment to post_comment. Volley
                // URL-encodes each value into the body, and a null argument makes that encoding
                // throw.
                Map<String, String> params = new HashMap<String, String>();

                params.put("post_id", postid);
                params.put("cpost_user_id", postuserid);
                params.put("commenter_id", userid);
                params.put("post_comment", comment);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token);
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // Same policy as ChatListApi: the attempts wait 120, 240 and 480 seconds. Each retry
        // resends the identical form body.
        int socketTimeout = 120000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 2, 1.0f);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);

    }

    /**
     * Exactly one of these three callbacks fires for each completed request.
     */
    public interface onCommentListener {

        public void onCommentSuccess(String message, String post_id, String cmt_profilePid, String cmt_fullname, String cmt_comment, String cmt_commetdate);

        public void onCommentFailed(String message);

        public void onCommentServerFailed(String errormessage);
    }
}
