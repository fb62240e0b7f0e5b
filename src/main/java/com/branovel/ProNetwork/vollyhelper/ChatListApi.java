/*
 * Fetches the conversation list with an authenticated GET and turns each item of the reply's data
 * array into a ChatListModel. The complete list goes to the listener. The reply is handled as a
 * whole: either every item converts and onChatListSuccess receives the list, or nothing is
 * delivered and a single failure callback fires instead. A long retry policy means a server that
 * never answers is reported only after several minutes.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.ChatListModel;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListApi {
    Context context;
    onChatListener listener;

    public ChatListApi(Context context, onChatListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Chat List Api
    public void chatList(final String token) {

        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest request = new StringRequest(Request.Method.GET, Api.chatlist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // A fresh list is built for each reply, so repeated calls never share or
                    // accumulate rows. An empty data array yields success with an empty list.
                    ArrayList<ChatListModel> chatListModelArrayList = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (status.contains("true")) {


                        // data is read only on success. If it is missing or is not an array,
                        // getJSONArray throws and the reply is reported through
                        // onChatListServerFailed.
                        JSONArray dataArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            String uniqueId= object.getString("unique_id");
                            String profilepic= object.getString("profile_pic");
                            String fullname= object.getString("fullname");
                            String online= object.getString("online");
                            String msg= object.getString("message");
                            String last_seen= object.getString("last_seen");
                            String last_seen_time= object.getString("last_seen_time");
                            // All eight keys must be present in every item. A single missing key
                            // throws and abandons the rows already built.
                            String read= object.getString("read");

                            // The argument order must match the ChatListModel constructor, because
                            // all eight values are Strings and a swap would still compile.
                            ChatListModel chatListModel = new ChatListModel(uniqueId,profilepic,fullname,online,msg,last_seen,last_seen_time,read);
                            chatListModelArrayList.add(chatListModel);

                        }

                        listener.onChatListSuccess(message,chatListModelArrayList);

                    } else {
                        listener.onChatListFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onChatListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onChatListServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onChatListServerFailed("Server No Responding");

                } else {
                    listener.onChatListServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the Authorization header is sent, carrying the bearer token.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };

        int socketTimeout = 120000;
        // Volley's DefaultRetryPolicy adds the timeout times the multiplier after each failure.
        // With one attempt plus two retries, the three attempts wait 120, 240 and 480 seconds, up
        // to 840 seconds in all before a TimeoutError reaches the error listener.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 2, 1.0f);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    public interface onChatListener {

        public void onChatListSuccess(String message, ArrayList<ChatListModel> chatListModelArrayList);

        public void onChatListFailed(String message);

        public void onChatListServerFailed(String errormessage);
    }


}
