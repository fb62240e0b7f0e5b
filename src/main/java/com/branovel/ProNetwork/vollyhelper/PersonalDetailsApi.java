/*
 * Saves a user's birth date, phone, website and gender by POSTing them as a form with a bearer
 * token to Api.personaldetails. The reply is read only for its status and message. A status
 * containing "true" goes to the success callback, any other status to the failure callback, and
 * parse or transport errors to the server-failure callback.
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

public class PersonalDetailsApi {

    Context context;
    onPersonalDetailsListener listener;

    public PersonalDetailsApi(Context context, onPersonalDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Personal Details Api
    public void personalDetails(final String token, final String birthday, final String cellphone,
                                final String website, final String gender) {
        // All five parameters are final because the anonymous request reads them later, when
        // Volley builds the headers and body.
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.personaldetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // For example, "true" gives onPersonalDetailsSuccess and "false" gives
                    // onPersonalDetailsFailed. Neither returns data beyond the message.
                    if (status.contains("true")) {
                        listener.onPersonalDetailsSuccess(message);
                    } else {
                        listener.onPersonalDetailsFailed(message);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks "response" or "message", is reported with
                    // the parser's text.
                    e.printStackTrace();
                    listener.onPersonalDetailsServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No connection and timeout get fixed texts. Other errors pass a message that may
                // be null.
                if (error instanceof NoConnectionError) {
                    listener.onPersonalDetailsServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onPersonalDetailsServerFailed("Server No Responding");
                } else {
                    listener.onPersonalDetailsServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The birthday parameter is sent under the key "birthdate". All four values go in
                // exactly as passed, with no formatting or checks here.
                params.put("birthdate", birthday);
                params.put("cellphone", cellphone);
                params.put("website", website);
                params.put("gender", gender);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token and the form content type are both set here.
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Up to three attempts, with timeouts of 120 s, 240 s and 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onPersonalDetailsListener {
        void onPersonalDetailsSuccess(String message);
        void onPersonalDetailsFailed(String message);
        void onPersonalDetailsServerFailed(String error);
    }
}
