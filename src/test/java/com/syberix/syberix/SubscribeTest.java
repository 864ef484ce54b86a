package com.syberix.syberix;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syberix.syberix.activity.ConfirmationActivity;
import com.syberix.syberix.activity.PayActivity;
import com.syberix.syberix.activity.SubcribeActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest extends StubServerTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void subscribeListsThePackagesAndATapOpensPay() {
        SubcribeActivity subscribe = Robolectric.setupActivity(SubcribeActivity.class);
        View weekly = row((RecyclerView) subscribe.findViewById(R.id.sub_recycler), 3, 1);
        assertEquals("Weekly", ((TextView) weekly.findViewById(R.id.sub_type)).getText().toString());
        assertEquals("5.00", ((TextView) weekly.findViewById(R.id.sub_amount)).getText().toString());

        weekly.performClick();
        assertEquals(PayActivity.class.getName(), nextStarted(subscribe).getComponent().getClassName());
        assertEquals("5.00", SubcribeActivity.amountTopay);
        assertEquals("2", SubcribeActivity.packageId);
        assertTrue(subscribe.isFinishing());
    }

    @Test
    public void payGoesThroughTheBillingStandInAndConfirmsItUnpaid() throws JSONException {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("userid", "1").putString("tel", "254712345678").apply();
        SubcribeActivity.amountTopay = "15.00";
        SubcribeActivity.packageId = "3";
        PayActivity pay = Robolectric.setupActivity(PayActivity.class);
        assertEquals("15.00 USD", text(pay, R.id.payAmount));

        pay.findViewById(R.id.payButton).performClick();
        Intent intent = nextStarted(pay);
        assertEquals(ConfirmationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("15.00", intent.getStringExtra("PaymentAmount"));
        assertTrue(pay.isFinishing());

        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, intent).setup().get();
        String id = new JSONObject(intent.getStringExtra("PaymentDetails")).getJSONObject("response").getString("id");
        assertEquals(id, text(confirmation, R.id.paymentId));
        assertEquals("unpaid", text(confirmation, R.id.paymentStatus));
        assertEquals("15.00 USD", text(confirmation, R.id.paymentAmount));
    }

    @Test
    public void confirmationToastsTheParsersMessageOnBadDetails() {
        String expected = null;
        try {
            new JSONObject("{\"id\":\"PAY-1\"}").getJSONObject("response");
        } catch (JSONException e) {
            expected = e.getMessage();
        }
        Intent intent = new Intent().putExtra("PaymentDetails", "{\"id\":\"PAY-1\"}").putExtra("PaymentAmount", "1.00");
        Robolectric.buildActivity(ConfirmationActivity.class, intent).setup();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
