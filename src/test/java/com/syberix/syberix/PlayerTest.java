package com.syberix.syberix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.syberix.syberix.activity.LoginActivity;
import com.syberix.syberix.activity.PayActivity;
import com.syberix.syberix.activity.PlayerActivity;
import com.syberix.syberix.activity.PlayerFullScreenActivity;
import com.syberix.syberix.activity.SubcribeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends StubServerTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private static Intent video(String source, String genre, String image, String description) {
        return new Intent().putExtra("movie_source", source).putExtra("genre_id", genre)
                .putExtra("movie_image", image).putExtra("movie_description", description);
    }

    private static PlayerActivity player(Intent intent) {
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.loginPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    @Test
    public void theGateSendsAUserWhoIsNotLoggedInToLogin() {
        PlayerActivity player = player(video("v", "1", null, null));
        assertEquals(LoginActivity.class.getName(), nextStarted(player).getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void theGateSendsAnUnsubscribedUserToSubscribe() {
        // User 1 may have been approved by another test of this class; user 2 never pays.
        prefs().edit().putString("userid", "2").apply();
        PlayerActivity player = player(video("v", "1", null, null));
        assertEquals(SubcribeActivity.class.getName(), nextStarted(player).getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void aSubscribedUserWatchesAndPicksRelatedVideos() throws Exception {
        logIn("0712345678", "secret");
        waitFor(() -> prefs().contains("userid"));
        SubcribeActivity.amountTopay = "5.00";
        SubcribeActivity.packageId = "2";
        PayActivity pay = Robolectric.setupActivity(PayActivity.class);
        pay.findViewById(R.id.payButton).performClick();
        JSONObject reply = new JSONObject(nextStarted(pay).getStringExtra("PaymentDetails"));
        stub.approvePayment(reply.getJSONObject("response").getString("id"));

        PlayerActivity player = player(video("http://localhost:8085/videos/1.mp4", "1",
                "http://localhost:8085/posters/1.png", "Two couriers race across Nairobi at night."));
        RecyclerView related = player.findViewById(R.id.play_list_recycler);
        row(related, 2, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(player.isFinishing());
        assertEquals("Two couriers race across Nairobi at night.",
                ((TextView) player.findViewById(R.id.description)).getText().toString());
        assertNotNull(((ImageView) player.findViewById(R.id.video_banner)).getDrawable());

        player.findViewById(R.id.play_video).performClick();
        Intent full = shadowOf(player).getNextStartedActivity();
        assertEquals(PlayerFullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://localhost:8085/videos/1.mp4", full.getStringExtra("movie_source"));

        related.getLayoutManager().findViewByPosition(1).findViewById(R.id.card_playlist).performClick();
        player.findViewById(R.id.play_video).performClick();
        assertEquals("http://localhost:8085/videos/2.mp4",
                shadowOf(player).getNextStartedActivity().getStringExtra("movie_source"));
    }

    @Test
    @Config(qualifiers = "land")
    public void fullScreenPlaysTheSourceInLandscape() {
        PlayerFullScreenActivity full = Robolectric.buildActivity(PlayerFullScreenActivity.class,
                new Intent().putExtra("movie_source", "http://localhost:8085/videos/1.mp4")).setup().get();
        VideoView video = full.findViewById(R.id.play_full_video);
        assertEquals("http://localhost:8085/videos/1.mp4", shadowOf(video).getVideoURIString());
        assertFalse(full.isFinishing());
    }

    @Test
    @Config(qualifiers = "port")
    public void fullScreenClosesInPortrait() {
        PlayerFullScreenActivity full = Robolectric.buildActivity(PlayerFullScreenActivity.class,
                new Intent().putExtra("movie_source", "v")).setup().get();
        assertTrue(full.isFinishing());
    }

    @Test
    public void loginKeepsTheUserAndCloses() {
        LoginActivity login = logIn("712345678", "secret");
        waitFor(login::isFinishing);
        assertEquals("1", prefs().getString("userid", ""));
        assertEquals("254712345678", prefs().getString("tel", ""));
    }

    @Test
    public void loginRefusesBadFieldsAndWrongCredentials() throws InterruptedException {
        LoginActivity login = logIn("12345", "secret");
        assertEquals("invalid phone number", ((EditText) login.findViewById(R.id.loginPhone)).getError());
        login = logIn("0712345678", "");
        assertNotNull(((EditText) login.findViewById(R.id.loginPassword)).getError());

        login = logIn("0712345678", "wrong");
        waitFor(() -> "Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(prefs().contains("userid"));
    }
}
