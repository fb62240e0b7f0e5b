/*
 * Asks the server to issue a new one-time code for an account, then passes back the token and
 * email found in the reply. resend sends a GET with no Authorization header, because the caller
 * may not have a token yet. A successful reply carries a data object, and its token and email are
 * forwarded. Other outcomes go to the failure callbacks: server-reported failures to
 * onResendFailed, parse and network errors to onResendServerFailed.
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

public class ResendOtpApi {

    Context context;
    onResendListener listener;

    public ResendOtpApi(Context context, onResendListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Resend OTP Api (the code goes to the account of uid)
    public void resend(String email, String uid) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // uid is concatenated onto Api.resend without URL encoding, so it must already be safe to
        // use in a path or query.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.resend + uid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A JSON boolean true is read as the text "true", which satisfies the contains
                    // check below.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (status.contains("true")) {
                        // Success requires a data object holding both token and email. If either
                        // is missing, the branch throws and the call ends in onResendServerFailed.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String token = data.getString("token");
                        String emailid = data.getString("email");
                        // The arguments follow the order token, email, message, matching
                        // onResendSuccess.
                        listener.onResendSuccess(token, emailid, message);
                    } else {
                        listener.onResendFailed(message);
                    }
                } catch (JSONException e) {
                    // An unparseable body is reported with the JSONException text, separately from
                    // the server's own failure message.
                    e.printStackTrace();
                    listener.onResendServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onResendServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onResendServerFailed("Server No Responding");
                } else {
                    // Any other Volley error, such as an HTTP error status, passes on its own
                    // message, which can be null.
                    listener.onResendServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Only a Content-Type header is set; no bearer token goes with this request.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The timeout starts at 120 s and doubles on each of up to 2 retries, reaching 480 s on
        // the last attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onResendListener {
        void onResendSuccess(String token, String email, String message);
        void onResendFailed(String message);
        void onResendServerFailed(String error);
    }
}
