/*
 * Runs the profile screens under Robolectric as a freshly created, logged-in user, seeding data
 * through StubServer calls and reading it back from both the screens and the server. Tests move
 * between screens with follow(), which taps a view, checks which activity was started, builds it
 * from that intent, then pauses and stops the screen it left. After a child screen saves,
 * restarting the profile's controller makes it load again. Server answers arrive asynchronously,
 * so each check first waits with StubServer.idleUntil, and rows() and row() lay a RecyclerView out
 * in a tall box so its holders are bound. Dialogs, image picks and crops are answered through
 * Robolectric shadows.
 */
package com.branovel.ProNetwork;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.acitivty.AddEducationActivity;
import com.branovel.ProNetwork.acitivty.AddExperienceActivity;
import com.branovel.ProNetwork.acitivty.AddSkillActivity;
import com.branovel.ProNetwork.acitivty.ConnectionsActivity;
import com.branovel.ProNetwork.acitivty.EditFromProfileActivity;
import com.branovel.ProNetwork.acitivty.NewPostActivity;
import com.branovel.ProNetwork.acitivty.SettingActivity;
import com.branovel.ProNetwork.acitivty.UserProfileActivity;
import com.branovel.ProNetwork.acitivty.ViewEducationActivity;
import com.branovel.ProNetwork.acitivty.ViewExperinceActivity;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.EducationRemoveApi;
import com.branovel.ProNetwork.vollyhelper.EducationUpdateApi;
import com.branovel.ProNetwork.vollyhelper.ExperienceUpdateApi;
import com.branovel.ProNetwork.vollyhelper.ExperinceRemoveApi;
import com.branovel.ProNetwork.vollyhelper.SkillRemoveApi;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONArray;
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
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The profile jobs, run through the screens against the stub server, logged in as a new user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * The logged-in user as StubServer.user returns it; token is kept apart because nearly every
     * server call needs it.
     */
    private JSONObject me;
    private String token;

    /**
     * Image and camera permissions are granted before any screen opens, so screens that check them
     * find them already granted.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        me = StubServer.user("Asha", "Rao");
        token = me.getString("token");
        StubServer.logIn(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
    }

    @Test
    public void ownProfileShowsWhatTheServerHolds() throws Exception {
        // Empty to_month and to_year give an experience with no end, which the card later shows as
        // "To Present".
        StubServer.call("experience/store", token, "title", "Engineer", "company", "Acme", "location", "Surat",
                "from_month", "3", "from_year", "2018", "to_month", "", "to_year", "", "description", "");
        StubServer.call("education/store", token, "school", "GTU", "course", "BE", "field", "IT", "activities", "",
                "grade", "A", "from", "2010", "to", "2014");
        // skill_id takes a comma-separated list of ids; two ids give the two skill rows checked
        // below.
        StubServer.call("skill/add", token, "skill_id", "1,3");
        JSONObject peer = StubServer.user("Ravi", "Shah");
        StubServer.call("connection/send/" + me.getString("unique_id"), peer.getString("token"));
        StubServer.call("connection/accept/" + peer.getString("unique_id"), token);

        UserProfileActivity profile = open(UserProfileActivity.class, null);
        RecyclerView exp = profile.findViewById(R.id.user_exp_list), edu = profile.findViewById(R.id.user_edu_list),
                skills = profile.findViewById(R.id.user_skill_list);
        // Header and three lists fill from separate replies, so the wait covers all four before
        // anything is asserted.
        StubServer.idleUntil(() -> exp.getAdapter() != null && edu.getAdapter() != null && skills.getAdapter() != null
                && text(profile, R.id.txt_fullname).equals("Asha Rao"));
        assertEquals("Surat,Gujarat,India", text(profile, R.id.txt_address));
        assertEquals("1990-05-07|Male|9876543210|example.org", text(profile, R.id.txt_bday) + "|"
                + text(profile, R.id.txt_gender) + "|" + text(profile, R.id.txt_phoneno) + "|" + text(profile, R.id.txt_website));
        // From month "3" becomes the month's name, and the missing end turns into "To Present".
        assertEquals("Engineer|Acme|March 2018 To Present", card(row(exp, 0)));
        assertEquals("GTU|BE|2010 to 2014", card(row(edu, 0)));
        assertEquals(2, rows(skills));
        assertEquals("Java", text(row(skills, 0), R.id.txt_skillNm));

        // the search field over the toolbar opens from the menu's search item and closes with its back icon
        ViewGroup search = profile.findViewById(R.id.main_searchview);
        assertEquals(View.GONE, search.getVisibility());
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        // The back icon is reached as the first child of the container's first child, so the tap
        // below depends on that layout's nesting.
        assertEquals(View.VISIBLE, search.getVisibility());
        ((ViewGroup) search.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(View.GONE, search.getVisibility());

        // the connection count, whose link lists the one connection
        assertEquals("1 Connections", text(profile, R.id.txt_connection));
        // ConnectionsActivity is built from the intent the tap started, so any extras the profile
        // puts on it reach the new screen.
        profile.findViewById(R.id.txt_connection).performClick();
        ConnectionsActivity connections = open(ConnectionsActivity.class, shadowOf(profile).getNextStartedActivity());
        RecyclerView list = connections.findViewById(R.id.connection_list);
        StubServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, rows(list));

        // the website, saved without a scheme, opens in the browser
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(profile.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(profile.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        profile.findViewById(R.id.txt_website).performClick();
        assertEquals("http://example.org", shadowOf(profile).getNextStartedActivity().getDataString());
    }

    @Test
    public void editProfileSavesFieldsPlaceGenderBirthdayAndPictures() throws Exception {
        // The controller is kept so follow() can stop the profile and later restarts can make it
        // reload.
        ActivityController<UserProfileActivity> profileCtl = Robolectric.buildActivity(UserProfileActivity.class).setup();
        UserProfileActivity profile = profileCtl.get();
        EditFromProfileActivity edit = follow(profileCtl, R.id.iv_editProfile, EditFromProfileActivity.class);
        Spinner country = edit.findViewById(R.id.sp_country), state = edit.findViewById(R.id.sp_state);
        // The wait is on the state spinner's adapter, which is set from a server reply.
        StubServer.idleUntil(() -> state.getAdapter() != null);
        assertEquals("Asha|1990-05-07|India|Gujarat", text(edit, R.id.ed_ed_firstname) + "|"
                + text(edit, R.id.ed_ed_birthday) + "|" + name(country) + "|" + name(state));
        assertTrue(((RadioButton) edit.findViewById(R.id.rd_male)).isChecked());

        type(edit, R.id.ed_ed_firstname, "Asha K");
        type(edit, R.id.ed_ed_aboutus, "Builds things");
        // City is cleared so the first save is refused on the screen, with an error on that field.
        type(edit, R.id.ed_ed_city, "");
        type(edit, R.id.ed_ed_postalcode, "12207");
        type(edit, R.id.ed_ed_address, "1 State St");
        type(edit, R.id.ed_ed_cellphone, "5185550100");
        edit.findViewById(R.id.txt_ed_save).performClick();
        // The refusal is immediate: the error is set without any server wait.
        assertEquals("Enter City", ((EditText) edit.findViewById(R.id.ed_ed_city)).getError().toString());
        type(edit, R.id.ed_ed_city, "Albany");
        // the second country and its second state: positions the spinners used to ignore
        // setSelection(int, false): Robolectric's setSelection(int) also calls the listener itself, so twice
        country.setSelection(1, false);
        StubServer.idleUntil(() -> name(state).equals("California"));
        state.setSelection(1, false);
        // Idling the main looper delivers the state selection to the spinner's listener before the
        // names are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("United States|New York", name(country) + "|" + name(state));
        edit.findViewById(R.id.rd_female).performClick();
        edit.findViewById(R.id.ed_ed_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 in updateDate is the first month.
        date.updateDate(1992, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The field shows unpadded month and day with a trailing space, while the birthdate the
        // server saves below is zero-padded.
        assertEquals("1992-1-15 ", text(edit, R.id.ed_ed_birthday));
        // A real 90 by 60 JPEG on disk, so the crop screen has an image to decode.
        File picked = File.createTempFile("picked", ".jpg");
        ImageIO.write(new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        pickAndCrop(edit, R.id.iv_ed_profile, Uri.fromFile(picked));
        // a camera photo then replaces it, and the cover picked after it keeps it
        edit.findViewById(R.id.iv_ed_profile).performClick();
        // In the picture dialog the negative button picks the camera and the positive one the
        // gallery; the camera's answer is a 32 by 32 bitmap under the "data" extra.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
        // Picking the cover afterwards must leave the profile picture as the camera bitmap, which
        // the width check on the saved profile image confirms.
        pickAndCrop(edit, R.id.ed_ed_cover, Uri.fromFile(picked));

        // a refused save hides the spinner and says why; the screen stays open
        type(edit, R.id.ed_ed_lastname, " ");
        edit.findViewById(R.id.txt_ed_save).performClick();
        StubServer.idleUntil(() -> edit.findViewById(R.id.pb_editprofile).getVisibility() == View.GONE);
        assertEquals("First name and last name are required", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.ed_ed_lastname, "Rao");
        edit.findViewById(R.id.txt_ed_save).performClick();
        StubServer.idleUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // Reads the profile back from the server with the same token, to check every field that
        // the save sent.
        JSONObject saved = StubServer.call("profile/details", token).getJSONObject("data");
        assertEquals("Asha K|Builds things|Albany|12207|1 State St|5185550100|United States|New York|Female|1992-01-15",
                String.join("|", saved.getString("firstname"), saved.getString("aboutus"), saved.getString("city"),
                        saved.getString("postalcode"), saved.getString("address"), saved.getString("cellphone"),
                        saved.getString("country"), saved.getString("state"), saved.getString("gender"),
                        saved.getString("brithdate")));
        // The saved profile image, fetched from its URL, is 32 pixels wide, so the camera bitmap
        // and not the 90-pixel gallery image was uploaded.
        assertEquals(32, ImageIO.read(new URL(saved.getString("profile_image"))).getWidth());
        assertNotNull(ImageIO.read(new URL(saved.getString("cover_image"))));

        // Restarting the controller that follow() stopped reloads the profile; the full name then
        // joins the new first name and the last name.
        profileCtl.restart().start().resume();
        StubServer.idleUntil(() -> text(profile, R.id.txt_fullname).equals("Asha K Rao"));
        assertEquals("Albany,New York,United States|Female|Builds things", text(profile, R.id.txt_address) + "|"
                + text(profile, R.id.txt_gender) + "|" + text(profile, R.id.txt_aboutus));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txt_aboutus).getVisibility());
        // The session now holds the new profile picture URL as well.
        assertEquals(saved.getString("profile_image"), new SessionManager(profile).getProfilepic());
    }

    @Test
    public void experienceAddEditRemoveAndViewAll() throws Exception {
        ActivityController<UserProfileActivity> profileCtl = Robolectric.buildActivity(UserProfileActivity.class).setup();
        RecyclerView exp = profileCtl.get().findViewById(R.id.user_exp_list);
        // follow() leaves the profile stopped, which is what makes each later restart() valid.
        AddExperienceActivity add = follow(profileCtl, R.id.iv_addExp, AddExperienceActivity.class);
        type(add, R.id.ed_exp_title, "Engineer");
        type(add, R.id.ed_exp_company, "Acme");
        type(add, R.id.ed_exp_location, "Surat");
        add.findViewById(R.id.ed_exp_save).performClick();
        // Saving without a start date sets an error on that field and leaves the screen open.
        assertEquals("Enter Start Date", ((TextView) add.findViewById(R.id.ed_exp_startdt)).getError().toString());
        // Month index 2 is zero-based: the field shows it as month 3, and the server stores
        // from_month "3".
        pickMonthYear(add, R.id.ed_exp_startdt, 2, 2018);
        assertEquals("3/2018", text(add, R.id.ed_exp_startdt));
        // Checking present disables the end date; the saved entry has empty end month and year and
        // is_present "true".
        add.findViewById(R.id.ck_present).performClick(); // a current job: no end date
        assertFalse(add.findViewById(R.id.ed_exp_enddt).isEnabled());
        save(add, R.id.ed_exp_save);
        JSONObject saved = StubServer.call("experience/list", token).getJSONArray("data").getJSONObject(0);
        assertEquals("Engineer|3|2018|||true", String.join("|", saved.getString("title"), saved.getString("from_month"),
                saved.getString("from_year"), saved.getString("to_month"), saved.getString("to_year"),
                saved.getString("is_present")));

        profileCtl.restart().start().resume();
        StubServer.idleUntil(() -> exp.getAdapter() != null && exp.getAdapter().getItemCount() == 1);
        assertEquals("Engineer|Acme|March 2018 To Present", card(row(exp, 0)));

        // edit: the job ended
        AddExperienceActivity edit = follow(profileCtl, row(exp, 0).findViewById(R.id.iv_editEdu), AddExperienceActivity.class);
        assertEquals("Edit Experience|Engineer|3/2018", text(edit, R.id.txt_title_exp) + "|" + text(edit, R.id.ed_exp_title)
                + "|" + text(edit, R.id.ed_exp_startdt));
        type(edit, R.id.ed_exp_title, "Lead Engineer");
        // Unchecking present enables the end date again; month index 5 is shown on the card as
        // June.
        edit.findViewById(R.id.ck_present).performClick();
        pickMonthYear(edit, R.id.ed_exp_enddt, 5, 2020);
        save(edit, R.id.ed_exp_save);
        profileCtl.restart().start().resume();
        StubServer.idleUntil(() -> card(row(exp, 0)).startsWith("Lead"));
        assertEquals("Lead Engineer|Acme|March 2018 to June 2020", card(row(exp, 0)));
        assertEquals("false", StubServer.call("experience/list", token).getJSONArray("data").getJSONObject(0).getString("is_present"));

        // four more: the profile lists three and "See more", which opens all five
        for (int i = 1; i <= 4; i++) {
            // Years built as "201" + i make Job 1 the oldest and Job 4 the newest of the four.
            StubServer.call("experience/store", token, "title", "Job " + i, "company", "Co", "location", "",
                    "from_month", "1", "from_year", "201" + i, "to_month", "12", "to_year", "201" + i, "description", "");
        }
        // The controller is resumed at this point after the last reload, so it must be paused and
        // stopped before restart().
        profileCtl.pause().stop().restart().start().resume();
        StubServer.idleUntil(() -> exp.getAdapter().getItemCount() == 5);
        // The adapter still counts five, but row 3 is the "See more" row in place of a fourth
        // card.
        assertEquals("See more", text(row(exp, 3), R.id.txt_exp_seemore));
        // Tapping the "See more" row itself opens the full list.
        ViewExperinceActivity all = follow(profileCtl, row(exp, 3), ViewExperinceActivity.class);
        RecyclerView allList = all.findViewById(R.id.viewexpList);
        StubServer.idleUntil(() -> allList.getAdapter() != null);
        assertEquals(5, rows(allList));
        // Entries come in creation order, the edited one first, so Job 4 is last at position 4.
        assertEquals("Job 4|Co|January 2014 to December 2014", card(row(allList, 4)));

        // remove the first from the full list
        row(allList, 0).findViewById(R.id.iv_delete_edu).performClick();
        // The delete goes to the server, and the list shrinks to four once its answer arrives.
        StubServer.idleUntil(() -> allList.getAdapter().getItemCount() == 4);
        assertEquals("Job 1|Co|January 2011 to December 2011", card(row(allList, 0)));
        assertEquals(4, StubServer.call("experience/list", token).getJSONArray("data").length());
    }

    @Test
    public void educationAddEditRemoveAndViewAll() throws Exception {
        ActivityController<UserProfileActivity> profileCtl = Robolectric.buildActivity(UserProfileActivity.class).setup();
        RecyclerView edu = profileCtl.get().findViewById(R.id.user_edu_list);
        AddEducationActivity add = follow(profileCtl, R.id.iv_addedu, AddEducationActivity.class);
        type(add, R.id.ed_edu_school, "GTU");
        type(add, R.id.ed_edu_course, "BE");
        type(add, R.id.ed_edu_field, "IT");
        type(add, R.id.ed_edu_grade, "A");
        type(add, R.id.ed_Edu_activities, "Chess");
        // Only the start year is picked, so the save below is refused with an error on the
        // end-year field.
        pickYear(add, R.id.ed_edu_from, 2010);
        add.findViewById(R.id.txt_edu_save).performClick();
        assertEquals("Enter Year", ((TextView) add.findViewById(R.id.ed_edu_to)).getError().toString());
        pickYear(add, R.id.ed_edu_to, 2014);
        save(add, R.id.txt_edu_save);
        JSONObject saved = StubServer.call("education/list", token).getJSONArray("data").getJSONObject(0);
        // All seven fields reach the server unchanged.
        assertEquals("GTU|BE|IT|Chess|A|2010|2014", String.join("|", saved.getString("school"), saved.getString("course"),
                saved.getString("field"), saved.getString("activities"), saved.getString("grade"), saved.getString("from"),
                saved.getString("to")));

        profileCtl.restart().start().resume();
        StubServer.idleUntil(() -> edu.getAdapter() != null && edu.getAdapter().getItemCount() == 1);
        assertEquals("GTU|BE|2010 to 2014", card(row(edu, 0)));

        // The education card's edit icon, opening the add screen prefilled and titled "Edit
        // Education".
        AddEducationActivity edit = follow(profileCtl, row(edu, 0).findViewById(R.id.iv_editEdu), AddEducationActivity.class);
        assertEquals("Edit Education|GTU|BE|IT|A|Chess|2010|2014", String.join("|", text(edit, R.id.txt_title_edu),
                text(edit, R.id.ed_edu_school), text(edit, R.id.ed_edu_course), text(edit, R.id.ed_edu_field),
                text(edit, R.id.ed_edu_grade), text(edit, R.id.ed_Edu_activities), text(edit, R.id.ed_edu_from),
                text(edit, R.id.ed_edu_to)));
        type(edit, R.id.ed_edu_course, "ME");
        pickYear(edit, R.id.ed_edu_to, 2016);
        save(edit, R.id.txt_edu_save);
        profileCtl.restart().start().resume();
        StubServer.idleUntil(() -> card(row(edu, 0)).equals("GTU|ME|2010 to 2016"));
        assertEquals("GTU|ME|2010 to 2016", card(row(edu, 0)));

        // five entries: three cards, "See more", and a fifth row that takes no space
        for (int i = 1; i <= 4; i++) {
            // Each new entry spans one year, from "200" + i to "200" + (i + 1).
            StubServer.call("education/store", token, "school", "School " + i, "course", "C", "field", "", "activities", "",
                    "grade", "", "from", "200" + i, "to", "200" + (i + 1));
        }
        // As above, the resumed controller is paused and stopped before restart().
        profileCtl.pause().stop().restart().start().resume();
        StubServer.idleUntil(() -> edu.getAdapter().getItemCount() == 5);
        assertEquals("See more", text(row(edu, 3), R.id.txt_exp_seemore));
        assertEquals(0, row(edu, 4).getHeight());

        // remove from the profile, then see all
        row(edu, 0).findViewById(R.id.iv_delete_edu).performClick();
        StubServer.idleUntil(() -> edu.getAdapter().getItemCount() == 4);
        assertEquals("School 1|C|2001 to 2002", card(row(edu, 0)));
        // With four entries, row 3 is still the "See more" row.
        ViewEducationActivity all = follow(profileCtl, row(edu, 3), ViewEducationActivity.class);
        RecyclerView allList = all.findViewById(R.id.vieweduList);
        StubServer.idleUntil(() -> allList.getAdapter() != null);
        assertEquals(4, rows(allList));
        assertEquals("School 4|C|2004 to 2005", card(row(allList, 3)));
    }

    @Test
    public void skillsPickedAsChipsAreSavedShownAndRemoved() throws Exception {
        ActivityController<UserProfileActivity> profileCtl = Robolectric.buildActivity(UserProfileActivity.class).setup();
        RecyclerView skills = profileCtl.get().findViewById(R.id.user_skill_list);
        // found holds the search suggestions; chips holds the skills already chosen.
        AddSkillActivity add = follow(profileCtl, R.id.iv_addskill, AddSkillActivity.class);
        RecyclerView found = add.findViewById(R.id.skill_search_list), chips = add.findViewById(R.id.skill_list);
        pickSkill(add, "script", "TypeScript");
        pickSkill(add, "pyth", "Python");
        // A skill already picked, reached through another query, is refused with a toast and not
        // added twice.
        pickSkill(add, "type", "TypeScript");
        assertEquals("Already in List", ShadowToast.getTextOfLatestToast());
        // a search still out when a suggestion is picked answers after the pick: it is dropped, the chips stay
        type(add, R.id.ed_search_skill, "rus");
        // The wait is for the "rus" results; typing "rust" then leaves a second search outstanding
        // when a result is tapped.
        StubServer.idleUntil(() -> rows(found) > 0);
        type(add, R.id.ed_search_skill, "rust");
        row(found, 0).performClick();
        // The real pause gives the outstanding search time to answer before idle() runs its
        // callbacks on the main looper.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, chips.getVisibility());
        assertEquals(0, rows(found));
        // Three chips: the two picked earlier and the one just tapped.
        assertEquals(3, rows(chips));
        row(chips, 2).performClick(); // a tap on a chip drops it
        assertEquals("TypeScript,Python", chipNames(chips));
        // Dropping a chip does not bring suggestions back.
        assertEquals(0, found.getAdapter().getItemCount());
        save(add, R.id.txt_addskill_save);

        profileCtl.restart().start().resume();
        // After the reload the profile lists the two saved skills in the order they were picked.
        StubServer.idleUntil(() -> skills.getAdapter() != null && skills.getAdapter().getItemCount() == 2);
        assertEquals("TypeScript", text(row(skills, 0), R.id.txt_skillNm));
        row(skills, 0).findViewById(R.id.iv_skilldelete).performClick();
        StubServer.idleUntil(() -> skills.getAdapter().getItemCount() == 1);
        assertEquals("Python", text(row(skills, 0), R.id.txt_skillNm));
        JSONArray left = StubServer.call("skill/list", token).getJSONArray("data");
        // Count and name are joined so one assertion checks both.
        assertEquals("1 Python", left.length() + " " + left.getJSONObject(0).getString("skills"));
    }

    @Test
    public void anEndedSessionIsShownItsRefusalWithoutASpinnerLeftRunning() throws Exception {
        // The token is logged out on the server first, so every later request made with it is
        // refused.
        StubServer.call("logout", token);
        UserProfileActivity profile = open(UserProfileActivity.class, null); // asks for the profile twice
        // One toast per profile request, each carrying the server's refusal.
        StubServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Unauthenticated", ShadowToast.getTextOfLatestToast());
        // The progress bar ends hidden after the refusal.
        assertEquals(View.GONE, profile.findViewById(R.id.pb_userprofile).getVisibility());
        AddSkillActivity add = open(AddSkillActivity.class, null);
        // A save with nothing picked still goes to the server, is refused the same way, and the
        // screen stays open.
        add.findViewById(R.id.txt_addskill_save).performClick();
        StubServer.idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Unauthenticated", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, add.findViewById(R.id.pb_addskill).getVisibility());
        assertFalse(add.isFinishing());
    }

    @Test
    public void postVisibilityIsKeptAndShownChecked() throws Exception {
        ActivityController<NewPostActivity> post = Robolectric.buildActivity(NewPostActivity.class).setup();
        // Each pair is a setting row and its check mark, indexed by the visibility code 0, 1 or 2.
        int[][] rows = {{R.id.ly_public, R.id.iv_post_publicright}, {R.id.ly_conn, R.id.iv_post_connright},
                {R.id.ly_private, R.id.iv_post_privateright}};
        SettingActivity setting = follow(post, R.id.iv_newpostSetting, SettingActivity.class);
        assertEquals("0", checked(setting, rows)); // public until a choice is made
        // The order 1, 2, 0 changes the choice at each step and ends back on the default.
        for (int choice : new int[]{1, 2, 0}) {
            setting.findViewById(rows[choice][0]).performClick();
            // Tapping a row closes the setting screen at once, with no server wait.
            assertTrue(setting.isFinishing());
            post.restart().start().resume();
            setting = follow(post, R.id.iv_newpostSetting, SettingActivity.class);
            assertEquals(String.valueOf(choice), checked(setting, rows));
            // The choice is kept in SessionManager as the same string code.
            assertEquals(String.valueOf(choice), new SessionManager(setting).getstatus());
        }
    }

    @Test
    public void anotherUsersEntriesAreReadOnlyAndTheServerRefusesChangingThem() throws Exception {
        JSONObject peer = StubServer.user("Ravi", "Shah");
        String peerToken = peer.getString("token");
        StubServer.call("experience/store", peerToken, "title", "Chef", "company", "Inn", "location", "",
                "from_month", "1", "from_year", "2015", "to_month", "", "to_year", "", "description", "");
        StubServer.call("education/store", peerToken, "school", "IIT", "course", "BTech", "field", "", "activities", "",
                "grade", "", "from", "2009", "to", "2013");
        StubServer.call("skill/add", peerToken, "skill_id", "2");
        // Ids of the peer's entries, used below with my token.
        String expId = StubServer.call("experience/list", peerToken).getJSONArray("data").getJSONObject(0).getString("id");
        String eduId = StubServer.call("education/list", peerToken).getJSONArray("data").getJSONObject(0).getString("id");
        String skillId = StubServer.call("skill/list", peerToken).getJSONArray("data").getJSONObject(0).getString("id");

        // the full list of someone else's experience (as their profile opens it) has no edit or delete icons
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewExperinceActivity.class)
                .putExtra("uniqueid", peer.getString("unique_id")).putExtra("isshow", false);
        // The peer's uniqueid with isshow false opens the list for another user's entries, where
        // the edit_profile icons are hidden.
        RecyclerView list = open(ViewExperinceActivity.class, intent).findViewById(R.id.viewexpList);
        StubServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals("Chef|Inn|January 2015 To Present", card(row(list, 0)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.edit_profile).getVisibility());

        // and the server refuses my edits and removals of their entries
        Context context = RuntimeEnvironment.getApplication();
        // Every listener is a proxy that records each callback it receives; all five requests go
        // out before the single wait.
        List<String> calls = new ArrayList<>();
        new ExperienceUpdateApi(context, recorder(ExperienceUpdateApi.onExperienceUpdateListener.class, calls))
                .experienceupdate(token, "Boss", "Inn", "", "1", "2015", "", "", "", expId);
        new ExperinceRemoveApi(context, recorder(ExperinceRemoveApi.onExperineceRemoveListener.class, calls))
                .experienceRemove(token, expId);
        new EducationUpdateApi(context, recorder(EducationUpdateApi.onEducationUpdateListener.class, calls))
                .educationUpdate(token, "X", "Y", "", "", "", "2000", "2001", eduId);
        new EducationRemoveApi(context, recorder(EducationRemoveApi.onEducationRemoveListener.class, calls))
                .educationRemove(token, eduId);
        new SkillRemoveApi(context, recorder(SkillRemoveApi.onSkillRemoveListener.class, calls)).skillremove(token, skillId);
        StubServer.idleUntil(() -> calls.size() == 5);
        // Answers can arrive in any order, so sorting the recorded strings makes the comparison
        // stable.
        calls.sort(null);
        // For entries owned by someone else the server answers "not found", and each client
        // reports it through its failure callback.
        assertEquals("[onEducationRemoveFailed: Education not found, onEducationUpdateFailed: Education not found, "
                + "onExperienceUpdateFailed: Experience not found, onExpierienceRemoveFailed: Experience not found, "
                + "onSkillRemoveFailed: Skill not found]", calls.toString());
        // The peer's entries are unchanged after the refused calls.
        assertEquals("Chef", StubServer.call("experience/list", peerToken).getJSONArray("data").getJSONObject(0).getString("title"));
        assertEquals("IIT", StubServer.call("education/list", peerToken).getJSONArray("data").getJSONObject(0).getString("school"));
        assertEquals(1, StubServer.call("skill/list", peerToken).getJSONArray("data").length());
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the activity returned is
        // resumed and has sent its first requests.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view, opens the screen that started and sends the first one to the background, as Android does. */
    private static <T extends Activity> T follow(ActivityController<? extends Activity> from, View view, Class<T> type) {
        view.performClick();
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        // A wrong started activity fails here, before it is built.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T opened = open(type, next);
        // Stopping after the new screen opens leaves the controller where restart() is valid.
        from.pause().stop();
        return opened;
    }

    private static <T extends Activity> T follow(ActivityController<? extends Activity> from, int view, Class<T> type) {
        return follow(from, from.get().findViewById(view), type);
    }

    /** Taps save and waits for the screen to close on the server's answer. */
    private static void save(Activity activity, int button) throws InterruptedException {
        // The wait ends once the screen finishes; the assertion below fails if it ends without the
        // screen finishing.
        activity.findViewById(button).performClick();
        StubServer.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /**
     * setText fires the field's text watchers, which is how typing into the skill search sends a
     * query.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The name a country or state spinner shows. */
    private static String name(Spinner spinner) {
        // A fresh row view is built from the spinner's adapter for the selected position, and the
        // name is read from it.
        return text(spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner), R.id.txt_countryName);
    }

    /** Taps the picture, chooses the gallery, answers the pick with the image and runs the crop screen it starts. */
    private static void pickAndCrop(Activity activity, int view, Uri image) {
        // In the picture dialog the positive button is the gallery choice.
        activity.findViewById(view).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with the image URI makes the screen start the crop with that same
        // URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(image, crop.getData());
        // Only create() runs on the crop screen; the result code and intent it holds then are
        // handed back to the calling screen as the crop's answer.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The month-and-year dialog of the experience screen: month 0-based. */
    private static void pickMonthYear(Activity activity, int field, int month, int year) {
        // Idling lets the dialog appear before it is looked up.
        activity.findViewById(field).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Pickers are collected depth-first in view-tree order, the first taken as month and the
        // second as year.
        collect(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(month);
        pickers.get(1).setValue(year);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Stops at a NumberPicker without walking into its own children, though a NumberPicker is
     * itself a ViewGroup.
     */
    private static void collect(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    /** The year dialog of the education screen. */
    private static void pickYear(Activity activity, int field, int year) {
        // The education year dialog has its own layout, found through numberPicker1 and button1;
        // the check below shows the field takes the picked year.
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker1)).setValue(year);
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(String.valueOf(year), text(activity, field));
    }

    /** Types a query and taps the named result; waits for the empty search the pick sends, as its answer clears the list. */
    private static void pickSkill(Activity activity, String query, String skill) throws InterruptedException {
        RecyclerView found = activity.findViewById(R.id.skill_search_list);
        type(activity, R.id.ed_search_skill, query);
        StubServer.idleUntil(() -> rows(found) > 0);
        // A one-element array, so the anonymous observer can change the count.
        int[] changes = {0};
        // Registered only after results arrive, so only changes caused by the pick are counted;
        // only onChanged, from notifyDataSetChanged, is counted.
        found.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // If no suggestion matches the name, nothing is tapped and the wait below never sees two
        // changes.
        for (int i = 0; i < rows(found); i++) {
            if (text(row(found, i), R.id.txt_search).equals(skill)) {
                row(found, i).performClick();
                break;
            }
        }
        StubServer.idleUntil(() -> changes[0] == 2);
        assertEquals(2, changes[0]);
    }

    private static String chipNames(RecyclerView chips) {
        // Chip labels in adapter order, joined by commas.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(chips); i++) {
            names.add(text(row(chips, i), R.id.txt_addskill));
        }
        return String.join(",", names);
    }

    /** Which setting row shows the check mark: "0", "1", "2", or several. */
    private static String checked(Activity setting, int[][] rows) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            // Several visible marks give a multi-digit string such as "01", which fails the
            // single-code comparisons.
            if (setting.findViewById(rows[i][1]).getVisibility() == View.VISIBLE) {
                shown.append(i);
            }
        }
        return shown.toString();
    }

    /** A client listener that notes each call as "method: first argument". */
    private static <L> L recorder(Class<L> type, List<String> calls) {
        // Every listener method records its name and first argument, so each callback must take at
        // least one argument; null is returned because nothing reads it.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + ": " + args[0]);
            return null;
        }));
    }

    private static int rows(RecyclerView list) {
        layout(list);
        // A missing adapter counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(RecyclerView list) {
        // 1080 wide and at most 20000 tall, so even the full lists bind every row; a zero-height
        // row still keeps its position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
    }

    /** An experience or education card: name|detail|dates. */
    private static String card(View row) {
        // Joins name, detail and dates with "|" so one string comparison checks a whole card.
        return text(row, R.id.txt_dt_nm) + "|" + text(row, R.id.txt_dt_dt) + "|" + text(row, R.id.txt_dt_date);
    }
}
