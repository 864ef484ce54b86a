/*
 * Runs HomeActivity, its category popup, CategoryActivity and the bottom navigation under
 * Robolectric against the stub server at the app's base address. The helpers build a fully started
 * HomeActivity and find its poster grid; row, waitFor and nextStarted come from StubServerTest.
 * One test swaps the stub for a server that returns a single category and restores the stub
 * afterwards.
 */
package com.syberix.syberix;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberix.syberix.activity.CategoryActivity;
import com.syberix.syberix.activity.HelpActivity;
import com.syberix.syberix.activity.HomeActivity;
import com.syberix.syberix.activity.LoginActivity;
import com.syberix.syberix.activity.PlayerActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StubServerTest {

    private HomeActivity home() {
        // setup runs the activity through create, start and resume, so the home fragment exists
        // and its genre request has been sent.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static RecyclerView posters(HomeActivity home) {
        return home.findViewById(R.id.home_recycler);
    }

    @Test
    public void homeShowsThePosterOfEveryVideo() {
        HomeActivity home = home();
        // Fetches index 3 of four posters, the last video in the stub's genres, and expects its
        // image to have loaded.
        View last = row(posters(home), 4, 3);
        ImageView poster = last.findViewById(R.id.video_image);
        assertNotNull(poster);
        assertNotNull(poster.getDrawable());
    }

    @Test
    public void tappingAPosterOpensThePlayerWithThatVideo() {
        HomeActivity home = home();
        // Index 2 is the third poster. The extras checked below match the keys
        // HomeFragment.callPlayer writes, including the poster under movie_image.
        row(posters(home), 4, 2).findViewById(R.id.video_image).performClick();

        Intent intent = nextStarted(home);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:8085/videos/3.mp4", intent.getStringExtra("movie_source"));
        assertEquals("2", intent.getStringExtra("genre_id"));
        assertEquals("3", intent.getStringExtra("movie_id"));
        assertEquals("Long Rains", intent.getStringExtra("video_title"));
        assertEquals("1", intent.getStringExtra("free_to_watch"));
        assertEquals("A family waits out a hard season on the farm.", intent.getStringExtra("movie_description"));
        assertEquals("http://localhost:8085/posters/3.png", intent.getStringExtra("movie_image"));
    }

    @Test
    public void searchListsCategoriesInAPopupThatCloseDismisses() {
        HomeActivity home = home();
        home.findViewById(R.id.search).performClick();
        // The popup appears only after the categories reply arrives, so the test waits for it to
        // exist and be showing.
        waitFor(() -> home.mPopupWindow != null && home.mPopupWindow.isShowing());
        RecyclerView list = home.mPopupWindow.getContentView().findViewById(R.id.category_list_recycler);
        // Index 1 of the two stub categories is Drama.
        assertEquals("Drama", ((TextView) row(list, 2, 1).findViewById(R.id.category_name)).getText());

        home.mPopupWindow.getContentView().findViewById(R.id.close).performClick();
        assertFalse(home.mPopupWindow.isShowing());
    }

    @Test
    public void searchThatGetsOneCategoryBackShowsNoPopupAndDoesNotCrash() throws Exception {
        // The stub is stopped so its port can be reused by a server that serves only
        // get/categories, with a single category.
        stub.stop();
        HttpServer one = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8085), 0);
        AtomicBoolean served = new AtomicBoolean();
        one.createContext("/get/categories", exchange -> {
            byte[] body = "{\"categories\":[{\"id\":\"1\",\"name\":\"Action\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // The flag is set after the body is written, so waitFor returns once the reply has
            // been sent.
            served.set(true);
        });
        one.start();
        try {
            HomeActivity home = home();
            home.findViewById(R.id.search).performClick();
            waitFor(served::get);
            // The pause and the idle let the response callback run on the main thread before the
            // popup is checked.
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // With one category no popup is ever built, so the field stays null and the app does
            // not fail.
            assertNull(home.mPopupWindow);
        } finally {
            one.stop(0);
            // Restarts the regular stub even if an assertion fails, so later tests still find it.
            stub = StubServer.start(8085);
        }
    }

    @Test
    public void aCategoryOpensItsGridWhoseCardsOpenThePlayer() {
        HomeActivity home = home();
        home.findViewById(R.id.search).performClick();
        waitFor(() -> home.mPopupWindow != null && home.mPopupWindow.isShowing());
        RecyclerView list = home.mPopupWindow.getContentView().findViewById(R.id.category_list_recycler);
        row(list, 2, 0).performClick();
        // The tap dismisses the popup before the category screen is checked.
        assertFalse(home.mPopupWindow.isShowing());
        Intent intent = nextStarted(home);
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("Action", intent.getStringExtra("title"));

        // The category screen is built from the very intent the tap started, so it reads the same
        // extras a real launch would.
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertEquals("Action", category.getTitle().toString());
        RecyclerView grid = category.findViewById(R.id.play_list_recycler);
        View card = row(grid, 2, 1);
        assertEquals("Last Stand", ((TextView) card.findViewById(R.id.play_title)).getText());

        // A card tap starts the player with the second video, from genre 1, and finishes the
        // category screen.
        card.findViewById(R.id.card_playlist).performClick();
        Intent player = nextStarted(category);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://localhost:8085/videos/2.mp4", player.getStringExtra("movie_source"));
        assertEquals("1", player.getStringExtra("genre_id"));
        assertEquals("2", player.getStringExtra("movie_id"));
        assertTrue(category.isFinishing());
    }

    @Test
    public void theUpArrowGoesBack() {
        // Only id and title are given, the two extras CategoryAdaptor sends.
        Intent intent = new Intent().putExtra("id", "2").putExtra("title", "Drama");
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertTrue(category.onSupportNavigateUp());
        assertTrue(category.isFinishing());
    }

    @Test
    public void bottomNavigationReloadsHomeOrOpensHelpAndProfile() {
        HomeActivity home = home();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        Fragment first = home.getSupportFragmentManager().findFragmentById(R.id.content_home);

        navigation.setSelectedItemId(R.id.navigation_favorite);
        assertEquals(R.id.navigation_favorite, navigation.getSelectedItemId());
        // Favorite only changes the selection; no activity is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        navigation.setSelectedItemId(R.id.navigation_home);
        // The fragment swap is committed on the main looper, so idling it lets the new home
        // fragment replace the first one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotSame(first, home.getSupportFragmentManager().findFragmentById(R.id.content_home));

        navigation.setSelectedItemId(R.id.navigation_help);
        // Help and profile start HelpActivity and LoginActivity instead of swapping the fragment.
        assertEquals(HelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        navigation.setSelectedItemId(R.id.navigation_profile);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
