/*
 * Shows the signed-in user's profile. On create and again on every resume, callApi sends profile,
 * skill, education and experience requests with the session token, and the activity itself acts as
 * each request's listener. The profile callback fills the text views, the images and the toolbar
 * title, and wires the website and timeline taps. Each list callback installs a fresh adapter in
 * its RecyclerView. Icons open edit and add screens, and returning from them triggers onResume,
 * which reloads everything. The toolbar menu hosts a MaterialSearchView.
 */
package com.branovel.ProNetwork.acitivty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.EducationAdapter;
import com.branovel.ProNetwork.adapter.ExperinceAdapter;
import com.branovel.ProNetwork.adapter.SkillAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.EducationListModel;
import com.branovel.ProNetwork.model.ExperinceListModel;
import com.branovel.ProNetwork.model.SkillListModel;
import com.branovel.ProNetwork.vollyhelper.EducationListApi;
import com.branovel.ProNetwork.vollyhelper.ExperinceListApi;
import com.branovel.ProNetwork.vollyhelper.SkillListApi;
import com.branovel.ProNetwork.vollyhelper.UserProfileApi;
import com.bumptech.glide.Glide;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

/**
 * This screen fires four independent requests. Each success callback fills only its own section.
 * A failed profile request hides the spinner and shows its message; the other failure callbacks
 * leave the screen unchanged.
 */
public class UserProfileActivity extends AppCompatActivity implements UserProfileApi.onUserProfileListener, SkillListApi.onSkillListListener, EducationListApi.onEducationListener,ExperinceListApi.onExperinceListListener {
    private TextView txt_fulname,txt_username,txt_address,txt_bday,txt_gender,txt_city,txt_phoneno,txt_website,txt_timeline,txt_connection;
    private MaterialSearchView searchView;
    private Toolbar toolbar;
    /**
     * This is filled only once the options menu is inflated, not in initUI.
     */
    private MenuItem menu_search;
    private ImageView iv_profile,iv_cover;
    private SessionManager sessionManager;
    private ProgressBar progressBar;
    private RecyclerView exp_recycleview,edu_recycleview,skill_recycleview;
    private TextView txt_aboutus;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile);
        // initUI has to run before callApi so every view a callback writes to already exists.
        initUI();
        callApi();
        // Only the profile callbacks hide this spinner. The skill, education and experience
        // responses never touch it.
        progressBar.setVisibility(View.VISIBLE);


        // The label opens the connections screen right away, but its count text is filled only by
        // the profile callback.
        txt_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this,ConnectionsActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * SessionManager is created here, not in onCreate. The profile, education and experience
     * callbacks all use it, so they depend on this method having run. Each call builds a new
     * instance.
     */
    private void callApi() {
        sessionManager = new SessionManager(UserProfileActivity.this);
        new UserProfileApi(UserProfileActivity.this,UserProfileActivity.this).userProfile(sessionManager.getToken());
        new SkillListApi(UserProfileActivity.this,UserProfileActivity.this).skilllist(sessionManager.getToken());
        new EducationListApi(UserProfileActivity.this,UserProfileActivity.this).educationlist(sessionManager.getToken());
        new ExperinceListApi(UserProfileActivity.this,UserProfileActivity.this).experinceList(sessionManager.getToken());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in toolbar() is routed through onBackPressed so the custom exit
            // animation plays. The method still returns super's result.
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super.onBackPressed so it sets the transition for the finish: this
        // screen slides out left while the next one does not animate.
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_left);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting, menu);
        // The search item exists only after inflation, so the search view is bound here and not in
        // initUI.
        menu_search = menu.findItem(R.id.action_search);
        setupSearchView(menu_search);
        return true;
    }
    /**
     * This does nothing unless an action bar is set, which setSupportActionBar in initUI provides.
     * It is called from the profile callback, so the title and up arrow appear only after the
     * profile loads.
     */
    private void toolbar(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void initUI() {
        searchView = findViewById(R.id.main_searchview);
        iv_profile = findViewById(R.id.iv_profileDp);
        iv_cover = findViewById(R.id.iv_cover);
        txt_aboutus = findViewById(R.id.txt_aboutus);
        txt_fulname = findViewById(R.id.txt_fullname);
        txt_username=findViewById(R.id.txt_username);
        txt_address=findViewById(R.id.txt_address);
        txt_bday=findViewById(R.id.txt_bday);
        txt_gender=findViewById(R.id.txt_gender);
        txt_city = findViewById(R.id.txt_city);
        txt_phoneno=findViewById(R.id.txt_phoneno);
        txt_website=findViewById(R.id.txt_website);
        txt_timeline = findViewById(R.id.txt_timeline);
        txt_connection=findViewById(R.id.txt_connection);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.pb_userprofile);
        // This must come before any getSupportActionBar call in toolbar().
        setSupportActionBar(toolbar);
        //ExpRecyceView
        exp_recycleview = findViewById(R.id.user_exp_list);
        // Each list gets a vertical LinearLayoutManager now, and its adapter arrives later from
        // its own callback.
        exp_recycleview.setLayoutManager(new LinearLayoutManager(this));
        //EduRecyceView
        edu_recycleview = findViewById(R.id.user_edu_list);
        edu_recycleview.setLayoutManager(new LinearLayoutManager(this));

        //SkillRecycleview
        skill_recycleview = findViewById(R.id.user_skill_list);
        skill_recycleview.setLayoutManager(new LinearLayoutManager(this));
        //Edit Profile
        ImageView iv_editProfile = findViewById(R.id.iv_editProfile);
        //add experience
        ImageView iv_addExp = findViewById(R.id.iv_addExp);
        //add Education
        ImageView iv_addedu = findViewById(R.id.iv_addedu);
        //add skill
        ImageView iv_addskill = findViewById(R.id.iv_addskill);

        iv_editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this,EditFromProfileActivity.class);
                startActivity(intent);
            }
        });

        iv_addExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this,AddExperienceActivity.class);
                startActivity(intent);
            }
        });
        //add Education
        iv_addedu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this,AddEducationActivity.class);
                // Of the add screens, only the education screen is started with an extra, "update"
                // set to false.
                intent.putExtra("update",false);
                startActivity(intent);
            }
        });

        //add skill
        iv_addskill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this,AddSkillActivity.class);
                startActivity(intent);
            }
        });


    }
    public void setupSearchView(MenuItem menu_search) {
        // This links the search view to the menu item so that tapping the item opens it, then
        // applies the colours and icons.
        searchView.setMenuItem(menu_search);
        searchView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        searchView.setBackIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_navigation_arrow_back_inverted));
        searchView.setCloseIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_navigation_close_inverted));
        searchView.setTextColor(Color.WHITE);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false on change leaves default handling in place. Returning true on
                // submit consumes the query, and no search is run.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {

            }
        });
    }

    @Override
    public void onUserProfileSuccess(String message, String connectionCount, String friendStatus, final String coverPic, final String profilePic, final String fullname, String city, String state, String country, String birthday, String gender, String phone, final String website, final String aboutus, String firstname, String lastname, String address, String postalcode, ArrayList<String> recentFriends, String email) {
        // The spinner is hidden first, so it goes away even if a later line in this method fails.
        progressBar.setVisibility(View.GONE);
        // An empty about text hides the view; a non-empty one shows it again.
        if (aboutus.equalsIgnoreCase("")){
            txt_aboutus.setVisibility(View.GONE);
        }else {
            txt_aboutus.setText(aboutus);
            txt_aboutus.setVisibility(View.VISIBLE);
        }
        // The profile picture URL is stored in the session so it outlives this screen.
        sessionManager.setProfilepic(profilePic);
        // The three parts are joined with bare commas. For example, city "A", state "B" and
        // country "C" show as "A,B,C". An empty part leaves a doubled comma.
        txt_address.setText(city+","+state+","+country);
        txt_fulname.setText(fullname);
        // The second value is the connection count, shown as PeopleProfileActivity shows it.
        txt_connection.setText(connectionCount+" "+"Connections");
        txt_bday.setText(birthday);
        txt_gender.setText(gender);
        txt_city.setText(city);
        txt_phoneno.setText(phone);
        txt_website.setText(website);
        // A response can arrive after the user has left. Glide.with on a destroyed Activity
        // throws, so the images are loaded only while the Activity is alive.
        if (isValidContextForGlide(UserProfileActivity.this)) {
            Glide.with(UserProfileActivity.this).load(profilePic).into(iv_profile);
            Glide.with(UserProfileActivity.this).load(coverPic).into(iv_cover);
        }
        /* Toolbar */
        toolbar(fullname);

        // The website and timeline listeners are set only here. Before the profile loads, tapping
        // those views does nothing, and each reload replaces the listeners with ones holding the
        // new values.
        txt_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A website saved without a scheme (e.g. "example.org") opens as http; otherwise no
                // app takes the intent and startActivity throws.
                intent.setData(Uri.parse(website.contains("://") ? website : "http://" + website));
                startActivity(intent);
            }
        });
        txt_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this,TimelineActivity.class);
                // The timeline screen receives the full name and isuser=true.
                intent.putExtra("name",fullname);
                intent.putExtra("isuser",true);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onUserProfileFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserProfileServerFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSkillListSuccess(ArrayList<SkillListModel> modelList) {
        // A new adapter is built for every response, so the list is replaced rather than appended
        // to. The same holds for the education and experience lists below.
        skill_recycleview.removeAllViews();
        SkillAdapter skillAdapter = new SkillAdapter(this,modelList, true);
        skill_recycleview.setAdapter(skillAdapter);
    }

    @Override
    public void onSkilllListFailed(String message) {

    }

    @Override
    public void onSkilllListServerFailed(String message) {

    }

    @Override
    public void onEducationSuccess(String message, ArrayList<EducationListModel> modelList) {
        edu_recycleview.removeAllViews();
        // The education and experience adapters both get the id stored in the session.
        EducationAdapter educationAdapter = new EducationAdapter(this,modelList,true,false,sessionManager.getUniqId());
        edu_recycleview.setAdapter(educationAdapter);
    }

    @Override
    public void onEducationFailed(String message) {

    }

    @Override
    public void onEducationServerFailed(String message) {

    }

    @Override
    public void onExperinceListSuccess(String message, ArrayList<ExperinceListModel> modelList) {
        // The list contents are printed to standard output.
        System.out.println("Exp"+modelList.toString());
        exp_recycleview.removeAllViews();
        ExperinceAdapter experinceAdapter = new ExperinceAdapter(this,modelList,true,false,sessionManager.getUniqId());
        exp_recycleview.setAdapter(experinceAdapter);
    }

    @Override
    public void onExperinceListFailed(String message) {

    }

    @Override
    public void onExperinceListServerFailed(String message) {

    }
    /**
     * A null context gives false, and so does an Activity that is destroyed or finishing. Any
     * other context, including a non-Activity one, gives true. It is public and static, so it can
     * be called without an instance.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * onResume also runs after returning from the edit and add screens, so all four requests go
     * out again and the screen shows any changes made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        callApi();
    }
}
