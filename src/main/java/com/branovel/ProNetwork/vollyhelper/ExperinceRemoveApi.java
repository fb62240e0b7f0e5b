/*
 * Asks the server to delete one work-experience entry and passes the result to an
 * onExperineceRemoveListener. experienceRemove queues an authenticated GET on the remove endpoint
 * with the id appended. It then reads "response" and "message" to pick one of three callbacks.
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

public class ExperinceRemoveApi {
    Context context;
    onExperineceRemoveListener listener ;

    public ExperinceRemoveApi(Context context, onExperineceRemoveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The id is joined directly onto Api.experinceremove with no "/" added, so the constant
     * decides the separator.
     */
    public void experienceRemove(final String token, String experinceid) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.experinceremove+experinceid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String responsestring = object.getString("response");
                    String messagestring = object.getString("message");

                    // Any "response" text containing "true", or a JSON boolean true, counts as
                    // removed; the server message is passed on either way.
                    if (responsestring.contains("true")){
                        listener.onExpierienceRemoveSuccess(messagestring);
                    }else {
                        listener.onExpierienceRemoveFailed(messagestring);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks a "response" or "message" key, ends
                    // here as a server failure.
                    e.printStackTrace();
                    listener.onExpierienceRemoveServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fixed texts for no connection and timeout; other errors forward Volley's own
                // message.
                if (error instanceof  NoConnectionError){
                    listener.onExpierienceRemoveServerFailed("No Internet Connection");
                }else if (error instanceof  TimeoutError){
                    listener.onExpierienceRemoveServerFailed("Server No Responding");
                }else {
                    listener.onExpierienceRemoveServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> tokenmap = new HashMap<String, String>();
                tokenmap.put("Authorization", "Bearer " + token);
                // Content-Type is sent with the token even though the GET has no body.
                tokenmap.put("Content-Type", "application/x-www-form-urlencoded");
                return tokenmap;
            }
        };
        // No retry policy is set, so Volley's default applies, far shorter than the two-minute
        // policy on the list calls.
        requestQueue.add(stringRequest);
    }

    public interface onExperineceRemoveListener{
        void onExpierienceRemoveSuccess(String message);
        void onExpierienceRemoveFailed(String message);
        void onExpierienceRemoveServerFailed(String error);
    }
}
