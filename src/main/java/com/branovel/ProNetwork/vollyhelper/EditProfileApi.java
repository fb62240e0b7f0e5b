/*
 * Sends a profile edit to the server as one authenticated form POST and reports the outcome to a
 * caller-supplied listener. editprofile builds a Volley StringRequest, takes its body from
 * getParams and its headers from getHeaders, then hands it to the queue from VolleyQueue.get. The
 * JSON reply or network error is routed to at most one of the three onEditListener callbacks. Both
 * Bitmaps are turned into Base64 JPEG text by imageToString, and only when Volley builds the body.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileApi {

    /**
     * Used only to obtain the request queue.
     */
    Context context;
    /**
     * Called without a null check, so it must be set before editprofile runs.
     */
    onEditListener listener;

    public EditProfileApi(Context context, onEditListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //Edit Profile Api
    public void editprofile(final String token, final Bitmap cover, final Bitmap profile,
                            final String firstname, final String lastname, final String aboutus,
                            final String gender, final String birthday, final String country,
                            final String state, final String city, final String postalcode,
                            final String address, final String cellphone, final String website) {
        RequestQueue requestQueue = VolleyQueue.get(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.editprofile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a JSON boolean into its text, so both true and "true" pass
                    // the contains test. A missing key throws and lands in the catch below.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (status.contains("true")) {
                        listener.onEditProfileSucces(message);
                    } else {
                        listener.onEditProfileFailed(message);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks "response" or "message", is reported
                    // as a server failure carrying the parser's message rather than a server
                    // message.
                    e.printStackTrace();
                    listener.onEditProfileServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this only after the retry policy gives up. Connection and timeout
                // errors get fixed texts; any other error passes on getMessage, which can be null.
                if (error instanceof NoConnectionError) {
                    listener.onEditProfileServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onEditProfileServerFailed("Server No Responding");
                } else {
                    listener.onEditProfileServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley runs this when it writes the body, not when editprofile is called, so
                // both Bitmaps must still be usable then. The text arguments have no null guard,
                // so each must be non-null. The birthday argument goes out under the key
                // "birthdate".
                Map<String, String> params = new HashMap<String, String>();
                params.put("firstname", firstname);
                params.put("lastname", lastname);
                params.put("aboutus", aboutus);
                params.put("gender", gender);
                params.put("birthdate", birthday);
                params.put("country", country);
                params.put("state", state);
                params.put("city", city);
                params.put("postalcode", postalcode);
                params.put("address", address);
                params.put("cellphone", cellphone);
                params.put("website", website);
                params.put("profile_image", imageToString(profile));
                params.put("cover_image", imageToString(cover));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The timeout starts at 120000 ms, with 2 retries and multiplier 1. Each retry adds the
        // current timeout times 1, so attempts wait 120 s, 240 s and 480 s, about 14 minutes in
        // all before a TimeoutError reaches the listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    // JPEG (quality 90) as Base64 text; "" when there is no image, as Volley rejects null values
    private static String imageToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality is 90 on a 0–100 scale. JPEG has no alpha channel, so any transparency in the
        // Bitmap is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        // DEFAULT wraps the text with a newline every 76 characters. The form encoding escapes
        // these, along with '+' and '/'.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Succes gets the server's message when "response" contains "true", and Failed gets it
     * otherwise. ServerFailed gets parser or network text instead.
     */
    public interface onEditListener {
        void onEditProfileSucces(String message);
        void onEditProfileFailed(String message);
        void onEditProfileServerFailed(String error);
    }
}
