/*
 * Loads one conversation with an authenticated GET and turns the server's day-grouped JSON into a
 * list of MessageDateModel objects, each holding its MessagerBoxModel entries. A caller builds the
 * class with a Context and a listener, then calls messageList. Volley later runs one of two
 * handlers. The response handler parses the reply and picks either the success or the
 * plain-failure callback. The error handler maps transport errors to the server-failure callback.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.MessageDateModel;
import com.branovel.ProNetwork.model.MessagerBoxModel;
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

public class MessageListApi {

    /**
     * Used only to obtain the request queue through VolleyQueue.get.
     */
    Context context;
    /**
     * Gets at most one of its three callbacks for each request sent.
     */
    onMessageListener listener;

    public MessageListApi(Context context, onMessageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Message List Api (whole conversation, grouped by day)
    public void messageList(final String token, String uniqueId) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // The id is appended as-is to Api.msgList, so it must already be valid as part of a URL
        // path.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.msgList + uniqueId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list is made for each response. If a JSONException is thrown partway
                    // through, the partly filled list is dropped and no success callback runs.
                    ArrayList<MessageDateModel> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // This is a substring test. A status of "true" counts as success, while
                    // "false" goes to onMessageListFailed with the server's message.
                    if (status.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Server order is kept. For example, data [{date D1, messages [m1, m2]},
                        // {date D2, messages [m3]}] gives two MessageDateModel entries holding two
                        // messages and one message. An empty data array still reports success,
                        // with an empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String date = object.getString("date");
                            ArrayList<MessagerBoxModel> messages = new ArrayList<>();
                            JSONArray jsonArrayMsg = object.getJSONArray("messages");
                            for (int j = 0; j < jsonArrayMsg.length(); j++) {
                                JSONObject jsonObjMsg = jsonArrayMsg.getJSONObject(j);
                                String msgdate = jsonObjMsg.getString("date");
                                String fullname = jsonObjMsg.getString("fullname");
                                String profile_pic = jsonObjMsg.getString("profile_pic");
                                String msg = jsonObjMsg.getString("message");
                                // Arguments go in as date, fullname, picture, text. Each of the
                                // four keys must exist, or getString throws and the whole parse
                                // ends in onMessageListServerFailed.
                                messages.add(new MessagerBoxModel(msgdate, fullname, profile_pic, msg));
                            }
                            list.add(new MessageDateModel(date, messages));
                        }
                        listener.onMessageListSuccess(message, list);
                    } else {
                        listener.onMessageListFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onMessageListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is tested first. Any other Volley error passes on its own
                // message, which can be null, so the listener must accept null.
                if (error instanceof NoConnectionError) {
                    listener.onMessageListServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onMessageListServerFailed("Server No Responding");
                } else {
                    listener.onMessageListServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read here when Volley builds the headers, not when messageList is
                // called, which is why it is final.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // The first timeout is 120 s, with up to 2 retries and a backoff multiplier of 1. Volley
        // adds timeout × multiplier on each retry, so the attempts get 120 s, 240 s and 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onMessageListener {
        void onMessageListSuccess(String message, ArrayList<MessageDateModel> list);
        void onMessageListFailed(String message);
        void onMessageListServerFailed(String error);
    }
}
