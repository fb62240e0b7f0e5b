/*
 * Robolectric tests that drive the app's feed, new-post, share, comment and profile-timeline
 * screens against StubServer. Each test first seeds users, posts, shares or comments by calling
 * the server directly, then builds a screen and waits on the stub with idleUntil. It then checks
 * three things: the rows through row() and text(), the intents and toasts the screen produced, and
 * the server's own timeline or feed. row() forces a fixed-size layout before and after scrolling
 * so a holder exists at the requested position. announced() records adapter notifications, so
 * paging and refresh can be checked by the position where rows were inserted.
 */
package com.branovel.ProNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.branovel.ProNetwork.acitivty.CommentActivity;
import com.branovel.ProNetwork.acitivty.HomeActivity;
import com.branovel.ProNetwork.acitivty.NewPostActivity;
import com.branovel.ProNetwork.acitivty.SettingActivity;
import com.branovel.ProNetwork.acitivty.ShareActivity;
import com.branovel.ProNetwork.acitivty.TimelineActivity;
import com.branovel.ProNetwork.acitivty.UserProfileActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The feed and post jobs, run through the screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * The logged-in user, whose token the screens use, and a second user who writes most seeded
     * posts; both are JSON objects from StubServer.user, read for "token" and "id".
     */
    private JSONObject me, peer;

    /**
     * start comes first because user and logIn both go through the stub. logIn(me) makes screens
     * built later act as the first user, as the comment author name checked later shows.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        me = StubServer.user("Asha", "Rao");
        peer = StubServer.user("Ravi", "Shah");
        StubServer.logIn(me);
    }

    /**
     * Four entries are created oldest to newest: a text post, an image post, a video post, then a
     * share. The feed shows newest first, so the view types read 4, 2, 1, 0: post_type "0", "1"
     * and "2" map to view types 0, 1 and 2, and a share to 4.
     */
    @Test
    public void homeFeedShowsEachKindAsItsCardNewestFirst() throws Exception {
        post(peer, "Plain words", "0", "", "");
        post(peer, "A picture", "1", "/9j/4AAQSkZJRgABAQ==", "");
        post(peer, "A clip", "2", "", "https://www.youtube.com/watch?v=abcDEF12345");
        // firstPostId(peer) returns the peer's newest timeline entry, which here is "A clip". That
        // is why the share card at row 0 carries "A clip" as its wrapped text.
        StubServer.call("postshare", me.getString("token"), "post_id", firstPostId(peer), "post_text", "Worth a look",
                "post_status", "0");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = feed(home.get());

        assertEquals(4, list.getAdapter().getItemViewType(0)); // the share, newest
        assertEquals(2, list.getAdapter().getItemViewType(1));
        assertEquals(1, list.getAdapter().getItemViewType(2));
        assertEquals(0, list.getAdapter().getItemViewType(3));
        assertEquals("Worth a look", text(list, 0, R.id.post_share_maintext));
        assertEquals("A clip", text(list, 0, R.id.post_sharepost_text));
        assertEquals("Plain words", text(list, 3, R.id.post_text_main));
        // The date line starts with the audience label; post() always sends post_status "0", which
        // shows as the 9 characters "Public - " ahead of the date.
        assertEquals("Public - ", text(list, 3, R.id.post_text_date).substring(0, 9));
        // the video card opens the clip
        row(list, 1).findViewById(R.id.post_video_video).performClick();
        // The click starts an activity instead of playing in place; its data is the full watch URL
        // given when the post was made.
        Intent video = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=abcDEF12345", video.getDataString());
    }

    /**
     * Twelve feed entries in all: one source post and its share, made first, then ten posts. The
     * ten newer posts fill the first page of 10, so the share and its source land on the second
     * page at positions 10 and 11.
     */
    @Test
    public void homeFeedLoadsTheNextPageAtItsEnd() throws Exception {
        post(peer, "Shared later", "0", "", "");
        StubServer.call("postshare", me.getString("token"), "post_id", firstPostId(peer), "post_text", "Old share",
                "post_status", "0");
        // Made after the share so they are newer and fill the first page on their own: Post 10 at
        // row 0 down to Post 1 at row 9.
        for (int i = 1; i <= 10; i++) post(peer, "Post " + i, "0", "", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = feed(home);
        // Registered only after the first page is shown, so the list records just what follows,
        // namely the second page.
        List<String> told = announced(list);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Post 1", text(list, 9, R.id.post_text_main)); // the end of the list is scrolled into view
        // Scrolling row 9 into view reached the end of the list, which starts the next page; this
        // waits for it to be added.
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() > 10);
        // "insert 10" means the new range starts at the old item count of 10, not at 0, so
        // existing rows are not rebound.
        assertEquals(List.of("insert 10"), told); // the second page is announced where it joins, at the old end
        assertEquals(4, list.getAdapter().getItemViewType(10)); // a share on the second page is a share card
        assertEquals("Old share", text(list, 10, R.id.post_share_maintext));
        assertEquals("Shared later", text(list, 11, R.id.post_text_main));
        // the pages go on one shared queue, so its four network threads are all there are
        assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count() <= 4);
        // scrolled to its end on the screen, the last row (its Share too) lies clear of "New post"
        View screen = home.getWindow().getDecorView();
        // The whole window is measured and laid out at the display size so global visible
        // rectangles are real screen positions. row() lays out only the list, at a fixed 1080 by
        // 1920.
        DisplayMetrics size = home.getResources().getDisplayMetrics();
        screen.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, size.widthPixels, size.heightPixels);
        // A scroll far past the content makes RecyclerView stop at its last row.
        list.scrollBy(0, 100000);
        Rect row = new Rect(), button = new Rect();
        // After the scroll, the last attached child is the bottom row on screen; its rectangle is
        // compared with the "New post" button's.
        list.getChildAt(list.getChildCount() - 1).getGlobalVisibleRect(row);
        home.findViewById(R.id.btn_newpost).getGlobalVisibleRect(button);
        assertFalse(Rect.intersects(row, button));
    }

    /**
     * The home screen is paused and stopped while NewPostActivity runs, then restarted, so the
     * reload on return is what brings the new post in.
     */
    @Test
    public void newTextPostWithItsVisibilityShowsInTheFeedOnReturn() throws Exception {
        post(peer, "Already there", "0", "", "");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = feed(home.get());
        home.get().findViewById(R.id.btn_newpost).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        NewPostActivity screen = Robolectric.buildActivity(NewPostActivity.class, intent).setup().get();
        screen.findViewById(R.id.txt_newpost).performClick();
        // Posting with an empty text box sets an error on the box rather than sending.
        assertEquals("Enter Post Text", ((EditText) screen.findViewById(R.id.ed_posttext)).getError().toString());

        // The settings screen opened from the post screen picks the audience; a click on ly_conn
        // finishes it, and the post then shows "Connections - " instead of "Public - ".
        screen.findViewById(R.id.iv_newpostSetting).performClick();
        Activity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        setting.findViewById(R.id.ly_conn).performClick();
        assertTrue(setting.isFinishing());
        ((EditText) screen.findViewById(R.id.ed_posttext)).setText("Hello network");
        screen.findViewById(R.id.txt_newpost).performClick();
        // The post screen finishes only after the server has answered the post request, so waiting
        // on isFinishing waits for the upload.
        StubServer.idleUntil(screen::isFinishing);

        home.restart().resume();
        // The count is checked first because text() asserts a row exists and would fail on an
        // empty list during the reload.
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() > 0
                && "Hello network".equals(text(list, 0, R.id.post_text_main)));
        assertEquals("Hello network", text(list, 0, R.id.post_text_main));
        // "Connections - " is 14 characters, the audience label set through the settings screen.
        assertEquals("Connections - ", text(list, 0, R.id.post_text_date).substring(0, 14));
    }

    @Test
    public void imagePostFromTheGalleryGoesThroughTheCrop() throws Exception {
        // Both permissions are granted so the gallery click shows its choice dialog instead of
        // doing nothing, as the next test shows without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
        NewPostActivity screen = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        screen.findViewById(R.id.galleycamera).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so work queued by the dialog click runs and the pick intent is
        // started.
        shadowOf(getMainLooper()).idle();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        // A real 64 by 48 JPEG is written with desktop ImageIO so the crop screen gets a file it
        // can decode from the picked URI.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop screen's own result code and intent are passed back to the post screen as the
        // crop result.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ((EditText) screen.findViewById(R.id.ed_posttext)).setText("My desk");
        screen.findViewById(R.id.txt_newpost).performClick();
        StubServer.idleUntil(screen::isFinishing);

        // The server's newest timeline entry for the logged-in user is the post just made; its
        // type "1" marks an image post, and the image path points under /uploads/.
        JSONObject mine = firstPost(me);
        assertEquals("1", mine.getString("post_type"));
        assertEquals("My desk", mine.getString("post_text"));
        assertTrue(mine.getString("post_image").contains("/uploads/"));
    }

    @Test
    public void imagePostWithoutAFinishedCropAsksForAnImage() throws Exception {
        NewPostActivity screen = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        // Without the storage permission the gallery click opens no picker, so no image is ever
        // chosen.
        screen.findViewById(R.id.galleycamera).performClick(); // storage permission not given: no picker
        screen.findViewById(R.id.txt_newpost).performClick();
        assertEquals("Select Image", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
        screen.findViewById(R.id.galleycamera).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A content URI is returned from the pick; the crop is then cancelled, so the post screen
        // still has no finished image.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null); // the crop screen is backed out of
        screen.findViewById(R.id.txt_newpost).performClick();
        // Exactly two toasts were shown, one per post attempt, so the pick and the cancelled crop
        // raised none of their own.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Select Image", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void videoPostNeedsItsLink() throws Exception {
        NewPostActivity screen = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        // The video option switches the screen to a video post, which then needs a link instead of
        // an image.
        screen.findViewById(R.id.videopost).performClick();
        screen.findViewById(R.id.txt_newpost).performClick();
        EditText url = screen.findViewById(R.id.ed_videourl);
        assertEquals("Enter Video Url", url.getError().toString());
        url.setText("https://youtu.be/abcDEF12345");
        screen.findViewById(R.id.txt_newpost).performClick();
        StubServer.idleUntil(screen::isFinishing);
        JSONObject mine = firstPost(me);
        assertEquals("2", mine.getString("post_type"));
        // The short link is stored as typed; it is the share screen that opens the full watch URL
        // built from it.
        assertEquals("https://youtu.be/abcDEF12345", mine.getString("post_video"));
    }

    /**
     * One button toggles: the first click likes and toasts "Liked", the second unlikes and toasts
     * "Unliked". Both the card's count line and the server's TOTAL_LIKES move with each click.
     */
    @Test
    public void likeAndUnlikeFromTheCardMoveTheCount() throws Exception {
        post(peer, "Like me", "0", "", "");
        RecyclerView list = feed(Robolectric.buildActivity(HomeActivity.class).setup().get());
        row(list, 0).findViewById(R.id.ly_textlike).performClick();
        StubServer.idleUntil(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 Likes | 0 Comments", text(list, 0, R.id.post_text_likecomment));
        assertEquals("1", firstPost(peer).getString("TOTAL_LIKES"));
        row(list, 0).findViewById(R.id.ly_textlike).performClick();
        StubServer.idleUntil(() -> "Unliked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0 Likes | 0 Comments", text(list, 0, R.id.post_text_likecomment));
        assertEquals("0", firstPost(peer).getString("TOTAL_LIKES"));
    }

    /** Rows bound again after a hide keep a like made on them, and a video link without an id shows no player. */
    @Test
    public void rowsBoundAgainShowTheirOwnState() throws Exception {
        // Feed order is A clip at row 0, Like me at row 1, Elsewhere at row 2. Row 1 is liked,
        // then row 0 is hidden, so Like me moves to row 0 and Elsewhere to row 1, and both are
        // bound again at new positions.
        post(peer, "Elsewhere", "2", "", "https://vimeo.com/76979871");
        post(peer, "Like me", "0", "", "");
        post(peer, "A clip", "2", "", "https://www.youtube.com/watch?v=abcDEF12345");
        RecyclerView list = feed(Robolectric.buildActivity(HomeActivity.class).setup().get());
        row(list, 1).findViewById(R.id.ly_textlike).performClick();
        StubServer.idleUntil(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0).findViewById(R.id.iv_video_option).performClick();
        // Item 0 on a post by someone else is "Hide post", the only item offered there.
        popupMenu().performItemClick(null, 0, 0);
        yes();
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("1 Likes | 0 Comments", text(list, 0, R.id.post_text_likecomment));
        assertEquals("Elsewhere", text(list, 1, R.id.post_video_text));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.post_video_video).getVisibility());
    }

    /** A refresh empties the shown list at once; a feed that can't load stops the spinner and says why. */
    @Test
    public void refreshAndAFailedLoad() throws Exception {
        // After one post is shown, the static refresh flag is set and the screen is paused and
        // resumed. The reload first reports "changed", as the list empties at once, then "insert
        // 0" as the new first page arrives.
        post(peer, "Plain words", "0", "", "");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        List<String> told = announced(feed(home.get()));
        HomeActivity.isHomeRefresh = true;
        home.pause().resume();
        StubServer.idleUntil(() -> told.size() == 2);
        assertEquals(List.of("changed", "insert 0"), told);
        // Logging the token out on the server makes the next feed request fail, which a freshly
        // built home screen reports.
        StubServer.call("logout", me.getString("token"));
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StubServer.idleUntil(() -> "Unauthenticated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unauthenticated", ShadowToast.getTextOfLatestToast());
        // On the failed load the progress bar is hidden, not left spinning.
        assertEquals(View.GONE, again.findViewById(R.id.pb_feed).getVisibility());
    }

    @Test
    public void commentsAreListedAndANewOneJoinsThem() throws Exception {
        post(peer, "Talk to me", "0", "", "");
        // A comment by the peer on its own post is seeded so the comment list has one entry before
        // the screen opens.
        StubServer.call("postcomment", peer.getString("token"), "post_id", firstPostId(peer), "cpost_user_id",
                peer.getString("id"), "commenter_id", peer.getString("id"), "post_comment", "First!");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        row(feed(home), 0).findViewById(R.id.lv_comment).performClick();
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView comments = screen.findViewById(R.id.commentList);
        StubServer.idleUntil(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("First!", text(comments, 0, R.id.txt_comment));

        EditText box = screen.findViewById(R.id.ed_comment);
        screen.findViewById(R.id.btn_comment).performClick();
        // An empty comment sets an error on the box and sends nothing.
        assertEquals("Enter Comment", box.getError().toString());
        box.setText("Nice one");
        screen.findViewById(R.id.btn_comment).performClick();
        StubServer.idleUntil(() -> comments.getAdapter().getItemCount() == 2);
        // The new comment is appended at index 1, after the seeded one, and shows the logged-in
        // user's full name.
        assertEquals("Asha Rao", text(comments, 1, R.id.txt_commentNm));
        assertEquals("Nice one", text(comments, 1, R.id.txt_comment));
        // The server also holds both comments, so the new one was sent and not only shown.
        assertEquals(2, StubServer.call("viewcomment/" + firstPostId(peer), me.getString("token"))
                .getJSONArray("data").length());
    }

    @Test
    public void shareWithTextAndAudienceShowsAsAShareCard() throws Exception {
        // A video post with a short link: the share screen shows its text and opens it as a full
        // watch URL.
        post(peer, "Watch this", "2", "", "https://youtu.be/abcDEF12345");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = feed(home.get());
        row(list, 0).findViewById(R.id.ly_video_share).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("Watch this", ((TextView) screen.findViewById(R.id.share_maintext)).getText().toString());
        screen.findViewById(R.id.share_video).performClick();
        assertEquals("https://www.youtube.com/watch?v=abcDEF12345",
                shadowOf(screen).getNextStartedActivity().getDataString());

        ((Spinner) screen.findViewById(R.id.spinner_share)).setSelection(1);
        ((EditText) screen.findViewById(R.id.ed_share_text)).setText("Good talk");
        // Spinner position 1 picks the Connections audience, which the share card later shows as
        // "Connections - ".
        screen.findViewById(R.id.txt_sharepost).performClick();
        StubServer.idleUntil(screen::isFinishing);
        assertEquals("Post shared", ShadowToast.getTextOfLatestToast());

        home.restart().resume();
        // Waiting also checks the view type because the home feed already holds the video post at
        // row 0 before the reload.
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) == 4);
        assertEquals(4, list.getAdapter().getItemViewType(0));
        assertEquals("Good talk", text(list, 0, R.id.post_share_maintext));
        assertEquals("Watch this", text(list, 0, R.id.post_sharepost_text));
        assertEquals("Connections - ", text(list, 0, R.id.post_share_date).substring(0, 14));

        // a shared text post hands its text to the share screen too
        post(peer, "Plain idea", "0", "", "");
        // firstPostId(peer) now returns "Plain idea", the peer's newest entry, so the share wraps
        // that text post.
        StubServer.call("postshare", peer.getString("token"), "post_id", firstPostId(peer), "post_text", "Peer says",
                "post_status", "0");
        Activity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        row(feed(again), 0).findViewById(R.id.ly_share_share).performClick();
        Activity second = Robolectric.buildActivity(ShareActivity.class, shadowOf(again).getNextStartedActivity())
                .setup().get();
        // The share screen gets the share card's own text, "Peer says", not the wrapped post's
        // "Plain idea".
        assertEquals("Peer says", ((TextView) second.findViewById(R.id.share_maintext)).getText().toString());
    }

    /**
     * The peer's post is newer, so it is row 0. Hiding it leaves the logged-in user's older note
     * at row 0. Hiding changes only the hider's feed: the peer's own feed still starts with the
     * hidden post.
     */
    @Test
    public void hideLeavesTheFeedAndDeleteIsOfferedOnOwnPostsOnly() throws Exception {
        post(me, "My old note", "0", "", "");
        post(peer, "Not for me", "0", "", "");
        RecyclerView list = feed(Robolectric.buildActivity(HomeActivity.class).setup().get());
        row(list, 0).findViewById(R.id.iv_text_option).performClick();
        ListView options = popupMenu();
        // A post by someone else offers one menu item, Hide; the user's own post offers two, with
        // Delete second.
        assertEquals(1, options.getAdapter().getCount());
        assertEquals("Hide post", ((MenuItem) options.getAdapter().getItem(0)).getTitle().toString());
        options.performItemClick(null, 0, 0);
        yes();
        StubServer.idleUntil(() -> "My old note".equals(text(list, 0, R.id.post_text_main)));
        assertEquals("My old note", text(list, 0, R.id.post_text_main));
        assertEquals("My old note", firstPost(me, "feed").getString("post_text"));
        assertEquals("Not for me", firstPost(peer, "feed").getString("post_text"));

        row(list, 0).findViewById(R.id.iv_text_option).performClick();
        options = popupMenu();
        assertEquals(2, options.getAdapter().getCount());
        assertEquals("Delete post", ((MenuItem) options.getAdapter().getItem(1)).getTitle().toString());
        options.performItemClick(null, 1, 1);
        // Read after choosing Delete but before confirming, so it is the count before the post is
        // removed.
        int before = list.getAdapter().getItemCount();
        yes();
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() < before);
        assertEquals(before - 1, list.getAdapter().getItemCount());
        // The logged-in user had one post, so the timeline is empty after the delete.
        assertEquals(0, StubServer.call("timeline", me.getString("token")).getJSONObject("data")
                .getJSONArray("feeds").length());
    }

    /**
     * The logged-in user's timeline holds twelve entries: one post and its share, then ten posts.
     * The peer's post is left out, so the second page adds exactly the share at 10 and its source
     * at 11.
     */
    @Test
    public void ownPostsOpenFromTheProfileAndPage() throws Exception {
        post(me, "Shared mine", "0", "", "");
        StubServer.call("postshare", me.getString("token"), "post_id", firstPostId(me), "post_text", "Again",
                "post_status", "0");
        for (int i = 1; i <= 10; i++) post(me, "Mine " + i, "0", "", "");
        post(peer, "Not mine", "0", "", "");
        Activity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.txt_fullname);
        // The timeline link is clicked only once the profile has filled in the name, which the
        // timeline screen then shows as its title.
        StubServer.idleUntil(() -> name.getText().length() > 0);
        profile.findViewById(R.id.txt_timeline).performClick();
        TimelineActivity screen = Robolectric.buildActivity(TimelineActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("Asha Rao", screen.getSupportActionBar().getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.timeline_list);
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        List<String> told = announced(list);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Mine 10", text(list, 0, R.id.post_text_main));
        assertEquals("Mine 1", text(list, 9, R.id.post_text_main));
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() > 10);
        // Twelve is the ten-row first page plus the share and its source post.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(List.of("insert 10"), told);
        assertEquals(4, list.getAdapter().getItemViewType(10));
        assertEquals("Again", text(list, 10, R.id.post_share_maintext));
        assertEquals("Shared mine", text(list, 11, R.id.post_text_main));
    }

    // ---------------------------------------------------------------- helpers

    private static void post(JSONObject user, String text, String type, String image, String video) throws Exception {
        // Seeds one post as the given user, with post_status always "0", which the cards show as
        // "Public - ". type is "0" for text, "1" for image, "2" for video; image and video are
        // empty strings unless that type needs them.
        StubServer.call("feedpost", user.getString("token"), "user_id", user.getString("id"), "post_text", text,
                "post_type", type, "post_image", image, "post_video", video, "post_status", "0");
    }

    /**
     * The id of the user's newest timeline entry, which depends on the timeline listing newest
     * first.
     */
    private static String firstPostId(JSONObject user) throws Exception {
        return firstPost(user).getString("post_id");
    }

    private static JSONObject firstPost(JSONObject user) throws Exception {
        return firstPost(user, "timeline");
    }

    /**
     * path is "timeline" or "feed", and the result is data.feeds[0]. With an empty feeds array,
     * org.json throws a JSONException instead of returning null.
     */
    private static JSONObject firstPost(JSONObject user, String path) throws Exception {
        return StubServer.call(path, user.getString("token")).getJSONObject("data").getJSONArray("feeds")
                .getJSONObject(0);
    }

    /** Answers the dialog shown last with its positive button. */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirm click's queued work start before the caller
        // waits on the server.
        shadowOf(getMainLooper()).idle();
    }

    /** The list of the popup menu shown last. */
    private static ListView popupMenu() {
        // The last root view name belongs to the window added most recently, which is the popup
        // just opened; its ListView is found by searching down from that root.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        return find(windows.getRootView(names[names.length - 1]));
    }

    /**
     * Depth-first in child order, returning the first ListView found, or null when the tree has
     * none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the list's adapter tells its list from now on: "changed", or "insert" and the range's start. */
    private static List<String> announced(RecyclerView list) {
        // The returned list fills as the adapter notifies. Only full changes and insertions are
        // recorded, since the other observer callbacks are left as no-ops.
        List<String> told = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.add("changed");
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("insert " + positionStart);
            }
        });
        return told;
    }

    /** The home feed's list once its first page is shown. */
    private static RecyclerView feed(Activity home) throws Exception {
        // Returns only after the adapter has at least one item, so callers can read row 0 at once.
        RecyclerView list = home.findViewById(R.id.post_list);
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * The list is laid out before scrolling so it has a size, then again after, so the holder at
     * the requested position is bound. A missing holder fails the test with the position in the
     * message.
     */
    private static View row(RecyclerView list, int position) {
        lay(list);
        list.scrollToPosition(position);
        lay(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void lay(RecyclerView list) {
        // A fixed 1080 by 1920 size is used regardless of the display, so how many rows fit does
        // not depend on the configured screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Always reads through row(), so each call scrolls the list to that position first.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
