/*
 * Lets a user set a new password for the account given by the "email" extra. onCreate reads that
 * extra and wires the submit and close buttons to onClick, which checks both fields and hands them
 * to PasswordResetApi. The result comes back through one of three listener callbacks. On success
 * the server message is shown and the app restarts at MainActivity; either failure only shows the
 * message and leaves the form as it was.
 */
package com.branovel.ProNetwork.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.vollyhelper.PasswordResetApi;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView btn_close;
    private EditText ed_pass,ed_repass;
    private TextView btn_Submit;
    /**
     * Read from the launching intent; it stays null if the extra was not supplied and is passed to
     * passSet as is.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        if(getIntent()!=null)
        {
            email=getIntent().getStringExtra("email");
        }
        initUI();
        btn_Submit.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    private void initUI() {
        btn_close=findViewById(R.id.iv_changeClose);
        btn_Submit=findViewById(R.id.btn_changepasswordSubmit);
        ed_pass=findViewById(R.id.ed_changePass);
        ed_repass=findViewById(R.id.ed_changeRepass);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_changepasswordSubmit:
                // Checks run in order and only the first one that fails marks its field. For
                // example, a password of "abc" with an empty second field reports "Enter
                // Re-Password"; the length message for "abc" appears only once that second field
                // is filled.
                if(ed_pass.getText().toString().equalsIgnoreCase(""))
                {
                    ed_pass.setError("Enter Password");
                }
                else if(ed_repass.getText().toString().equalsIgnoreCase(""))
                {
                    ed_repass.setError("Enter Re-Password");
                }
                else if(ed_pass.getText().toString().length()<6)
                {
                    ed_pass.setError("The password must be at least 6 characters");
                }
                else if(ed_repass.getText().toString().length()<6)
                {
                    ed_repass.setError("The password must be at least 6 characters");
                }
                else
                {
                    // Reached only when both fields hold at least 6 characters; their texts are
                    // read again at the moment passSet is called.
                    new PasswordResetApi(ChangePasswordActivity.this, new PasswordResetApi.onPasswordResetListener() {
                        @Override
                        public void onPassResetSuccess(String message) {
                            Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent_main=new Intent(ChangePasswordActivity.this,MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this screen and the rest
                            // of the task, so Back from MainActivity cannot return to the form.
                            intent_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent_main);
                        }

                        @Override
                        public void onPassResetFailed(String message) {
                            Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPassResetServerFailed(String message) {
                            Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }).passSet(email,ed_pass.getText().toString(),ed_repass.getText().toString());
                }
                break;
            case R.id.iv_changeClose:
                onBackPressed();
                break;
        }
    }
}
