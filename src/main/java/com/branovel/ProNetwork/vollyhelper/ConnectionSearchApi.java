/*
 * Searches for people by sending a search term in an authenticated form-encoded POST to
 * Api.conncetionSearch. When the reply's status contains "true", every object in its "data" array
 * becomes a SearchConnModel, and the whole list goes to onConnectionSearchSuccess in array order.
 * A refused search goes to onConnectionSearchFailed with the server's message. A parse error
 * anywhere, including in one list item, goes to onConnectionSearchServerFailed. conncetionSearch
 * only queues the request, so results arrive later through the listener.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.SearchConnModel;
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

public class ConnectionSearchApi {

    /**
     * Used to reach the shared queue helper; the listener receives every search result this
     * instance produces.
     */
    Context context;
    onConnectionSearchListener listener;

    public ConnectionSearchApi(Context context, onConnectionSearchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Connection Search Api
    public void conncetionSearch(final String token, final String search) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.conncetionSearch, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Created fresh for each response, so results from earlier searches are never
                    // mixed into this list.
                    ArrayList<SearchConnModel> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (status.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Keeps the array order; an empty "data" array still reaches
                        // onConnectionSearchSuccess, with an empty list. Two objects give a list
                        // of size 2, with the first object at index 0.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // All six keys are required in every item; one missing key in any item
                            // throws and discards the whole list, not just that entry.
                            String firstname = object.getString("firstname");
                            String username = object.getString("username");
                            String lastname = object.getString("lastname");
                            String email = object.getString("email");
                            String unique_id = object.getString("unique_id");
                            String profile_pic = object.getString("profile_pic");
                            // The constructor order is firstname, username, lastname, email,
                            // unique_id, profile_pic; username comes second, not after lastname.
                            list.add(new SearchConnModel(firstname, username, lastname, email, unique_id, profile_pic));
                        }
                        listener.onConnectionSearchSuccess(message, list);
                    } else {
                        listener.onConnectionSearchFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The listener gets the parser's message, so a search that the server answered
                    // but that failed to parse looks like a server failure to the caller.
                    listener.onConnectionSearchServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onConnectionSearchServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onConnectionSearchServerFailed("Server No Responding");
                } else {
                    listener.onConnectionSearchServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The term is sent as given; an empty string goes out as search= and the server
                // decides what that matches.
                params.put("search", search);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The search runs as the user identified by this token.
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The same 120 s, doubling retry policy as the other calls, so a slow search can take up
        // to about 14 minutes before TimeoutError.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    public interface onConnectionSearchListener {
        void onConnectionSearchSuccess(String message, ArrayList<SearchConnModel> list);
        void onConnectionSearchFailed(String message);
        void onConnectionSearchServerFailed(String error);
    }
}
