/*
 * Adds one or more skills to the signed-in user's profile. skillAdd joins the chosen ids into a
 * single form field and sends it in an authenticated POST. The reply's response field selects the
 * success or failure callback, and both receive the server's message. Parse and network errors are
 * reported through onSkillAddServerFailed.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;
import android.text.TextUtils;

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

import org.json.JSONException;
import org.json.JSONObject;

public class SkillAddApi {

    Context context;
    onSkillAddListener listener;

    public SkillAddApi(Context context, onSkillAddListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Add Skill Api
    public void skillAdd(final String token, final ArrayList<String> ids) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // This is a POST, so the params map below becomes the url-encoded request body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.skilladd, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing response or message key throws here and ends in
                    // onSkillAddServerFailed.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Success is any status whose text contains "true", including a JSON boolean
                    // true.
                    if (status.contains("true")) {
                        listener.onSkillAddSuccess(message);
                    } else {
                        listener.onSkillAddFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON exception's message is passed on, separately from failures the server
                    // reports.
                    listener.onSkillAddServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSkillAddServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSkillAddServerFailed("Server No Responding");
                } else {
                    // Errors that are neither no-connection nor timeout forward the Volley error's
                    // message, which can be null.
                    listener.onSkillAddServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // For example, ids [4, 9, 12] are sent as skill_id=4,9,12.
                Map<String, String> params = new HashMap<String, String>();
                // the picked catalogue ids as one comma separated value
                params.put("skill_id", TextUtils.join(",", ids));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The header value is "Bearer " followed by the token.
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Up to 2 retries are allowed, with timeouts doubling from 120 s to 240 s to 480 s. A
        // retry resends the same skill_id body.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * The success callback receives only the server's message.
     */
    public interface onSkillAddListener {
        void onSkillAddSuccess(String message);
        void onSkillAddFailed(String message);
        void onSkillAddServerFailed(String error);
    }
}
