/*
 * Loads countries and, for a chosen country code, its states, both from the same
 * Api.countrystateList address. The HTTP method tells the two calls apart: countrylist sends a
 * bare GET, while statelist POSTs a country_code form field. Both parse a "data" array of code and
 * name pairs into CountryStateModel lists. The results go to separate callback sets on one
 * onCountryListener: Country* for countrylist and State* for statelist. Each call queues its
 * request and returns, so the two can be in flight at the same time and their callbacks may come
 * in either order.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.CountryStateModel;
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

public class CountryListApi {

    /**
     * One listener serves both methods, so it must implement all six callbacks, even if the caller
     * only uses one list.
     */
    Context context;
    onCountryListener listener;

    public CountryListApi(Context context, onCountryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Country List Api
    public void countrylist() {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // A bare GET with no token, headers or body; the country list is fetched without any user
        // credentials.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.countrystateList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<CountryStateModel> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Success needs a status containing "true"; otherwise the server's message
                    // goes to onCountryFailed and no list is built.
                    if (status.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Array order is kept; an empty "data" array still gives onCountrySuccess
                        // an empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String code = object.getString("code");
                            String name = object.getString("name");
                            // Each entry keeps the code alongside the display name; statelist
                            // takes a code like this as its input.
                            list.add(new CountryStateModel(code, name));
                        }
                        listener.onCountrySuccess(message, list);
                    } else {
                        listener.onCountryFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing code or name in any entry discards the whole list and reports the
                    // parser's message instead.
                    listener.onCountryServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onCountryServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onCountryServerFailed("Server No Responding");
                } else {
                    listener.onCountryServerFailed(error.getMessage());
                }
            }
        });
        // No getHeaders override here, so unlike statelist this request sets no explicit
        // Content-Type.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    //State List Api (states of the given country code)
    public void statelist(final String code) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // Same URL as countrylist; only the POST method and the country_code field make the server
        // return states instead of countries.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.countrystateList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<CountryStateModel> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (status.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // This local code shadows the statelist parameter inside the loop: it
                            // holds each state's own code, while getParams below still sends the
                            // parameter.
                            String code = object.getString("code");
                            String name = object.getString("name");
                            list.add(new CountryStateModel(code, name));
                        }
                        // State results go to the State* callbacks, never to the Country* ones,
                        // even though both share one listener.
                        listener.onStateSuccess(message, list);
                    } else {
                        listener.onStateFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors in the state list reach onStateServerFailed, leaving any
                    // country list the caller already has untouched.
                    listener.onStateServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    // The same three-way split as countrylist, but routed to onStateServerFailed.
                    listener.onStateServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onStateServerFailed("Server No Responding");
                } else {
                    listener.onStateServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The parameter is sent as given; a null or unknown code is left for the server to
                // reject.
                params.put("country_code", code);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Only Content-Type is set; like countrylist, the state lookup needs no
                // Authorization header.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Both lists use the same policy: three attempts with timeouts of 120 s, 240 s and 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * The first three methods answer countrylist and the last three answer statelist; an
     * implementer tells the lists apart only by which method is called.
     */
    public interface onCountryListener {
        void onCountrySuccess(String message, ArrayList<CountryStateModel> list);
        void onCountryFailed(String message);
        void onCountryServerFailed(String error);
        void onStateSuccess(String message, ArrayList<CountryStateModel> list);
        void onStateFailed(String message);
        void onStateServerFailed(String error);
    }
}
