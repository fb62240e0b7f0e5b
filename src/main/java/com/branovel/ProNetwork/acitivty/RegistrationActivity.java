/*
 * Collects a first name, last name, email and password, checks them on the device, and sends them
 * through RegistrationApi. On success it opens OTP verification with the email and uid the server
 * returns. The progress bar is shown before the request and hidden in each of the three callbacks.
 */
package com.branovel.ProNetwork.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.vollyhelper.RegistrationApi;

public class RegistrationActivity extends AppCompatActivity {
    private FontTextViewBold btn_register;
    private EditText ed_firstNm,ed_lastNm,ed_email,ed_pass;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        TextView txt_term_cond = findViewById(R.id.txt_reg_term);
        // Html.fromHtml renders any markup in the registerterm string resource.
        txt_term_cond.setText(Html.fromHtml(getResources().getString(R.string.registerterm)));
        initUI();
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order, and only the first failing one gets an error. A
                // value with only spaces is not empty, so it passes.
                if (ed_firstNm.getText().toString().equalsIgnoreCase(""))
                {
                    ed_firstNm.setError("Enter FirstName");
                }else if (ed_lastNm.getText().toString().equalsIgnoreCase(""))
                {
                    ed_lastNm.setError("Enter LastName");
                }else if (ed_email.getText().toString().equalsIgnoreCase(""))
                {
                    ed_email.setError("Enter Email");
                }else if (ed_pass.getText().toString().equalsIgnoreCase(""))
                {
                    ed_pass.setError("Enter Password");
                }else if (ed_pass.getText().toString().length()<6)
                {
                    ed_pass.setError("The password must be at least 6 characters");
                }else {
                    progressBar.setVisibility(View.VISIBLE);
                    new RegistrationApi(RegistrationActivity.this, new RegistrationApi.onRegistrtionListener() {
                        @Override
                        public void onRegisterSuccess(final String uid, final String email, String msg) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();

                            // forgot=false marks this as a registration flow for
                            // VerifyOTPActivity. This activity is not finished, so Back returns to
                            // the filled form.
                            Intent intent=new Intent(RegistrationActivity.this,VerifyOTPActivity.class);
                            intent.putExtra("email",email);
                            intent.putExtra("uid",uid);
                            intent.putExtra("forgot",false);
                            startActivity(intent);
                        }

                        @Override
                        public void onRegisterServerFailed(String msg) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRegisterFailed(String msg) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }).registerUser(ed_firstNm.getText().toString(),ed_lastNm.getText().toString(),ed_email.getText().toString(),ed_pass.getText().toString());
                }
            }
        });
    }

    private void initUI() {
        btn_register=findViewById(R.id.btn_register);
        TextView txt_alredyRegister=findViewById(R.id.txt_already);
        progressBar=findViewById(R.id.pb_reg);
        ed_firstNm=findViewById(R.id.ed_reg_firstnm);
        ed_lastNm=findViewById(R.id.ed_reg_lastnm);
        ed_email=findViewById(R.id.ed_reg_email);
        ed_pass=findViewById(R.id.ed_reg_pass);

        // Goes back to the previous screen instead of starting a new login activity.
        txt_alredyRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
