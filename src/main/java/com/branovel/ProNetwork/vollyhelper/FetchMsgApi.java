/*
 * Fetches the message history for one user id with an authenticated GET and turns it into a list
 * of MessageDateModel groups, each holding the MessagerBoxModel entries from one element of the
 * data array. fetchMsg queues the request and returns. The onFetchMsgListener given at
 * construction later receives success, a server-reported failure, or a transport or parse failure.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.MessageDateModel;
import com.branovel.ProNetwork.model.MessagerBoxModel;
import com.android.volley.AuthFailureError;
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

public class FetchMsgApi {

    Context context;

    onFetchMsgListener listener;

    public FetchMsgApi(Context context,onFetchMsgListener listener){
        this.context = context;
        this.listener = listener;
    }

    public interface onFetchMsgListener{
        public void onFetchMsgSuccess(String message,ArrayList<MessageDateModel> messageDateModels);
        public void onFetchMsgFailed(String message);
        public void onFetchMsgServerFailed(String message);
    }

    /**
     * user_id is appended to Api.fetchMsg as is, with no separator or URL encoding added here.
     */
    public void fetchMsg(final String token,String user_id){
        RequestQueue queue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,Api.fetchMsg+user_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Prints the raw body to standard output on every response, and each message
                    // text below as well.
                    System.out.println("fecth msg::::"+response);

                    ArrayList<MessageDateModel> messageDateModels = new ArrayList<>();
                    ArrayList<MessagerBoxModel> messagerBoxModelArrayList = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");

                    // Stricter than the other calls: only the text "true" in any letter case
                    // passes, so "TRUE" counts but " true" does not.
                    if (status.equalsIgnoreCase("true")){

                        JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                        for (int i=0;i<jsonArrayData.length();i++){
                            // Making a new list for each data element keeps each group's messages
                            // apart. Without this, every group would share one list that keeps
                            // growing.
                            messagerBoxModelArrayList = new ArrayList<>();
                            JSONObject jsonObjectMsg = jsonArrayData.getJSONObject(i);
                            JSONArray jsonArrayMsg = jsonObjectMsg.getJSONArray("messages");
                            // Messages keep server order. Each message needs date, fullname,
                            // profile_pic and message keys, and a single missing key sends the
                            // whole response to onFetchMsgServerFailed.
                            for (int j=0;j<jsonArrayMsg.length();j++){
                                JSONObject jsonObjMsg = jsonArrayMsg.getJSONObject(j);
                                String date = jsonObjMsg.getString("date");
                                String fullname = jsonObjMsg.getString("fullname");
                                String profile_pic = jsonObjMsg.getString("profile_pic");
                                String msg = jsonObjMsg.getString("message");

                                System.out.println("msg:::"+msg);

                                messagerBoxModelArrayList.add(new MessagerBoxModel(date,fullname,profile_pic,msg));
                            }

                            // The first argument is always the empty string. An element with an
                            // empty messages array still yields a group, holding an empty list.
                            messageDateModels.add(new MessageDateModel("",messagerBoxModelArrayList));
                        }
                        listener.onFetchMsgSuccess(message,messageDateModels);
                    }else {
                        listener.onFetchMsgFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors reach the same callback as network errors, carrying org.json's
                    // text instead of a server message.
                    listener.onFetchMsgServerFailed(e.getMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Same fixed texts as the other calls; other errors, including HTTP status errors,
                // pass Volley's message, which may be null.
                if (error instanceof NoConnectionError){
                    listener.onFetchMsgServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onFetchMsgServerFailed("Server No Responding");
                }else {
                    listener.onFetchMsgServerFailed(error.getMessage());
                }

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String,String>  params = new HashMap<String, String>();
                // Built when Volley sends the request, using the token captured by fetchMsg.
                params.put("Authorization","Bearer "+token);

                return params;
            }
        };
        queue.add(stringRequest);
    }
}
