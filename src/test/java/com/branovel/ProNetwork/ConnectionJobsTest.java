/*
 * Tests the connection screens (Home's network tab, manage requests, connections list, search and
 * another user's profile) under Robolectric against StubServer. Each test creates users with one
 * surname and sets up requests and connections by calling StubServer endpoints with each user's
 * token through call and connect. It then logs one user in and opens the screens, and clicks into
 * RecyclerView rows. settle waits until the UI condition holds and no Volley dispatcher is
 * working, and only then do the asserts run on row names, toasts and the server's own lists. Rows
 * are read through row, which lays the list out at a fixed size so view holders exist.
 */
package com.branovel.ProNetwork;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.branovel.ProNetwork.acitivty.ChatDetailsActivity;
import com.branovel.ProNetwork.acitivty.ConncetionManageActivity;
import com.branovel.ProNetwork.acitivty.ConnectionsActivity;
import com.branovel.ProNetwork.acitivty.HomeActivity;
import com.branovel.ProNetwork.acitivty.MoreFromProfileActivity;
import com.branovel.ProNetwork.acitivty.MutualFromProfileActivity;
import com.branovel.ProNetwork.acitivty.PeopleProfileActivity;
import com.branovel.ProNetwork.acitivty.SearchActivity;
import com.branovel.ProNetwork.acitivty.TimelineActivity;
import com.branovel.ProNetwork.acitivty.UserProfileActivity;
import com.branovel.ProNetwork.fragment.ConnectionFragment;
import com.branovel.ProNetwork.vollyhelper.UserProfileApi;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The connection jobs (my network, manage requests, connections, search, another user's profile) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {
    /**
     * Used for intents and for UserProfileApi outside any screen.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Started before each test, ahead of any user creation.
        StubServer.start();
    }

    @Test
    public void myNetworkAcceptsIgnoresConnectsAndDismisses() throws Exception {
        JSONObject me = StubServer.user("Mina", "Netwala"), f = StubServer.user("Farid", "Netwala");
        JSONObject a = StubServer.user("Anil", "Netwala"), b = StubServer.user("Bela", "Netwala");
        JSONObject e = StubServer.user("Esha", "Netwala"), g = StubServer.user("Gopal", "Netwala");
        JSONObject c = StubServer.user("Chen", "Netwala"), d = StubServer.user("Dara", "Netwala");
        // Farid and Mina start connected, so the count reads 1.
        connect(f, me);
        // Anil, Bela, Esha and Gopal each send Mina a request, in that order.
        for (JSONObject x : new JSONObject[]{a, b, e, g}) call("connection/send/" + uid(me), x);
        StubServer.logIn(me);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((TabLayout) home.findViewById(R.id.tablayout_section)).getTabAt(1).select();
        settle(() -> home.findViewById(R.id.peopleknow_list) != null);
        RecyclerView requests = home.findViewById(R.id.newconnection_list), people = home.findViewById(R.id.peopleknow_list);
        TextView all = home.findViewById(R.id.txt_allconnection);
        // Four requests came in but three rows show, newest first; Anil, the oldest, is held back.
        settle(() -> count(requests) == 3 && count(people) > 0 && all.getText().toString().equals("1 View Connections"));
        assertEquals(List.of("Gopal Netwala", "Esha Netwala", "Bela Netwala"), names(requests, R.id.txt_newconn_userNm));

        find(requests, R.id.txt_newconn_userNm, "Esha Netwala").findViewById(R.id.iv_conn_accept).performClick();
        // Accepting Esha raises the count from 1 to 2.
        settle(() -> all.getText().toString().equals("2 View Connections"));
        assertEquals("You are now connected with Esha Netwala", ShadowToast.getTextOfLatestToast());
        // Esha's row leaves and Anil fills the freed third place.
        assertEquals(List.of("Gopal Netwala", "Bela Netwala", "Anil Netwala"), names(requests, R.id.txt_newconn_userNm));
        // Ignoring Anil leaves two requests.
        find(requests, R.id.txt_newconn_userNm, "Anil Netwala").findViewById(R.id.iv_conn_cancel).performClick();
        settle(() -> count(requests) == 2);

        // The suggestion count before connecting, so each removal can be checked as one fewer.
        int n = count(people);
        find(people, R.id.txt_newconnectionNm, "Chen Netwala").findViewById(R.id.btn_newconnectionConnect).performClick();
        settle(() -> count(people) == n - 1);
        assertEquals("Request sent to Chen Netwala", ShadowToast.getTextOfLatestToast());
        find(people, R.id.txt_newconnectionNm, "Dara Netwala").findViewById(R.id.iv_newconnncetionRemove).performClick();
        settle(() -> count(people) == n - 2);
        // Dismissing takes the suggestion off the list with its own toast.
        assertEquals("Suggestion removed", ShadowToast.getTextOfLatestToast());

        all.performClick();
        assertEquals(ConnectionsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.txt_conn_manage).performClick();
        assertEquals(ConncetionManageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // back on Home the tab reloads: suggestions leave out connected, requested (either way) and dismissed people
        ConnectionFragment.isConn = true;
        controller.pause().resume();
        // Anil comes back as a suggestion because his request was ignored, not accepted.
        settle(() -> count(requests) == 2 && names(people, R.id.txt_newconnectionNm).contains("Anil Netwala"));
        List<String> suggested = names(people, R.id.txt_newconnectionNm);
        // Left out: Farid and Esha (connected), Bela and Gopal (their requests pending), Chen
        // (requested by me), Dara (dismissed) and Mina herself.
        for (String x : new String[]{"Farid", "Esha", "Bela", "Gopal", "Chen", "Dara", "Mina"}) {
            assertFalse(x, suggested.contains(x + " Netwala"));
        }
        // Only Chen is in the requests Mina has sent.
        assertEquals(List.of(uid(c)), uids(call("request/send/connection", me)));
    }

    /** Two requests answered before the first reply: each reply takes its own row, and the third stays. */
    @Test
    public void twoAnswersBeforeTheFirstReplyLeaveTheThirdRequest() throws Exception {
        JSONObject me = StubServer.user("Tara", "Twice");
        // Uma, then Veer, then Wasim send requests, so the rows read Wasim, Veer, Uma.
        for (String first : new String[]{"Uma", "Veer", "Wasim"}) call("connection/send/" + uid(me), StubServer.user(first, "Twice"));
        StubServer.logIn(me);
        Activity manage = Robolectric.buildActivity(ConncetionManageActivity.class).setup().get();
        settle(() -> manage.findViewById(R.id.requestRecList) != null);
        RecyclerView received = manage.findViewById(R.id.requestRecList);
        settle(() -> count(received) == 3);
        // Veer's row is taken before the accept, because the positions shift once a row is
        // removed.
        View second = row(received, 1);
        row(received, 0).findViewById(R.id.iv_conn_accept).performClick();
        // Polls up to 500 times, 20 ms apart (10 seconds), while the looper is idle, so the ignore
        // is clicked once the accept reply is queued but not yet handled.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(20);   // its reply waits on the looper
        second.findViewById(R.id.iv_conn_cancel).performClick();
        settle(() -> count(received) == 1);
        // Wasim was accepted and Veer ignored, and only Uma is left.
        assertEquals(List.of("Uma Twice"), names(received, R.id.txt_newconn_userNm));
    }

    @Test
    public void manageRequestsAcceptsIgnoresAndWithdraws() throws Exception {
        JSONObject me = StubServer.user("Mohan", "Managal"), a = StubServer.user("Asha", "Managal");
        JSONObject b = StubServer.user("Bina", "Managal"), c = StubServer.user("Chitra", "Managal");
        JSONObject d = StubServer.user("Deep", "Managal");
        // Asha and Bina send requests to Mohan.
        call("connection/send/" + uid(me), a);
        call("connection/send/" + uid(me), b);
        // Mohan sends requests to Chitra and Deep.
        call("connection/send/" + uid(c), me);
        call("connection/send/" + uid(d), me);
        StubServer.logIn(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tablayout_section)).getTabAt(1).select();
        settle(() -> home.findViewById(R.id.txt_conn_manage) != null);
        home.findViewById(R.id.txt_conn_manage).performClick();
        // Opens the screen with the intent Home started, as the app would.
        Activity manage = Robolectric.buildActivity(ConncetionManageActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        settle(() -> manage.findViewById(R.id.requestSendList) != null);
        RecyclerView received = manage.findViewById(R.id.requestRecList), sent = manage.findViewById(R.id.requestSendList);
        settle(() -> count(received) == 2 && count(sent) == 2);
        // Both lists show the newest request first.
        assertEquals(List.of("Bina Managal", "Asha Managal"), names(received, R.id.txt_newconn_userNm));
        assertEquals(List.of("Deep Managal", "Chitra Managal"), names(sent, R.id.txt_newconn_userNm));
        // A sent request has no accept control.
        assertEquals(View.GONE, row(sent, 0).findViewById(R.id.ly_conn_accept).getVisibility());

        find(received, R.id.txt_newconn_userNm, "Bina Managal").findViewById(R.id.iv_conn_accept).performClick();
        settle(() -> count(received) == 1);
        assertEquals("You are now connected with Bina Managal", ShadowToast.getTextOfLatestToast());
        find(received, R.id.txt_newconn_userNm, "Asha Managal").findViewById(R.id.iv_conn_cancel).performClick();
        settle(() -> count(received) == 0);
        find(sent, R.id.txt_newconn_userNm, "Deep Managal").findViewById(R.id.iv_conn_cancel).performClick();
        settle(() -> count(sent) == 1);
        // Accepting Bina adds her to Mohan's connections.
        assertEquals(List.of(uid(b)), uids(call("connection/connected", me)));
        // Withdrawing Deep's request leaves only Chitra's.
        assertEquals(List.of(uid(c)), uids(call("request/send/connection", me)));

        // opened again: nothing received is left
        Activity again = Robolectric.buildActivity(ConncetionManageActivity.class).setup().get();
        // With no requests received the empty text shows and a toast says so, while the one sent
        // request still loads.
        settle(() -> again.findViewById(R.id.txt_noRec) != null
                && again.findViewById(R.id.txt_noRec).getVisibility() == View.VISIBLE);
        assertEquals("No request found", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(again.findViewById(R.id.requestSendList)));
    }

    @Test
    public void connectionsListMessagesAndRemoves() throws Exception {
        JSONObject me = StubServer.user("Kiran", "Listwala"), a = StubServer.user("Arun", "Listwala");
        JSONObject b = StubServer.user("Bharti", "Listwala");
        // Arun sends and Kiran accepts; then Kiran sends and Bharti accepts.
        connect(a, me);
        connect(me, b);
        StubServer.logIn(me);
        Activity list = Robolectric.buildActivity(ConnectionsActivity.class, new Intent(context, ConnectionsActivity.class))
                .setup().get();
        RecyclerView rows = list.findViewById(R.id.connection_list);
        settle(() -> count(rows) == 2);
        // The newer connection, Bharti, comes first.
        assertEquals(List.of("Bharti Listwala", "Arun Listwala"), names(rows, R.id.txt_connectionNm));

        row(rows, 0).findViewById(R.id.iv_conn_msg).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatDetailsActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets the connection's unique_id and full name as extras.
        assertEquals(uid(b), chat.getStringExtra("id"));
        assertEquals("Bharti Listwala", chat.getStringExtra("name"));

        row(rows, 1).findViewById(R.id.iv_conncetion_option).performClick();
        // The options open a popup; its ListView is found inside the content view.
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("Remove connection", menu.getAdapter().getItem(0).toString());
        // Clicking position 0 picks "Remove connection".
        menu.performItemClick(null, 0, 0);
        settle(() -> count(rows) == 1);
        assertEquals(List.of("Bharti Listwala"), names(rows, R.id.txt_connectionNm));
        assertEquals(List.of(uid(b)), uids(call("connection/connected", me)));
        // Arun's only connection was Kiran, so his list is now empty too.
        assertEquals(List.of(), uids(call("connection/connected", a)));
    }

    @Test
    public void searchFindsPeopleAndOpensTheirProfile() throws Exception {
        JSONObject me = StubServer.user("Omar", "Zephyrine"), p = StubServer.user("Pia", "Zephyrine");
        StubServer.user("Quentin", "Zephyrine");
        StubServer.logIn(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.seach_home).performClick();
        Activity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = search.findViewById(R.id.searchList);
        EditText query = search.findViewById(R.id.ed_search_conn);
        // Lower-case "zephyr" matches the surname Zephyrine, and the searcher herself is among the
        // results.
        query.setText("zephyr");
        settle(() -> count(rows) == 3);
        assertEquals(List.of("Omar Zephyrine", "Pia Zephyrine", "Quentin Zephyrine"), names(rows, R.id.txt_search_name));
        assertEquals(p.getString("email"), ((TextView) row(rows, 1).findViewById(R.id.txt_search_email)).getText().toString());

        // Another user's row opens PeopleProfileActivity with their unique_id; the searcher's own
        // row opens UserProfileActivity.
        row(rows, 1).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(PeopleProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(uid(p), profile.getStringExtra("uniqueid"));
        row(rows, 0).performClick();
        assertEquals(UserProfileActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        query.setText("");
        // Clearing the text empties the list.
        settle(() -> count(rows) == 0);

        // the answer for text changed again before it came is dropped: only the field's text fills the list
        int[] shown = {0};
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0]++;
            }
        });
        // Two changes before any reply: only one onChanged may come, and it must carry "quentin".
        query.setText("pia");
        query.setText("quentin");
        settle(() -> shown[0] > 0);
        assertEquals(1, shown[0]);
        assertEquals(List.of("Quentin Zephyrine"), names(rows, R.id.txt_search_name));
    }

    @Test
    public void profileShowsDetailsMutualConnectionsAndPosts() throws Exception {
        JSONObject me = StubServer.user("Ila", "Viewer"), peer = StubServer.user("Tara", "Profilova");
        JSONObject m = StubServer.user("Uma", "Mutualis");
        // Empty to_month and to_year leave the job open-ended.
        call("experience/store", peer, "title", "Engineer", "company", "Acme", "location", "Surat", "from_month", "1",
                "from_year", "2015", "to_month", "", "to_year", "", "description", "Builds");
        call("education/store", peer, "school", "City School", "course", "BSc", "field", "Physics", "activities", "",
                "grade", "A", "from", "2010", "to", "2013");
        // Adds two skills by id, so the skill list has two rows.
        call("skill/add", peer, "skill_id", "1,2");
        for (String text : new String[]{"First", "Second"}) {
            call("feedpost", peer, "user_id", peer.getString("id"), "post_text", text, "post_type", "0", "post_image", "",
                    "post_video", "", "post_status", "0");
        }
        // Ila and Uma are both connected to Tara, so she has 2 connections and both are mutual.
        connect(me, peer);
        connect(m, peer);
        StubServer.logIn(me);
        Activity profile = openProfile(peer).get();
        settle(() -> ((TextView) profile.findViewById(R.id.txt_profile_name)).getText().toString().equals("Tara Profilova")
                && count(profile.findViewById(R.id.people_expList)) == 1 && count(profile.findViewById(R.id.people_eduList)) == 1
                && count(profile.findViewById(R.id.people_skillList)) == 2);
        assertEquals("2 Connections", text(profile, R.id.txt_Connections));
        // None of these values is set by the test; they come with the user StubServer.user
        // creates.
        assertEquals("Surat,Gujarat,India", text(profile, R.id.txt_profile_details));
        assertEquals("1990-05-07", text(profile, R.id.txt_profile_bdatetext));
        assertEquals("Male", text(profile, R.id.txt_profile_gendertext));
        assertEquals("9876543210", text(profile, R.id.txt_profile_contacttext));
        assertEquals("example.org", text(profile, R.id.txt_profile_websitetext));
        assertEquals(peer.getString("email"), text(profile, R.id.txt_peopledesEmail));
        // Viewer and peer are connected, so the status button reads Message and the second one
        // More....
        assertEquals("Message", text(profile, R.id.btn_status));
        assertEquals("More...", text(profile, R.id.txt_more));

        profile.findViewById(R.id.btn_status).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatDetailsActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(uid(peer), chat.getStringExtra("id"));
        assertEquals("Tara Profilova", chat.getStringExtra("name"));

        profile.findViewById(R.id.ly_people_mutualProfile).performClick();
        Activity mutual = Robolectric.buildActivity(MutualFromProfileActivity.class, shadowOf(profile).getNextStartedActivity())
                .setup().get();
        RecyclerView friends = mutual.findViewById(R.id.mutualprofile_list);
        settle(() -> count(friends) == 2);
        // The mutual list includes the viewer, Ila, after Uma.
        assertEquals(List.of("Uma Mutualis", "Ila Viewer"), names(friends, R.id.txt_allfriendNm));

        profile.findViewById(R.id.ly_people_timeline).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // isuser is false because the timeline belongs to another user.
        assertFalse(intent.getBooleanExtra("isuser", true));
        assertEquals(uid(peer), intent.getStringExtra("uniqueid"));
        Activity timeline = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
        settle(() -> timeline.findViewById(R.id.timeline_list) != null && count(timeline.findViewById(R.id.timeline_list)) == 2);
        // The two posts come back newest first.
        assertEquals(List.of("Second", "First"), names(timeline.findViewById(R.id.timeline_list), R.id.post_text_main));
    }

    @Test
    public void profileConnectsCancelsIgnoresAcceptsAndRemoves() throws Exception {
        JSONObject me = StubServer.user("Ravi", "Statewala"), peer = StubServer.user("Sona", "Statewala");
        StubServer.logIn(me);
        ActivityController<PeopleProfileActivity> controller = openProfile(peer);
        Activity profile = controller.get();
        View connect = profile.findViewById(R.id.btn_conn), status = profile.findViewById(R.id.btn_status);
        View more = profile.findViewById(R.id.txt_more);
        // With no relation the Connect button shows.
        settle(() -> connect.getVisibility() == View.VISIBLE);

        connect.performClick();
        settle(() -> text(profile, R.id.btn_status).equals("Pending"));
        assertEquals("Request sent to Sona Statewala", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, connect.getVisibility());
        // While my request is pending, More... acts as Cancel and withdraws it.
        more.performClick(); // Cancel withdraws my request
        settle(() -> connect.getVisibility() == View.VISIBLE && status.getVisibility() == View.GONE);
        assertEquals("Request withdrawn", ShadowToast.getTextOfLatestToast());

        // Sona now sends Mina... a request, and pausing and resuming reloads the profile so the
        // status reads Accept.
        call("connection/send/" + uid(me), peer);
        controller.pause().resume();
        settle(() -> status.getVisibility() == View.VISIBLE && text(profile, R.id.btn_status).equals("Accept"));
        // With their request pending, Cancel ignores it.
        more.performClick(); // Cancel ignores their request
        settle(() -> connect.getVisibility() == View.VISIBLE && status.getVisibility() == View.GONE);
        assertEquals("Request ignored", ShadowToast.getTextOfLatestToast());

        call("connection/send/" + uid(me), peer);
        controller.pause().resume();
        settle(() -> status.getVisibility() == View.VISIBLE && text(profile, R.id.btn_status).equals("Accept"));
        // Accept connects them: Message and More... come back.
        status.performClick();
        settle(() -> text(profile, R.id.btn_status).equals("Message") && text(profile, R.id.txt_more).equals("More..."));
        assertEquals(List.of(uid(peer)), uids(call("connection/connected", me)));

        more.performClick();
        // More... on a connection opens the remove screen for that user.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(uid(peer), intent.getStringExtra("uniqueid"));
        Activity remove = Robolectric.buildActivity(MoreFromProfileActivity.class, intent).setup().get();
        assertEquals("Sona Statewala", text(remove, R.id.txt_moreremove_name));
        remove.findViewById(R.id.ly_remove).performClick();
        // The remove screen closes itself once the server has answered.
        settle(remove::isFinishing);
        assertEquals("Connection removed", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        // After the reload the profile is back to Connect only.
        settle(() -> connect.getVisibility() == View.VISIBLE && status.getVisibility() == View.GONE);
        assertEquals(List.of(), uids(call("connection/connected", me)));
    }

    @Test
    public void friendStatusAndCountAsEachSideSeesThem() throws Exception {
        JSONObject a = StubServer.user("Nila", "Sidewala"), b = StubServer.user("Om", "Sidewala");
        // Each result is status/total as the first user sees the second; 0/0 is no relation.
        assertEquals("0/0", seen(a, b));
        call("connection/send/" + uid(b), a);
        // Once Nila sends a request she sees status 3 and Om sees 2, with no connections counted.
        assertEquals("3/0", seen(a, b));
        assertEquals("2/0", seen(b, a));
        call("connection/accept/" + uid(a), b);
        // After Om accepts, both sides see status 1 and one connection.
        assertEquals("1/1", seen(a, b));
        assertEquals("1/1", seen(b, a));
        call("connection/remove/" + uid(a), b);
        // Removing brings both sides back to 0/0.
        assertEquals("0/0", seen(a, b));
        assertEquals("0/0", seen(b, a));
    }

    /** friend_status/total_friends of other as viewer sees them through UserProfileApi. */
    private String seen(JSONObject viewer, JSONObject other) throws Exception {
        // Filled by whichever callback runs; settle waits until it is set.
        String[] got = new String[1];
        new UserProfileApi(context, new UserProfileApi.onUserProfileListener() {
            @Override
            public void onUserProfileSuccess(String message, String total, String status, String coverurl, String profileurl,
                    String fullname, String city, String state, String country, String brithdate, String gender,
                    String cellphone, String website, String aboutus, String firstname, String lastname, String address,
                    String postalcode, ArrayList<String> friends, String email) {
                // The second and third arguments (named total and status here) are joined as
                // status/total.
                got[0] = status + "/" + total;
            }

            @Override
            public void onUserProfileFailed(String errorCode) {
                got[0] = errorCode;
            }

            @Override
            public void onUserProfileServerFailed(String text) {
                got[0] = text;
            }
        }).profile(viewer.getString("token"), uid(other));
        settle(() -> got[0] != null);
        return got[0];
    }

    private ActivityController<PeopleProfileActivity> openProfile(JSONObject who) throws Exception {
        return Robolectric.buildActivity(PeopleProfileActivity.class,
                new Intent(context, PeopleProfileActivity.class).putExtra("uniqueid", uid(who))).setup();
    }

    private static String uid(JSONObject u) throws Exception {
        return u.getString("unique_id");
    }

    /**
     * Sends form as name, value pairs, signed with the given user's token.
     */
    private static JSONObject call(String path, JSONObject as, String... form) throws Exception {
        return StubServer.call(path, as.getString("token"), form);
    }

    private static void connect(JSONObject from, JSONObject to) throws Exception {
        // from sends a request to to, and to then accepts from, leaving them connected.
        call("connection/send/" + uid(to), from);
        call("connection/accept/" + uid(from), to);
    }

    private static List<String> uids(JSONObject reply) throws Exception {
        List<String> ids = new ArrayList<>();
        // A reply without a data array gives an empty list.
        JSONArray data = reply.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) ids.add(data.getJSONObject(i).getString("unique_id"));
        return ids;
    }

    /** Runs the main looper until done holds and every Volley request has been answered and delivered. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Dispatcher threads waiting on an empty queue are not RUNNABLE, so a running one means a
        // request is still in progress; the looper must also be idle so its reply has been
        // delivered.
        StubServer.idleUntil(() -> done.getAsBoolean() && shadowOf(getMainLooper()).isIdle()
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getState() == Thread.State.RUNNABLE
                && (t instanceof NetworkDispatcher || t instanceof CacheDispatcher)));
        // Fails the test if the wait ended with done still false.
        assertTrue(done.getAsBoolean());
    }

    private static int count(RecyclerView list) {
        // -1 with no adapter yet, so a wait for zero rows does not pass before the list is set up.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Only laid-out positions have a view holder; scrolling then measuring and laying out at
        // 1080 by 1920 binds the row at position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        // Lays out each row in turn, so the names follow the adapter's order.
        for (int i = 0; i < count(list); i++) names.add(((TextView) row(list, i).findViewById(nameId)).getText().toString());
        return names;
    }

    private static View find(RecyclerView list, int nameId, String name) {
        // The name must be on the list, since its index picks the row.
        return row(list, names(list, nameId).indexOf(name));
    }

    private static ListView listIn(View view) {
        // Searches depth-first through view groups; it gives null when no ListView is found.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
