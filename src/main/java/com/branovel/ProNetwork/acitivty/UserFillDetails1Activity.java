/*
 * Collects the user's country, state, city and pincode, sends them to ContactDetailsApi, and then
 * opens UserFillDetails2Activity. The flow is chained through callbacks. onCreate asks
 * CountryListApi for countries, and onCountrySuccess fills the country spinner. Each country
 * selection asks the same CountryListApi for that country's states, and onStateSuccess fills the
 * state spinner. Selecting a state arms the Next button. countrycode carries the chosen country
 * from one callback to the next.
 */
package com.branovel.ProNetwork.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.CountryStateAdapter;
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.CountryStateModel;
import com.branovel.ProNetwork.vollyhelper.ContactDetailsApi;
import com.branovel.ProNetwork.vollyhelper.CountryListApi;

import java.util.ArrayList;

public class UserFillDetails1Activity extends AppCompatActivity implements CountryListApi.onCountryListener {
    private EditText ed_city, ed_pincode;
    /**
     * Static and public, so it belongs to the class rather than this screen. It is set on each
     * country selection and read when Next submits.
     */
    public static String countrycode;
    private Spinner sp_country, sp_state;
    private FontTextViewBold btn_next;
    /**
     * Kept as a field because the country selection listener reuses it for state requests, whose
     * replies come back to this activity.
     */
    private CountryListApi countryListApi;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fill_details1);

        sessionManager = new SessionManager(this);

        initUI();

        // This activity is both the context and the listener, so countries and states arrive
        // through the onCountry and onState callbacks below.
        countryListApi = new CountryListApi(this, this);
        countryListApi.countrylist();


    }

    private void initUI() {
        btn_next = findViewById(R.id.btn_next);
        ed_city = findViewById(R.id.ed_details_city);
        ed_pincode = findViewById(R.id.ed_details_pincode);
        sp_country = findViewById(R.id.country_spinner);
        sp_state = findViewById(R.id.state_spinner);

    }

    @Override
    public void onCountrySuccess(String message, final ArrayList<CountryStateModel> countryList) {
        CountryStateAdapter countryAdapter = new CountryStateAdapter(this,countryList,false);
        sp_country.setAdapter(countryAdapter);

        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each selection requests a fresh state list, and onStateSuccess replaces the
                // state adapter. Next stays unarmed until one of the new states is selected, so
                // it never sends this country with a state of the previous one.
                countrycode = countryList.get(position).getCode();
                // Clearing the click listener disarms Next until a state from the new list is
                // selected.
                btn_next.setOnClickListener(null);
                countryListApi.statelist(countryList.get(position).getCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Both country failure callbacks are empty. No message is shown, the spinner stays empty, and
     * Next is never armed, so tapping it does nothing.
     */
    @Override
    public void onCountryFailed(String message) {

    }

    @Override
    public void onCountryServerFailed(String message) {

    }

    @Override
    public void onStateSuccess(String message, final ArrayList<CountryStateModel> stateList) {

        CountryStateAdapter stateAdapter = new CountryStateAdapter(UserFillDetails1Activity.this, stateList, false);
        // The new adapter replaces the previous country's states entirely.
        sp_state.setAdapter(stateAdapter);

        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // position is captured, so each state selection installs a new listener that
                // submits that state. For example, picking the third entry sends
                // stateList.get(2).getCode().
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An empty city or pincode gets an inline error and stops the submission,
                        // checking city first. Text made only of spaces passes this check.
                        if (ed_city.getText().toString().equalsIgnoreCase("")) {
                            ed_city.setError("Enter City");
                        } else if (ed_pincode.getText().toString().equalsIgnoreCase("")) {
                            ed_pincode.setError("Enter Pincode");
                        } else {
                            // Only success moves on to the next step. Both failure callbacks show
                            // the message and leave the user on this screen.
                            new ContactDetailsApi(UserFillDetails1Activity.this, new ContactDetailsApi.onContactDetailsListener() {
                                @Override
                                public void onContactDetailsSuccess(String message) {
                                    Intent intent = new Intent(UserFillDetails1Activity.this, UserFillDetails2Activity.class);
                                    // This screen is not finished, so it stays on the back stack
                                    // beneath the next one.
                                    startActivity(intent);

                                }

                                @Override
                                public void onContactDetailsFailed(String message) {
                                    Toast.makeText(UserFillDetails1Activity.this, message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onContactDetailsServerFailed(String message) {
                                    Toast.makeText(UserFillDetails1Activity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }).contectDetails(sessionManager.getToken(), countrycode, stateList.get(position).getCode(), ed_city.getText().toString(), ed_pincode.getText().toString());
                        }
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Both state failure callbacks are empty. No message is shown, and Next stays unarmed for the
     * newly picked country.
     */
    @Override
    public void onStateFailed(String message) {

    }

    @Override
    public void onStateServerFailed(String message) {

    }
}
