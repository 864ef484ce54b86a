/*
 * Unit checks for the form validators and phone prefixing, for the connectivity helpers on
 * HomeAdaptor and Category, and for the touch listeners that turn a tap on a RecyclerView row into
 * a click carrying that row's position.
 */
package com.syberix.syberix;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.syberix.syberix.adaptor.Category;
import com.syberix.syberix.adaptor.HomeAdaptor;
import com.syberix.syberix.utils.PlayListModel;
import com.syberix.syberix.utils.ValidateForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends StubServerTest {

    @Test
    public void validateFormChecksFieldsAtTheirEdges() {
        assertFalse(ValidateForm.PhoneValidation(""));
        // Eight digits fail, nine and ten pass, and eleven fail, so the accepted lengths are
        // exactly nine and ten.
        assertFalse(ValidateForm.PhoneValidation("71234567"));
        assertTrue(ValidateForm.PhoneValidation("712345678"));
        assertTrue(ValidateForm.PhoneValidation("0712345678"));
        assertFalse(ValidateForm.PhoneValidation("07123456789"));

        assertFalse(ValidateForm.password(""));
        // A password only has to be non-empty; a single character passes.
        assertTrue(ValidateForm.password("x"));
        assertFalse(ValidateForm.Name(""));
        assertTrue(ValidateForm.Name("Amina"));

        assertTrue(ValidateForm.passValidate("abc", "abc"));
        assertFalse(ValidateForm.passValidate("abc", "abd"));
        // Matching passwords are still rejected when they are empty.
        assertFalse(ValidateForm.passValidate("", ""));
    }

    @Test
    public void phonePrefixGivesOneNumberForNineAndTenDigits() {
        // The leading-zero form and the bare nine-digit form give the same prefixed number.
        assertEquals("254712345678", ValidateForm.phonePrefix("0712345678"));
        assertEquals("254712345678", ValidateForm.phonePrefix("712345678"));
    }

    @Test
    public void isConnectingToInternetFollowsTheNetworks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Robolectric reports an active network by default, so both helpers start out true.
        assertTrue(HomeAdaptor.isConnectingToInternet(activity));
        assertTrue(Category.isConnectingToInternet(activity));
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile and wifi are both marked disconnected before the helpers are expected to report
        // no connection.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(HomeAdaptor.isConnectingToInternet(activity));
        assertFalse(Category.isConnectingToInternet(activity));
    }

    @Test
    public void aTapOnARowReachesTheClickListenerWithItsPosition() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Two empty PlayListModel rows are enough, since the test checks positions, not content.
        List<PlayListModel> models = new ArrayList<>(Arrays.asList(new PlayListModel(), new PlayListModel()));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Category(activity, models));
        activity.setContentView(list);
        // row is asked for index 1 of two rows, and that row's bounds give the point to tap.
        View second = row(list, 2, 1);

        final int[] home = {-1}, category = {-1};
        list.addOnItemTouchListener(new HomeAdaptor.RecyclerTouchListener(activity, list, new HomeAdaptor.ClickListener() {
            public void onClick(View view, int position) { home[0] = position; }
            public void onLongClick(View view, int position) { }
        }));
        list.addOnItemTouchListener(new Category.RecyclerTouchListener(activity, list, new Category.ClickListener() {
            public void onClick(View view, int position) { category[0] = position; }
            public void onLongClick(View view, int position) { }
        }));
        // The point is 10 pixels inside the second row's top-left corner, so the touch lands on
        // that row and not in a gap.
        float x = second.getLeft() + 10, y = second.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a single tap, which both listeners
        // should report as position 1.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, home[0]);
        assertEquals(1, category[0]);
    }
}
