/*
 * Fetches work-experience entries over Volley and converts the JSON reply into ExperinceListModel
 * objects for an onExperinceListListener. experinceList requests the base list endpoint, and
 * experinceprofielList requests the same endpoint followed by "/" and a user id. Each call queues
 * a GET with a bearer-token header on the queue from VolleyQueue and returns at once. Later,
 * exactly one listener method fires. Apart from the URL, the two methods parse, authenticate and
 * retry the same way.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.ExperinceListModel;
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

public class ExperinceListApi {

    /**
     * Used only to get the request queue.
     */
    Context context;
    /**
     * Shared by both methods; every in-flight request reports here with nothing to tell the
     * callers apart.
     */
    onExperinceListListener listener ;

    public ExperinceListApi(Context context, onExperinceListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Calls the list endpoint with no id, so the token header is the only caller-specific input.
     */
    public void experinceList(final String token) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.experincelist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Writes the raw reply to standard output before parsing, for every reply,
                    // including "false" answers and malformed text.
                    System.out.println("Experince List::::"+response);
                    // Filled completely before the success callback, so the listener gets all
                    // entries or none.
                    ArrayList<ExperinceListModel> list = new ArrayList<>();
                    JSONObject object = new JSONObject(response);
                    String responsegetstring = object.getString("response");
                    String messagegetstring = object.getString("message");

                    // Substring match: "true", or a JSON boolean true turned into text by
                    // getString, counts as success. Any other value sends the server message to
                    // onExperinceListFailed.
                    if (responsegetstring.contains("true")){
                        // An empty "data" array gives success with an empty list; a missing "data"
                        // key throws and is reported as a server failure.
                        JSONArray dataarray = object.getJSONArray("data");
                        for (int i = 0 ; i< dataarray.length();i++){
                            JSONObject dynamicobject = dataarray.getJSONObject(i);
                            // All eleven keys must exist in every element. is_present and the
                            // month and year values are passed on as text, with no check or
                            // conversion.
                            String id = dynamicobject.getString("id");
                            String user_id = dynamicobject.getString("user_id");
                            String title = dynamicobject.getString("title");
                            String company = dynamicobject.getString("company");
                            String location = dynamicobject.getString("location");
                            String from_month = dynamicobject.getString("from_month");
                            String from_year = dynamicobject.getString("from_year");
                            String to_month = dynamicobject.getString("to_month");
                            String to_year = dynamicobject.getString("to_year");
                            String description = dynamicobject.getString("description");
                            String is_present = dynamicobject.getString("is_present");

                            // Every argument is a String, so this order must match the
                            // ExperinceListModel constructor exactly; a swap would still compile.
                            ExperinceListModel listModel = new ExperinceListModel(id,user_id,title,company,location,from_month,from_year,to_month,to_year,description,is_present);
                            list.add(listModel);
                        }
                        listener.onExperinceListSuccess(messagegetstring,list);
                    }else {
                        listener.onExperinceListFailed(messagegetstring);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors are reported as server failures carrying only the exception
                    // text.
                    listener.onExperinceListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No connection and timeouts get fixed texts; any other Volley error, such as an
                // HTTP error status, forwards its own message.
                if (error instanceof  NoConnectionError){
                    listener.onExperinceListServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onExperinceListServerFailed("Server No Responding");
                }else {
                    listener.onExperinceListServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Replaces every default header with the single Authorization entry; a null token
                // is sent as "Bearer null".
                HashMap<String, String> tokenmap = new HashMap<String, String>();
                tokenmap.put("Authorization", "Bearer " + token);
                return tokenmap;
            }
        };
        // The first timeout is 120000 ms, with 2 retries and a multiplier of 1. Each retry adds
        // the current timeout times 1, so the waits are 120 s, 240 s and 480 s before a
        // TimeoutError reaches the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,2,1));
        requestQueue.add(stringRequest);
    }

    /**
     * Both methods report through this contract. Success carries the message and the list, failed
     * carries the server message, and server-failed carries a network or parse error text.
     */
    public interface onExperinceListListener{
        void onExperinceListSuccess(String message, ArrayList<ExperinceListModel> modelList);
        void onExperinceListFailed(String message);
        void onExperinceListServerFailed(String error);
    }

    /**
     * Same as experinceList except that the path gets "/" plus userid; an empty id leaves a
     * trailing slash.
     */
    public void experinceprofielList(final String token, String userid) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.experincelist+"/"+userid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Uses the same log prefix as experinceList, so the output does not show which
                    // call produced a reply.
                    System.out.println("Experince List::::"+response);
                    ArrayList<ExperinceListModel> list = new ArrayList<>();
                    JSONObject object = new JSONObject(response);
                    String responsegetstring = object.getString("response");
                    String messagegetstring = object.getString("message");

                    if (responsegetstring.contains("true")){
                        JSONArray dataarray = object.getJSONArray("data");
                        for (int i = 0 ; i< dataarray.length();i++){
                            JSONObject dynamicobject = dataarray.getJSONObject(i);
                            String id = dynamicobject.getString("id");
                            String user_id = dynamicobject.getString("user_id");
                            String title = dynamicobject.getString("title");
                            String company = dynamicobject.getString("company");
                            String location = dynamicobject.getString("location");
                            String from_month = dynamicobject.getString("from_month");
                            String from_year = dynamicobject.getString("from_year");
                            String to_month = dynamicobject.getString("to_month");
                            String to_year = dynamicobject.getString("to_year");
                            String description = dynamicobject.getString("description");
                            String is_present = dynamicobject.getString("is_present");

                            ExperinceListModel listModel = new ExperinceListModel(id,user_id,title,company,location,from_month,from_year,to_month,to_year,description,is_present);
                            list.add(listModel);
                        }
                        listener.onExperinceListSuccess(messagegetstring,list);
                    }else {
                        listener.onExperinceListFailed(messagegetstring);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onExperinceListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof  NoConnectionError){
                    listener.onExperinceListServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onExperinceListServerFailed("Server No Responding");
                }else {
                    listener.onExperinceListServerFailed(error.getMessage());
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
        // Same two-minute, three-attempt retry policy as experinceList.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,2,1));
        requestQueue.add(stringRequest);
    }
}
