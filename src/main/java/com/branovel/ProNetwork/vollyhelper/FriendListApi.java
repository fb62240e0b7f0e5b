/*
 * Loads a friend list with an authenticated GET and reports it as FriendListModel objects through
 * the onFriendListListener given at construction. friendlist requests Api.friendlist itself, while
 * allfriendlist requests Api.friendlist followed by a slash and a user id. Apart from the URL,
 * both build the same request, parse the same body shape and call the same listener methods, so
 * one instance used for both cannot tell which call a callback answers. Both set a 120 second
 * retry policy before queuing.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.FriendListModel;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListApi {

    Context context;

    /**
     * Shared by both methods; when calls overlap, callbacks arrive in the order their responses
     * finish.
     */
    onFriendListListener listener;

    public interface onFriendListListener{
        public void onFriendListSucess(String msg,ArrayList<FriendListModel> friendListModels);
        public void onFriendListFailed(String msg);
        public void onFriendListServerFailed(String msg);
    }

    public FriendListApi(Context context,onFriendListListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Queues the request and returns at once; the result comes later through listener.
     */
    public void friendlist(final String token){

        RequestQueue queue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.friendlist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    ArrayList<FriendListModel> friendListModels = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // contains check: the text "true" or a JSON boolean true passes, and anything
                    // else reports message through onFriendListFailed.
                    if (status.contains("true")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element needs unique_id, profile_pic, fullname and date, or the
                        // whole response goes to onFriendListServerFailed. An empty data array
                        // still succeeds, with an empty list.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObjFriend = jsonArray.getJSONObject(i);
                            String unique_id = jsonObjFriend.getString("unique_id");
                            String profile_pic = jsonObjFriend.getString("profile_pic");
                            String fullname = jsonObjFriend.getString("fullname");
                            String date = jsonObjFriend.getString("date");

                            // Constructor argument order is unique_id, profile_pic, fullname,
                            // date, the same order the keys are read.
                            friendListModels.add(new FriendListModel(unique_id,profile_pic,fullname,date));
                        }

                        listener.onFriendListSucess(message,friendListModels);
                    }else {
                        listener.onFriendListFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFriendListServerFailed(e.getMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError and TimeoutError get fixed texts. Other errors, such as HTTP
                // status errors, pass Volley's message, which may be null.
                if (error instanceof NoConnectionError){
                    listener.onFriendListServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onFriendListServerFailed("Server No Responding");
                }else {
                    listener.onFriendListServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String,String> params = new HashMap<String, String>();
                // Volley builds this header at send time, from the token captured when friendlist
                // was called.
                params.put("Authorization","Bearer "+token);

                return params;
            }
        };
        // DefaultRetryPolicy(120000, 2, 1.0F) gives the first attempt 120 s. With a backoff
        // multiplier of 1.0, Volley doubles the timeout on each of up to 2 retries, so the
        // attempts wait 120 s, 240 s and 480 s before a TimeoutError reaches the listener.
        int socketTimeout = 120000;// 120 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 1.0F);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }


    /**
     * Same as friendlist but for a given user. userid is appended after a slash with no encoding,
     * so "abc" gives Api.friendlist + "/abc".
     */
    public void allfriendlist(final String token,String userid){

        RequestQueue queue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.friendlist+"/"+userid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    ArrayList<FriendListModel> friendListModels = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Same success rule, required keys and empty-array result as friendlist.
                    if (status.contains("true")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObjFriend = jsonArray.getJSONObject(i);
                            String unique_id = jsonObjFriend.getString("unique_id");
                            String profile_pic = jsonObjFriend.getString("profile_pic");
                            String fullname = jsonObjFriend.getString("fullname");
                            String date = jsonObjFriend.getString("date");

                            friendListModels.add(new FriendListModel(unique_id,profile_pic,fullname,date));
                        }

                        listener.onFriendListSucess(message,friendListModels);
                    }else {
                        listener.onFriendListFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFriendListServerFailed(e.getMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError){
                    listener.onFriendListServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onFriendListServerFailed("Server No Responding");
                }else {
                    listener.onFriendListServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String,String> params = new HashMap<String, String>();
                params.put("Authorization","Bearer "+token);

                return params;
            }
        };
        // Same 120 s, two-retry, doubling policy as friendlist, so a silent server takes up to 840
        // s to be reported.
        int socketTimeout = 120000;// 120 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 1.0F);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }
}
