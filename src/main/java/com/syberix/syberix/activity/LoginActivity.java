/*
 * Collects a phone number and password, checks them locally, and only then posts them to set/login
 * through VolleyRequest. The reply is parsed as JSON. Its message is always shown as a toast. Only
 * a status of success stores userid and tel in the private MyPrefs preferences, where PayActivity
 * reads them back, and closes the screen.
 */
package com.syberix.syberix.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syberix.syberix.R;
import com.syberix.syberix.utils.ValidateForm;
import com.syberix.syberix.utils.Volley.VolleyCallBack;
import com.syberix.syberix.utils.Volley.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts phone and password to set/login; on success keeps userid and tel in MyPrefs and closes.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText phone, password;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");

        phone = findViewById(R.id.loginPhone);
        password = findViewById(R.id.loginPassword);
        loginButton = findViewById(R.id.loginButton);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is trimmed before checking, but the password is taken exactly as
                // typed, so any spaces in it are sent.
                String userPhone = phone.getText().toString().trim();
                String userPassword = password.getText().toString();
                // Checks run in order and stop at the first failure, so only one field shows an
                // error at a time, and nothing is sent until both pass.
                if (!ValidateForm.PhoneValidation(userPhone)) {
                    phone.setError("invalid phone number");
                    phone.requestFocus();
                } else if (!ValidateForm.password(userPassword)) {
                    password.setError("enter your password");
                    password.requestFocus();
                } else {
                    // phonePrefix turns the nine-digit and the leading-zero ten-digit forms into
                    // one full number: 0712345678 and 712345678 both go out as 254712345678.
                    login(ValidateForm.phonePrefix(userPhone), userPassword);
                }
            }
        });
    }

    private void login(String phone, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("password", password);

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Authorization", "");
        String url = getString(R.string.baseUrl) + "set/login";
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.postData(this, params, header, url, new VolleyCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    // The message is shown before the status check, so the user sees the server's
                    // message on a failed login as well.
                    Toast.makeText(LoginActivity.this, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                    if (jObj.getString("status").equals("success")) {
                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                        editor.putString("userid", jObj.getString("userid"));
                        editor.putString("tel", jObj.getString("tel"));
                        // A missing key above throws JSONException before apply is reached, so
                        // either both values are saved or neither is, and in that case the screen
                        // stays open.
                        editor.apply();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
