/*
 * Sends an emailed one-time code to the confirmation endpoint as a form-encoded POST and reports
 * the result through the listener given to the constructor. otpSend builds a Volley StringRequest,
 * adds it to the queue from VolleyQueue.get and returns at once, so results arrive later through
 * callbacks. A reply whose "response" text contains "true" is unpacked from its "data" object into
 * nine strings plus the message for onConfirmationSuccess. Any other reply goes to
 * onConfirmationFailed, and parse or network problems go to onConfirmationServerFailed. Unlike the
 * other calls in this package, the request carries no Authorization header.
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

public class ConfirmationOtpApi {

    /**
     * Used only to fetch the request queue; the listener below must be set before any response can
     * arrive.
     */
    Context context;
    onConfirmationListener listener;

    public ConfirmationOtpApi(Context context, onConfirmationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //OTP Confirmation Api
    public void otpSend(final String otp, final String email) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.confirmationOtp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Android's getString converts non-string values, so a JSON boolean true reads
                    // as "true"; a missing "response" or "message" key throws and is routed to
                    // onConfirmationServerFailed.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // contains, not equals: "true" passes, "false" fails, and any status text that
                    // merely includes "true" also counts as success.
                    if (status.contains("true")) {
                        // All nine fields are required; if any is missing, the JSONException skips
                        // onConfirmationSuccess entirely, so the listener never gets a partly
                        // filled login.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String token = data.getString("token");
                        String user_name = data.getString("user_name");
                        String fullname = data.getString("fullname");
                        String profile_image = data.getString("profile_image");
                        String profile_status = data.getString("profile_status");
                        String emailid = data.getString("email");
                        String unique_id = data.getString("unique_id");
                        String id = data.getString("id");
                        String is_verified = data.getString("is_verified");
                        // Argument order must match the interface exactly, with the server's
                        // message last; swapping two strings here would not be caught by the
                        // compiler.
                        listener.onConfirmationSuccess(token, user_name, fullname, profile_image,
                                                       profile_status, emailid, unique_id, id, is_verified,
                                                       message);
                    } else {
                        listener.onConfirmationFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Passes the parser's text, not anything from the server, so the listener sees
                    // a JSON error description.
                    listener.onConfirmationServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors split three ways: no network, a timeout after every retry has been used,
                // and everything else, such as HTTP error statuses, whose message can be null.
                if (error instanceof NoConnectionError) {
                    listener.onConfirmationServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onConfirmationServerFailed("Server No Responding");
                } else {
                    listener.onConfirmationServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley form-encodes this map into the POST body, for example
                // otp=123456&email=a%40b.c, with the pairs in no fixed order.
                params.put("otp", otp);
                params.put("email", email);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 120000 ms timeout, 2 retries, backoff 1: each retry adds timeout × 1, so the three
        // attempts wait 120 s, 240 s and 480 s, about 14 minutes before TimeoutError.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Callers implement all three methods: Failed carries a refusal from the server, ServerFailed
     * carries network or parse errors.
     */
    public interface onConfirmationListener {
        void onConfirmationSuccess(String token, String user_name, String fullname, String profile_image,
                                   String profile_status, String email, String unique_id, String id,
                                   String is_verified, String message);
        void onConfirmationFailed(String message);
        void onConfirmationServerFailed(String error);
    }
}
