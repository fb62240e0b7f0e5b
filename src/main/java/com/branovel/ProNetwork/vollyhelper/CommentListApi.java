/*
 * Fetches a post's comments with a Volley GET request, sending the token as a Bearer header, and
 * reports to an onCommentListener. A reply whose response field contains true becomes a
 * CommentModel list for onCommentSuccess, and any other reply goes to onCommentFailed. Malformed
 * JSON and network errors both end in onCommentServerFailed.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.CommentModel;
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

public class CommentListApi {

    Context context;
    onCommentListener listener;

    public CommentListApi(Context context, onCommentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Comment List Api
    public void comment(final String token, String postId) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // The post id is appended to Api.commentlist with no separator or encoding, so it goes
        // into the URL exactly as given.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.commentlist + postId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<CommentModel> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    // message is read before the status check, so a reply without a message key
                    // fails as malformed even when it reports success.
                    String message = jsonObject.getString("message");
                    // contains is used, not equals, so any status text holding true counts as
                    // success.
                    if (status.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each comment object must carry all five keys; one missing key throws
                            // and sends the whole reply to onCommentServerFailed.
                            String post_id = object.getString("post_id");
                            String cmt_profilePid = object.getString("cmt_profilePid");
                            String cmt_fullname = object.getString("cmt_fullname");
                            String cmt_comment = object.getString("cmt_comment");
                            String cmt_commetdate = object.getString("cmt_commetdate");
                            list.add(new CommentModel(post_id, cmt_profilePid, cmt_fullname, cmt_comment, cmt_commetdate));
                        }
                        // Success is reported once, after the loop, so the listener receives the
                        // full list; an empty data array gives an empty list.
                        listener.onCommentSuccess(message, list);
                    } else {
                        listener.onCommentFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onCommentServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only NoConnectionError and TimeoutError get fixed texts; any other error passes
                // its own message, which may be null.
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
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // On each retry Volley adds the timeout times the multiplier, so with 1f the wait doubles:
        // 120 s, then 240 s, then 480 s over three attempts. A silent server therefore takes about
        // 14 minutes to reach onErrorResponse as a TimeoutError.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onCommentListener {
        void onCommentSuccess(String message, ArrayList<CommentModel> list);
        void onCommentFailed(String message);
        void onCommentServerFailed(String error);
    }
}
