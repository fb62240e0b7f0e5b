/*
 * Fetches timeline feed pages from the server with Volley, turns each JSON feed item into a
 * FeedTimelineModel and hands the resulting list to an onTimelineListener. There are two feeds,
 * the general timeline and one user's profile timeline, and each has a first-page method and a
 * next-page method. A first-page call stores the server's next_page_url in a static cursor,
 * nextPage or nextProfilePage. The matching next-page method requests that URL and moves the
 * cursor on again, so a first-page call has to succeed before its next-page method is used. All
 * four requests are GETs with a bearer token header and report through the same three callbacks.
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
 * Instances carry only the context and the listener. The paging positions live in the static
 * fields, so creating a new TimeLineApi does not reset where next-page calls resume.
 */
public class TimeLineApi {
    Context context;
    onTimelineListener listener;
    /**
     * Static, so shared by every TimeLineApi instance: the last successful timelineget or
     * nexttimeline from any instance decides the URL that the next nexttimeline requests. It stays
     * null until one of them succeeds, and calling nexttimeline while it is still null throws a
     * NullPointerException from the equalsIgnoreCase check.
     */
    public static String nextPage;
    /**
     * Paging cursor for the profile feed, kept apart from nextPage so that paging a profile never
     * moves the general timeline's position. Only timelineProfileget and nexttimelineprofile set
     * it, and it is likewise null until the first profile page succeeds.
     */
    public static String nextProfilePage;

    /**
     * Only one of these fires per request, and a body that cannot be parsed goes to
     * onTimelineServerFailed. Success can deliver an empty list when the server returns an empty
     * feeds array.
     */
    public interface onTimelineListener {
        /**
         * msg is the server's "message" field, and the list holds the parsed items in the order of
         * the feeds array.
         */
        void onTimelineSuccess(String msg, ArrayList<FeedTimelineModel> timeline_list);
        /**
         * Called when the body parses but its response field does not contain "true"; msg is the
         * server's own message.
         */
        void onTimelineFailed(String msg);
        /**
         * Receives a fixed text for no connection or a timeout, the Volley error's message for
         * other transport errors, or the JSONException text for a malformed body or a missing key.
         */
        void onTimelineServerFailed(String msg);

    }

    /**
     * Keeps the context for the shared request queue and the listener for delivering every result.
     */
    public TimeLineApi(Context context, onTimelineListener listener) {
        this.context=context;
        this.listener=listener;
    }

    /**
     * Requests the first page of the general timeline from Api.timeline. The call only queues the
     * request and returns; the listener hears the result later. On success it resets nextPage to
     * this page's next_page_url, so calling it again restarts paging from the first page.
     */
    public void timelineget(final String token) {
        // The queue is looked up from the stored context on every call rather than kept in a
        // field.
        RequestQueue queue = VolleyQueue.get(context);


        StringRequest request=new StringRequest(Request.Method.GET, Api.timeline, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list is built for each response, so the listener receives only this
                    // page's items and must append them itself to keep earlier pages.
                    ArrayList<FeedTimelineModel> timeline_list=new ArrayList<>();
                    FeedTimelineModel model;
                    JSONObject mainObj=new JSONObject(response);
                    // getString throws when a key is absent. Both "response" and "message" must be
                    // present even on success, or the request fails.
                    String status=mainObj.getString("response");
                    String message=mainObj.getString("message");

                    // The test is contains, not equals: a status of "true" passes, and so does any
                    // text that holds it. A status such as "false" or "0" goes to onTimelineFailed
                    // with the server's message.
                    if (status.contains("true")){
                        // The data object and its feeds array are read only on success, so a
                        // failed status needs neither key.
                        JSONObject object=mainObj.getJSONObject("data");
                        JSONArray feeds=object.getJSONArray("feeds");
                        // An item that lacks any key read below throws out of the loop. The whole
                        // page is then dropped and reported as a server failure, not as a partial
                        // list. An empty feeds array skips the loop and yields an empty list.
                        for (int i=0;i<feeds.length();i++)
                        {
                            model=new FeedTimelineModel();
                            JSONObject obj=feeds.getJSONObject(i);
                            String id=obj.getString("id");
                             String post_id=obj.getString("post_id");
                             String feed_user_id=obj.getString("user_id");
                             String user_name=obj.getString("user_name");
                             String user_pic=obj.getString("user_pic");
                             String post_text=obj.getString("post_text");
                             String post_status=obj.getString("post_status");
                             String post_time=obj.getString("post_time");
                             String post_type=obj.getString("post_type");
                             String post_image=obj.getString("post_image");
                             String post_video=obj.getString("post_video");
                             String video_image=obj.getString("video_image");
                             String video_format=obj.getString("video_format");
                             String article_title=obj.getString("article_title");
                             String article_image=obj.getString("article_image");
                             String article_description=obj.getString("article_description");
                             String shared_id=obj.getString("shared_id");
                             // These shared-post keys start with a capital S, while shared_id
                             // above is lower case. JSON keys match case-sensitively, so both
                             // spellings must stay exactly as written.
                             String shared_text=obj.getString("Shared_text");
                             String shared_type=obj.getString("Shared_type");
                             String shared_userId=obj.getString("Shared_userId");
                             String shared_userName=obj.getString("Shared_userName");
                             String shared_userPic=obj.getString("Shared_userPic");
                             String LIKE=obj.getString("LIKE");
                             String TOTAL_LIKES=obj.getString("TOTAL_LIKES");
                             String TOTAL_COMMENT=obj.getString("TOTAL_COMMENT");
                             String user_unique_id=obj.getString("user_unique_id");


                            model.setId(id);
                            model.setPost_id(post_id);
                            model.setUser_id(feed_user_id);
                            model.setUser_name(user_name);
                            model.setUser_pic(user_pic);
                            model.setPost_text(post_text);
                            model.setPost_status(post_status);
                            model.setPost_time(post_time);
                            model.setPost_type(post_type);
                            model.setPost_image(post_image);
                            model.setPost_video(post_video);
                            model.setVideo_image(video_image);
                            model.setVideo_format(video_format);
                            model.setArticle_title(article_title);
                            model.setArticle_image(article_image);
                            model.setArticle_description(article_description);
                            model.setShared_id(shared_id);

                            // Any value other than "0" marks the post as a share, compared
                            // ignoring case. For example, shared_id "57" gives isshare true and
                            // "0" gives false. An empty string also counts as shared here.
                            if (!shared_id.equalsIgnoreCase("0")) {
                            model.setIsshare(true);
                            }
                            else {
                                model.setIsshare(false);
                            }
                            model.setShared_text(shared_text);
                            model.setShared_type(shared_type);
                            model.setShared_userId(shared_userId);
                            model.setShared_userName(shared_userName);
                            model.setShared_userPic(shared_userPic);
                            model.setLIKE(LIKE);
                            model.setTOTAL_LIKES(TOTAL_LIKES);
                            model.setTOTAL_COMMENT(TOTAL_COMMENT);
                            model.setUser_unique_id(user_unique_id);
                            timeline_list.add(model);
                        }
                        // Read only after every item has parsed, so a page that fails leaves
                        // nextPage at its old value. A JSON null here is stored as the text that
                        // nexttimeline treats as the end of the feed.
                        nextPage = object.getString("next_page_url");
                        // The cursor is updated before the listener runs, so a listener that calls
                        // nexttimeline at once already gets the following page.
                        listener.onTimelineSuccess(message,timeline_list);
                    }
                    else {
                        listener.onTimelineFailed(message);
                    }
                } catch (JSONException e) {
                    // This catch covers a body that is not JSON, a missing top-level key and a
                    // missing item key. The stack trace is printed and the exception text goes to
                    // the listener.
                    e.printStackTrace();
                    listener.onTimelineServerFailed(e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors never reach the parsing code, so nextPage is left unchanged on
                // every branch of this listener.
                if (error instanceof NoConnectionError) {
                    listener.onTimelineServerFailed("No Internet Connection");
                }
                else if (error instanceof TimeoutError){
                    listener.onTimelineServerFailed("Server No Responding");
                }
                else
                {
                    // Other Volley errors, such as an HTTP error status, pass the error's own
                    // message. That message comes from Exception.getMessage and can be null.
                    listener.onTimelineServerFailed(error.getMessage());
                }
            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                // The token is captured from the method argument, so a null token is sent as the
                // text "Bearer null".
                params.put("Authorization","Bearer "+token);
                return params;
            }
        };
        // This only enqueues the request; the response or the error arrives later through the
        // callbacks above.
        queue.add(request);
    }

    /**
     * Requests the URL that the last successful general-timeline page stored in nextPage, parses
     * it exactly as timelineget does and moves nextPage on to the page after it. When the cursor
     * holds the end marker, the method returns without a request and without calling the listener.
     * A caller waiting for a callback, for example to clear a loading state, then gets none.
     */
    public void nexttimeline(final String token) {
        // a missing next page URL comes back as the text "null"
        if (!nextPage.equalsIgnoreCase("null")){

            RequestQueue queue = VolleyQueue.get(context);


            // The full URL comes from the server, so this request does not go through
            // Api.timeline, and any query string in next_page_url is used as sent.
            StringRequest request=new StringRequest(Request.Method.GET, nextPage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        ArrayList<FeedTimelineModel> timeline_list=new ArrayList<>();
                        FeedTimelineModel model;
                        JSONObject mainObj=new JSONObject(response);
                        String status=mainObj.getString("response");
                        String message=mainObj.getString("message");

                        if (status.contains("true")){
                            JSONObject object=mainObj.getJSONObject("data");
                            JSONArray feeds=object.getJSONArray("feeds");
                            // The items are marked shared as on the first page.
                            for (int i=0;i<feeds.length();i++)
                            {
                                model=new FeedTimelineModel();
                                JSONObject obj=feeds.getJSONObject(i);
                                String id=obj.getString("id");
                                String post_id=obj.getString("post_id");
                                String feed_user_id=obj.getString("user_id");
                                String user_name=obj.getString("user_name");
                                String user_pic=obj.getString("user_pic");
                                String post_text=obj.getString("post_text");
                                String post_status=obj.getString("post_status");
                                String post_time=obj.getString("post_time");
                                String post_type=obj.getString("post_type");
                                String post_image=obj.getString("post_image");
                                String post_video=obj.getString("post_video");
                                String video_image=obj.getString("video_image");
                                String video_format=obj.getString("video_format");
                                String article_title=obj.getString("article_title");
                                String article_image=obj.getString("article_image");
                                String article_description=obj.getString("article_description");
                                String shared_id=obj.getString("shared_id");
                                String shared_text=obj.getString("Shared_text");
                                String shared_type=obj.getString("Shared_type");
                                String shared_userId=obj.getString("Shared_userId");
                                String shared_userName=obj.getString("Shared_userName");
                                String shared_userPic=obj.getString("Shared_userPic");
                                String LIKE=obj.getString("LIKE");
                                String TOTAL_LIKES=obj.getString("TOTAL_LIKES");
                                String TOTAL_COMMENT=obj.getString("TOTAL_COMMENT");
                                String user_unique_id=obj.getString("user_unique_id");


                                model.setId(id);
                                model.setPost_id(post_id);
                                model.setUser_id(feed_user_id);
                                model.setUser_name(user_name);
                                model.setUser_pic(user_pic);
                                model.setPost_text(post_text);
                                model.setPost_status(post_status);
                                model.setPost_time(post_time);
                                model.setPost_type(post_type);
                                model.setPost_image(post_image);
                                model.setPost_video(post_video);
                                model.setVideo_image(video_image);
                                model.setVideo_format(video_format);
                                model.setArticle_title(article_title);
                                model.setArticle_image(article_image);
                                model.setArticle_description(article_description);
                                model.setShared_id(shared_id);
                                model.setIsshare(!shared_id.equalsIgnoreCase("0"));
                                model.setShared_text(shared_text);
                                model.setShared_type(shared_type);
                                model.setShared_userId(shared_userId);
                                model.setShared_userName(shared_userName);
                                model.setShared_userPic(shared_userPic);
                                model.setLIKE(LIKE);
                                model.setTOTAL_LIKES(TOTAL_LIKES);
                                model.setTOTAL_COMMENT(TOTAL_COMMENT);
                                model.setUser_unique_id(user_unique_id);
                                timeline_list.add(model);
                            }
                            // The cursor advances one page per successful response. Two
                            // nexttimeline calls made before the first one answers both use the
                            // same URL, because the cursor changes only once a response is parsed.
                            nextPage = object.getString("next_page_url");
                            listener.onTimelineSuccess(message,timeline_list);
                        }
                        else {
                            listener.onTimelineFailed(message);
                        }
                    } catch (JSONException e) {
                        // A malformed next page leaves nextPage unchanged, so calling nexttimeline
                        // again retries the same URL.
                        e.printStackTrace();
                        listener.onTimelineServerFailed(e.getMessage());
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onTimelineServerFailed("No Internet Connection");
                    }
                    else if (error instanceof TimeoutError){
                        listener.onTimelineServerFailed("Server No Responding");
                    }
                    else
                    {
                        // nextPage is untouched here as well, so a retry after a connection or
                        // timeout error requests the same page.
                        listener.onTimelineServerFailed(error.getMessage());
                    }
                }
            }
            ){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> params=new HashMap<>();
                    // Each page request carries the token passed to this call, not the one used
                    // for the first page, so a caller can supply a refreshed token on each call.
                    params.put("Authorization","Bearer "+token);
                    return params;
                }
            };
            queue.add(request);

        }
    }

    /**
     * Loads the first page of one user's timeline from Api.timeline followed by "/" and the
     * userId. For example, userId "42" gives Api.timeline + "/42", and a null userId becomes
     * "/null" through string concatenation. Parsing matches timelineget, but the next-page URL
     * goes to nextProfilePage, and a call for another user replaces that cursor.
     */
    public void timelineProfileget(final String token, String userId) {
        RequestQueue queue = VolleyQueue.get(context);


        StringRequest request=new StringRequest(Request.Method.GET, Api.timeline +"/"+ userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<FeedTimelineModel> timeline_list=new ArrayList<>();
                    FeedTimelineModel model;
                    JSONObject mainObj=new JSONObject(response);
                    String status=mainObj.getString("response");
                    String message=mainObj.getString("message");

                    if (status.contains("true")){
                        JSONObject object=mainObj.getJSONObject("data");
                        JSONArray feeds=object.getJSONArray("feeds");
                        for (int i=0;i<feeds.length();i++) {
                            model = new FeedTimelineModel();
                            JSONObject obj = feeds.getJSONObject(i);
                            String id = obj.getString("id");
                            String post_id = obj.getString("post_id");
                            String feed_user_id = obj.getString("user_id");
                            String user_name = obj.getString("user_name");
                            String user_pic = obj.getString("user_pic");
                            String post_text = obj.getString("post_text");
                            String post_status = obj.getString("post_status");
                            String post_time = obj.getString("post_time");
                            String post_type = obj.getString("post_type");
                            String post_image = obj.getString("post_image");
                            String post_video = obj.getString("post_video");
                            String video_image = obj.getString("video_image");
                            String video_format = obj.getString("video_format");
                            String article_title = obj.getString("article_title");
                            String article_image = obj.getString("article_image");
                            String article_description = obj.getString("article_description");
                            String shared_id = obj.getString("shared_id");
                            String shared_text = obj.getString("Shared_text");
                            String shared_type = obj.getString("Shared_type");
                            String shared_userId = obj.getString("Shared_userId");
                            String shared_userName = obj.getString("Shared_userName");
                            String shared_userPic = obj.getString("Shared_userPic");
                            String LIKE = obj.getString("LIKE");
                            String TOTAL_LIKES = obj.getString("TOTAL_LIKES");
                            String TOTAL_COMMENT = obj.getString("TOTAL_COMMENT");
                            String user_unique_id = obj.getString("user_unique_id");


                            model.setId(id);
                            model.setPost_id(post_id);
                            model.setUser_id(feed_user_id);
                            model.setUser_name(user_name);
                            model.setUser_pic(user_pic);
                            model.setPost_text(post_text);
                            model.setPost_status(post_status);
                            model.setPost_time(post_time);
                            model.setPost_type(post_type);
                            model.setPost_image(post_image);
                            model.setPost_video(post_video);
                            model.setVideo_image(video_image);
                            model.setVideo_format(video_format);
                            model.setArticle_title(article_title);
                            model.setArticle_image(article_image);
                            model.setArticle_description(article_description);
                            model.setShared_id(shared_id);

                            if (!shared_id.equalsIgnoreCase("0")) {
                                model.setIsshare(true);
                            }
                            else {
                                model.setIsshare(false);
                            }
                            model.setShared_text(shared_text);
                            model.setShared_type(shared_type);
                            model.setShared_userId(shared_userId);
                            model.setShared_userName(shared_userName);
                            model.setShared_userPic(shared_userPic);
                            model.setLIKE(LIKE);
                            model.setTOTAL_LIKES(TOTAL_LIKES);
                            model.setTOTAL_COMMENT(TOTAL_COMMENT);
                            model.setUser_unique_id(user_unique_id);
                            timeline_list.add(model);
                        }
                        // Only the profile cursor changes here; nextPage for the general timeline
                        // keeps its value.
                        nextProfilePage = object.getString("next_page_url");
                        listener.onTimelineSuccess(message,timeline_list);
                    }
                    else {
                        listener.onTimelineFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As with the general feed, a parse failure leaves nextProfilePage as it was
                    // before this call.
                    listener.onTimelineServerFailed(e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onTimelineServerFailed("No Internet Connection");
                }
                else if (error instanceof TimeoutError){
                    listener.onTimelineServerFailed("Server No Responding");
                }
                else
                {
                    listener.onTimelineServerFailed(error.getMessage());
                }
            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("Authorization","Bearer "+token);
                return params;
            }
        };
        queue.add(request);
    }

    /**
     * Profile counterpart of nexttimeline. It follows nextProfilePage, which must already hold a
     * URL from timelineProfileget, and does nothing at all, with no request and no callback, once
     * that cursor holds the "null" text.
     */
    public void nexttimelineprofile(final String token) {
        // Case is ignored, so "NULL" also ends paging.
        if (!nextProfilePage.equalsIgnoreCase("null")){

            RequestQueue queue = VolleyQueue.get(context);


            StringRequest request=new StringRequest(Request.Method.GET, nextProfilePage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        ArrayList<FeedTimelineModel> timeline_list=new ArrayList<>();
                        FeedTimelineModel model;
                        JSONObject mainObj=new JSONObject(response);
                        String status=mainObj.getString("response");
                        String message=mainObj.getString("message");

                        if (status.contains("true")){
                            JSONObject object=mainObj.getJSONObject("data");
                            JSONArray feeds=object.getJSONArray("feeds");
                            // The items are marked shared as on the first page.
                            for (int i=0;i<feeds.length();i++)
                            {
                                model=new FeedTimelineModel();
                                JSONObject obj=feeds.getJSONObject(i);
                                String id=obj.getString("id");
                                String post_id=obj.getString("post_id");
                                String feed_user_id=obj.getString("user_id");
                                String user_name=obj.getString("user_name");
                                String user_pic=obj.getString("user_pic");
                                String post_text=obj.getString("post_text");
                                String post_status=obj.getString("post_status");
                                String post_time=obj.getString("post_time");
                                String post_type=obj.getString("post_type");
                                String post_image=obj.getString("post_image");
                                String post_video=obj.getString("post_video");
                                String video_image=obj.getString("video_image");
                                String video_format=obj.getString("video_format");
                                String article_title=obj.getString("article_title");
                                String article_image=obj.getString("article_image");
                                String article_description=obj.getString("article_description");
                                String shared_id=obj.getString("shared_id");
                                String shared_text=obj.getString("Shared_text");
                                String shared_type=obj.getString("Shared_type");
                                String shared_userId=obj.getString("Shared_userId");
                                String shared_userName=obj.getString("Shared_userName");
                                String shared_userPic=obj.getString("Shared_userPic");
                                String LIKE=obj.getString("LIKE");
                                String TOTAL_LIKES=obj.getString("TOTAL_LIKES");
                                String TOTAL_COMMENT=obj.getString("TOTAL_COMMENT");
                                String user_unique_id=obj.getString("user_unique_id");


                                model.setId(id);
                                model.setPost_id(post_id);
                                model.setUser_id(feed_user_id);
                                model.setUser_name(user_name);
                                model.setUser_pic(user_pic);
                                model.setPost_text(post_text);
                                model.setPost_status(post_status);
                                model.setPost_time(post_time);
                                model.setPost_type(post_type);
                                model.setPost_image(post_image);
                                model.setPost_video(post_video);
                                model.setVideo_image(video_image);
                                model.setVideo_format(video_format);
                                model.setArticle_title(article_title);
                                model.setArticle_image(article_image);
                                model.setArticle_description(article_description);
                                model.setShared_id(shared_id);
                                model.setIsshare(!shared_id.equalsIgnoreCase("0"));
                                model.setShared_text(shared_text);
                                model.setShared_type(shared_type);
                                model.setShared_userId(shared_userId);
                                model.setShared_userName(shared_userName);
                                model.setShared_userPic(shared_userPic);
                                model.setLIKE(LIKE);
                                model.setTOTAL_LIKES(TOTAL_LIKES);
                                model.setTOTAL_COMMENT(TOTAL_COMMENT);
                                model.setUser_unique_id(user_unique_id);
                                timeline_list.add(model);
                            }
                            // Overwrites the profile cursor with whatever next_page_url this page
                            // returns. The user is fixed only by the chain of URLs that
                            // timelineProfileget started.
                            nextProfilePage = object.getString("next_page_url");
                            listener.onTimelineSuccess(message,timeline_list);
                        }
                        else {
                            listener.onTimelineFailed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A failed parse leaves nextProfilePage unchanged, so a second
                        // nexttimelineprofile call requests the same page again.
                        listener.onTimelineServerFailed(e.getMessage());
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onTimelineServerFailed("No Internet Connection");
                    }
                    else if (error instanceof TimeoutError){
                        listener.onTimelineServerFailed("Server No Responding");
                    }
                    else
                    {
                        // Only the two error types above get fixed texts; every other error
                        // forwards the Volley error's message, which can be null.
                        listener.onTimelineServerFailed(error.getMessage());
                    }
                }
            }
            ){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> params=new HashMap<>();
                    // The header is built fresh on each call from the token captured for this
                    // request.
                    params.put("Authorization","Bearer "+token);
                    return params;
                }
            };
            // No request is queued when the cursor held the end marker, so this line is the only
            // place a profile next-page request starts.
            queue.add(request);

        }
    }

}
