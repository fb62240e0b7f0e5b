/*
 * Posts one chat message as a form body to Api.sendmsg with a bearer token and reports the stored
 * message back to a three-way listener. On a success status, the response's data object supplies
 * the date, sender name, picture and text. A status without "true" yields the server's message.
 * Parse errors and transport errors yield an error string.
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

public class MsgSendApi {

    Context context;
    onMsgSendListener listener;

    public MsgSendApi(Context context, onMsgSendListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Send Message Api
    public void sendapi(final String token, final String uniqueId, final String text) {
        // token, uniqueId and text are final because the anonymous request subclass reads them
        // later, when Volley builds the headers and body, not when sendapi runs.
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.sendmsg, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Only a status containing "true" goes on to read data. Anything else, such as
                    // "false", goes to onMsgSendFailed.
                    if (status.contains("true")) {
                        // Success needs a data object with all four keys. If one is missing,
                        // getString throws and the result is reported through
                        // onMsgSendServerFailed even though the status said success.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String date = data.getString("date");
                        String fullname = data.getString("fullname");
                        String profile_pic = data.getString("profile_pic");
                        String msg = data.getString("message");
                        // positions matter: ChatDetailsActivity builds MessagerBoxModel from arguments 2, 4, 3 and 5
                        listener.onMsgSendSuccess(message, date, profile_pic, fullname, msg);
                    } else {
                        listener.onMsgSendFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onMsgSendServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError and TimeoutError get fixed texts. Other errors pass their own
                // message, which may be null.
                if (error instanceof NoConnectionError) {
                    listener.onMsgSendServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onMsgSendServerFailed("Server No Responding");
                } else {
                    listener.onMsgSendServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body. uniqueId is sent under the key
                // receiver_id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("receiver_id", uniqueId);
                params.put("message", text);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                // Declares the same form encoding that Volley applies to the map from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // With 2 retries and a multiplier of 1, the timeout doubles on each retry: 120 s, 240 s,
        // then 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * The callback takes profilepic before fullname, which is the reverse of the order the fields
     * are read above.
     */
    public interface onMsgSendListener {
        void onMsgSendSuccess(String message, String date, String profilepic, String fullname, String msg);
        void onMsgSendFailed(String message);
        void onMsgSendServerFailed(String error);
    }
}
