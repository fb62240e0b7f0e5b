/*
 * Sends an email with a new password and its confirmation as a form POST to Api.reset and reports
 * the outcome to a listener. Unlike most calls here, it sends no Authorization header, so it needs
 * no token. The reply is read only for its status and message. A status containing "true" means
 * success, any other status means the server refused, and parse or transport failures reach
 * onPassResetServerFailed.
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

public class PasswordResetApi {

    Context context;
    onPasswordResetListener listener;

    public PasswordResetApi(Context context, onPasswordResetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Password Reset Api
    public void passSet(final String email, final String password, final String repassword) {
        // The client sends both passwords exactly as given and never compares them.
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.reset, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // For example, "true" goes to onPassResetSuccess and "false" goes to
                    // onPassResetFailed. Both pass the server's message unchanged.
                    if (status.contains("true")) {
                        listener.onPassResetSuccess(message);
                    } else {
                        listener.onPassResetFailed(message);
                    }
                } catch (JSONException e) {
                    // Lands here when the body is not JSON or has no "response" or "message" key.
                    // The parser's text becomes the error.
                    e.printStackTrace();
                    listener.onPassResetServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only no-connection and timeout errors get fixed texts. Any other error passes
                // its own message, which may be null.
                if (error instanceof NoConnectionError) {
                    listener.onPassResetServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onPassResetServerFailed("Server No Responding");
                } else {
                    listener.onPassResetServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                // The confirmation is sent under password_confirmation. Nothing on this side
                // checks that it equals password.
                params.put("password_confirmation", repassword);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Only the content type is set, because this call carries no bearer token.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The timeout doubles per retry: 120 s, 240 s, 480 s, giving three attempts at most.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onPasswordResetListener {
        void onPassResetSuccess(String message);
        void onPassResetFailed(String message);
        void onPassResetServerFailed(String error);
    }
}
