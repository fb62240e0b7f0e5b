/*
 * Sends an edited work-experience entry, identified by an id appended to the endpoint, as an
 * authenticated form POST and reports back through onExperienceUpdateListener. experienceupdate
 * builds the URL up front, while the body and headers are produced later by the request's
 * overridden getParams and getHeaders. The JSON reply or network error is mapped to one of three
 * callbacks, and a cancelled request reaches none of them.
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

public class ExperienceUpdateApi {

    Context context;
    /**
     * Must be non-null. It receives at most one callback per request.
     */
    onExperienceUpdateListener listener;

    public ExperienceUpdateApi(Context context, onExperienceUpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Update Experience Api
    public void experienceupdate(final String token, final String title, final String company,
                                 final String location, final String fromMonth, final String fromYear,
                                 final String toMonth, final String toYear, final String des, String id) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // The id is joined to the endpoint text as is, with no separator or escaping, so it must
        // already be valid URL text. Because only the URL carries it, the id needs no final
        // modifier.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.experinceupdate + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success means the status text contains "true", for example a JSON true read
                    // through getString. Other text gives onExperienceUpdateFailed with the
                    // server's message.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (status.contains("true")) {
                        listener.onExperienceUpdateSuccess(message);
                    } else {
                        listener.onExperienceUpdateFailed(message);
                    }
                } catch (JSONException e) {
                    // Non-JSON replies and missing keys end here, reported with the parser's text
                    // instead of a server message.
                    e.printStackTrace();
                    listener.onExperienceUpdateServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only after retries fail. Connection and timeout errors map to fixed texts;
                // others forward getMessage, possibly null.
                if (error instanceof NoConnectionError) {
                    listener.onExperienceUpdateServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onExperienceUpdateServerFailed("Server No Responding");
                } else {
                    listener.onExperienceUpdateServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // to_month and to_year are empty for a current job
                params.put("title", title);
                // Same eight keys as an add, all sent verbatim. None may be null when Volley
                // encodes the form.
                params.put("company", company);
                params.put("location", location);
                params.put("from_month", fromMonth);
                params.put("from_year", fromYear);
                params.put("to_month", toMonth);
                params.put("to_year", toYear);
                params.put("description", des);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // A null token is sent literally as "Bearer null".
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Attempts time out at 120 s, 240 s and 480 s, because the multiplier of 1 doubles the
        // timeout on each of the 2 retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onExperienceUpdateListener {
        void onExperienceUpdateSuccess(String message);
        void onExperienceUpdateFailed(String message);
        void onExperienceUpdateServerFailed(String error);
    }
}
