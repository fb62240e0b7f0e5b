/*
 * Checks post visibility, timeline paging and delete ownership by calling the FeedApi, TimeLineApi
 * and DeletePostApi clients directly against StubServer, with no screens involved. setUp creates
 * three users and connects author and friend, so the tests cover the author, a connection and an
 * outsider. Each client's listener appends the success list or the failure message to replies.
 * reply() waits for the oldest entry and removes it, so every request must be followed by exactly
 * one reply() in the order the requests were issued.
 */
package com.branovel.ProNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branovel.ProNetwork.model.FeedTimelineModel;
import com.branovel.ProNetwork.vollyhelper.DeletePostApi;
import com.branovel.ProNetwork.vollyhelper.FeedApi;
import com.branovel.ProNetwork.vollyhelper.TimeLineApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The post rules as the clients FeedApi, TimeLineApi and DeletePostApi meet them. */
@RunWith(RobolectricTestRunner.class)
public class PostRulesTest {
    /**
     * The application context the API clients are built with.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private JSONObject author, friend, stranger;
    /**
     * Every listener callback appends here whatever the outcome; reply() takes entries from the
     * front, in the order they arrived.
     */
    private final List<Object> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        author = StubServer.user("Mira", "Das");
        friend = StubServer.user("Kiran", "Pal");
        stranger = StubServer.user("Tara", "Sen");
        // A request from the author, accepted by the friend, connects those two; the stranger
        // stays unconnected to either.
        StubServer.call("connection/send/" + friend.getString("unique_id"), author.getString("token"));
        StubServer.call("connection/accept/" + author.getString("unique_id"), friend.getString("token"));
    }

    @Test
    public void visibilityDecidesWhoseFeedShowsAPost() throws Exception {
        // Visibility codes as the assertions below bear out: "0" shows to everyone, "1" to the
        // author's network, "2" only to the author.
        post("For all", "0");
        post("For my network", "1");
        post("For me", "2");
        // Feeds are newest first: the author sees all three posts, the friend loses the private
        // one, and the stranger sees only the public post.
        assertEquals(Arrays.asList("For me", "For my network", "For all"), feed(author, 3));
        assertEquals(Arrays.asList("For my network", "For all"), feed(friend, 2));
        assertEquals(Arrays.asList("For all"), feed(stranger, 1));
    }

    @Test
    public void anotherUsersTimelinePagesWithoutWhatTheViewerMayNotSee() throws Exception {
        post("First", "0");
        // The share is of "First", the newest post at that moment, so it sits between First and
        // the eleven posts after it.
        StubServer.call("postshare", author.getString("token"), "post_id", newest(), "post_text", "Passed on",
                "post_status", "0");
        // Post 5 is the only private one; eleven posts plus First and the share make thirteen, of
        // which the stranger may see twelve.
        for (int i = 1; i <= 11; i++) post("Post " + i, i == 5 ? "2" : "0");
        TimeLineApi api = new TimeLineApi(context, new TimeLineApi.onTimelineListener() {
            public void onTimelineSuccess(String msg, ArrayList<FeedTimelineModel> list) { replies.add(list); }
            public void onTimelineFailed(String msg) { replies.add(msg); }
            public void onTimelineServerFailed(String msg) { replies.add(msg); }
        });
        // The stranger views the author's timeline; the first page holds ten posts, newest first.
        api.timelineProfileget(stranger.getString("token"), author.getString("unique_id"));
        List<FeedTimelineModel> first = reply();
        assertEquals(10, first.size());
        assertEquals("Post 11", first.get(0).getPost_text());
        // Worked through: Post 11 down to Post 6 fill indexes 0 to 5, and with Post 5 skipped,
        // Post 4 lands at index 6.
        assertEquals("Post 4", first.get(6).getPost_text()); // the private Post 5 is left out

        // nexttimelineprofile takes no user id, so it continues from the page the first call left
        // in TimeLineApi.nextProfilePage and must come after timelineProfileget.
        api.nexttimelineprofile(stranger.getString("token"));
        List<FeedTimelineModel> second = reply();
        // The two left over are the share and First, the share first because it is newer.
        assertEquals(2, second.size());
        assertEquals("Passed on", second.get(0).getPost_text());
        assertTrue(second.get(0).isIsshare()); // a share on a later page gets the share card
        assertEquals("Mira Das", second.get(0).getShared_userName());
        assertEquals("First", second.get(1).getPost_text());
        // Compared with the string "null", not with a null reference.
        assertEquals("null", TimeLineApi.nextProfilePage); // the last page
    }

    @Test
    public void deleteOfAnotherUsersPostIsRefused() throws Exception {
        // The stranger tries to delete the author's newest post; whichever failure callback fires,
        // its message is what reply() returns.
        post("Keep me", "0");
        new DeletePostApi(context, new DeletePostApi.onDeletePostListener() {
            public void onDeletePostSuccess(String msg) { replies.add("deleted"); }
            public void onDeletePostFailed(String msg) { replies.add(msg); }
            public void onDeletePostServerFailed(String msg) { replies.add(msg); }
        }).deletePost(stranger.getString("token"), newest());
        assertEquals("You can delete only your own posts", reply());
        // The post is still in the author's feed, so the refusal left it in place.
        assertEquals(Arrays.asList("Keep me"), feed(author, 1));
    }

    // ---------------------------------------------------------------- helpers

    private void post(String text, String visibility) throws Exception {
        // user_id is the author's "id" and the token is the same author's; empty image and video
        // fields give a post with neither.
        StubServer.call("feedpost", author.getString("token"), "user_id", author.getString("id"), "post_text", text,
                "post_type", "0", "post_image", "", "post_video", "", "post_status", visibility);
    }

    /**
     * The author's own timeline lists the newest post first, so index 0 is the post created last.
     */
    private String newest() throws Exception {
        return StubServer.call("timeline", author.getString("token")).getJSONObject("data").getJSONArray("feeds")
                .getJSONObject(0).getString("post_id");
    }

    /** The texts of the first n posts of user's feed, through FeedApi. */
    private List<String> feed(JSONObject user, int n) throws Exception {
        new FeedApi(context, new FeedApi.onFeedListener() {
            public void onFeedSuccess(String message, ArrayList<FeedTimelineModel> list) { replies.add(list); }
            public void onFeedFailed(String msg) { replies.add(msg); }
            public void onFeedServerFailed(String msg) { replies.add(msg); }
        }).fetchFeed(user.getString("token"));
        List<String> texts = new ArrayList<>();
        // subList throws when the feed holds fewer than n posts, so n also checks a lower bound on
        // the feed's size; posts past n are ignored.
        for (FeedTimelineModel item : this.<List<FeedTimelineModel>>reply().subList(0, n)) {
            texts.add(item.getPost_text());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private <T> T reply() throws Exception {
        StubServer.idleUntil(() -> !replies.isEmpty());
        return (T) replies.remove(0);
    }
}
