/*
 * Posts a new education entry for the signed-in user and reports the result through
 * onEducationAddListener. educationAdd packs seven text fields into a form body and a Bearer token
 * into the headers, then queues the request. The response listener sorts the JSON reply into
 * success, refusal or server failure. All network errors go to the server-failure callback.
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

public class EducationAddApi {

    Context context;
    /**
     * Must be non-null. Each queued request ends in at most one of its three methods, and a
     * cancelled one ends in none.
     */
    onEducationAddListener listener;

    public EducationAddApi(Context context, onEducationAddListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Add Education Api
    public void educationAdd(final String token, final String school, final String course, final String field,
                             final String activities, final String grade, final String from,
                             final String to) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.educationadd, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Read as text, so a JSON true and the string "true" both count as success.
                    // "false", or any other text without "true", calls onEducationAddFailed with
                    // the server's message.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (status.contains("true")) {
                        listener.onEducationAddSuccess(message);
                    } else {
                        listener.onEducationAddFailed(message);
                    }
                } catch (JSONException e) {
                    // Bad JSON, or a missing "response" or "message" key, ends here, so the
                    // listener sees the parser's text and not a server message.
                    e.printStackTrace();
                    listener.onEducationAddServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError and TimeoutError get fixed texts; any other VolleyError passes
                // its own message, which may be null.
                if (error instanceof NoConnectionError) {
                    listener.onEducationAddServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onEducationAddServerFailed("Server No Responding");
                } else {
                    listener.onEducationAddServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built lazily when Volley writes the body. Every argument must be non-null,
                // because Volley's form encoder does not accept null values.
                Map<String, String> params = new HashMap<String, String>();
                params.put("school", school);
                params.put("course", course);
                params.put("field", field);
                params.put("activities", activities);
                params.put("grade", grade);
                params.put("from", from);
                params.put("to", to);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is concatenated as given, so a null token produces the header text
                // "Bearer null".
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Up to three attempts: 120 s, then 240 s, then 480 s, since each retry doubles the
        // timeout when the multiplier is 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onEducationAddListener {
        void onEducationAddSuccess(String message);
        void onEducationAddFailed(String message);
        void onEducationAddServerFailed(String error);
    }
}
