/*
 * Posts email and password as form fields to Api.login and reports the outcome through the
 * onLoginListener given at construction. On success, the token, the profile fields from the data
 * object and the server message are passed to onLoginSuccess. A response not marked true goes to
 * onLoginFailed, and transport or parse errors go to onLoginServerFailed. login is the only entry
 * point and returns before any callback fires.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {

    Context context;

    onLoginListener listener;

    public LoginApi(Context context , onLoginListener listener){
        this.context = context;
        this.listener = listener;
    }

    public interface onLoginListener{
        /**
         * Callers must match by position, not by the order the fields are parsed: email comes
         * before profile_status, and message sits between profile_status and unique_id.
         */
        public void onLoginSuccess(String token,String user_name,String fullname,String profile_image,
                                   String email,String profile_status,String message,String unique_id,String id);
        public void onLoginFailed(String msg);
        public void onLoginServerFailed(String msg);
    }

    /**
     * email and password are captured for getParams, which Volley calls when it builds the body.
     * Unlike the other calls, no bearer token is sent.
     */
    public void login(final String email, final String password){
        RequestQueue queue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.login, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");


                    // Any response value containing "true" counts as success. All eight data keys
                    // below must be present, or the JSONException goes to onLoginServerFailed.
                    if (status.contains("true")){
                        JSONObject data = jsonObject.getJSONObject("data");

                        String token = data.getString("token");
                        String user_name = data.getString("user_name");
                        String fullname = data.getString("fullname");
                        String profile_image = data.getString("profile_image");
                        String profile_status = data.getString("profile_status");
                        String emailid = data.getString("email");
                        String unique_id = data.getString("unique_id");
                        String id = data.getString("id");

                        // Passes emailid from the response, not the email argument, in the email
                        // position.
                        listener.onLoginSuccess(token,user_name,fullname,profile_image,emailid,profile_status,message,unique_id,id);
                    }else {
                        listener.onLoginFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors share this callback with network errors and carry org.json's
                    // text.
                    listener.onLoginServerFailed(e.getMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP error statuses, including an authentication rejection, match neither type
                // and fall to the last branch with a possibly null message.
                if (error instanceof NoConnectionError){
                    listener.onLoginServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onLoginServerFailed("Server No Responding");
                }else {
                    listener.onLoginServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams()  {
                Map<String,String>  params = new HashMap<String, String>();
                params.put("email",email);
                params.put("password",password);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Replaces the header map for this request with only the form content type, so no
                // Authorization header is sent.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // With 2 retries a timed-out login is sent again, up to three sends in all, waiting 120 s,
        // 240 s and 480 s before TimeoutError reaches onLoginServerFailed.
        int socketTimeout = 120000;// 120 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 1.0F);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }
}
