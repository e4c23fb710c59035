/*
 * Tests reservations and messaging: creating a reservation from the empty list, sending a message
 * on it and cancelling it by swipe. It also covers refusing a reservation with no shop or a past
 * date, and sending a message with a picture from CRMActivity. Each activity is built by hand from
 * the intent the previous one started, and results are handed back with receiveResult, since
 * Robolectric does not move between activities by itself. The helpers idle the main looper after
 * each click and lay lists out at 480 by 1600 so their rows exist. They also work on the latest
 * dialog Robolectric recorded, whether an alert list or the material date and time pickers found
 * by fragment tag.
 */
package com.welromex.content.ui.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welromex.content.ApiTestBase;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.User;
import com.welromex.nailspa.R;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ReservationAndMessagesTest extends ApiTestBase {

    private static void signIn(String json) {
        NailSpaApplication.getInstance().setUser(new Gson().fromJson(json, User.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // Asserting performClick's result makes a click on a view with no listener fail the test
        // at once.
        assertTrue(view.performClick());
        idle();
    }

    private static void layout(View view) {
        // Rows exist for getChildAt only after an exact measure and layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog or no message view the result is "", so a waitFor on a message keeps
        // checking.
        View message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : text(message);
    }

    private static void chooseItem(int position) {
        // Clicking an item in the alert's list chooses the shop, staff member or service at that
        // position.
        latestAlert().getListView().performItemClick(null, position, position);
        idle();
    }

    private static void pressOk(AlertDialog dialog) {
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Picks the date in the material picker, and the time it offers. */
    private static void pickDateAndTime(Activity activity, Calendar date) {
        click(activity.findViewById(R.id.reservation_date_button));
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The day is set on the picker directly, then its OK button confirms it.
        picker.onDayOfMonthSelected(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok));
        click(activity.findViewById(R.id.reservation_from_time_button));
        DialogFragment timePicker = (DialogFragment) activity.getFragmentManager().findFragmentByTag("TimePickerDialog");
        // The time picker is confirmed with whatever time it offers, so the time is not fixed; the
        // test checks only its hh:mm form.
        click(timePicker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok));
    }

    @Test
    public void aNewReservationIsListedMessagedAndCancelled() {
        signIn("{\"id\":2,\"email\":\"binh@example.com\"}");
        ListReservationActivity list = Robolectric.setupActivity(ListReservationActivity.class);
        View empty = list.findViewById(R.id.empty_reservation_view);
        // The list starts empty for user 2, and tapping the empty view's text opens the form for a
        // result.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        click(list.findViewById(R.id.empty_reservation_textView));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        ReservationActivity form = Robolectric.buildActivity(ReservationActivity.class, started.intent).setup().get();
        waitFor(() -> true);

        Calendar next = Calendar.getInstance();
        // A date one year ahead is never in the past.
        next.add(Calendar.YEAR, 1);
        pickDateAndTime(form, next);
        assertTrue(text(form.findViewById(R.id.reservation_from_time_button)).matches("\\d\\d:\\d\\d"));
        click(form.findViewById(R.id.reservation_shop_button));
        chooseItem(0);
        assertEquals("Lotus Nail Spa Ben Thanh", text(form.findViewById(R.id.shop_name_textView)));
        click(form.findViewById(R.id.reservation_staff_button));
        chooseItem(1);
        assertEquals("Lan Do", text(form.findViewById(R.id.staff_name_textView)));
        click(form.findViewById(R.id.services_interested_textView));
        // The services dialog fills its list only once the services have loaded, so all four must
        // be present before one is chosen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && latestAlert().getListView() != null && latestAlert().getListView().getCount() == 4);
        AlertDialog services = latestAlert();
        chooseItem(1);
        // The services dialog kept from before the choice is the one whose OK is pressed.
        pressOk(services);
        assertEquals("Gel manicure", text(form.findViewById(R.id.services_interested_textView)));
        ((EditText) form.findViewById(R.id.reservation_message_editText)).setText("First visit");
        click(form.findViewById(R.id.reservation_send_button));
        waitFor(() -> dialogMessage().equals("Your reservation has been sent."));
        pressOk(latestAlert());
        assertTrue(form.isFinishing());
        // The server stores the reservation as id 2, with the signed-in user and the chosen staff
        // member's id.
        JsonObject stored = sServer.findById("reservations", 2);
        assertEquals(2, stored.get("user_id").getAsInt());
        assertEquals(2, stored.get("staff_id").getAsInt());

        // Passing the form's result code back makes the list reload and show the new row.
        shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), null);
        ListView rows = (ListView) list.findViewById(R.id.reservation_listView);
        waitFor(() -> rows.getCount() == 1);
        layout(rows);
        assertEquals("Lotus Nail Spa Ben Thanh", text(rows.getChildAt(0).findViewById(android.R.id.text1)));

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ReservationActivity details = Robolectric.buildActivity(ReservationActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Opened from a row, ReservationActivity shows the existing reservation with the create
        // part hidden.
        assertEquals(View.GONE, details.findViewById(R.id.reservation_create_view).getVisibility());
        assertEquals("Lan Do", text(details.findViewById(R.id.staff_name_textView)));
        ((EditText) details.findViewById(R.id.text_message_editText)).setText("Can I come earlier?");
        click(details.findViewById(R.id.send_message_imageView));
        ListView thread = (ListView) details.findViewById(R.id.reservation_message_listView);
        waitFor(() -> thread.getCount() == 1);
        layout(thread);
        assertEquals("Can I come earlier?", text(thread.getChildAt(0).findViewById(android.R.id.text1)));
        // The third stored message is linked to reservation 2.
        assertEquals(2, sServer.list("messages").get(2).getAsJsonObject().get("reservation_id").getAsInt());

        long now = SystemClock.uptimeMillis();
        int y = rows.getChildAt(0).getHeight() / 2;
        // Dragging 380 px to the left, from x 400 to x 20, across the row opens its swipe menu, so
        // the row then has a second child: Cancel.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 20, y, 0));
        layout(rows);
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        assertEquals(2, row.getChildCount());
        assertEquals("Cancel", text(row.getChildAt(1)));
        click(row.getChildAt(1));
        // Confirming the cancel removes the reservation on the server; the list shows its empty
        // view again and one reservation is left.
        pressOk(latestAlert());
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(1, sServer.list("reservations").size());
    }

    @Test
    public void aReservationWithoutAShopOrInThePastIsRefused() {
        signIn("{\"id\":2,\"email\":\"binh@example.com\"}");
        ReservationActivity form = Robolectric.setupActivity(ReservationActivity.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is picked first so both refusals come from one form; the missing shop is
        // reported before the date is checked.
        pickDateAndTime(form, yesterday);
        click(form.findViewById(R.id.reservation_send_button));
        waitFor(() -> dialogMessage().equals("Please choose a shop."));
        pressOk(latestAlert());
        waitFor(() -> true);
        click(form.findViewById(R.id.reservation_shop_button));
        chooseItem(1);
        click(form.findViewById(R.id.reservation_send_button));
        waitFor(() -> dialogMessage().equals("A reservation can not be in the past."));
        // Neither attempt stores anything: the server still has its single reservation and the
        // form stays open.
        assertEquals(1, sServer.list("reservations").size());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aMessageWithAPictureIsSentAndShowsInTheThread() {
        signIn("{\"id\":1,\"email\":\"anna@example.com\"}");
        CRMActivity crm = Robolectric.setupActivity(CRMActivity.class);
        RecyclerView thread = (RecyclerView) crm.findViewById(R.id.message_recyclerView);
        // User 1's thread starts with one message.
        waitFor(() -> thread.getAdapter().getItemCount() == 1);
        assertEquals("anna@example.com", text(crm.findViewById(R.id.email_textView)));

        // The attach menu item asks for content with ACTION_GET_CONTENT.
        assertTrue(shadowOf(crm).clickMenuItem(R.id.action_attach_picture));
        ShadowActivity.IntentForResult pick = shadowOf(crm).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Bytes are registered for the content URI so the activity can read the picked picture
        // through its ContentResolver.
        shadowOf(crm.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
        shadowOf(crm).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // A picked picture shows the photo strip until the message is sent.
        assertEquals(View.VISIBLE, crm.findViewById(R.id.photos_recyclerView).getVisibility());

        ((EditText) crm.findViewById(R.id.reservation_message_editText)).setText("Does this colour suit me?");
        click(crm.findViewById(R.id.reservation_send_button));
        waitFor(() -> thread.getAdapter().getItemCount() == 2);
        // Sending hides the pending photos, and the server stores the attachment as a URL under
        // the test server's uploads path.
        assertEquals(View.GONE, crm.findViewById(R.id.photos_recyclerView).getVisibility());
        JsonObject sent = sServer.list("messages").get(2).getAsJsonObject();
        assertEquals("anna@example.com", sent.get("email").getAsString());
        String url = sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("picture").getAsString();
        assertTrue(url.startsWith("http://127.0.0.1:" + sServer.getPort() + "/uploads/"));

        layout(thread);
        // With the thread laid out, row 1 is the new message, and its own picture list holds the
        // one image.
        View last = thread.getLayoutManager().findViewByPosition(1);
        assertEquals("Does this colour suit me?", text(last.findViewById(R.id.text_message_textView)));
        RecyclerView pictures = (RecyclerView) last.findViewById(R.id.send_images_recyclerView);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(1, pictures.getAdapter().getItemCount());
        click(pictures.getChildAt(0));
        Dialog slider = ShadowDialog.getLatestDialog();
        // Clicking the picture opens a dialog whose content view's first child is a ViewPager with
        // one page.
        ViewPager pager = (ViewPager) ((ViewGroup) slider.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(slider.isShowing());
        assertEquals(1, pager.getAdapter().getCount());
    }
}
