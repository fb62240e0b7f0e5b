/*
 * Shows a preview of an existing post and lets the user share it with an added caption and a
 * choice from a spinner. onCreate reads the post from the Intent extras, where "status" picks the
 * kind of post: 0 for text, 1 for text with an image, 2 for text with a video and 3 for an
 * article. Each kind reads only its own extras and makes only its own views visible. The share
 * button sends the post id, the caption and the spinner position to SharePostApi with the session
 * token. On success it sets HomeActivity's refresh flag and closes the screen.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.HomeAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.SharePostApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flipkart.youtubeview.YouTubePlayerView;
import com.flipkart.youtubeview.models.ImageLoader;
import com.squareup.picasso.Picasso;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled from Intent extras. Which ones are set depends on status; the rest stay null.
     */
    private String name, date, userpic, mypic, text, shareimage, maintext, video, postid, status, articleimage, articletitle, articledes;
    private boolean isshare;
    private ImageView iv_dp, iv_userdp, iv_shareimage, iv_article, iv_close;
    private TextView txt_fullname, txt_date, txt_maintext, txt_text, txt_articleTitle, txt_articleDes, btn_sharepost;
    private YouTubePlayerView share_video;
    /**
     * Player type handed to YouTubePlayerView.initPlayer for the video preview.
     */
    private int playerType = 1;
    private SessionManager sessionManager;
    private EditText ed_share_text;
    private RelativeLayout ly_article;
    private Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Runs first so the views exist when the extras are bound to them below.
        initUI();
        sessionManager = new SessionManager(this);

        if (getIntent() != null) {
            postid = getIntent().getStringExtra("postid");
            userpic = getIntent().getStringExtra("userpic");
            name = getIntent().getStringExtra("fullname");
            date = getIntent().getStringExtra("date");
            isshare = getIntent().getBooleanExtra("isshare", false);
            status = getIntent().getStringExtra("status");

            // status is a string extra parsed with parseInt. A missing extra is null, and parseInt
            // then throws, ending onCreate before anything is shown.
            if (Integer.parseInt(status) == 0) {
                text = getIntent().getStringExtra("text");

            } else if (Integer.parseInt(status) == 1) {
                maintext = getIntent().getStringExtra("maintext");
                shareimage = getIntent().getStringExtra("shareimage");
            } else if (Integer.parseInt(status) == 2) {
                maintext = getIntent().getStringExtra("maintext");
                video = getIntent().getStringExtra("video");
            } else if (Integer.parseInt(status) == 3) {
                articleimage = getIntent().getStringExtra("articleimage");
                articletitle = getIntent().getStringExtra("articletitle");
                articledes = getIntent().getStringExtra("articledes");

            }
        }


        // Glide loads the poster's picture into iv_dp, cropped to a circle.
        Glide.with(this).load(userpic).apply(new RequestOptions().circleCrop()).into(iv_dp);

        txt_fullname.setText(name);
        txt_date.setText(date);

        // The same status switch again, now binding the values read above. For status 1, the
        // hidden image view is made visible before Glide loads into it.
        if (Integer.parseInt(status) == 0) {
            txt_maintext.setText(text);
        } else if (Integer.parseInt(status) == 1) {
            txt_maintext.setText(maintext);
            iv_shareimage.setVisibility(View.VISIBLE);
            Glide.with(ShareActivity.this).load(shareimage).into(iv_shareimage);

        } else if (Integer.parseInt(status) == 2) {
            txt_maintext.setText(maintext);
            share_video.setVisibility(View.VISIBLE);
            // HomeAdapter.extractYTId turns the video extra into the id the player takes.
            // imageLoader is a field set when the activity is constructed, so it is already
            // non-null here even though it is declared further down.
            share_video.initPlayer(getResources().getString(R.string.googple_youtubeplayer_key), HomeAdapter.extractYTId(video),
                    "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html",
                    playerType, null, null, imageLoader);


        } else if (Integer.parseInt(status) == 3) {
            ly_article.setVisibility(View.VISIBLE);
            Glide.with(ShareActivity.this).load(articleimage).into(iv_article);
            txt_articleTitle.setText(articletitle);
            txt_articleDes.setText(articledes);


        }


        // Both the share button and the close icon are handled by this activity's onClick switch.
        btn_sharepost.setOnClickListener(this);
        iv_close.setOnClickListener(this);


    }

    private void initUI() {
        iv_close = findViewById(R.id.iv_addShareclose);
        iv_userdp = findViewById(R.id.share_userdp);
        iv_dp = findViewById(R.id.share_profilepic);
        ed_share_text = findViewById(R.id.ed_share_text);
        txt_fullname = findViewById(R.id.share_fulname);
        txt_date = findViewById(R.id.share_date);
        txt_maintext = findViewById(R.id.share_maintext);
        txt_text = findViewById(R.id.share_text);
        iv_shareimage = findViewById(R.id.share_image);
        share_video = findViewById(R.id.share_video);
        ly_article = findViewById(R.id.share_article);
        iv_article = findViewById(R.id.share_articleimage);
        txt_articleTitle = findViewById(R.id.share_articletitle);
        txt_articleDes = findViewById(R.id.share_articledes);
        btn_sharepost = findViewById(R.id.txt_sharepost);
        spinner = findViewById(R.id.spinner_share);
    }


    /**
     * Draws the player's thumbnail. Picasso resizes the image to the width and height the player
     * asks for and centre-crops it to fill the view.
     */
    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(ImageView imageView, String url, int height, int width) {
            Picasso.with(imageView.getContext()).load(url).resize(width, height).centerCrop().into(imageView);
        }
    };

    @Override
    public void onClick(View v) {
        // The close icon leaves without sending anything.
        switch (v.getId()) {
            case R.id.iv_addShareclose:
                onBackPressed();
                break;
            case R.id.txt_sharepost:
                // The spinner's selected index is sent as a string, for example "0" for the first
                // entry. Both failure callbacks show the returned message and keep the screen
                // open, so the user can try again.
                new SharePostApi(this, new SharePostApi.onSharePostListener() {
                    @Override
                    public void onSharePostSuccess(String message) {

                        Toast.makeText(ShareActivity.this, message, Toast.LENGTH_SHORT).show();
                        // HomeActivity reloads the feed on return, so the share shows there
                        HomeActivity.isHomeRefresh = true;
                        onBackPressed();

                    }

                    @Override
                    public void onSharePostFailed(String message) {
                        Toast.makeText(ShareActivity.this, message, Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onSharePostServerFailed(String message) {
                        Toast.makeText(ShareActivity.this, message, Toast.LENGTH_SHORT).show();

                    }
                }).sharepost(sessionManager.getToken(), postid, ed_share_text.getText().toString(), String.valueOf(spinner.getSelectedItemPosition()));
                break;
        }

    }
}
