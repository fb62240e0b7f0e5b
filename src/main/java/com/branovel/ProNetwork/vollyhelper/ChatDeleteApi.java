/*
 * Sends one authenticated GET that deletes a chat and reports the outcome through three listener
 * callbacks. Success or failure is reported when the server's JSON reply says so, and a
 * server-failure callback covers unreadable replies and network errors. The caller builds the
 * object with a listener, then calls deleteChat. The request runs on the queue from
 * VolleyQueue.get, so the callbacks fire later, after deleteChat has returned.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.android.volley.AuthFailureError;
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

/**
 * Reports results only through the given listener; the context is used just to reach the shared
 * request queue.
 */
public class ChatDeleteApi
{
    Context context;
    onChatdeleteListener listener;

    public ChatDeleteApi(Context context, onChatdeleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Delete Chat

    public void deleteChat(final String token, String chatid) {

        RequestQueue requestQueue = VolleyQueue.get(context);
        // The chat id is appended directly to the chatdelete prefix with no encoding, so it must
        // already be a valid path segment.
        StringRequest request = new StringRequest(Request.Method.GET, Api.chatdelete+chatid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {


                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // This is a substring test: any status text containing "true" counts as
                    // success. Android's getString turns a JSON boolean into text, so a boolean
                    // true also passes.
                    if (status.contains("true")) {

                        listener.onChatDeleteSuccess(message);

                    } else {
                        listener.onChatDeleteFailed(message);
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks the response or message key, ends
                    // here. It is then reported like a network fault rather than as a refusal.
                    e.printStackTrace();
                    listener.onChatDeleteServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onChatDeleteServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onChatDeleteServerFailed("Server No Responding");

                } else {
                    // Other Volley errors pass their own message through, and that message can be
                    // null.
                    listener.onChatDeleteServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token);
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Exactly one of these callbacks fires for each completed request.
     */
    public interface onChatdeleteListener {
        public void onChatDeleteSuccess(String message);

        public void onChatDeleteFailed(String message);

        public void onChatDeleteServerFailed(String errormessage);
    }



}
