/*
 * Saves the user's location (country, state, city and postal code) by sending an authenticated
 * form-encoded POST to Api.contactdetails. contectDetails queues the request and returns
 * immediately. The onContactDetailsListener then gets the server's message on success or refusal,
 * or an error text if the network fails or the reply cannot be parsed. No data from the reply is
 * used beyond its "response" and "message" fields.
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

public class ContactDetailsApi {

    /**
     * Both are set once in the constructor; each contectDetails call reports to this one listener.
     */
    Context context;
    onContactDetailsListener listener;

    public ContactDetailsApi(Context context, onContactDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Contact Details Api
    public void contectDetails(final String token, final String country, final String state,
                               final String city, final String pincode) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // A single POST carries all four location fields, so the server receives them together.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.contactdetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // The status text only needs to contain "true" to count as saved; anything
                    // else hands the server's message to onContactDetailsFailed.
                    if (status.contains("true")) {
                        listener.onContactDetailsSuccess(message);
                    } else {
                        listener.onContactDetailsFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply lacks "response" or "message" or is not JSON at all;
                    // the caller gets the parser's text.
                    listener.onContactDetailsServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A missing network and a timeout after all retries map to fixed texts; any other
                // Volley error passes its own message, which can be null.
                if (error instanceof NoConnectionError) {
                    listener.onContactDetailsServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onContactDetailsServerFailed("Server No Responding");
                } else {
                    listener.onContactDetailsServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // country and state are the statelist codes
                params.put("country", country);
                params.put("state", state);
                // City is sent as free text, unlike the two coded fields above it.
                params.put("city", city);
                // The pincode argument travels under the key postalcode; renaming either side
                // breaks the match with the server.
                params.put("postalcode", pincode);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The location is saved against the user identified by this token.
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Three attempts at most, with timeouts of 120 s, 240 s and 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onContactDetailsListener {
        void onContactDetailsSuccess(String message);
        void onContactDetailsFailed(String message);
        void onContactDetailsServerFailed(String error);
    }
}
