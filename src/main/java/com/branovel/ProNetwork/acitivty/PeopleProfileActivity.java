/*
 * Shows another member's profile, picked by the uniqueid intent extra, and lets the viewer change
 * their connection with that member. Each resume hides the three action buttons and sends the
 * profile, education, skill and experience requests. Their responses come back through the
 * listener methods this activity implements. The profile response fills the header, the detail
 * rows and the mutual-friend images, and it installs the click handlers. The status field holds
 * the server's send_request value; the handlers branch on it, and their success callbacks update
 * it and the buttons on the device.
 */
package com.branovel.ProNetwork.acitivty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.EducationAdapter;
import com.branovel.ProNetwork.adapter.ExperinceAdapter;
import com.branovel.ProNetwork.adapter.SkillAdapter;
import com.branovel.ProNetwork.fragment.ConnectionFragment;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.EducationListModel;
import com.branovel.ProNetwork.model.ExperinceListModel;
import com.branovel.ProNetwork.model.SkillListModel;
import com.branovel.ProNetwork.vollyhelper.ConncetionAcceptApi;
import com.branovel.ProNetwork.vollyhelper.ConncetionCancelApi;
import com.branovel.ProNetwork.vollyhelper.ConnectionRemoveApi;
import com.branovel.ProNetwork.vollyhelper.EducationListApi;
import com.branovel.ProNetwork.vollyhelper.ExperinceListApi;
import com.branovel.ProNetwork.vollyhelper.SendRequestApi;
import com.branovel.ProNetwork.vollyhelper.SkillListApi;
import com.branovel.ProNetwork.vollyhelper.UserProfileApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.style.RotatingPlane;

import java.util.ArrayList;

/**
 * Implements the four listener interfaces so that callApi can pass this activity as the callback
 * for every request.
 */
public class PeopleProfileActivity extends AppCompatActivity implements UserProfileApi.onUserProfileListener, EducationListApi.onEducationListener, SkillListApi.onSkillListListener, ExperinceListApi.onExperinceListListener {

    private TextView txt_profile_name, txt_profile_details;
    private ImageView profile_pic, cover_pic, iv_friendpic1, iv_friendpic2;
    private TextView txt_profile_about, txt_profile_bdate, txt_profile_live, txt_profile_gender, txt_profile_contact, txt_profile_website;
    private TextView txt_profile_bdatetext, txt_profile_livetext, txt_profile_gendertext, txt_profile_contacttext, txt_profile_websitetext;
    private RecyclerView edu_recycleview, skill_recycleview, exp_recycleview;
    private TextView peopledesName, peopledeswebsite, peopledesEmail,txt_Connections;
    private ProgressBar progressbar;
    private TextView btn_conn,btn_status,btn_more;
    /**
     * Id of the member being shown. It is sent with every request and passed to every screen
     * opened from here.
     */
    private String uniqueid;
    /**
     * Relationship code described in the onUserProfileSuccess javadoc. Each profile response sets
     * it, and the button success callbacks change it without a refetch.
     */
    private int status;
    /**
     * Created in callApi, so it is set before any profile response can install the click handlers
     * that read its token.
     */
    SessionManager sessionManager;
    private LinearLayout ly_people_timeline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_profile);
        // Sets the shared static ConnectionFragment.isConn flag each time this screen is created.
        ConnectionFragment.isConn=true;
        initUI();
        if (getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        // If the extra is absent, uniqueid stays null and null is sent with every request and
        // intent extra.
        if (getIntent()!=null)
        {
            uniqueid=getIntent().getStringExtra("uniqueid");

        }
        // onResume also calls callApi, so the first display triggers the requests from both
        // places.
        callApi();
    }

    /**
     * Fires four independent requests with the same token and uniqueid. They may return in any
     * order. Only the profile callbacks hide the progress bar.
     */
    private void callApi()
    {
        progressbar.setVisibility(View.VISIBLE);
        sessionManager=new SessionManager(this);
        new UserProfileApi(this,this).profile(sessionManager.getToken(),uniqueid);
        new EducationListApi(this,this).educationprofilelist(sessionManager.getToken(),uniqueid);
        new SkillListApi(this,this).skillprofilelist(sessionManager.getToken(),uniqueid);
        new ExperinceListApi(this,this).experinceprofielList(sessionManager.getToken(),uniqueid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow only goes back. The item is still passed to super, and super's result is
        // returned.
        if (item.getItemId()==android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated setting menu visible.
        getMenuInflater().inflate(R.menu.setting,menu);
        return true;
    }

    private void initUI()
    {

        btn_conn=findViewById(R.id.btn_conn);
        btn_status=findViewById(R.id.btn_status);
        btn_more=findViewById(R.id.txt_more);
        txt_profile_name = findViewById(R.id.txt_profile_name);
        txt_profile_about = findViewById(R.id.txt_profile_about);
        txt_profile_bdate = findViewById(R.id.txt_profile_bdate);
        txt_profile_gender = findViewById(R.id.txt_profile_gender);
        txt_profile_live = findViewById(R.id.txt_profile_live);
        txt_profile_contact = findViewById(R.id.txt_profile_contact);
        txt_profile_website = findViewById(R.id.txt_profile_website);
        txt_profile_bdatetext = findViewById(R.id.txt_profile_bdatetext);
        txt_profile_gendertext = findViewById(R.id.txt_profile_gendertext);
        txt_profile_livetext = findViewById(R.id.txt_profile_livetext);
        txt_profile_websitetext = findViewById(R.id.txt_profile_websitetext);
        txt_profile_contacttext = findViewById(R.id.txt_profile_contacttext);
        peopledesName=findViewById(R.id.txt_peopledesName);
        peopledeswebsite=findViewById(R.id.txt_peopledeswebsite);
        peopledesEmail=findViewById(R.id.txt_peopledesEmail);
        txt_profile_details = findViewById(R.id.txt_profile_details);
        txt_Connections=findViewById(R.id.txt_Connections);
        profile_pic = findViewById(R.id.iv_profile_pic);
        cover_pic = findViewById(R.id.iv_profile_cover);
        iv_friendpic1=findViewById(R.id.iv_friendpic1);
        iv_friendpic2=findViewById(R.id.iv_friendpic2);
        progressbar=findViewById(R.id.pb_peopleprofile);
        // Replaces the default spinner with a SpinKit rotating plane tinted with colorPrimary.
        RotatingPlane rotatingPlane=new RotatingPlane();
        rotatingPlane.setColor(getResources().getColor(R.color.colorPrimary));
        progressbar.setIndeterminateDrawable(rotatingPlane);
        exp_recycleview=findViewById(R.id.people_expList);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager linearLayoutExpManager=new LinearLayoutManager(this);
        exp_recycleview.setLayoutManager(linearLayoutExpManager);
        edu_recycleview=findViewById(R.id.people_eduList);
        LinearLayoutManager linearLayoutEduManager=new LinearLayoutManager(this);
        edu_recycleview.setLayoutManager(linearLayoutEduManager);
        skill_recycleview=findViewById(R.id.people_skillList);
        LinearLayoutManager linearLayoutSkillManager=new LinearLayoutManager(this);
        skill_recycleview.setLayoutManager(linearLayoutSkillManager);
       LinearLayout ly_People_mutualProfile=findViewById(R.id.ly_people_mutualProfile);
       ly_people_timeline=findViewById(R.id.ly_people_timeline);

       // uniqueid is read when the row is tapped, so the intent carries whatever the field holds
       // at that moment.
       ly_People_mutualProfile.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               Intent intent=new Intent(PeopleProfileActivity.this, MutualFromProfileActivity.class);
               intent.putExtra("uniqueid",uniqueid);
               startActivity(intent);


           }
       });

    }

    /**
     * send_request decides which buttons show. 0 shows Connect. 1 shows Message / More.... 2 shows
     * Accept / Cancel. 3 shows Pending / Cancel, which is also the state set after a successful
     * send. Any other number leaves all three buttons hidden, because onResume hid them. about,
     * birthdate, gender, city, phn and website must be non-null, because they are compared with
     * equalsIgnoreCase.
     */
    @Override
    public void onUserProfileSuccess(String msg, final String connection_count, String send_request, final String cover, final String profile, final String name, final String city, final String state, final String country, final String birthdate, final String gender, final String phn, final String website, final String about, String firstname, String lastname, String address, String postalcode, ArrayList<String> mutual_friend_image, final String email) {

        peopledesName.setText(name);
        peopledeswebsite.setText(website);
        peopledesEmail.setText(email);
        // The count is shown as the server sends it. For example, "12" becomes "12 Connections".
        txt_Connections.setText(connection_count+" "+"Connections");
        progressbar.setVisibility(View.GONE);
        if (getSupportActionBar()!=null)
        {
            getSupportActionBar().setTitle(name);
        }
        // send_request must be a decimal integer string. Otherwise Integer.valueOf throws
        // NumberFormatException before any button is made visible.
        status=Integer.valueOf(send_request);

        // Each branch only makes buttons visible; none of them hides a button.
        if (send_request.equalsIgnoreCase("0"))
        {
            btn_conn.setVisibility(View.VISIBLE);

        }else if (send_request.equalsIgnoreCase("1"))
        {
            btn_status.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.VISIBLE);
            btn_status.setText("Message");
            btn_more.setText("More...");
        }else if (send_request.equalsIgnoreCase("3"))
        {
            btn_status.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.VISIBLE);
            btn_status.setText("Pending");
            btn_more.setText("Cancel");
        }else if (send_request.equalsIgnoreCase("2"))
        {
            btn_status.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.VISIBLE);
            btn_status.setText("Accept");
            btn_more.setText("Cancel");
        }


        // An empty about hides its view. Otherwise the text is set and the visibility is left as
        // it is.
        if (about.equalsIgnoreCase(""))
        {
            txt_profile_about.setVisibility(View.GONE);
        }else
        {
            txt_profile_about.setText(about);
        }
        // Skips every image load when the response arrives after the activity is finishing or
        // destroyed, because Glide.with rejects a destroyed Activity.
        if (isValidContextForGlide(this)) {
            Glide.with(this)
                    .load(profile)
                    .into(profile_pic);
            Glide.with(this)
                    .load(cover)
                    .into(cover_pic);
            // Only the first two URLs are used: index 0 goes to iv_friendpic1 and index 1 to
            // iv_friendpic2. An empty list loads nothing, and the images from any earlier response
            // stay.
            for (int i=0;i<mutual_friend_image.size();i++)
            {
                if (i==0)
                {
                    Glide.with(this)
                            .load(mutual_friend_image.get(i))
                            .apply(new RequestOptions().circleCrop())
                            .into(iv_friendpic1);
                }
                if (i==1)
                {

                    Glide.with(this)
                            .load(mutual_friend_image.get(i))
                            .apply(new RequestOptions().circleCrop())
                            .into(iv_friendpic2);
                }
            }
        }

        txt_profile_name.setText(name);
        // Empty parts are not dropped. For example city "A", state "" and country "B" give "A,,B".
        txt_profile_details.setText(city +","+ state+","+country);
        // Each detail row has a label view and a value view (the one ending in text). Both are
        // hidden or shown together, and the value goes into the text view. For example, birthdate
        // "" hides both birthdate views.
        if (birthdate.equalsIgnoreCase(""))
        {
            txt_profile_bdate.setVisibility(View.GONE);
            txt_profile_bdatetext.setVisibility(View.GONE);
        }else {
            txt_profile_bdate.setVisibility(View.VISIBLE);
            txt_profile_bdatetext.setVisibility(View.VISIBLE);
            txt_profile_bdatetext.setText(birthdate);
        }
        if (gender.equalsIgnoreCase(""))
        {
            txt_profile_gender.setVisibility(View.GONE);
            txt_profile_gendertext.setVisibility(View.GONE);
        }else {
            txt_profile_gender.setVisibility(View.VISIBLE);
            txt_profile_gendertext.setVisibility(View.VISIBLE);
            txt_profile_gendertext.setText(gender);
        }
        if (city.equalsIgnoreCase(""))
        {
            txt_profile_live.setVisibility(View.GONE);
            txt_profile_livetext.setVisibility(View.GONE);
        }else {
            txt_profile_live.setVisibility(View.VISIBLE);
            txt_profile_livetext.setVisibility(View.VISIBLE);
            txt_profile_livetext.setText(city);
        }
        if (phn.equalsIgnoreCase(""))
        {
            txt_profile_contact.setVisibility(View.GONE);
            txt_profile_contacttext.setVisibility(View.GONE);
        }else {
            txt_profile_contact.setVisibility(View.VISIBLE);
            txt_profile_contacttext.setVisibility(View.VISIBLE);
            txt_profile_contacttext.setText(phn);
        }
        if (website.equalsIgnoreCase(""))
        {
            txt_profile_website.setVisibility(View.GONE);
            txt_profile_websitetext.setVisibility(View.GONE);
        }else {
            txt_profile_website.setVisibility(View.VISIBLE);
            txt_profile_websitetext.setVisibility(View.VISIBLE);
            txt_profile_websitetext.setText(website);
        }

       // Set here rather than in initUI because it captures name from this response. Each later
       // response replaces it.
       ly_people_timeline.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(PeopleProfileActivity.this,TimelineActivity.class);
               intent.putExtra("uniqueid",uniqueid);
               intent.putExtra("name",name);
               intent.putExtra("isuser",false);
               startActivity(intent);
           }
       });


        // After a successful send, the screen switches locally to state 3 without refetching.
        // Failures show their message and leave status and buttons unchanged.
        btn_conn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SendRequestApi(PeopleProfileActivity.this, new SendRequestApi.onSendRequestListener() {
                    @Override
                    public void onSendRequestSuccess(String msg) {
                        Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        status=3;
                        btn_conn.setVisibility(View.GONE);
                        btn_status.setVisibility(View.VISIBLE);
                        btn_more.setVisibility(View.VISIBLE);
                        btn_status.setText("Pending");
                        btn_more.setText("Cancel");
                    }

                    @Override
                    public void onSendRequestFailed(String msg) {
                        Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSendRequestServerFailed(String msg) {
                        Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }).sendRequest(sessionManager.getToken(),
                        uniqueid);
            }
        });

        // status 1 opens the chat and status 2 accepts the request. For status 0, 3 or any other
        // value the tap does nothing.
        btn_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status==1)
                {
                    Intent intent=new Intent(PeopleProfileActivity.this, ChatDetailsActivity.class);
                    intent.putExtra("id",uniqueid);
                    intent.putExtra("name",name);
                    intent.putExtra("isread",String.valueOf(1));
                    startActivity(intent);

               }else if (status==2)
                {
                    // After acceptance the buttons are already visible from state 2, so only their
                    // labels change and status becomes 1.
                    new ConncetionAcceptApi(PeopleProfileActivity.this, new ConncetionAcceptApi.onConnectionAcceptListener() {
                        @Override
                        public void onConnectionAcceptSuccess(String msg) {
                            Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                            status=1;
                            btn_status.setText("Message");
                            btn_more.setText("More...");
                        }

                        @Override
                        public void onConnectionAcceptFailed(String msg) {
                            Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onConnectionAcceptServerFailed(String msg) {
                            Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }).connectionAccept(sessionManager.getToken(),uniqueid);
                }



            }
        });
        // status 3 withdraws through ConnectionRemoveApi, status 2 goes through
        // ConncetionCancelApi, and status 1 opens the profile's more screen. Any other value is
        // ignored.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(status==3)
                {
                    // Success returns the screen to state 0 and shows only Connect. Failure leaves
                    // status and the buttons unchanged.
                    new ConnectionRemoveApi(PeopleProfileActivity.this, new ConnectionRemoveApi.onConncetionRemoveListener() {
                        @Override
                        public void onConnectionRemoveSuccess(String msg) {
                            Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                            status=0;
                            btn_status.setVisibility(View.GONE);
                            btn_more.setVisibility(View.GONE);
                            btn_conn.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onConnectionRemoveFailed(String msg) {
                            Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onConnectionRemoveServerFailed(String msg) {
                            Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }).conncetionremove(sessionManager.getToken(),uniqueid);
                }else if (status==2)
                {
                    // Like the remove branch, success goes to state 0 and failure changes nothing
                    // but shows a toast.
                    new ConncetionCancelApi(PeopleProfileActivity.this, new ConncetionCancelApi.onConnectionCancelListener() {
                        @Override
                        public void onConncetionCancelSuccess(String msg) {
                            Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                            status=0;
                            btn_status.setVisibility(View.GONE);
                            btn_more.setVisibility(View.GONE);
                            btn_conn.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onConncetionCancelFailed(String msg) {
                            Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onConncetionCancelServerFailed(String msg) {
                            Toast.makeText(PeopleProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }).conncetionCancel(sessionManager.getToken(),uniqueid);
                }else if (status==1)
                {
                    // Passes the profile picture URL from this response along with the id and
                    // name.
                    Intent intent=new Intent(PeopleProfileActivity.this, MoreFromProfileActivity.class);
                    intent.putExtra("uniqueid",uniqueid);
                    intent.putExtra("profilepic",profile);
                    intent.putExtra("name",name);
                    startActivity(intent);

                }

            }
        });


    }

    @Override
    public void onUserProfileFailed(String msg) {
        // On failure the buttons stay hidden from onResume, so the screen shows no connection
        // action until a later resume succeeds.
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserProfileServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEducationSuccess(String msg, ArrayList<EducationListModel> list) {
        // A new adapter is built for each response, so a refetch replaces the list instead of
        // appending to it.
        EducationAdapter educationAdapter=new EducationAdapter(this,list,false,false,uniqueid);
        edu_recycleview.setAdapter(educationAdapter);
    }

    /**
     * Failures of the list requests are ignored, so the list keeps whatever adapter it had.
     */
    @Override
    public void onEducationFailed(String msg) {

    }

    @Override
    public void onEducationServerFailed(String msg) {

    }

    @Override
    public void onSkillListSuccess( ArrayList<SkillListModel> list) {
        SkillAdapter skillAdapter=new SkillAdapter(this,list,false);
        skill_recycleview.setAdapter(skillAdapter);
    }

    @Override
    public void onSkilllListFailed(String msg) {

    }

    @Override
    public void onSkilllListServerFailed(String msg) {

    }

    @Override
    public void onExperinceListSuccess( String msg,ArrayList<ExperinceListModel> experinceListModels) {
        ExperinceAdapter experinceAdapter=new ExperinceAdapter(this,experinceListModels,false,false,uniqueid);
        exp_recycleview.setAdapter(experinceAdapter);
    }

    @Override
    public void onExperinceListFailed(String msg) {

    }

    @Override
    public void onExperinceListServerFailed(String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides all three buttons before refetching, so only the branch that matches the fresh
        // send_request becomes visible. This runs on every resume, including the first one after
        // onCreate.
        btn_more.setVisibility(View.GONE);
        btn_status.setVisibility(View.GONE);
        btn_conn.setVisibility(View.GONE);
        callApi();
    }
    /**
     * Returns false for null or for an Activity that is destroyed or finishing. Any non-Activity
     * context counts as valid.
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
}
