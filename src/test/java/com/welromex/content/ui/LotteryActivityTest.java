/*
 * Robolectric tests of the lottery screen with user 2 signed in. Digits typed on the on-screen
 * keypad fill seven two-digit slots in turn. Submit checks the slots locally and reports problems
 * in a dialog, and only a valid ticket reaches the test server; the form is cleared afterwards.
 * The results, your-choices and countdown buttons then show the draw, the user's tickets and the
 * draw date. The click helper idles the main looper so every assertion sees the work its click
 * posted.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welromex.content.ApiTestBase;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.nailspa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LotteryActivityTest extends ApiTestBase {
    /**
     * Indexed by digit value: for example '7' - '0' = 7 selects b7_button.
     */
    private static final int[] KEYS = {R.id.b0_button, R.id.b1_button, R.id.b2_button, R.id.b3_button, R.id.b4_button,
            R.id.b5_button, R.id.b6_button, R.id.b7_button, R.id.b8_button, R.id.b9_button};
    private LotteryActivity mActivity;

    @Before
    public void openLottery() {
        // User 2 is signed in before the screen opens, because the stored ticket's user_id is
        // expected to be 2.
        NailSpaApplication.getInstance().setUser(new Gson().fromJson("{\"id\":2,\"fullname\":\"Binh Le\"}", User.class));
        mActivity = Robolectric.setupActivity(LotteryActivity.class);
        // Setup counts as done once the countdown shows three two-digit groups such as 01:02:03,
        // meaning the next draw has loaded.
        waitFor(() -> text(R.id.count_down2_button).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        // Idling runs the UI work the click posted, so checks made right after a click see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void typePad(String digits) {
        for (char digit : digits.toCharArray()) {
            click(KEYS[digit - '0']);
        }
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string while no dialog has been shown, so waitFor can poll before any
        // dialog exists.
        return dialog == null ? "" : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aTicketIsRefusedWhileIncompleteThenStoredAndTheOptionsShow() {
        // Ten digits fill five pairs, 01 to 05, and leave the sixth slot selected.
        typePad("0102030405");
        click(R.id.submit_button);
        assertEquals("Please fill in all seven numbers, two digits each.", dialogMessage());
        assertTrue(mActivity.findViewById(R.id.pair6_button).isSelected());
        // The refused submit stored nothing, so the server's ticket list still holds a single
        // entry.
        assertEquals(1, sServer.list("lottery_tickets").size());

        // 06 goes into the sixth slot and 07 into the seventh, which is shown on pair6_red_button.
        typePad("0607");
        assertEquals("07", text(R.id.pair6_red_button));
        click(R.id.submit_button);
        waitFor(() -> dialogMessage().equals("Your ticket is in the next draw. Good luck!"));
        // The new ticket is found under id 2, and its numbers are saved as integers: "01" to "07"
        // become [1,2,3,4,5,6,7].
        JsonObject ticket = sServer.findById("lottery_tickets", 2);
        assertEquals(2, ticket.get("user_id").getAsInt());
        assertEquals("[1,2,3,4,5,6,7]", ticket.get("numbers").toString());
        assertTrue(Utils.getDate(ticket.get("draw_date").getAsString()).getTime() > System.currentTimeMillis());
        // A successful submit clears the form, starting with the first slot.
        assertEquals("", text(R.id.pair1_button));

        click(R.id.results_button);
        waitFor(() -> mActivity.findViewById(R.id.lottery_view).getVisibility() == View.VISIBLE);
        // The results view lists the draw as six numbers, then the seventh after the bar.
        assertTrue(text(R.id.lottery_textView).endsWith(": 04 17 23 31 42 50 | 09"));
        assertEquals(View.GONE, mActivity.findViewById(R.id.pick_lottery_view).getVisibility());

        click(R.id.your_choices_button);
        // Two lines in the text mean the user's tickets have loaded; the text ends with the ticket
        // just submitted.
        waitFor(() -> text(R.id.lottery_textView).split("\n").length == 2);
        assertTrue(text(R.id.lottery_textView).endsWith(": 01 02 03 04 05 06 | 07"));

        click(R.id.count_down_button);
        // The countdown button's dialog ends with the ticket's draw date string.
        assertTrue(dialogMessage().endsWith(ticket.get("draw_date").getAsString()));
        assertEquals(View.GONE, mActivity.findViewById(R.id.ad_mob_view).getVisibility());
    }

    @Test
    public void numbersMustBeInRangeAndTheSixMustDiffer() {
        // Fourteen digits make seven pairs: 01 02 03 04 05 56 01. 56 is above 55, so submit
        // refuses the ticket and selects the sixth slot, which holds that pair.
        typePad("01020304055601");
        click(R.id.submit_button);
        assertEquals("The numbers go from 01 to 55.", dialogMessage());
        assertTrue(mActivity.findViewById(R.id.pair6_button).isSelected());

        // Typing 03 into the still-selected sixth slot brings it into range but makes it equal to
        // the third slot, so the must-differ rule fires next.
        typePad("03");
        click(R.id.submit_button);
        assertEquals("The six numbers must differ.", dialogMessage());

        click(R.id.clear_button);
        assertEquals("", text(R.id.pair6_button));
        typePad("06");
        click(R.id.next_button);
        assertTrue(mActivity.findViewById(R.id.pair1_button).isSelected());
        click(R.id.submit_button);
        // The loading view disappearing marks the end of the submit request.
        waitFor(() -> mActivity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // The seventh number, 01, repeats one of the six and is still accepted, so the uniqueness
        // rule covers only the six.
        assertEquals("[1,2,3,4,5,6,1]", sServer.findById("lottery_tickets", 2).get("numbers").toString());
    }
}
