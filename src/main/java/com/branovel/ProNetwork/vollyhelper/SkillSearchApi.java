/*
 * Searches skills by text and returns the matches as id and name pairs. searchskill sends the
 * search text as a form field in an authenticated POST. On success, each data entry is parsed into
 * a SkillSearchModel, and the list is passed on together with the server's message.
 * Server-reported failures go to onSkillSearchFailed. Parse and network errors go to
 * onSkillSearchServerFailed. Each call queues its own request, so rapid successive searches can
 * call back in any order.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.SkillSearchModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillSearchApi {

    Context context;
    onSkillSearchListener listener;

    public SkillSearchApi(Context context, onSkillSearchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Skill Search Api
    public void searchskill(final String token, final String skill) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // Because this is a POST, the skill text travels in the url-encoded body rather than the
        // URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.skillsearch, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<SkillSearchModel> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are required. A missing one throws and ends in
                    // onSkillSearchServerFailed.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // The substring match on "true" accepts a JSON true or any status text that
                    // contains it.
                    if (status.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // No matches in the data array still mean success, with an empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
                            // The reply field is skill, and it is passed to SkillSearchModel as
                            // the name. Both id and skill must exist in every entry, or the whole
                            // result is lost.
                            String skillname = object.getString("skill");
                            list.add(new SkillSearchModel(id, skillname));
                        }
                        // Unlike the skill list calls, success here also passes the server's
                        // message.
                        listener.onSkillSearchSuccess(message, list);
                    } else {
                        listener.onSkillSearchFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON exception's text is reported for any malformed reply.
                    listener.onSkillSearchServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSkillSearchServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSkillSearchServerFailed("Server No Responding");
                } else {
                    // Errors other than no-connection and timeout forward the Volley error's own
                    // message, which may be null.
                    listener.onSkillSearchServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // skill must be non-null because Volley url-encodes each value into the body. For
                // example, the text java is sent as skill=java.
                params.put("skill", skill);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token goes out as "Bearer " plus the token, alongside the form content type.
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The timeout starts at 120 s and doubles on each of up to 2 retries. Each retry resends
        // the same search.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Only onSkillSearchSuccess receives the list of matches.
     */
    public interface onSkillSearchListener {
        void onSkillSearchSuccess(String message, ArrayList<SkillSearchModel> list);
        void onSkillSearchFailed(String message);
        void onSkillSearchServerFailed(String error);
    }
}
