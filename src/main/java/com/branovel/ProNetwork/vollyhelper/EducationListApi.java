/*
 * Fetches education entries from the server over Volley and turns the JSON reply into
 * EducationListModel objects for an onEducationListener. A caller builds the class with a Context
 * and the listener, then calls either method. Each method queues an authenticated GET on the queue
 * from VolleyQueue and returns at once; the outcome arrives later through exactly one of the three
 * listener methods. The two methods differ only in the URL: the base list endpoint, or that
 * endpoint followed by "/" and a user id. Parsing, headers and retries are the same in both.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.EducationListModel;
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

public class EducationListApi {

    /**
     * Used only to get the request queue, and kept for the life of this object.
     */
    Context context;
    /**
     * Receives the result of every request this object starts; calls made in parallel all report
     * here with nothing to tell them apart.
     */
    onEducationListener listener ;

    public EducationListApi(Context context, onEducationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Requests the base endpoint with no id in the path, so the token header is the only
     * caller-specific input.
     */
    public void educationlist(final String token) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // This listener runs only for replies Volley accepts as successful; transport and HTTP
        // failures go to the error listener below.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.educationlist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The list is filled completely before any callback, so the listener never
                    // sees a partial result.
                    ArrayList<EducationListModel> datas = new ArrayList<EducationListModel>();
                    JSONObject object = new JSONObject(response);
                    // getString throws JSONException when "response" or "message" is missing,
                    // which routes the reply to onEducationServerFailed rather than
                    // onEducationFailed.
                    String responsegetstring = object.getString("response");
                    String messagegetstring = object.getString("message");
                    // Success is a substring test. The text "true" passes, and so does a JSON
                    // boolean true, because getString turns it into "true". Anything else, such as
                    // "false", goes to onEducationFailed with the server's message.
                    if (responsegetstring.contains("true")){
                        // An empty "data" array still counts as success and delivers an empty
                        // list.
                        JSONArray dataarray = object.getJSONArray("data");
                        for (int i = 0; i<dataarray.length();i++){
                            JSONObject objectdyanmic = dataarray.getJSONObject(i);
                            // All eleven keys must be present in every element; one missing key
                            // throws and discards the whole list, not just that entry.
                            String id = objectdyanmic.getString("id");
                            String user_id = objectdyanmic.getString("user_id");
                            String school = objectdyanmic.getString("school");
                            String course = objectdyanmic.getString("course");
                            String field = objectdyanmic.getString("field");
                            String grade = objectdyanmic.getString("grade");
                            String activities = objectdyanmic.getString("activities");
                            String from = objectdyanmic.getString("from");
                            String to = objectdyanmic.getString("to");
                            String created_at = objectdyanmic.getString("created_at");
                            String updated_at = objectdyanmic.getString("updated_at");

                            // Every argument is a String, so this order must match the
                            // EducationListModel constructor exactly; a swap would still compile.
                            EducationListModel eduLModel = new EducationListModel(id,user_id,school,course,field,grade,activities,from,to,created_at,updated_at);
                            datas.add(eduLModel);
                        }
                        listener.onEducationSuccess(messagegetstring,datas);
                    }else {
                        listener.onEducationFailed(messagegetstring);
                    }
                } catch (JSONException e) {
                    // Prints the stack trace and forwards only the exception text, for example a
                    // message naming the missing key.
                    e.printStackTrace();
                    listener.onEducationServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Maps the two common network failures to fixed readable texts; any other
                // VolleyError, such as an HTTP error status, passes on its own message.
                if (error instanceof NoConnectionError){
                    listener.onEducationServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onEducationServerFailed("Server No Responding");
                }else {
                    listener.onEducationServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> tokenmap = new HashMap<String, String>();
                tokenmap.put("Authorization", "Bearer " + token);
                return tokenmap;
            }
        };
        // The first timeout is 120000 ms, with 2 retries and a backoff multiplier of 1. Volley
        // adds the timeout times the multiplier on each retry, so the attempts wait 120 s, 240 s
        // and 480 s. After three tries, onErrorResponse receives a TimeoutError.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,2,1));
        requestQueue.add(stringRequest);
    }

    /**
     * Success carries the server message and the parsed list. Failed carries the server message
     * when the reply is not "true". Server-failed carries a network or parse error text.
     */
    public interface  onEducationListener{
        void onEducationSuccess(String message,ArrayList<EducationListModel> datas);
        void onEducationFailed(String message);
        void onEducationServerFailed(String error);
    }

    /**
     * Same flow as educationlist, but the path gets "/" plus userID, so an empty id leaves a
     * trailing slash.
     */
    public void educationprofilelist(final String token,String userID) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // userID is read here, while the URL is built, so it need not be final like token, which
        // is read later inside getHeaders.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.educationlist+"/"+userID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<EducationListModel> datas = new ArrayList<EducationListModel>();
                    JSONObject object = new JSONObject(response);
                    String responsegetstring = object.getString("response");
                    String messagegetstring = object.getString("message");
                    if (responsegetstring.contains("true")){
                        JSONArray dataarray = object.getJSONArray("data");
                        for (int i = 0; i<dataarray.length();i++){
                            JSONObject objectdyanmic = dataarray.getJSONObject(i);
                            String id = objectdyanmic.getString("id");
                            String user_id = objectdyanmic.getString("user_id");
                            String school = objectdyanmic.getString("school");
                            String course = objectdyanmic.getString("course");
                            String field = objectdyanmic.getString("field");
                            String grade = objectdyanmic.getString("grade");
                            String activities = objectdyanmic.getString("activities");
                            String from = objectdyanmic.getString("from");
                            String to = objectdyanmic.getString("to");
                            String created_at = objectdyanmic.getString("created_at");
                            String updated_at = objectdyanmic.getString("updated_at");

                            EducationListModel eduLModel = new EducationListModel(id,user_id,school,course,field,grade,activities,from,to,created_at,updated_at);
                            datas.add(eduLModel);
                        }
                        listener.onEducationSuccess(messagegetstring,datas);
                    }else {
                        listener.onEducationFailed(messagegetstring);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onEducationServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError){
                    listener.onEducationServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onEducationServerFailed("Server No Responding");
                }else {
                    listener.onEducationServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> tokenmap = new HashMap<String, String>();
                tokenmap.put("Authorization", "Bearer " + token);
                return tokenmap;
            }
        };
        // Same two-minute, three-attempt retry policy as educationlist.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,2,1));
        requestQueue.add(stringRequest);
    }
}
