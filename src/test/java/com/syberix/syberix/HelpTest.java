/*
 * Drives HelpActivity through Robolectric against the stub server and checks what reaches the
 * server's help endpoint. Each test first records how many help requests the stub already holds,
 * so requests from earlier tests do not affect the count.
 */
package com.syberix.syberix;

import android.os.Looper;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.syberix.syberix.activity.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest extends StubServerTest {

    /**
     * Fills every field, with spaces around the name to check trimming, picks country code 254 and
     * taps submit. It returns the activity so tests can wait on it or read its errors.
     */
    private static HelpActivity fill(String phone) {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        ((EditText) help.findViewById(R.id.helpname)).setText(" Amina ");
        ((EditText) help.findViewById(R.id.helpphone)).setText(phone);
        ((EditText) help.findViewById(R.id.helpemail)).setText("amina@example.com");
        ((EditText) help.findViewById(R.id.helpMessage)).setText("The video stops.");
        ((CountryCodePicker) help.findViewById(R.id.countryCodeHelp)).setCountryForPhoneCode(254);
        help.findViewById(R.id.submitHelp).performClick();
        return help;
    }

    @Test
    public void helpPostsTheFormWithTheCountryCodeAndCloses() {
        int before = stub.helpRequests().size();
        HelpActivity help = fill("0712345678");
        // The request is sent asynchronously, so the test waits for the activity to finish before
        // reading what the stub received.
        waitFor(help::isFinishing);
        List<Map<String, String>> sent = stub.helpRequests();
        assertEquals(before + 1, sent.size());
        Map<String, String> request = sent.get(before);
        // The country code is joined to the number without the number's leading zero.
        assertEquals("254712345678", request.get("phone"));
        assertEquals("Amina", request.get("name"));
        assertEquals("amina@example.com", request.get("email"));
        assertEquals("The video stops.", request.get("message"));
        assertEquals(" Thank you, your request has been received", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTenDigitNumberAboveTheIntRangeIsSentWhole() {
        int before = stub.helpRequests().size();
        waitFor(fill("9712345678")::isFinishing);
        assertEquals("2549712345678", stub.helpRequests().get(before).get("phone"));
    }

    @Test
    public void anInvalidPhoneGetsAnErrorAndNothingIsSent() throws InterruptedException {
        int before = stub.helpRequests().size();
        HelpActivity help = fill("12345");
        assertEquals("invalid phone number", ((EditText) help.findViewById(R.id.helpphone)).getError());
        // The pause and the main-looper idle give any request that was wrongly queued time to
        // reach the stub before the count is compared.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, stub.helpRequests().size());
        assertFalse(help.isFinishing());
    }
}
