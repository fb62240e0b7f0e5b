/*
 * Creates an account by POSTing first name, last name, email and password as a form to
 * Api.registration, with no Authorization header. On a success status, the response's data object
 * supplies the new uid and the stored email, which go to onRegisterSuccess along with the message.
 * Any other status gives onRegisterFailed. Parse errors and transport errors both reach
 * onRegisterServerFailed.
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

public class RegistrationApi {

    Context context;
    /**
     * The listener type's name is used as it stands.
     */
    onRegistrtionListener listener;

    public RegistrationApi(Context context, onRegistrtionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Registration Api
    public void registerUser(final String firstname, final String lastname, final String email,
                             final String password) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.registration, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Only a status containing "true", such as "true", goes on to read data.
                    // "false" gives onRegisterFailed.
                    if (status.contains("true")) {
                        // Success needs data with both "uid" and "email". If either is missing,
                        // getString throws and the result goes to onRegisterServerFailed.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String uid = data.getString("uid");
                        String emailid = data.getString("email");
                        // The message comes last here, unlike the other calls, whose callbacks
                        // take it first.
                        listener.onRegisterSuccess(uid, emailid, message);
                    } else {
                        listener.onRegisterFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onRegisterServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No connection and timeout get fixed texts. Other errors pass their own message,
                // which may be null.
                if (error instanceof NoConnectionError) {
                    listener.onRegisterServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onRegisterServerFailed("Server No Responding");
                } else {
                    listener.onRegisterServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Four fields are sent, with no confirmation password. The email is sent exactly
                // as passed.
                params.put("firstname", firstname);
                params.put("lastname", lastname);
                params.put("email", email);
                params.put("password", password);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Only the content type is set, so this call needs no token.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The timeout doubles per retry, so Volley waits up to 120 s, then 240 s, then 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onRegistrtionListener {
        void onRegisterSuccess(String uid, String email, String message);
        void onRegisterFailed(String message);
        void onRegisterServerFailed(String error);
    }
}
