/*
 * Collects a help request (name, phone with country code, email and message) and posts it to the
 * server's set/help endpoint. onCreate binds the form and gives the submit button a listener. The
 * listener checks the phone number, joins the picker's country code to the digits and calls
 * submitHelpRequest. When the reply parses, the server's message is shown as a toast and the
 * screen closes.
 */
package com.syberix.syberix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syberix.syberix.R;
import com.syberix.syberix.utils.ValidateForm;
import com.syberix.syberix.utils.Volley.VolleyCallBack;
import com.syberix.syberix.utils.Volley.VolleyRequest;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends AppCompatActivity {
    private EditText name, phone, email, message;
    private Button helpButton;
    CountryCodePicker countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("Help");
        name = findViewById(R.id.helpname);
        phone = findViewById(R.id.helpphone);
        email = findViewById(R.id.helpemail);
        message = findViewById(R.id.helpMessage);
        helpButton = findViewById(R.id.submitHelp);
        countryCode = findViewById(R.id.countryCodeHelp);


        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the phone is validated. Name, email and message are sent trimmed as typed,
                // even when empty.
                if (!ValidateForm.PhoneValidation(phone.getText().toString().trim())) {
                    phone.setError("invalid phone number");
                    phone.requestFocus();
                } else {

                    // Parsing to a long drops leading zeros before the picker's country code is
                    // prepended: "0712345" becomes 712345, so with code 44 the value sent is
                    // "44712345".
                    long phoneInt = Long.parseLong(phone.getText().toString().trim());
                    String helpName = name.getText().toString().trim();
                    String helpPhone = countryCode.getSelectedCountryCode() + (String.valueOf(phoneInt));
                    String helpEmail = email.getText().toString().trim();
                    String helpMessage = message.getText().toString().trim();

                    submitHelpRequest(helpName, helpPhone, helpEmail, helpMessage);


                }
            }
        });
    }

    /**
     * Sends the four values as POST parameters through VolleyRequest. The only outcome handled
     * here is onSuccess.
     */
    public void submitHelpRequest(String name, String phone, String email, String message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("name", name);
        params.put("email", email);
        params.put("message", message);

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Authorization", "");
        String url = getString(R.string.baseUrl) + "set/help";
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.postData(this, params, header, url, new VolleyCallBack() {

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    // Reading "status" makes it a required key: a reply without it throws before
                    // the toast, so the form stays open.
                    jObj.getString("status");
                    String message = jObj.getString("message");
                    Toast.makeText(HelpActivity.this, " "+message, Toast.LENGTH_SHORT).show();
                    // The form closes only after the server's message is shown. A parse failure
                    // skips this and leaves the user's input in place.
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
