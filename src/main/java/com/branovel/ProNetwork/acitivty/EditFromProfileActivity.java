/*
 * Lets the signed-in user edit their profile: it loads the current profile with the session token,
 * fills the form, then loads the country list and the states of the chosen country into two
 * spinners. The profile and cover pictures come either from the camera, as a thumbnail bitmap, or
 * from the gallery, cropped 1:1 or 8:3. The static isCover flag tells onActivityResult which
 * picture a result belongs to. On save the form is checked, each picture is turned into a Bitmap,
 * and all values go to EditProfileApi; success closes the screen. The public static countrycode,
 * statecode and bday carry values between the network callbacks, the spinner listeners and the
 * date dialog, and outlive any one instance.
 */
package com.branovel.ProNetwork.acitivty;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.CountryStateAdapter;
import com.branovel.ProNetwork.helper.DateFormatterHelper;
import com.branovel.ProNetwork.helper.ReadWritePermission;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.CountryStateModel;
import com.branovel.ProNetwork.vollyhelper.CountryListApi;
import com.branovel.ProNetwork.vollyhelper.EditProfileApi;
import com.branovel.ProNetwork.vollyhelper.UserProfileApi;
import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class EditFromProfileActivity extends AppCompatActivity implements View.OnClickListener, UserProfileApi.onUserProfileListener, EditProfileApi.onEditListener, CountryListApi.onCountryListener {

    /**
     * Camera thumbnails from the capture intent. Each is sent on save only while its picture's
     * flag reads CameraImage or CameraCoverImage.
     */
    Bitmap bitmap, coverbitmap;

    private RadioGroup radioGender;
    private RadioButton rd_female, rd_male;
    private RelativeLayout ly_main_layout;
    private Spinner sp_country, sp_state;

    /**
     * Request codes for startActivityForResult. The pickers send GALLERY_PICTURE or
     * COVER_GALLERY_PICTURE for the gallery and CAMERA or CAMERA_COVER (22, 33) for the camera.
     * onActivityResult tells results apart only by equality, so the codes in use must differ from
     * each other and from the crop library's request code.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    protected static final int COVER_CAMERA_REQUEST = 2;
    protected static final int COVER_GALLERY_PICTURE = 3;
    File imagePath;
    /**
     * Hold the latest cropped image, or the temp.jpg Uri, for each picture. Save decodes one
     * whenever it is set and its picture's flag is not a camera flag.
     */
    private Uri profileUri, coverUri;

    private ImageView ed_profile, iv_cover, iv_edprofile;
    private TextView btn_save;

    private EditText ed_firstNm, ed_lastNm, ed_aboutus, ed_birthday, ed_cellphone, ed_website,
            ed_address, ed_city, ed_postalcode;

    private ProgressBar progressBar;
    private SessionManager sessionManager;
    /**
     * A dialog id for showDialog and onCreateDialog, which is a separate space from request codes,
     * so sharing the value 0 with CAMERA_REQUEST does not clash.
     */
    static  final int DATE_DIALOG_ID = 0;
    /**
     * The date the picker starts on and last returned; mMonth is zero-based, as Calendar and
     * DatePicker use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private CountryListApi countryListApi;
    int GALLERY = 1, CAMERA = 22, CAMERA_COVER = 33;
    private Intent pictureActionIntent = null;
    /**
     * Markers, not file paths: CameraImage, GallaryImage, CameraCoverImage or CoverImage record
     * how each picture was last chosen, and empty means none since the last reset.
     */
    String selectedImagePath = "", coverselectedImagePath = "";

    /**
     * Static, so every instance shares them and they persist between launches. countrycode and
     * statecode start as the profile's country and state names and become codes as the spinners
     * report selections; bday is the raw birthdate from the profile response.
     */
    public static String countrycode = "", statecode = "", bday = "";
    File f1;
    /**
     * Static flag set just before a picker dialog opens; onActivityResult reads it to route its
     * resets and crop results, because both crops come back under one request code.
     */
    static boolean isCover;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editfrom_profile);

        sessionManager = new SessionManager(this);

        // Must run before the listeners below are set, since they and the profile callbacks use
        // the views it looks up.
        initUI();

        callapi();

        // Stays visible until one of the profile callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        ed_profile.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        ed_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog builds the dialog through onCreateDialog on the first call only and
                // reuses it afterwards, so the starting date is worked out once per activity
                // instance.
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    /**
     * Runs when the user confirms a date: it stores the date in the same fields onCreateDialog
     * seeded, then writes it to the birthday field.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            };

    /**
     * Writes year-month-day with no zero padding and with a trailing space; for example year 2001,
     * month 0, day 9 gives "2001-1-9 ". Save sends this text as the birthdate.
     */
    private void updateDisplay() {
        // Month is 0 based so add 1
        ed_birthday.setText(mYear+"-"+(mMonth+1)+"-"+mDay+" ");


    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                final Calendar c = Calendar.getInstance();
                // With a birthdate from the profile, the helper's text is split on dashes and read
                // as year, month and day, so "1990-05-07" gives mYear 1990, mMonth 4 and mDay 7.
                // The text needs at least three numeric parts, or the array access or parseInt
                // throws.
                if (!bday.equalsIgnoreCase("")) {
                    DateFormatterHelper helper = new DateFormatterHelper(EditFromProfileActivity.this);
                    String[] str = helper.editProfile(bday).split("-");
                    mYear = Integer.parseInt(str[0]);
                    mMonth = Integer.parseInt(str[1])-1;
                    mDay = Integer.parseInt(str[2]);

                } else {
                    // No birthdate loaded yet, so the picker opens on today's date.
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog dialog = new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
                // Dates after the present moment cannot be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog;
        }
        return null;
    }


    /**
     * Asks for the profile with the session token; the answer arrives in onUserProfileSuccess or
     * in one of the two failure callbacks.
     */
    private void callapi() {
        UserProfileApi userProfileApi = new UserProfileApi(this, this);
        userProfileApi.userProfile(sessionManager.getToken());
    }

    private void initUI() {
        ImageView iv_editProfileclose = findViewById(R.id.iv_editProfileclose);

        iv_editProfileclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        radioGender = findViewById(R.id.ed_radioGender);
        ly_main_layout = findViewById(R.id.ly_main_layout);

        ed_profile = findViewById(R.id.iv_ed_profile);
        iv_cover = findViewById(R.id.ed_ed_cover);
        iv_edprofile = findViewById(R.id.iv_edprofile);
        btn_save = findViewById(R.id.txt_ed_save);

        ed_firstNm = findViewById(R.id.ed_ed_firstname);
        ed_lastNm = findViewById(R.id.ed_ed_lastname);
        ed_aboutus = findViewById(R.id.ed_ed_aboutus);
        ed_birthday = findViewById(R.id.ed_ed_birthday);
        ed_city = findViewById(R.id.ed_ed_city);
        ed_postalcode = findViewById(R.id.ed_ed_postalcode);
        ed_cellphone = findViewById(R.id.ed_ed_cellphone);
        ed_website = findViewById(R.id.ed_ed_website);
        ed_address = findViewById(R.id.ed_ed_address);
        progressBar = findViewById(R.id.pb_editprofile);

        rd_female = findViewById(R.id.rd_female);
        rd_male = findViewById(R.id.rd_male);

        sp_country = findViewById(R.id.sp_country);
        sp_state = findViewById(R.id.sp_state);
    }

    /**
     * Opened for the profile picture only after permission is granted. Gallery leads to a 1:1
     * crop; camera leads to a thumbnail with no crop.
     */
    private void startDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(EditFromProfileActivity.this);
        myAlertDialog.setTitle(getResources().getString(R.string.upload_pic_option));
        myAlertDialog.setMessage(getResources().getString(R.string.how_do_you_want_to_set_your_pic));

        myAlertDialog.setPositiveButton(getResources().getString(R.string.gallery),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        startActivityForResult(photoPickerIntent, GALLERY_PICTURE);

                    }
                });

        myAlertDialog.setNegativeButton(getResources().getString(R.string.camera),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA);
                    }
                });

        myAlertDialog.show();
    }


    /**
     * The same choice for the cover picture, with its own request codes; gallery leads to an 8:3
     * crop.
     */
    private void coverstartDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(EditFromProfileActivity.this);
        myAlertDialog.setTitle(getResources().getString(R.string.upload_pic_option));
        myAlertDialog.setMessage(getResources().getString(R.string.how_do_you_want_to_set_your_pic));

        myAlertDialog.setPositiveButton(getResources().getString(R.string.gallery),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        startActivityForResult(photoPickerIntent, COVER_GALLERY_PICTURE);


                    }
                });

        myAlertDialog.setNegativeButton(getResources().getString(R.string.camera),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA_COVER);

                    }
                });

        myAlertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reset the camera and gallery values of the picture being chosen (isCover), so a pick
        // for one picture keeps the other one's. This reset runs for every result, including
        // cancelled ones. profileUri and coverUri are not reset, so save still decodes an earlier
        // crop when its Uri is set.
        if (isCover) {
            coverbitmap = null;
            coverselectedImagePath = "";
        } else {
            bitmap = null;
            selectedImagePath = "";
        }
        // With no output Uri on the capture intent, the camera returns only a small Bitmap under
        // the data extra, which is shown and kept as it is, with no crop.
        if (requestCode == CAMERA && resultCode == RESULT_OK) {
            Log.e("Camera  :: ", "Yes");
            selectedImagePath = "CameraImage";
            bitmap = (Bitmap) data.getExtras().get("data");
            Glide.with(EditFromProfileActivity.this).load(bitmap).into(iv_edprofile);

        } else if (requestCode == CAMERA_COVER && resultCode == RESULT_OK) {

            Log.e("Camera Cover :: ", "Yes");
            coverselectedImagePath = "CameraCoverImage";
            coverbitmap = (Bitmap) data.getExtras().get("data");
            Glide.with(EditFromProfileActivity.this).load(coverbitmap).into(iv_cover);
        } else if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
            // Wraps temp.jpg in the external storage root as a content Uri, through the
            // FileProvider whose authority is the package name plus .fileprovider, then crops it
            // square.
            File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

            profileUri = FileProvider.getUriForFile(EditFromProfileActivity.this, getApplicationContext()
                    .getPackageName() + ".fileprovider", f);

            CropImage.activity(profileUri).setAspectRatio(1,1).start(this);

        } else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {
            // A successful gallery pick hands its Uri straight to the cropper; the crop's result
            // comes back in the branch below.
            if (data != null) {

                Uri selectedImageUri = data.getData();

                CropImage.activity(selectedImageUri).setAspectRatio(1,1).start(this);

            } else {
                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
            }

        } else if (resultCode == RESULT_OK && requestCode == COVER_CAMERA_REQUEST) {
            File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

            coverUri = FileProvider.getUriForFile(EditFromProfileActivity.this, getApplicationContext().getPackageName() + ".fileprovider", f);

            // An 8:3 frame for the cover: for example, a crop 800 pixels wide is 300 pixels tall.
            CropImage.activity(coverUri).setAspectRatio(8,3).start(this);

        } else if (resultCode == RESULT_OK && requestCode == COVER_GALLERY_PICTURE) {
            if (data != null) {

                Uri selectedImageUri = data.getData();

                CropImage.activity(selectedImageUri).setAspectRatio(8,3).start(this);


            } else {
                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
            }


        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                if (isCover){
                    coverselectedImagePath = "CoverImage";
                    coverUri = result.getUri();
                    Glide.with(EditFromProfileActivity.this).load(coverUri).into(iv_cover);
                } else{
                    selectedImagePath = "GallaryImage";
                    profileUri = result.getUri();
                    Glide.with(EditFromProfileActivity.this).load(profileUri).into(iv_edprofile);
                }


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                System.out.println("::Error" + error);
            }
        }

    }




    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.iv_ed_profile:
                // Permission is asked on each tap. isCover is set inside the grant callback,
                // before the dialog opens, so the results that follow are routed to the right
                // picture.
                new ReadWritePermission(this, ly_main_layout, new ReadWritePermission.onPermissionListener() {
                    @Override
                    public void onPermissionGrand() {
                        isCover = false;
                        EditFromProfileActivity.this.startDialog();

                    }
                }).requestPermission();
                break;
            case R.id.ed_ed_cover:
                new ReadWritePermission(this, ly_main_layout, new ReadWritePermission.onPermissionListener() {
                    @Override
                    public void onPermissionGrand() {
                        isCover = true;
                        EditFromProfileActivity.this.coverstartDialog();

                    }
                }).requestPermission();
                break;

            case R.id.txt_ed_save:
                // Checks run top to bottom, and only the first failing field shows an error; about
                // us and website may stay empty. The phone check rejects only a length over 10, so
                // 11 characters fail while 9 characters or non-digit text pass.
                if (ed_firstNm.getText().toString().equalsIgnoreCase("")) {
                    ed_firstNm.setError("Enter FirstName");
                } else if (ed_lastNm.getText().toString().equalsIgnoreCase("")) {
                    ed_lastNm.setError("Enter LastName");
                } else if (ed_birthday.getText().toString().equalsIgnoreCase("")) {
                    ed_birthday.setError("Enter Birthday");
                } else if (ed_city.getText().toString().equalsIgnoreCase("")) {
                    ed_city.setError("Enter City");
                } else if (ed_postalcode.getText().toString().equalsIgnoreCase("")) {
                    ed_postalcode.setError("Enter Postal Code");
                } else if (ed_address.getText().toString().equalsIgnoreCase("")) {
                    ed_address.setError("Enter Address");
                } else if (ed_cellphone.getText().toString().equalsIgnoreCase("")) {
                    ed_cellphone.setError("Enter Cellphone");
                } else if (ed_cellphone.getText().toString().length() > 10) {
                    ed_cellphone.setError("Enter 10 digit cellphone number");
                } else {
                    // A checked button whose text is male maps to "0", and anything else maps to
                    // "1". onUserProfileSuccess checks one of the two buttons in both of its
                    // branches.
                    String gender = ((RadioButton) findViewById(radioGender.getCheckedRadioButtonId())).getText().toString().equalsIgnoreCase("male") ?
                            String.valueOf(0) : String.valueOf(1);
                    progressBar.setVisibility(View.VISIBLE);

                    // For each image, a camera pick uses its bitmap
                    // directly; otherwise the image is decoded from the Uri, and an IOException
                    // leaves it null.
                    Bitmap profileImage = null, coverImage=null;
                    if (selectedImagePath.equals("CameraImage")) {
                        profileImage = bitmap;
                    } else if (profileUri != null) {
                        try {
                            profileImage = MediaStore.Images.Media.getBitmap(getContentResolver(), profileUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (coverselectedImagePath.equals("CameraCoverImage")) {
                        coverImage = coverbitmap;
                    } else if (coverUri != null) {
                        try {
                            coverImage = MediaStore.Images.Media.getBitmap(getContentResolver(), coverUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // The spinner shows until onEditProfileSucces closes the screen or a failure
                    // callback hides it. countrycode is still the profile's country name unless
                    // another country was picked. statecode holds the code the state spinner last
                    // reported, or the profile's state name if no state list has loaded.
                    EditProfileApi editProfileApi = new EditProfileApi(this, this);
                    editProfileApi.editprofile(sessionManager.getToken(), coverImage, profileImage,
                            ed_firstNm.getText().toString(), ed_lastNm.getText().toString(), ed_aboutus.getText().toString(),
                            gender, ed_birthday.getText().toString(), EditFromProfileActivity.countrycode, EditFromProfileActivity.statecode, ed_city.getText().toString(),
                            ed_postalcode.getText().toString(), ed_address.getText().toString(), ed_cellphone.getText().toString(), ed_website.getText().toString());

                }
        }
    }


    @Override
    public void onUserProfileSuccess(String message, String connectionCount, String friendStatus, String cover_image, String profile_image, String fullname, String city, String state, String country, String birthdate, String gender, String cellphone, String website, String aboutUs, String firstName, String lastName, String address, String postalcode, ArrayList<String> recentFriends, String email) {
        progressBar.setVisibility(View.GONE);

        // Kept raw for onCreateDialog to parse; the field itself shows the helper's formatted
        // version.
        EditFromProfileActivity.bday = birthdate;

        ed_firstNm.setText(firstName);
        ed_lastNm.setText(lastName);
        ed_aboutus.setText(aboutUs);
        DateFormatterHelper helper = new DateFormatterHelper(EditFromProfileActivity.this);
        ed_birthday.setText(helper.editProfile(birthdate));
        ed_city.setText(city);
        ed_postalcode.setText(postalcode);
        ed_address.setText(address);
        ed_cellphone.setText(cellphone);
        ed_website.setText(website);


        // Any gender other than male, empty text included, checks female.
        if (gender.equalsIgnoreCase("male")) {
            rd_female.setChecked(false);
            rd_male.setChecked(true);
        } else {
            rd_female.setChecked(true);
            rd_male.setChecked(false);
        }

        Glide.with(this).load(profile_image).into(iv_edprofile);
        Glide.with(this).load(cover_image).into(iv_cover);

        // Names from the profile, matched by name against the country and state lists once those
        // load.
        EditFromProfileActivity.countrycode = country;
        EditFromProfileActivity.statecode = state;

        // Shown again to cover the country list request, which is chained off this profile load.
        progressBar.setVisibility(View.VISIBLE);
        countryListApi = new CountryListApi(this, this);
        countryListApi.countrylist();
    }

    /**
     * Both profile failure callbacks end the load chain here, so no country or state list is
     * requested.
     */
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

    /**
     * Success shows no message and simply leaves the screen.
     */
    @Override
    public void onEditProfileSucces(String message) {
        progressBar.setVisibility(View.GONE);
        onBackPressed();
    }

    @Override
    public void onEditProfileFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEditProfileServerFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCountrySuccess(String message, final ArrayList<CountryStateModel> arrayList) {
        progressBar.setVisibility(View.GONE);

        CountryStateAdapter adapter = new CountryStateAdapter(this, arrayList, true);
        sp_country.setAdapter(adapter);

        // Finds the profile's country by name, case-insensitively; each match is selected and its
        // states are requested by code. With no match the spinner stays on entry 0, and the
        // listener below stores that entry's code and loads its states.
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getName().equalsIgnoreCase(EditFromProfileActivity.countrycode)) {
                sp_country.setSelection(i);

                progressBar.setVisibility(View.VISIBLE);
                countryListApi.statelist(arrayList.get(i).getCode());
            }
        }

        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any entry, the first ones too, updates the code and loads its states, except the
                // preselected one: countrycode still holds its name and its states are already loading.
                if (!arrayList.get(position).getName().equalsIgnoreCase(EditFromProfileActivity.countrycode)) {
                    EditFromProfileActivity.countrycode = arrayList.get(position).getCode();
                    progressBar.setVisibility(View.VISIBLE);
                    countryListApi.statelist(arrayList.get(position).getCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onCountryFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCountryServerFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStateSuccess(String message, final ArrayList<CountryStateModel> arrayList) {
        progressBar.setVisibility(View.GONE);

        CountryStateAdapter adapter = new CountryStateAdapter(this, arrayList, true);
        sp_state.setAdapter(adapter);

        for (int i = 0; i < arrayList.size(); i++) {
            // statecode still holds the profile's state name here, so the first entry with that
            // name is selected; with no match, entry 0 stays selected.
            if (arrayList.get(i).getName().equalsIgnoreCase(EditFromProfileActivity.statecode)) {

                System.out.println("get" + arrayList.get(i).getCode() + EditFromProfileActivity.statecode);
                sp_state.setSelection(i);
                break;
            }
        }

        // The spinner's first report, for the entry chosen above, turns statecode from a name into
        // that entry's code.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every entry, the first ones too, updates statecode.
                EditFromProfileActivity.statecode = arrayList.get(position).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Both state failure callbacks leave statecode unchanged, so it may still hold the profile's
     * state name when the user saves.
     */
    @Override
    public void onStateFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStateServerFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
