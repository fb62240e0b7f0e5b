/*
 * Drives the account screens under Robolectric against StubServer. Each test seeds users or codes
 * through StubServer calls, opens a screen with open, types into its fields and clicks its
 * buttons. It then waits through StubServer.idleUntil for the next started activity or toast
 * before asserting. The SessionManager built in setUp reads the same stored token and id the app
 * writes, so tests can check and preset the login state.
 */
package com.branovel.ProNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.branovel.ProNetwork.acitivty.ChangePasswordActivity;
import com.branovel.ProNetwork.acitivty.ForgotActivity;
import com.branovel.ProNetwork.acitivty.HomeActivity;
import com.branovel.ProNetwork.acitivty.MainActivity;
import com.branovel.ProNetwork.acitivty.MoreFromProNetworkActivity;
import com.branovel.ProNetwork.acitivty.RegistrationActivity;
import com.branovel.ProNetwork.acitivty.UserFillDetails1Activity;
import com.branovel.ProNetwork.acitivty.UserFillDetails2Activity;
import com.branovel.ProNetwork.acitivty.VerifyOTPActivity;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.Api;
import com.branovel.ProNetwork.vollyhelper.UserProfileApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The account jobs run through their screens against the stub server: log in, join, forgot password, sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Built on the application context, so it sees the token and unique id the screens save and
     * clear.
     */
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        // Started before each test, ahead of any screen or StubServer call.
        StubServer.start();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logInLeadsHomeOrToOnboardingAndFlagsMistakes() throws Exception {
        JSONObject asha = StubServer.user("Asha", "Rao");
        String email = asha.getString("email");
        String fresh = "nia" + System.nanoTime() + "@example.org"; // activated, profile not filled in yet
        StubServer.call("signup", null, "firstname", "Nia", "lastname", "Bose", "email", fresh, "password", "secret1");
        StubServer.call("activation", null, "otp", StubServer.code(fresh), "email", fresh);
        MainActivity login = open(MainActivity.class, null);
        login(login, "", "secret1");
        // An empty email is caught on the screen itself, as a field error rather than a toast.
        assertEquals("Enter Email", ((EditText) login.findViewById(R.id.ed_login_email)).getError().toString());
        login(login, email, "wrong12");
        toast("Invalid email or password");
        // A refused login leaves the stored token empty.
        assertEquals("", session.getToken());
        login(login, fresh, "secret1");
        // An account that is activated but has no profile details is sent to the first details
        // screen rather than Home.
        assertEquals(UserFillDetails1Activity.class.getName(), next(login).getComponent().getClassName());
        login(login, email, "secret1"); // back on the login screen, which onboarding leaves open
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        // A full login stores the user's unique_id in the session as well as the token.
        assertEquals(asha.getString("unique_id"), session.getUniqId());
        // a success that lacks the login's data is reported, not dropped
        String url = Api.login;
        // Pointing the static login URL at the forgot endpoint gives a successful reply without a
        // token, so the screen's parse fails and its message ("No value for token", as org.json
        // words it) is shown. The finally block restores the URL, because the field is static and
        // later tests would otherwise post logins to the wrong endpoint.
        Api.login = Api.forgot;
        try {
            login(login, email, "secret1");
            toast("No value for token");
        } finally {
            Api.login = url;
        }
    }

    @Test
    public void storedSessionOpensHomeDirectly() throws Exception {
        // A token already saved before the screen opens is the stored session.
        session.setToken(StubServer.user("Asha", "Rao").getString("token"));
        MainActivity login = open(MainActivity.class, null);
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        // The login screen closes itself, so Back from Home does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void joinVerifiesTheCodeAndFillsTheProfile() throws Exception {
        String email = "mira" + System.nanoTime() + "@example.org";
        RegistrationActivity join = open(RegistrationActivity.class, null);
        type(join, R.id.ed_reg_firstnm, "Mira");
        type(join, R.id.ed_reg_lastnm, "Iyer");
        type(join, R.id.ed_reg_email, email);
        type(join, R.id.ed_reg_pass, "secret1");
        join.findViewById(R.id.btn_register).performClick();
        // Registering sends the email on to the code screen as the "email" extra.
        Intent toVerify = next(join);
        assertEquals(email, toVerify.getStringExtra("email"));

        VerifyOTPActivity verify = open(VerifyOTPActivity.class, toVerify);
        verify.findViewById(R.id.txt_resend).performClick();
        toast("A new code has been sent to " + email);
        // The code is read from StubServer for this email, as a user would read it from the mail.
        enterCode(verify, StubServer.code(email));
        Intent toDetails = next(verify);
        assertEquals(UserFillDetails1Activity.class.getName(), toDetails.getComponent().getClassName());
        String token = session.getToken();
        // Verifying the code is what stores a session token, which is used below to read the saved
        // profile.
        assertFalse(token.isEmpty());

        UserFillDetails1Activity contact = open(UserFillDetails1Activity.class, toDetails);
        Spinner countries = contact.findViewById(R.id.country_spinner), states = contact.findViewById(R.id.state_spinner);
        // The state spinner gets an adapter only once the first country's states have arrived.
        StubServer.idleUntil(() -> states.getAdapter() != null);
        assertEquals("Gujarat", name(states, 0)); // the first country's states
        assertTrue(countries.getAdapter().getCount() > 1);
        // setSelection(int, false): Robolectric's setSelection(int) also calls the listener itself, so twice
        countries.setSelection(1, false); // United States
        // Runs the selection listener, which asks for the United States states.
        shadowOf(Looper.getMainLooper()).idle();
        // Next tapped before its states come is not sent with a state of India
        type(contact, R.id.ed_details_city, "Albany");
        type(contact, R.id.ed_details_pincode, "12207");
        contact.findViewById(R.id.btn_next).performClick();
        // Waits until the United States states, led by California, replace India's.
        StubServer.idleUntil(() -> "California".equals(name(states, 0)));
        // The pause and the idle let a reply to the early Next tap come in, so the null check
        // below shows that no screen was started, not that one was still pending.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(contact).getNextStartedActivity());
        states.setSelection(1, false); // New York
        shadowOf(Looper.getMainLooper()).idle(); // the selection reaches the listener, which arms Next
        type(contact, R.id.ed_details_city, "Albany");
        type(contact, R.id.ed_details_pincode, "12207");
        contact.findViewById(R.id.btn_next).performClick();
        Intent toPersonal = next(contact);

        UserFillDetails2Activity personal = open(UserFillDetails2Activity.class, toPersonal);
        personal.findViewById(R.id.ed_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, which is stored as 1990-05-07.
        picker.updateDate(1990, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so the picked date is in the field before Submit.
        StubServer.idleUntil(() -> !picker.isShowing());
        type(personal, R.id.ed_cellphone, "5551234567");
        type(personal, R.id.ed_website, "mira.example.org");
        personal.findViewById(R.id.rd_female).performClick();
        personal.findViewById(R.id.btn_submit).performClick();
        assertEquals(HomeActivity.class.getName(), next(personal).getComponent().getClassName());

        // Reads the profile back with the token saved at verification, to prove every field
        // reached the server.
        JSONObject profile = StubServer.call("profile/details", token).getJSONObject("data");
        assertEquals("United States", profile.getString("country"));
        assertEquals("New York", profile.getString("state"));
        assertEquals("Albany", profile.getString("city"));
        assertEquals("12207", profile.getString("postalcode"));
        // The server's key is spelled "brithdate".
        assertEquals("1990-05-07", profile.getString("brithdate"));
        assertEquals("5551234567", profile.getString("cellphone"));
        assertEquals("mira.example.org", profile.getString("website"));
        assertEquals("Female", profile.getString("gender"));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String email = StubServer.user("Asha", "Rao").getString("email");
        ForgotActivity forgot = open(ForgotActivity.class, null);
        type(forgot, R.id.ed_forgot_email, email);
        forgot.findViewById(R.id.btn_findaccount).performClick();
        Intent toVerify = next(forgot);
        // The forgot flow marks its code screen with forgot=true, so a good code leads to a new
        // password instead of the profile.
        assertTrue(toVerify.getBooleanExtra("forgot", false));

        VerifyOTPActivity verify = open(VerifyOTPActivity.class, toVerify);
        enterCode(verify, StubServer.code(email));
        Intent toChange = next(verify);
        // The new-password screen gets the email it must reset.
        assertEquals(email, toChange.getStringExtra("email"));

        ChangePasswordActivity change = open(ChangePasswordActivity.class, toChange);
        type(change, R.id.ed_changePass, "newpass1");
        type(change, R.id.ed_changeRepass, "newpass1");
        change.findViewById(R.id.btn_changepasswordSubmit).performClick();
        Intent toLogin = next(change);
        assertEquals(MainActivity.class.getName(), toLogin.getComponent().getClassName());

        MainActivity login = open(MainActivity.class, toLogin);
        // Opened after the password change, the login screen stays, with no screen started.
        assertNull(shadowOf(login).getNextStartedActivity()); // the login screen shows
        login(login, email, "secret1");
        // The old password no longer works.
        toast("Invalid email or password");
        login(login, email, "newpass1");
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        String token = StubServer.user("Asha", "Rao").getString("token");
        session.setToken(token);
        MoreFromProNetworkActivity more = open(MoreFromProNetworkActivity.class, null);
        more.findViewById(R.id.txt_signout).performClick();
        assertEquals(MainActivity.class.getName(), next(more).getComponent().getClassName());
        // Signing out clears the stored token.
        assertEquals("", session.getToken());
        JSONObject refused = StubServer.call("profile/details", token);
        // The server also refuses the old token after sign-out.
        assertFalse(refused.getBoolean("response"));
        assertEquals("Unauthenticated", refused.getString("message"));
    }

    @Test
    public void wrongCodeAndBadTokenAreRefused() throws Exception {
        String email = "omar" + System.nanoTime() + "@example.org";
        JSONObject signup = StubServer.call("signup", null, "firstname", "Omar", "lastname", "Khan", "email", email, "password", "secret1");
        String code = StubServer.code(email);
        VerifyOTPActivity verify = open(VerifyOTPActivity.class, new Intent().putExtra("email", email)
                .putExtra("uid", signup.getJSONObject("data").getString("uid")).putExtra("forgot", false));
        // Changes only the first digit, to 2 when it is 1 and to 1 otherwise, so the code is
        // surely wrong: 123456 becomes 223456 and 987654 becomes 187654.
        enterCode(verify, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        toast("Invalid code");
        assertNull(shadowOf(verify).getNextStartedActivity());

        // Records which callback ran and with what text; a single entry proves exactly one
        // callback was made.
        ArrayList<String> failed = new ArrayList<>();
        new UserProfileApi(verify, new UserProfileApi.onUserProfileListener() {
            @Override
            public void onUserProfileSuccess(String message, String friendstatus, String frndstatus, String coverurl, String profileurl, String fullname, String city, String state, String country, String brithdate, String gender, String cellphone, String website, String aboutus, String firstname, String lastname, String address, String postalcode, ArrayList<String> friends, String email) {
                failed.add("success");
            }

            @Override
            public void onUserProfileFailed(String errorCode) {
                failed.add(errorCode);
            }

            @Override
            public void onUserProfileServerFailed(String text) {
                failed.add(text);
            }
        }).userProfile("not-a-token");
        // The listener runs on the main looper after the reply, so the test waits for an entry.
        StubServer.idleUntil(() -> !failed.isEmpty());
        assertEquals("[Unauthenticated]", failed.toString());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A copy, so setClass does not change the caller's intent, for example the one read back
        // from next.
        Intent i = intent == null ? new Intent() : new Intent(intent);
        i.setClass(RuntimeEnvironment.getApplication(), screen);
        // setup() runs the screen through create, start and resume, so its views and any load
        // requests exist on return.
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** The next activity this screen starts, once its server reply has arrived. */
    private static Intent next(Activity from) throws Exception {
        // peek leaves the intent queued; get then removes it, so the next call to next sees the
        // following start.
        StubServer.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void toast(String text) throws Exception {
        StubServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The wait needs the exact text; asserting again makes a failure show the expected and
        // actual toast.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void login(MainActivity screen, String email, String password) {
        type(screen, R.id.ed_login_email, email);
        type(screen, R.id.ed_login_pass, password);
        screen.findViewById(R.id.txt_singin).performClick();
    }

    private static void enterCode(VerifyOTPActivity screen, String code) {
        int[] fields = {R.id.ed_otpone, R.id.ed_otptwo, R.id.ed_otpthree, R.id.ed_otpfour, R.id.ed_otpfive, R.id.ed_otpsix};
        // Puts one character in each of the six boxes, so the code must have at least six
        // characters.
        for (int i = 0; i < 6; i++) type(screen, fields[i], code.substring(i, i + 1));
        screen.findViewById(R.id.btn_verifySubmit).performClick();
    }

    private static String name(Spinner spinner, int position) {
        // Builds the row with no view to reuse and reads its name; the state list uses the same
        // txt_countryName row as the country list.
        View row = spinner.getAdapter().getView(position, null, spinner);
        return ((android.widget.TextView) row.findViewById(R.id.txt_countryName)).getText().toString();
    }
}
