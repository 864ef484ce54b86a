/*
 * Shows the amount chosen on SubcribeActivity and, on a tap, posts the stored user id and phone
 * with that package id and amount to set/pay. The package and amount come from static fields of
 * SubcribeActivity, so they must be set before this screen opens. Whatever body the server returns
 * is handed unparsed to ConfirmationActivity together with the amount.
 */
package com.syberix.syberix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syberix.syberix.R;
import com.syberix.syberix.utils.Volley.VolleyCallBack;
import com.syberix.syberix.utils.Volley.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays SubcribeActivity.amountTopay for SubcribeActivity.packageId through set/pay, then shows the
 * reply on ConfirmationActivity.
 */
public class PayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("Pay");

        TextView amount = findViewById(R.id.payAmount);
        amount.setText(SubcribeActivity.amountTopay + " USD");

        Button payButton = findViewById(R.id.payButton);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay(SubcribeActivity.amountTopay, SubcribeActivity.packageId);
            }
        });
    }

    /**
     * amount is final because the callback below puts it on the confirmation intent.
     */
    private void pay(final String amount, String packageId) {
        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Map<String, String> params = new HashMap<String, String>();
        // These are the values LoginActivity saved. Without a login, both fall back to an empty
        // string and are still sent.
        params.put("userId", pref.getString("userid", ""));
        params.put("phone", pref.getString("tel", ""));
        params.put("packageId", packageId);
        params.put("amount", amount);

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Authorization", "");
        String url = getString(R.string.baseUrl) + "set/pay";
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.postData(this, params, header, url, new VolleyCallBack() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(PayActivity.this, ConfirmationActivity.class);
                intent.putExtra("PaymentDetails", result);
                intent.putExtra("PaymentAmount", amount);
                startActivity(intent);
                // Finishing here takes the pay screen off the back stack, so pressing back from
                // the confirmation does not lead to the pay button again.
                finish();
            }
        });
    }
}
