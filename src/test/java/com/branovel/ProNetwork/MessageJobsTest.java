/*
 * Drives the messaging and notification screens of HomeActivity and ChatDetailsActivity under
 * Robolectric. Conversations are seeded through StubServer calls, and the tests check both the
 * rendered rows and what the server returns afterwards. Before each test, users() starts
 * StubServer, creates three users and logs in as the one held in me, so every screen acts for that
 * user. Asynchronous loads are waited out with StubServer.idleUntil on a condition. The row helper
 * forces a measure and layout so each RecyclerView has bound view holders before they are read.
 */
package com.branovel.ProNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branovel.ProNetwork.acitivty.ChatDetailsActivity;
import com.branovel.ProNetwork.acitivty.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The messaging and notification jobs, run through the screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * The three users as StubServer.user returns them; the tests read token and unique_id from
     * each, so every object must carry both.
     */
    private JSONObject me, ravi, meera;

    /**
     * JUnit runs this before every test; logIn comes only after all three users exist, so the
     * screens opened later act for me.
     */
    @Before
    public void users() throws Exception {
        StubServer.start();
        me = StubServer.user("Asha", "Rao");
        ravi = StubServer.user("Ravi", "Shah");
        meera = StubServer.user("Meera", "Iyer");
        StubServer.logIn(me);
    }

    /** The conversations, one row each with the last message and the unread mark; search; delete. */
    @Test
    public void messagesTabListsSearchesAndDeletesConversations() throws Exception {
        send(ravi, me, "first");
        send(ravi, me, "second");
        send(me, meera, "Hi Meera");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.container)).setCurrentItem(2);
        RecyclerView list = home.get().findViewById(R.id.chat_list);
        // The list fills from a server reply, so the test polls until both conversations are
        // present instead of asserting right after setup.
        StubServer.idleUntil(() -> count(list) == 2);
        assertEquals(2, count(list));
        assertEquals("Meera Iyer", text(row(list, 0), R.id.txt_chatlistname));   // the latest conversation first
        assertTrue(text(row(list, 0), R.id.txt_chatlistmsg).endsWith(" : Hi Meera"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txt_read).getVisibility());
        assertEquals("Ravi Shah", text(row(list, 1), R.id.txt_chatlistname));
        assertTrue(text(row(list, 1), R.id.txt_chatlistmsg).endsWith(" : second"));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.txt_read).getVisibility());

        EditText search = home.get().findViewById(R.id.ed_messageSearcg);
        // "rav" matches only ravi's conversation; setting the text back to empty must bring both
        // rows back.
        search.setText("rav");
        StubServer.idleUntil(() -> count(list) == 1);
        assertEquals("Ravi Shah", text(row(list, 0), R.id.txt_chatlistname));
        search.setText("");
        StubServer.idleUntil(() -> count(list) == 2);
        assertEquals(2, count(list));

        // After the search is cleared, position 1 is ravi's row again; the started intent carries
        // his unique_id and isread "0", as his last message is unread.
        row(list, 1).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ravi.getString("unique_id"), open.getStringExtra("id"));
        assertEquals("0", open.getStringExtra("isread"));
        ActivityController<ChatDetailsActivity> chat = Robolectric.buildActivity(ChatDetailsActivity.class, open).setup();
        chat.get().findViewById(R.id.option_chat).performClick();
        // The option menu opens as a popup window whose content is a ListView, and its first entry
        // is the delete action.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Delete conversation", options.getAdapter().getItem(0).toString());
        options.performItemClick(null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chat screen finishes itself once the server confirms the delete, so finishing is the
        // signal to wait for.
        StubServer.idleUntil(chat.get()::isFinishing);
        assertEquals("Conversation deleted", ShadowToast.getTextOfLatestToast());
        // Tearing the chat down and pausing then resuming home makes the messages tab load again,
        // and that reload is what drops the deleted row.
        chat.pause().stop().destroy();
        home.pause().resume();
        StubServer.idleUntil(() -> count(list) == 1);
        assertEquals("Meera Iyer", text(row(list, 0), R.id.txt_chatlistname));
        // gone for me only: Ravi still has the conversation
        JSONArray his = StubServer.call("message/userlist", ravi.getString("token")).getJSONArray("data");
        // Queried with ravi's token, his side keeps the one conversation, and its last message is
        // still the one he sent.
        assertEquals(1, his.length());
        assertEquals("second", his.getJSONObject(0).getString("message"));
    }

    /** The conversation by day, sending (an empty message flagged), and a message fetched on return. */
    @Test
    public void chatShowsSendsAndFetchesMessages() throws Exception {
        // One message each way, then eight more from ravi: ten on one day, enough that the history
        // is taller than the screen for the scroll check later.
        send(ravi, me, "Hi Asha");
        send(me, ravi, "Hello Ravi");
        for (int i = 1; i <= 8; i++) send(ravi, me, "news " + i);
        // The returned history also supplies the expected day label and message times, so the test
        // never parses them from the screen.
        JSONArray history = conversation();   // read once, so the screen's first fetch has nothing to race its list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailsActivity.class)
                .putExtra("id", ravi.getString("unique_id")).putExtra("name", "Ravi Shah").putExtra("isread", "1");
        ActivityController<ChatDetailsActivity> chat = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup();
        RecyclerView days = chat.get().findViewById(R.id.chatdetails_list);
        // The chat list holds one row per day, each with its own nested message list, so one day
        // row is expected here.
        StubServer.idleUntil(() -> count(days) == 1);
        assertEquals("Ravi Shah", ((TextView) chat.get().findViewById(R.id.txt_chatname)).getText().toString());
        View today = row(days, 0);
        assertEquals(history.getJSONObject(0).getString("date"), text(today, R.id.txt_chattime));
        RecyclerView messages = today.findViewById(R.id.chatmsg_list);
        // All ten seeded messages sit in the single day's nested list.
        assertEquals(10, count(messages));
        JSONObject first = history.getJSONObject(0).getJSONArray("messages").getJSONObject(0);
        // The first message came from ravi, so it carries his full name; its expected time comes
        // from the stored date through time().
        assertMessage(messages.findViewHolderForAdapterPosition(0).itemView, "Ravi Shah", "Hi Asha", time(first));

        EditText input = chat.get().findViewById(R.id.ed_sendmsg);
        View sendButton = chat.get().findViewById(R.id.btn_sendmsg);
        // With an empty input, send only sets an error on the field; the check needs no server
        // wait.
        sendButton.performClick();
        assertEquals("Enter Message", input.getError().toString());
        input.setText("How are you?");
        sendButton.performClick();
        // The sent message shows up in a new day row instead of joining the first one, so the wait
        // is for a second day row; on success the input is cleared.
        StubServer.idleUntil(() -> count(days) == 2);
        assertEquals("", input.getText().toString());
        // The sent message is read back as the last entry of the server's last day, so its stored
        // date gives the time the screen must show.
        JSONArray now = conversation(), lastDay = now.getJSONObject(now.length() - 1).getJSONArray("messages");
        JSONObject sent = lastDay.getJSONObject(lastDay.length() - 1);
        assertEquals("How are you?", sent.getString("message"));
        assertMessage(((RecyclerView) row(days, 1).findViewById(R.id.chatmsg_list)).findViewHolderForAdapterPosition(0)
                .itemView, "Asha Rao", "How are you?", time(sent));

        // Ravi's message is sent while the screen is paused, so it can reach the screen only
        // through the fetch run on resume.
        chat.pause();
        send(ravi, me, "Fine, thanks");
        chat.resume();   // the fetch runs at once on resume, then every 10 s
        // Both conditions are needed, since the new day row can be added before the list has
        // scrolled down to it.
        StubServer.idleUntil(() -> count(days) == 3 && lastShown(days) == 2);
        assertEquals(2, lastShown(days));   // scrolled to the new message, below a history taller than the screen
        // Time is null because this message's stored date was never read from the server, so
        // assertMessage skips that check.
        assertMessage(((RecyclerView) row(days, 2).findViewById(R.id.chatmsg_list)).findViewHolderForAdapterPosition(0)
                .itemView, "Ravi Shah", "Fine, thanks", null);
        chat.pause().stop().destroy();
    }

    /** The notifications tab's two sections and their items. */
    @Test
    public void notificationsTabShowsTwoSections() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(3);
        // The wait is on the view existing at all, since findViewById returns null until page 3's
        // content is in place.
        StubServer.idleUntil(() -> home.findViewById(R.id.notification_list) != null);
        RecyclerView sections = home.findViewById(R.id.notification_list);
        // Two section rows, each holding its own nested list of items.
        assertEquals(2, count(sections));
        assertEquals("Recent", text(row(sections, 0), R.id.txt_notificationTitle));
        RecyclerView recent = row(sections, 0).findViewById(R.id.notificationdetails_list);
        assertEquals(2, count(recent));
        View withBody = recent.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("DAILY RUNDOWN: FRIDAY", text(withBody, R.id.txt_notifiNM));
        assertTrue(text(withBody, R.id.txt_notifiDetails).contains("DigiLocker"));
        View titleOnly = recent.findViewHolderForAdapterPosition(1).itemView;
        // An item without a body hides its details line instead of showing it empty.
        assertEquals(View.GONE, titleOnly.findViewById(R.id.txt_notifiDetails).getVisibility());
        assertEquals("Earlier", text(row(sections, 1), R.id.txt_notificationTitle));
        assertEquals(3, count(row(sections, 1).findViewById(R.id.notificationdetails_list)));
    }

    /** The rule the chat's polling rests on: a fetch hands over only the peer's messages not yet delivered. */
    @Test
    public void fetchDeliversEachMessageOnce() throws Exception {
        // One message from each side; my fetch should return only ravi's.
        send(ravi, me, "one");
        send(me, ravi, "mine");
        JSONArray days = fetch();
        assertEquals(1, days.length());
        JSONArray got = days.getJSONObject(0).getJSONArray("messages");
        assertEquals(1, got.length());
        assertEquals("one", got.getJSONObject(0).getString("message"));
        // A second fetch right after the first finds nothing, since "one" was already handed over.
        assertEquals(0, fetch().length());
        send(ravi, me, "two");   // opening the chat (message/list) delivers it too
        conversation();
        // After conversation() has read the list, a fetch returns nothing, so message/list also
        // marks the peer's new message as delivered.
        assertEquals(0, fetch().length());
    }

    /**
     * The whole conversation with ravi as me sees it, grouped by day, each group's messages under
     * "messages".
     */
    private JSONArray conversation() throws Exception {
        return StubServer.call("message/list/" + ravi.getString("unique_id"), me.getString("token")).getJSONArray("data");
    }

    /**
     * Only ravi's messages not yet delivered to me, in the same day-grouped shape as
     * conversation().
     */
    private JSONArray fetch() throws Exception {
        return StubServer.call("message/fetch/" + ravi.getString("unique_id"), me.getString("token")).getJSONArray("data");
    }

    /**
     * A null time skips the time check, for messages whose stored date the test has not read.
     */
    private static void assertMessage(View row, String name, String text, String time) {
        assertEquals(name, text(row, R.id.txt_chatNM));
        assertEquals(text, text(row, R.id.txt_chatMsg));
        if (time != null) assertEquals(time, text(row, R.id.txt_chattime));
    }

    /** A message's time of day as the chat shows it, e.g. "02:05 PM". */
    private static String time(JSONObject message) throws Exception {
        // The pattern must match the server's "date" string exactly or parse throws; Locale.US
        // fixes the AM/PM marker whatever the machine's locale.
        return LocalDateTime.parse(message.getString("date"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
    }

    /**
     * Posts with the sender's token, so the server stores the message as coming from that user,
     * bypassing the chat screen.
     */
    private static void send(JSONObject from, JSONObject to, String text) throws Exception {
        StubServer.call("message/send", from.getString("token"), "receiver_id", to.getString("unique_id"), "message", text);
    }

    /**
     * Meaningful only after a layout pass; the cast requires the list to use a
     * LinearLayoutManager.
     */
    private static int lastShown(RecyclerView list) {
        return ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
    }

    /**
     * Zero while no adapter is set, so idleUntil conditions can run before the screen attaches
     * one.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The bound row at a position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        // A fixed 480 by 2000 box makes RecyclerView bind the rows that fit, so
        // findViewHolderForAdapterPosition returns them; a position outside the box has no holder,
        // and reading its itemView throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
