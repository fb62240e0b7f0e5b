/*
 * Asks the server to delete one education entry and reports the outcome to an
 * onEducationRemoveListener. educationRemove queues an authenticated GET whose URL is the remove
 * endpoint with the entry id appended. The reply's "response" and "message" fields then decide
 * which of the three callbacks fires.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.android.volley.AuthFailureError;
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

public class EducationRemoveApi {

    Context context ;
    onEducationRemoveListener listener ;

    public EducationRemoveApi(Context context, onEducationRemoveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The id is appended with no "/" in between, unlike the list-by-user call, which inserts one;
     * the endpoint constant alone decides the separator.
     */
    public void educationRemove(final String token, String eduid) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.educationremove+eduid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String responsestring = object.getString("response");
                    String messagestring = object.getString("message");

                    // Same substring test as the list calls: text containing "true", or a JSON
                    // boolean true, means the entry was removed.
                    if (responsestring.contains("true")){
                        listener.onEducationRemoveSuccess(messagestring);
                    }else {
                        listener.onEducationRemoveFailed(messagestring);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks "response" or "message", lands here
                    // and is reported as a server failure.
                    e.printStackTrace();
                    listener.onEducationRemoveServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fixed texts for no connection and timeout; any other Volley error forwards its
                // own message.
                if (error instanceof NoConnectionError){
                    listener.onEducationRemoveServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onEducationRemoveServerFailed("Server No Responding");
                }else {
                    listener.onEducationRemoveServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> tokenmap = new HashMap<String, String>();
                tokenmap.put("Authorization", "Bearer " + token);
                // This header is sent with the token even though the GET carries no body.
                tokenmap.put("Content-Type", "application/x-www-form-urlencoded");
                return tokenmap;
            }
        };
        // No retry policy is set, so Volley's default timeout and retry count apply, far shorter
        // than the two-minute policy on the list calls.
        requestQueue.add(stringRequest);
    }

    public interface  onEducationRemoveListener{
        void onEducationRemoveSuccess(String message);
        void onEducationRemoveFailed(String message);
        void onEducationRemoveServerFailed(String error);
    }
}
