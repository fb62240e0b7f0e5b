/*
 * Loads skill lists: the signed-in user's own list through skilllist, or another user's list
 * through skillprofilelist. The two methods differ only in URL. Both send an authenticated GET and
 * parse each data entry into a SkillListModel. Both report through the same listener. Success
 * delivers the list without the server's message. A failure reported by the server delivers its
 * message. Parse and network errors go to onSkilllListServerFailed. Since both methods share one
 * listener, a caller that starts both at once cannot tell from the callback which list arrived.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.SkillListModel;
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

public class SkillListApi {

    Context context;
    /**
     * The single listener receives results from both methods below.
     */
    onSkillListListener listener;

    public SkillListApi(Context context, onSkillListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Own Skill List Api
    public void skilllist(final String token) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // The bare Api.skillist endpoint returns the token owner's own skills.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.skillist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<SkillListModel> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are read before the status check, so a reply without message fails
                    // as a parse error even when it would otherwise succeed.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // The substring check accepts a JSON true or any text containing "true".
                    if (status.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array produces onSkillListSuccess with an empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
                            String skills = object.getString("skills");
                            String created_at = object.getString("created_at");
                            String updated_at = object.getString("updated_at");
                            // The arguments follow the order id, skills, created_at, updated_at.
                            // All four keys are required in every entry, or the whole list is lost
                            // through the catch branch.
                            list.add(new SkillListModel(id, skills, created_at, updated_at));
                        }
                        // The message is parsed but not passed on for success; the listener gets
                        // only the list.
                        listener.onSkillListSuccess(list);
                    } else {
                        listener.onSkilllListFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures are reported with the exception's text.
                    listener.onSkilllListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSkilllListServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSkilllListServerFailed("Server No Responding");
                } else {
                    // Other Volley errors forward their own message, which can be null.
                    listener.onSkilllListServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is sent as "Bearer " plus the token. No body is sent with this GET.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // The timeout starts at 120 s and doubles on each of up to 2 retries, so the last attempt
        // waits 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    //Skill List of another user
    public void skillprofilelist(final String token, String uniqueid) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // A slash and the other user's id are added to the own-list endpoint. For example,
        // uniqueid u42 gives Api.skillist + "/u42". The id is not URL-encoded.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.skillist + "/" + uniqueid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<SkillListModel> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // The parsing from here on repeats skilllist, so a change to the reply format
                    // must be made in both methods.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // A substring test on "true" decides between the success and failure
                    // callbacks.
                    if (status.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty array still counts as success and yields an empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
                            String skills = object.getString("skills");
                            String created_at = object.getString("created_at");
                            String updated_at = object.getString("updated_at");
                            // Every entry must have id, skills, created_at and updated_at.
                            // Otherwise the catch branch reports a server failure.
                            list.add(new SkillListModel(id, skills, created_at, updated_at));
                        }
                        // The list goes to the same callback as the own-list request.
                        listener.onSkillListSuccess(list);
                    } else {
                        listener.onSkilllListFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON exception's message is forwarded as the error text.
                    listener.onSkilllListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSkilllListServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSkilllListServerFailed("Server No Responding");
                } else {
                    // Any other error's own message is passed on and may be null.
                    listener.onSkilllListServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The same bearer header is used as for the own list.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // The retry policy is the same: 2 retries, with timeouts of 120 s, 240 s and 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * The failure methods are spelled with three l's, as onSkilllListFailed and
     * onSkilllListServerFailed, and implementations must match that spelling.
     */
    public interface onSkillListListener {
        void onSkillListSuccess(ArrayList<SkillListModel> list);
        void onSkilllListFailed(String message);
        void onSkilllListServerFailed(String error);
    }
}
