package com.syberix.syberix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test class against the stub server in this process, on the port that baseUrl names;
 * with -Dstub.running=true, against the one already running there.
 */
public abstract class StubServerTest {
    protected static StubServer stub;

    @BeforeClass
    public static void startStub() throws IOException {
        if (!Boolean.getBoolean("stub.running")) {
            stub = StubServer.start(8085);
        }
    }

    @AfterClass
    public static void stopStub() {
        if (stub != null) {
            stub.stop();
        }
    }

    @Before
    public void providePicassoContext() {
        // The host creates the manifest's content providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.syberix.syberix.com.squareup.picasso");
    }

    /** Idles the main looper, where Volley delivers, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the list holds count rows, then lays them out and returns the row at index. */
    protected static View row(RecyclerView list, int count, int index) {
        waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(index);
    }
}
