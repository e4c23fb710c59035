/*
 * Drives the Pinterest screens against the server set up by ApiTestBase. The boards list loads two
 * boards, and tapping the first one records an intent for PinterestActivity. The test builds that
 * activity from the same intent, so its extras reach the pins screen, which shows three pins
 * titled after the board. Tapping a pin opens a detail dialog. Last, the second pin's image is
 * blanked by reflection and its row rebound, and the image view must then have no drawable.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welromex.content.ApiTestBase;
import com.welromex.nailspa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class PinterestTest extends ApiTestBase {

    /**
     * Reads the text of a TextView found under a row or dialog view. The cast throws
     * ClassCastException if the id names a view of another type.
     */
    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aBoardOpensItsPinsAndAPinItsDetail() {
        PinterestBoardsActivity boards = Robolectric.setupActivity(PinterestBoardsActivity.class);
        RecyclerView boardsView = (RecyclerView) boards.findViewById(R.id.boards_recyclerView);
        // Both conditions are needed. The adapter count shows the data has arrived, and a child
        // count above zero shows a row has been laid out for getChildAt(0) to read.
        waitFor(() -> boardsView.getAdapter().getItemCount() == 2 && boardsView.getChildCount() > 0);
        assertEquals("Nail art", text(boardsView.getChildAt(0), R.id.name_textView));
        assertFalse(text(boardsView.getChildAt(0), R.id.time_textView).isEmpty());

        boardsView.getChildAt(0).performClick();
        // Under Robolectric a click does not start the next activity; the shadow only records the
        // intent. That intent is reused below to build PinterestActivity.
        Intent intent = shadowOf(boards).getNextStartedActivity();
        assertEquals(PinterestActivity.class.getName(), intent.getComponent().getClassName());
        PinterestActivity pins = Robolectric.buildActivity(PinterestActivity.class, intent).setup().get();
        RecyclerView pinsView = (RecyclerView) pins.findViewById(R.id.pins_recyclerView);
        waitFor(() -> pinsView.getAdapter().getItemCount() == 3 && pinsView.getChildCount() > 0);
        assertEquals("Nail art", pins.getSupportActionBar().getTitle().toString());
        assertEquals("Pink ombre", text(pinsView.getChildAt(0), R.id.name_textView));

        pinsView.getChildAt(0).performClick();
        // The dialog is posted through the main looper, so the looper is idled before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("A soft pink ombre from the cuticle to the tip, sealed with a glossy top coat.", text(detail.getWindow().getDecorView(), R.id.description_textView));
        // mPinFeeds is the adapter's list of pins. Setting the image of entry 1 to an empty string
        // sets up the no-image case checked on the next line.
        ReflectionHelpers.setField(((List<?>) ReflectionHelpers.getField(pinsView.getAdapter(), "mPinFeeds")).get(1), "image", "");
        assertNull(rebind(pinsView, R.id.background_imageView, 1).getDrawable());
    }
}
