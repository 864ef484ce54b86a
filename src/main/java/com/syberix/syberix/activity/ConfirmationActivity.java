/*
 * Displays the result of a payment. The launching intent carries a JSON string under
 * "PaymentDetails" and an amount under "PaymentAmount". onCreate parses the JSON and passes its
 * "response" object to showDetails, which fills the id, state and amount views.
 */
package com.syberix.syberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.syberix.syberix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        // Get the Intent that started this activity and extract the string
        Intent intent = getIntent();

        // Malformed JSON or a missing "response", "id" or "state" key ends up as a short toast
        // with the parser's message. Any view filled before the failure keeps its text.
        try {
            JSONObject jsonDetails = new JSONObject(intent.getStringExtra("PaymentDetails"));
            showDetails(jsonDetails.getJSONObject("response"), intent.getStringExtra("PaymentAmount"));
        } catch (JSONException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showDetails(JSONObject jsonDetails, String paymentAmount) throws JSONException  {
        TextView txtId = findViewById(R.id.paymentId);
        TextView txtStatus = findViewById(R.id.paymentStatus);
        TextView txtAmount = findViewById(R.id.paymentAmount);

        txtId.setText(jsonDetails.getString("id"));
        txtStatus.setText(jsonDetails.getString("state"));
        // The amount is shown exactly as passed, with " USD" appended: "9.99" becomes "9.99 USD".
        txtAmount.setText(paymentAmount + " USD");
    }
}
