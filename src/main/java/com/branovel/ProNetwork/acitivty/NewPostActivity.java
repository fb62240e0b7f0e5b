/*
 * Lets the signed-in user write and submit a post that is plain text, an image, or a video link.
 * Tapping the image or video icon sets a mode string and shows the matching input. The image icon
 * first asks for storage permission, then offers the gallery picker or the camera.
 * onActivityResult records which source was used in selectedImagePath and keeps the result in
 * gallaryUri or bitmap. Submit checks the input for the current mode and sends it, with the
 * session token, id and status, through NewPostApi.
 */
package com.branovel.ProNetwork.acitivty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.ReadWritePermission;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.NewPostApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;

/**
 * Handles clicks for the image, video, close-video and submit views in its own onClick; the close
 * and settings icons get separate listeners in initUI.
 */
public class NewPostActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout ly_newpost_main;
    private ImageView iv_galley, iv_video, iv_closevideo, iv_newpost;
    private TextView btn_newpost;
    private EditText ed_posttext, ed_videourl;
    private LinearLayout ly_video;

    private SessionManager sessionManager;
    /**
     * Request code for the camera capture; the camera branch in onActivityResult matches on this
     * value, not on CAMERA_REQUEST.
     */
    int CAMERA = 22;
    /**
     * Holds a source marker, not a file path: null until an image is chosen, then "CameraImage" or
     * "GallaryImage"; submit reads it to pick between bitmap and gallaryUri.
     */
    String selectedImagePath = null;
    /**
     * Thumbnail from the camera result, read on submit only when selectedImagePath is
     * "CameraImage".
     */
    Bitmap bitmap;

    /**
     * Mode sent to the server as the post type: "0" text only, "1" image, "2" video link; the
     * screen starts in text mode.
     */
    String posttype = "0";
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    File tempFile, imagePath;
    /**
     * Holds the cropped image URI once a crop finishes; submit decodes it for gallery posts.
     */
    private Uri gallaryUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);

        // The session has to exist before initUI, which reads the profile picture from it.
        sessionManager = new SessionManager(this);

        initUI();
        iv_galley.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        iv_closevideo.setOnClickListener(this);
        btn_newpost.setOnClickListener(this);
    }

    private void initUI() {
        ly_newpost_main = findViewById(R.id.ly_newpost_main);
        ImageView iv_close = findViewById(R.id.iv_newpostClose);
        ImageView iv_setting = findViewById(R.id.iv_newpostSetting);
        ImageView iv_profile = findViewById(R.id.iv_newpost_profile);
        iv_galley = findViewById(R.id.galleycamera);
        iv_video = findViewById(R.id.videopost);
        iv_closevideo = findViewById(R.id.iv_closevideo);
        iv_newpost = findViewById(R.id.iv_newpost);
        ly_video = findViewById(R.id.ly_video);
        btn_newpost = findViewById(R.id.txt_newpost);
        ed_posttext = findViewById(R.id.ed_posttext);
        ed_videourl = findViewById(R.id.ed_videourl);

        // Shows the user's profile picture as a circle, with the same drawable used while loading
        // and on error.
        Glide.with(this)
                .load(sessionManager.getProfilepic())
                .apply(new RequestOptions().circleCrop())
                .apply(new RequestOptions().placeholder(R.drawable.man).error(R.drawable.man))
                .into(iv_profile);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewPostActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }


    private void startDialog() {
        // Clears any earlier choice, so a dismissed dialog or cancelled pick makes submit ask for
        // an image instead of sending the previous one.
        bitmap = null;
        selectedImagePath = null;
        final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle(getResources().getString(R.string.upload_pic_option));
        myAlertDialog.setMessage(getResources().getString(R.string.how_do_you_want_to_set_your_pic));

        // The gallery button opens the media store picker; its result comes back under
        // GALLERY_PICTURE and is then cropped.
        myAlertDialog.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent pictureActionIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pictureActionIntent, GALLERY_PICTURE);

            }
        });

        // The camera button launches capture under CAMERA with no output file, so the result
        // carries only a thumbnail bitmap in the "data" extra and skips cropping.
        myAlertDialog.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA);
            }
        });
        myAlertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Builds a content URI for temp.jpg in external storage through the app's FileProvider,
        // whose authority is the package name plus ".fileprovider", and sends it to the square
        // crop.
        if (requestCode == CAMERA_REQUEST) {
            File tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            gallaryUri = FileProvider.getUriForFile(this, this.getApplicationContext()
                    .getPackageName() + ".fileprovider", tempFile);
            CropImage.activity(gallaryUri).setAspectRatio(1, 1).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Only a finished crop marks an image as chosen, so a cancelled or failed crop leaves
            // submit asking for one.
            if (resultCode == RESULT_OK) {
                selectedImagePath = "GallaryImage";
                gallaryUri = result.getUri();
                Glide.with(this).load(gallaryUri).into(iv_newpost);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                System.out.println("::Error" + error);
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {
            if (data != null) {
                Uri uri = data.getData();
                CropImage.activity(uri).setAspectRatio(1, 1).start(this);
            } else {
                Toast.makeText(getApplicationContext(), "Cancelled",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA && resultCode == RESULT_OK && data != null) {
            // A cancelled capture returns no data and is ignored
            Log.e("Camera  :: ", "Yes");
            selectedImagePath = "CameraImage";
            // The thumbnail is kept in memory and posted as is on submit.
            bitmap = (Bitmap) data.getExtras().get("data");
            Glide.with(this).load(bitmap).into(iv_newpost);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleycamera:
                // Image mode shows the preview, hides the video field and swaps both icons. The
                // picker dialog opens only after ReadWritePermission reports the permission
                // granted.
                posttype = "1";
                iv_newpost.setVisibility(View.VISIBLE);
                ly_video.setVisibility(View.GONE);
                iv_galley.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_appcolor));
                iv_video.setImageDrawable(getResources().getDrawable(R.drawable.video_black));

                new ReadWritePermission(this, ly_newpost_main, new ReadWritePermission.onPermissionListener() {
                    @Override
                    public void onPermissionGrand() {
                        startDialog();
                    }
                }).requestPermission();

                break;
            case R.id.videopost:
                // Video mode is the reverse of image mode: preview hidden, URL field shown, icons
                // swapped back. An image chosen earlier stays in selectedImagePath but is sent
                // only if the mode returns to "1".
                posttype = "2";
                iv_newpost.setVisibility(View.GONE);
                ly_video.setVisibility(View.VISIBLE);
                iv_galley.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_camera_black));
                iv_video.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_appcolor));
                break;
            case R.id.iv_closevideo:
                // Closing the video field returns to text mode; the icon highlights are left as
                // they were.
                posttype = "0";
                ly_video.setVisibility(View.GONE);
                break;

            case R.id.txt_newpost:
                // Text mode needs non-empty post text. For example, tapping submit with an empty
                // field in mode "0" puts an error on that field and sends nothing.
                if (posttype.equalsIgnoreCase("0")) {
                    if (ed_posttext.getText().toString().equalsIgnoreCase("")) {
                        ed_posttext.setError("Enter Post Text");
                    } else {
                        // Sends the text with a null image and an empty video URL. On success it
                        // sets the static HomeActivity.isHomeRefresh flag and leaves the screen.
                        // Both failure callbacks only show the message, so the draft stays in
                        // place for another try.
                        new NewPostApi(this, new NewPostApi.onNewPostListener() {
                            @Override
                            public void onNewPostSuccess(String message) {
                                HomeActivity.isHomeRefresh = true;
                                onBackPressed();
                            }

                            @Override
                            public void onNewPostFailed(String message) {
                                Toast.makeText(NewPostActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNewPostServerFailed(String message) {
                                Toast.makeText(NewPostActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }).newpost(sessionManager.getToken(), sessionManager.getId(), ed_posttext.getText().toString()
                                , posttype, null, "", sessionManager.getstatus());
                    }
                } else if (posttype.equalsIgnoreCase("1")) {
                    // Image mode requires a chosen image; unlike text mode, the post text may be
                    // empty here.
                    if (selectedImagePath != null) {

                        Bitmap bitImage = null;

                        // Camera picks use the in-memory thumbnail, while gallery picks decode the
                        // cropped URI through the content resolver.
                        if (selectedImagePath.equals("CameraImage")) {
                            bitImage = bitmap;
                        } else {
                            try {
                                bitImage = MediaStore.Images.Media.getBitmap(getContentResolver(), gallaryUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                        // Uses the same callbacks as text mode, but passes the decoded bitmap and
                        // an empty URL.
                        new NewPostApi(this, new NewPostApi.onNewPostListener() {
                            @Override
                            public void onNewPostSuccess(String message) {
                                HomeActivity.isHomeRefresh = true;
                                onBackPressed();
                            }

                            @Override
                            public void onNewPostFailed(String message) {
                                Toast.makeText(NewPostActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNewPostServerFailed(String message) {
                                Toast.makeText(NewPostActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }).newpost(sessionManager.getToken(), sessionManager.getId(), ed_posttext.getText().toString()
                                , posttype, bitImage, "", sessionManager.getstatus());
                    } else {
                        Toast.makeText(this, "Select Image", Toast.LENGTH_SHORT).show();
                    }
                } else if (posttype.equalsIgnoreCase("2")) {
                    // Video mode checks only that the URL is non-empty, and the post text goes
                    // along with it. For example, text "hi" plus a URL gives newpost(token, id,
                    // "hi", "2", null, url, status).
                    if (ed_videourl.getText().toString().equalsIgnoreCase("")) {
                        ed_videourl.setError("Enter Video Url");
                    } else {
                        new NewPostApi(this, new NewPostApi.onNewPostListener() {
                            @Override
                            public void onNewPostSuccess(String message) {
                                HomeActivity.isHomeRefresh = true;
                                onBackPressed();
                            }

                            @Override
                            public void onNewPostFailed(String message) {
                                Toast.makeText(NewPostActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNewPostServerFailed(String message) {
                                Toast.makeText(NewPostActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }).newpost(sessionManager.getToken(), sessionManager.getId(), ed_posttext.getText().toString()
                                , posttype, null, ed_videourl.getText().toString(), sessionManager.getstatus());
                    }

                }
                break;
        }

    }
}
