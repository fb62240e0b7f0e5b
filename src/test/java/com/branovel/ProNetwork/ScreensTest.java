/*
 * Opens every activity that the manifest declares under the app's package, using one intent that
 * carries every extra the screens read, and checks that each one shows content. Beforehand it sets
 * up data on the stub server: two users and a post by the first. It then logs that first user in,
 * so each screen acts as that user. After each setup it lets the main looper run, so the screen's
 * first server replies are handled before its content view is checked.
 */
package com.branovel.ProNetwork;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every activity of the manifest opens as the app opens it, with its callers' extras, and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void everyActivityShowsItsLayout() throws Exception {
        StubServer.start();
        JSONObject me = StubServer.user("Asha", "Rao"), peer = StubServer.user("Ravi", "Shah");
        StubServer.call("feedpost", me.getString("token"), "user_id", me.getString("id"), "post_text", "Hello",
                "post_type", "0", "post_image", "", "post_video", "", "post_status", "0");
        // The post id comes from the first entry of the poster's own feed.
        String post = StubServer.call("feed", me.getString("token")).getJSONObject("data").getJSONArray("feeds")
                .getJSONObject(0).getString("post_id");
        Context context = RuntimeEnvironment.getApplication();
        StubServer.logIn(me);
        String peerId = peer.getString("unique_id");

        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int opened = 0;
        for (ActivityInfo info : activities) {
            if (!info.name.startsWith(context.getPackageName())) continue; // the crop screen is a library's
            // Comment screens get the post id as uniqueid; every other screen gets the peer's
            // unique id there.
            Intent intent = new Intent(context, Class.forName(info.name))
                    .putExtra("uniqueid", info.name.endsWith("CommentActivity") ? post : peerId)
                    .putExtra("id", peerId).putExtra("name", "Ravi Shah").putExtra("isread", "1")
                    .putExtra("email", me.getString("email")).putExtra("uid", me.getString("unique_id"))
                    .putExtra("profilepic", "").putExtra("postuserid", me.getString("id"))
                    .putExtra("postid", post).putExtra("fullname", "Asha Rao").putExtra("status", "0")
                    .putExtra("text", "Hello").putExtra("date", "").putExtra("isuser", true);
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                    .setup().get();
            long until = System.currentTimeMillis() + 1500; // the screen's first replies
            // idleUntil keeps running the main looper until the 1.5 s have passed, so replies
            // delivered there reach the screen.
            StubServer.idleUntil(() -> System.currentTimeMillis() > until);
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0);
            opened++;
        }
        // The test fails unless at least 28 screens opened, so an empty or short activity list
        // cannot pass.
        assertTrue(opened >= 28);
    }
}
