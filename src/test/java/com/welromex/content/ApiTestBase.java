package com.welromex.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.retrofit.RetrofitAPI;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Starts the stub API server once on a free port of 127.0.0.1, points the app at it before the app
 * starts, and gives every test the server's starting data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {
    protected static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        if (sServer == null) {
            sServer = StubServer.start(0);
        }
        System.setProperty(APIs.BASE_URL_PROPERTY, sServer.getBaseUrl());
    }

    @Before
    public void resetServer() {
        sServer.reset();
    }

    /** Lets the requests a test left running answer now, not into the next test. */
    @After
    public void finishRequests() {
        waitFor(() -> RetrofitAPI.CLIENT.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (tasks and requests finish on real threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Binds list's first row to the item at position, as a recycled row is, over a picture left there. */
    protected static ImageView rebind(RecyclerView list, int imageId, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView image = (ImageView) row.itemView.findViewById(imageId);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        list.getAdapter().bindViewHolder(row, position);
        return image;
    }

    /**
     * FileProvider keeps, in a static cache, the folders of the first test that shared a file;
     * every test has folders of its own, so each starts with that cache empty.
     */
    @Before
    public void forgetFileProviderRoots() {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
    }
}
