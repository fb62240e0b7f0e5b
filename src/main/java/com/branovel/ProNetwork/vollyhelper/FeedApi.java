/*
 * Loads the timeline feed page by page with authenticated GET requests, turns each entry of
 * data.feeds into a FeedTimelineModel, and hands the list to the onFeedListener given at
 * construction. fetchFeed requests the fixed feed URL. nextfeed requests whatever URL the last
 * successful page stored in the static nextPage, so a successful fetchFeed must come first, and it
 * sends nothing once that value is the text "null". Both methods parse the same way: response and
 * message are read first, the page is parsed only when response contains "true", and nextPage is
 * updated before onFeedSuccess fires. Because nextPage is static, every FeedApi instance reads and
 * overwrites the same cursor.
 */
package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.branovel.ProNetwork.model.FeedTimelineModel;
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

/**
 * Volley client for the timeline feed. It parses each page into FeedTimelineModel objects and
 * reports the result through onFeedListener. Every request goes on the shared VolleyQueue.
 */
public class FeedApi {

    /**
     * Used only to obtain the RequestQueue from VolleyQueue.get each time a request is sent.
     */
    Context context;

    /**
     * Receives every outcome from Volley's response callbacks, on the thread Volley delivers to
     * (the main thread by default), never directly from fetchFeed or nextfeed.
     */
    onFeedListener listener;

    /**
     * Static paging cursor holding the next_page_url of the last page parsed by either method. It
     * stays null until the first success. A JSON null in the response is stored as the text
     * "null", which nextfeed reads as no more pages.
     */
    public static String nextPage;

    /**
     * Only stores both references; nothing is sent until fetchFeed or nextfeed is called.
     */
    public  FeedApi(Context context,onFeedListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * onFeedSuccess gets the parsed page. onFeedFailed gets the server's message when the response
     * field is not true. onFeedServerFailed covers transport errors from Volley. At most one of
     * these fires per request, and a body that cannot be parsed goes to onFeedServerFailed.
     */
    public interface onFeedListener{
        public void onFeedSuccess(String message ,ArrayList<FeedTimelineModel> feedTimelineModelArrayList);
        public void onFeedFailed(String msg);
        public void onFeedServerFailed(String msg);
    }

    /**
     * Queues one asynchronous GET of Api.feed and returns at once; the outcome arrives later
     * through listener. Calling it again queues another independent request, and whichever page
     * finishes parsing last decides nextPage.
     */
    public  void  fetchFeed(final String token){
        RequestQueue queue = VolleyQueue.get(context);
        // A body Volley reports as a success lands in onResponse; network failures and HTTP error
        // statuses go to the ErrorListener below instead.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.feed, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Built fresh for each response so pages never share a list. If data.feeds is
                    // an empty array it stays empty, and onFeedSuccess still fires with it.
                    ArrayList<FeedTimelineModel> feedTimelineModels = new ArrayList<>();

                    // Any JSONException from here on, including a missing key, goes to the catch
                    // below, which reports it to onFeedServerFailed.
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are required even on failure, so a body without message ends in
                    // onFeedServerFailed rather than onFeedFailed.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");

                    // Uses contains, not equals: the text "true" and a JSON boolean true (which
                    // getString turns into "true") both pass. Anything else, such as "false", goes
                    // to onFeedFailed with the server message.
                    if (status.contains("true")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray feedData = data.getJSONArray("feeds");

                        // Entries keep server order. One bad entry aborts the whole page, because
                        // the throw skips onFeedSuccess and none of the models built so far are
                        // delivered.
                        for (int i=0;i<feedData.length();i++){

                            FeedTimelineModel feedTimelineModel = new FeedTimelineModel();

                            JSONObject feedObject = feedData.getJSONObject(i);

                            // All 26 keys are read with getString, so every entry must carry each
                            // of them with exactly this spelling and case (Shared_text, LIKE and
                            // so on). A JSON null comes back as the text "null", and a number
                            // comes back as its text, so 12 becomes "12".
                            String id = feedObject.getString("id");
                            String post_id = feedObject.getString("post_id");
                            String user_id = feedObject.getString("user_id");
                            String user_name = feedObject.getString("user_name");
                            String user_pic = feedObject.getString("user_pic");
                            String post_text = feedObject.getString("post_text");
                            String post_status = feedObject.getString("post_status");
                            String post_time = feedObject.getString("post_time");
                            String post_type = feedObject.getString("post_type");
                            String post_image = feedObject.getString("post_image");
                            String post_video = feedObject.getString("post_video");
                            String video_image = feedObject.getString("video_image");
                            String video_format = feedObject.getString("video_format");
                            String article_title = feedObject.getString("article_title");
                            String article_image = feedObject.getString("article_image");
                            String article_description = feedObject.getString("article_description");
                            String shared_id = feedObject.getString("shared_id");
                            String Shared_text = feedObject.getString("Shared_text");
                            String Shared_type = feedObject.getString("Shared_type");
                            String Shared_userId = feedObject.getString("Shared_userId");
                            String Shared_userName = feedObject.getString("Shared_userName");
                            String Shared_userPic = feedObject.getString("Shared_userPic");
                            String LIKE = feedObject.getString("LIKE");
                            String TOTAL_LIKES = feedObject.getString("TOTAL_LIKES");
                            String TOTAL_COMMENT = feedObject.getString("TOTAL_COMMENT");
                            String user_unique_id = feedObject.getString("user_unique_id");


                            feedTimelineModel.setId(id);
                            feedTimelineModel.setPost_id(post_id);
                            feedTimelineModel.setUser_id(user_id);
                            feedTimelineModel.setUser_name(user_name);
                            feedTimelineModel.setUser_pic(user_pic);
                            feedTimelineModel.setPost_text(post_text);
                            feedTimelineModel.setPost_status(post_status);
                            feedTimelineModel.setPost_time(post_time);
                            feedTimelineModel.setPost_type(post_type);
                            feedTimelineModel.setPost_image(post_image);
                            feedTimelineModel.setPost_video(post_video);
                            feedTimelineModel.setVideo_image(video_image);
                            feedTimelineModel.setVideo_format(video_format);
                            feedTimelineModel.setArticle_title(article_title);
                            feedTimelineModel.setArticle_image(article_image);
                            feedTimelineModel.setArticle_description(article_description);
                            feedTimelineModel.setShared_id(shared_id);
                            feedTimelineModel.setUser_unique_id(user_unique_id);
                            // isshare is derived, not read: a shared_id of "0" gives false, and
                            // any other value, such as "42" or "null", gives true.
                            if (!shared_id.equalsIgnoreCase("0")){
                                feedTimelineModel.setIsshare(true);
                            }else {
                                feedTimelineModel.setIsshare(false);
                            }
                            feedTimelineModel.setShared_text(Shared_text);
                            feedTimelineModel.setShared_type(Shared_type);
                            feedTimelineModel.setShared_userId(Shared_userId);
                            feedTimelineModel.setShared_userName(Shared_userName);
                            feedTimelineModel.setShared_userPic(Shared_userPic);
                            feedTimelineModel.setLIKE(LIKE);
                            feedTimelineModel.setTOTAL_LIKES(TOTAL_LIKES);
                            feedTimelineModel.setTOTAL_COMMENT(TOTAL_COMMENT);

                            // Added only after every field is set, so a throw partway through an
                            // entry never leaves a half-filled model in the list.
                            feedTimelineModels.add(feedTimelineModel);

                        }

                        // Read only after all entries parse, so a failed page leaves the previous
                        // cursor untouched. It is set before onFeedSuccess, so a listener that
                        // calls nextfeed right away already sees the new URL.
                        nextPage = data.getString("next_page_url");

                        // message is the server's own text from the body, not a local string.
                        listener.onFeedSuccess(message,feedTimelineModels);
                    }else {
                        listener.onFeedFailed(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // e.getMessage() is org.json's parse text, for example one naming the missing
                    // key, not a message from the server.
                    listener.onFeedServerFailed(e.getMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only these two Volley error types get fixed text. HTTP error statuses such as
                // 401 or 500 are neither type and fall to the last branch.
                if (error instanceof NoConnectionError){
                    listener.onFeedServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onFeedServerFailed("Server No Responding");
                }else {
                    // Volley may leave the message null for status errors, so onFeedServerFailed
                    // can receive null.
                    listener.onFeedServerFailed(error.getMessage());
                }
            }
        }){
            // Volley calls this when it performs the request, so the token captured at the
            // fetchFeed call is the one sent, including on any retry.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String,String>  params = new HashMap<String, String>();
                // The header is always added as "Bearer " plus the token; a null token yields
                // "Bearer null", and rejecting it is left to the server.
                params.put("Authorization","Bearer "+token);

                return params;
            }
        };
        // No retry policy is set, so Volley's default timeout and retry settings apply here,
        // unlike the 120 second policy the friend list and login calls use.
        queue.add(stringRequest);
    }


    /**
     * Requests the page at nextPage with the same header, parsing and listener as fetchFeed.
     * nextPage is read directly, so a successful fetchFeed must have stored a cursor first.
     */
    public  void  nextfeed(final String token){

        // When the last page sent next_page_url as JSON null, the stored text is "null" and
        // nothing is queued, so no listener method fires and callers get no end-of-feed callback.
        if (!nextPage.equalsIgnoreCase("null")) {
            RequestQueue queue = VolleyQueue.get(context);
            // The server's full URL is used as is, so paging follows whatever path and query the
            // server returned.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, nextPage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        ArrayList<FeedTimelineModel> feedTimelineModels = new ArrayList<>();

                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("response");
                        String message = jsonObject.getString("message");

                        // Same contains rule as fetchFeed: "true" or a JSON boolean true passes.
                        if (status.contains("true")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray feedData = data.getJSONArray("feeds");

                            for (int i = 0; i < feedData.length(); i++) {

                                FeedTimelineModel feedTimelineModel = new FeedTimelineModel();

                                JSONObject feedObject = feedData.getJSONObject(i);

                                // Requires the same 26 keys as fetchFeed, read the same way.
                                String id = feedObject.getString("id");
                                String post_id = feedObject.getString("post_id");
                                String user_id = feedObject.getString("user_id");
                                String user_name = feedObject.getString("user_name");
                                String user_pic = feedObject.getString("user_pic");
                                String post_text = feedObject.getString("post_text");
                                String post_status = feedObject.getString("post_status");
                                String post_time = feedObject.getString("post_time");
                                String post_type = feedObject.getString("post_type");
                                String post_image = feedObject.getString("post_image");
                                String post_video = feedObject.getString("post_video");
                                String video_image = feedObject.getString("video_image");
                                String video_format = feedObject.getString("video_format");
                                String article_title = feedObject.getString("article_title");
                                String article_image = feedObject.getString("article_image");
                                String article_description = feedObject.getString("article_description");
                                String shared_id = feedObject.getString("shared_id");
                                String Shared_text = feedObject.getString("Shared_text");
                                String Shared_type = feedObject.getString("Shared_type");
                                String Shared_userId = feedObject.getString("Shared_userId");
                                String Shared_userName = feedObject.getString("Shared_userName");
                                String Shared_userPic = feedObject.getString("Shared_userPic");
                                String LIKE = feedObject.getString("LIKE");
                                String TOTAL_LIKES = feedObject.getString("TOTAL_LIKES");
                                String TOTAL_COMMENT = feedObject.getString("TOTAL_COMMENT");
                                String user_unique_id = feedObject.getString("user_unique_id");


                                feedTimelineModel.setId(id);
                                feedTimelineModel.setPost_id(post_id);
                                feedTimelineModel.setUser_id(user_id);
                                feedTimelineModel.setUser_name(user_name);
                                feedTimelineModel.setUser_pic(user_pic);
                                feedTimelineModel.setPost_text(post_text);
                                feedTimelineModel.setPost_status(post_status);
                                feedTimelineModel.setPost_time(post_time);
                                feedTimelineModel.setPost_type(post_type);
                                feedTimelineModel.setPost_image(post_image);
                                feedTimelineModel.setPost_video(post_video);
                                feedTimelineModel.setVideo_image(video_image);
                                feedTimelineModel.setVideo_format(video_format);
                                feedTimelineModel.setArticle_title(article_title);
                                feedTimelineModel.setArticle_image(article_image);
                                feedTimelineModel.setArticle_description(article_description);
                                feedTimelineModel.setShared_id(shared_id);
                                // Marked as on the first page, so a share here gets the share card
                                feedTimelineModel.setIsshare(!shared_id.equalsIgnoreCase("0"));
                                feedTimelineModel.setShared_text(Shared_text);
                                feedTimelineModel.setShared_type(Shared_type);
                                feedTimelineModel.setShared_userId(Shared_userId);
                                feedTimelineModel.setShared_userName(Shared_userName);
                                feedTimelineModel.setShared_userPic(Shared_userPic);
                                feedTimelineModel.setLIKE(LIKE);
                                feedTimelineModel.setTOTAL_LIKES(TOTAL_LIKES);
                                feedTimelineModel.setTOTAL_COMMENT(TOTAL_COMMENT);
                                feedTimelineModel.setUser_unique_id(user_unique_id);

                                feedTimelineModels.add(feedTimelineModel);

                            }

                            // Each successful page advances the shared cursor. Calls made before
                            // that response arrives still see the old URL, so they request, and
                            // can deliver, the same page again.
                            nextPage = data.getString("next_page_url");

                            // Only the new page is delivered; joining it to earlier pages is up to
                            // the listener.
                            listener.onFeedSuccess(message, feedTimelineModels);
                        } else {
                            listener.onFeedFailed(message);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFeedServerFailed(e.getMessage());
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Same error mapping as fetchFeed, including a possibly null message in the
                    // last branch.
                    if (error instanceof NoConnectionError) {
                        listener.onFeedServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onFeedServerFailed("Server No Responding");
                    } else {
                        listener.onFeedServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    // Uses the token passed to this call, which need not match the one given to
                    // fetchFeed.
                    params.put("Authorization", "Bearer " + token);

                    return params;
                }
            };
            // Queued with Volley's default retry policy, as in fetchFeed.
            queue.add(stringRequest);
        }
    }
}
