/*
 * Fetches a user's profile from the server with Volley GET requests and reports the outcome
 * through a listener with three callbacks. onUserProfileSuccess receives the parsed profile
 * fields. onUserProfileFailed receives the server's message when the response flag is not true.
 * onUserProfileServerFailed covers network errors and JSON that cannot be read. Both request
 * methods share the context and listener given to the constructor, send the same bearer header,
 * use the same retry policy and parsing, and differ only in the URL they call.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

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

public class UserProfileApi {


    /**
     * Callback contract for one profile request. Exactly one of the three methods is called per
     * request: success with every field read from "data", failed with the server's "message", or
     * server-failed with a network or JSON error text.
     */
    public interface onUserProfileListener {
        void onUserProfileSuccess(String message, String totalFriends, String friendstatus, String coverurl, String profileurl, String fullname, String city, String state, String country, String brithdate, String gender, String cellphone, String website, String aboutus,String firstname, String lastname, String address, String postalcode, ArrayList<String> friends,String email);
        void onUserProfileFailed(String message);
        void onUserProfileServerFailed(String text);
    }

    /**
     * Kept only to obtain the shared RequestQueue on each call. The listener below receives the
     * result of every request made through this instance.
     */
    Context context;
    UserProfileApi.onUserProfileListener listener;

    /**
     * Both values are stored as given and used by every later request, so one instance can run
     * several requests that all report to the same listener.
     */
    public UserProfileApi(Context context, UserProfileApi.onUserProfileListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Loads a profile from the bare Api.profile URL; profile() below does the same for a given id.
     * The token is captured as a final parameter so the anonymous getHeaders can read it later.
     */
    public void userProfile(final String accesstoken) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.profile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Resend OTP:" + response);
                            ArrayList<String> resent = new ArrayList<>();
                            // A malformed body, or any missing key below, throws and goes to
                            // onUserProfileServerFailed.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("response");
                            String message = jsonObject.getString("message");
                            // Any status string containing "true" counts as success.
                            // JSONObject.getString turns a boolean true into "true", so both true
                            // and "true" in the body pass.
                            if (status.contains("true")) {
                                JSONObject jo_data = jsonObject.getJSONObject("data");
                                String totalFriends = jo_data.getString("total_friends");
                                // If "resent_friends" is absent or not an array, this throws and
                                // the whole success path is dropped for onUserProfileServerFailed.
                                // An empty array gives an empty list.
                                JSONArray jo_resent = jo_data.getJSONArray("resent_friends");
                                for (int i = 0; i < jo_resent.length(); i++) {
                                    resent.add(jo_resent.getString(i));
                                }

                                // Every getString below requires its key. One missing key sends
                                // the response to the catch block, so the listener gets no partial
                                // profile.
                                String friendstatus = jo_data.getString("friend_status");

                                String coverurl = jo_data.getString("cover_image");

                                String profileurl = jo_data.getString("profile_image");

                                String fullname = jo_data.getString("fullname");
                                String city = jo_data.getString("city");
                                String state = jo_data.getString("state");
                                String country = jo_data.getString("country");
                                String brithdate = jo_data.getString("brithdate");
                                String gender = jo_data.getString("gender");

                                String cellphone = jo_data.getString("cellphone");
                                String aboutus = jo_data.getString("aboutus");
                                String website = jo_data.getString("website");
                                String firstname = jo_data.getString("firstname");
                                String lastname = jo_data.getString("lastname");
                                String address = jo_data.getString("address");
                                String postalcode = jo_data.getString("postalcode");
                                String email = jo_data.getString("user_email");

                                // Arguments must follow the interface order, where website comes
                                // before aboutus and the friends list comes just before email, not
                                // the order in which the keys were read.
                                listener.onUserProfileSuccess(message,totalFriends, friendstatus, coverurl, profileurl, fullname, city, state, country, brithdate, gender, cellphone,website, aboutus, firstname, lastname, address, postalcode, resent,email);

                            } else {
                                // The server answered but reported failure; its "message" is
                                // passed on unchanged.
                                listener.onUserProfileFailed(message);

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                            // The exception text, such as a missing-key message, is what the
                            // listener receives in place of a server text.
                            listener.onUserProfileServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Only these two error types get fixed texts. Every other error, including
                        // HTTP error statuses, passes on the error's own message, which can be
                        // null.
                        if (error instanceof NoConnectionError) {

                            listener.onUserProfileServerFailed("No Internet Connection");

                        } else if (error instanceof TimeoutError) {

                            listener.onUserProfileServerFailed("Server No Responding");

                        } else {

                            listener.onUserProfileServerFailed(error.getMessage());

                        }

                    }
                }) {
            // Called by Volley when it sends the request. The Content-Type header is sent even
            // though a GET carries no body here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accesstoken);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }


        };

        // 120000 ms for the first attempt and 2 retries with multiplier 1.0, which doubles each
        // wait: 120 s, 240 s and 480 s, up to 840 s in total.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                2, 1.0f));
        // Enqueueing returns at once; the result arrives later through one of the listener methods
        // above.
        requestQueue.add(stringRequest);
    }


    /**
     * Same request and parsing as userProfile, but for the profile with the given id. The id is
     * appended to the URL without encoding.
     */
    public void profile(final String accesstoken,String id) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        // For id "42" the request goes to Api.profile + "/42". A null id gives "/null".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.profile+"/"+id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Resend OTP:" + response);
                            ArrayList<String> resent = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("response");
                            String message = jsonObject.getString("message");
                            // Parsing matches userProfile line for line, so a change to the
                            // response format must be made in both places.
                            if (status.contains("true")) {
                                JSONObject jo_data = jsonObject.getJSONObject("data");
                                String totalFriends = jo_data.getString("total_friends");
                                JSONArray jo_resent = jo_data.getJSONArray("resent_friends");
                                for (int i = 0; i < jo_resent.length(); i++) {
                                    resent.add(jo_resent.getString(i));
                                }

                                String friendstatus = jo_data.getString("friend_status");

                                String coverurl = jo_data.getString("cover_image");

                                String profileurl = jo_data.getString("profile_image");

                                String fullname = jo_data.getString("fullname");
                                String city = jo_data.getString("city");
                                String state = jo_data.getString("state");
                                String country = jo_data.getString("country");
                                String brithdate = jo_data.getString("brithdate");
                                String gender = jo_data.getString("gender");

                                String cellphone = jo_data.getString("cellphone");
                                String aboutus = jo_data.getString("aboutus");
                                String website = jo_data.getString("website");
                                String firstname = jo_data.getString("firstname");
                                String lastname = jo_data.getString("lastname");
                                String address = jo_data.getString("address");
                                String postalcode = jo_data.getString("postalcode");
                                String email = jo_data.getString("user_email");

                                listener.onUserProfileSuccess(message,totalFriends, friendstatus, coverurl, profileurl, fullname, city, state, country, brithdate, gender, cellphone,website, aboutus, firstname, lastname, address, postalcode, resent,email);

                            } else {
                                listener.onUserProfileFailed(message);

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                            // As in userProfile, a missing key or malformed body ends here with
                            // the exception's message.
                            listener.onUserProfileServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Same error mapping as userProfile, so the UI sees the same texts for
                        // both requests.
                        if (error instanceof NoConnectionError) {

                            listener.onUserProfileServerFailed("No Internet Connection");

                        } else if (error instanceof TimeoutError) {

                            listener.onUserProfileServerFailed("Server No Responding");

                        } else {

                            listener.onUserProfileServerFailed(error.getMessage());

                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The bearer token is the only credential. An empty or expired token still
                // produces a request, and the server's reply decides which callback runs.
                headers.put("Authorization", "Bearer " + accesstoken);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }


        };

        // Uses the same timeout and backoff as userProfile, so one call can wait through three
        // attempts before failing.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                2, 1.0f));
        // Added to the same queue returned by VolleyQueue.get, so this request is sent alongside
        // any others already queued.
        requestQueue.add(stringRequest);
    }
}
