/*
 * Tests the quick order flow in CreateQuickOrderActivity: choosing services, paying part of the
 * total with loyalty points, entering delivery details, picking a point on the map, and sending
 * the order as a quote or for online payment. KnownAddressGeocoder replaces the device geocoder so
 * that only ADDRESS resolves, which lets the tests tell a found address from an unknown one.
 * chooseAndPayWithPoints drives the first two steps in order and leaves the activity on the
 * delivery step, where fillDelivery types the fields. onlyCart and the loyalty list read what the
 * test server stored. A user is signed in before each test, and sending an order clears the app's
 * shared quick order back to zero selections.
 */
package com.welromex.content.ui.quickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welromex.content.ApiTestBase;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.User;
import com.welromex.content.ui.DigitalMapsActivity;
import com.welromex.nailspa.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registering the shadow on the class applies it to every test here.
 */
@Config(shadows = QuickOrderTest.KnownAddressGeocoder.class)
public class QuickOrderTest extends ApiTestBase {
    private static final String ADDRESS = "12 Le Loi, District 1";

    /** The device's geocoder, which knows one address. */
    @Implements(Geocoder.class)
    public static class KnownAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Every match gets the same coordinates, and any other name gets an empty list; max is
            // not used.
            Address address = new Address(Locale.US);
            address.setLatitude(10.7725);
            address.setLongitude(106.698);
            return ADDRESS.equals(name) ? Collections.singletonList(address) : Collections.<Address>emptyList();
        }
    }

    private CreateQuickOrderActivity mActivity;

    @Before
    public void signIn() {
        NailSpaApplication.getInstance().setUser(new Gson().fromJson("{\"id\":1,\"email\":\"anna@example.com\"}", User.class));
    }

    private static void click(View view) {
        // Asserting performClick's result makes a click on a view with no listener fail the test
        // at once.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(int id) {
        return mActivity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    /** The row of the services list that shows a service. */
    private View row(String name) {
        ListView list = (ListView) find(R.id.services_listView);
        // The list gets an exact 480 by 2000 measure and layout so that it creates row views; an
        // unlaid ListView has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.service_name_textView)).getText().toString())) {
                return row;
            }
        }
        // A service that is not found fails the test with its name as the message.
        throw new AssertionError(name);
    }

    /** Chooses 2 classic manicures and a spa pedicure ($60), pays with points, goes to delivery. */
    private void chooseAndPayWithPoints(String points) {
        mActivity = Robolectric.setupActivity(CreateQuickOrderActivity.class);
        // The server's four services must be loaded before any row is looked up.
        waitFor(() -> ((ListView) find(R.id.services_listView)).getCount() == 4);
        click(row("Classic manicure").findViewById(R.id.plus_button));
        click(row("Classic manicure").findViewById(R.id.plus_button));
        click(row("Spa pedicure").findViewById(R.id.plus_button));
        // Each plus click adds one to that service's count; the label shows the count and the
        // price sum, and the app's shared quick order agrees on 3.
        assertEquals("3 items chosen: $60", text(R.id.selected_total_textView));
        assertEquals(3, NailSpaApplication.getInstance().getQuickOrder().getTotalSelected());
        click(find(R.id.next_button));
        // The points step loads the user's balance from the server; 120 is the balance that the
        // 121-point case goes one past.
        waitFor(() -> text(R.id.my_points_textView).equals("120"));
        assertEquals(2, ((ListView) find(R.id.my_coupons_listView)).getCount());
        type(R.id.i_want_to_pay_editText, points);
        // The points typed are mirrored as the total paid in points.
        assertEquals(points, text(R.id.total_pay_point_textView));
        // If the points are accepted, this moves on to the delivery step.
        click(find(R.id.next_button));
    }

    private void fillDelivery(String address, String phone, String time) {
        type(R.id.address_textView, address);
        type(R.id.phone_textView, phone);
        type(R.id.time_textView, time);
    }

    private JsonObject onlyCart() {
        // Exactly one cart must exist; a second send would fail here.
        assertEquals(1, sServer.list("carts").size());
        return sServer.list("carts").get(0).getAsJsonObject();
    }

    private String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void servicesPointsDeliveryAndAPointOnTheMapGiveAStoredQuote() {
        chooseAndPayWithPoints("20");
        assertEquals("Total: $60", text(R.id.total_textView));
        // The amount to pay is the total minus the points: 60 - 20 = 40.
        assertEquals("40", text(R.id.amount_to_pay_textView));
        assertEquals(2, ((ListView) find(R.id.detail_bill_listView)).getCount());
        fillDelivery(ADDRESS, "0901000001", "2030-02-01 10:00");

        click(find(R.id.map_button));
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(DigitalMapsActivity.class.getName(), started.intent.getComponent().getClassName());
        DigitalMapsActivity maps = Robolectric.buildActivity(DigitalMapsActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View map = maps.findViewById(R.id.map_view);
        long now = SystemClock.uptimeMillis();
        // Tapping 100 px to the right of the map's centre on the same row keeps the geocoded
        // latitude, 10.7725, and moves the longitude east of 106.698, as the asserts below check.
        float x = map.getWidth() / 2f + 100;
        float y = map.getHeight() / 2f;
        // A down and an up at the same point, 50 ms apart, make a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        click(maps.findViewById(R.id.choose_location_button));
        Intent picked = shadowOf(maps).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        assertEquals(10.7725, picked.getDoubleExtra("new_lat", 0), 1e-6);
        assertTrue(picked.getDoubleExtra("new_lng", 0) > 106.698);
        // The map's result is handed back by hand, since Robolectric does not return it between
        // activities.
        shadowOf(mActivity).receiveResult(started.intent, Activity.RESULT_OK, picked);
        // The label shows latitude and longitude with six decimals, so 10.7725 appears as
        // 10.772500.
        assertEquals(String.format(Locale.US, "Map: 10.772500/%f", picked.getDoubleExtra("new_lng", 0)), text(R.id.map_label));

        click(find(R.id.quote_me_button));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Your order 1 has been sent. We will get back to you soon.", latestDialogMessage());
        JsonObject cart = onlyCart();
        assertEquals("quote", cart.get("status").getAsString());
        // The stored cart holds a total of 60, 20 points used, and a count of 2 on the first
        // service.
        assertEquals(60, cart.get("total").getAsFloat(), 0);
        assertEquals(20, cart.get("using_points").getAsFloat(), 0);
        assertEquals(2, cart.getAsJsonArray("services").get(0).getAsJsonObject().get("count").getAsInt());
        JsonObject delivery = cart.getAsJsonObject("delivery");
        assertEquals("2030-02-01 10:00", delivery.get("time").getAsString());
        assertEquals(picked.getDoubleExtra("new_lng", 0), delivery.getAsJsonObject("latLng").get("longitude").getAsDouble(), 1e-9);
        // The fourth loyalty entry records the spent points as -20.
        assertEquals(-20, sServer.list("loyalty").get(3).getAsJsonObject().get("points").getAsInt());
        // Sending clears the app's shared quick order.
        assertEquals(0, NailSpaApplication.getInstance().getQuickOrder().getTotalSelected());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Pressing OK on the confirmation closes the screen.
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void emptyDeliveryFieldsAreMarkedAndNothingIsSent() {
        chooseAndPayWithPoints("0");
        // Address and time are left empty while phone is filled, so only those two fields get an
        // error.
        fillDelivery("", "0901000001", "");
        click(find(R.id.quote_me_button));
        assertEquals("Please enter the address", ((EditText) find(R.id.address_textView)).getError().toString());
        assertNull(((EditText) find(R.id.phone_textView)).getError());
        assertEquals("Please enter the time", ((EditText) find(R.id.time_textView)).getError().toString());
        // With fields missing, the map button starts no activity.
        click(find(R.id.map_button));
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
        assertEquals(0, sServer.list("carts").size());
    }

    @Test
    public void pointsAreLimitedByTheBalanceAndTheTotal() {
        // 121 is one more than the 120-point balance, so the field shows an error and the test
        // stays on the points step.
        chooseAndPayWithPoints("121");
        assertEquals("You do not have enough points", ((EditText) find(R.id.i_want_to_pay_editText)).getError().toString());
        // Setting the first loyalty entry to 480 makes the balance shown on the next load 500.
        sServer.list("loyalty").get(0).getAsJsonObject().addProperty("points", 480);
        // Going back and then next reloads the points step, which fetches the new balance.
        click(find(R.id.back_button));
        click(find(R.id.next_button));
        waitFor(() -> text(R.id.my_points_textView).equals("500"));
        // With 500 points the limit is now the $60 total: 61 is refused, while 60 is accepted and
        // leaves 0 to pay.
        type(R.id.i_want_to_pay_editText, "61");
        click(find(R.id.next_button));
        assertEquals("That is more than the total", ((EditText) find(R.id.i_want_to_pay_editText)).getError().toString());
        type(R.id.i_want_to_pay_editText, "60");
        click(find(R.id.next_button));
        assertEquals("0", text(R.id.amount_to_pay_textView));
    }

    @Test
    public void onlinePaymentStoresTheOrderAsAwaitingPayment() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        // Turning on online payment in the server's company data and reloading the profile lets
        // the online payment path be taken.
        sServer.data().getAsJsonObject("company").addProperty("is_online_payment", 1);
        app.loadCompanyProfile(null);
        waitFor(() -> app.getCompanyProfile().is_online_payment == 1);
        chooseAndPayWithPoints("10");
        // The stub geocoder does not know this address, so the stored delivery has no latLng.
        fillDelivery("Somewhere unknown", "0901000001", "2030-02-01 10:00");
        click(find(R.id.online_payment_button));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Your order 1 has been stored, but it has not been paid: it awaits payment.", latestDialogMessage());
        JsonObject cart = onlyCart();
        assertEquals("awaiting_payment", cart.get("status").getAsString());
        assertFalse(cart.getAsJsonObject("delivery").has("latLng"));

        // Shown again, the delivery keeps its place: none after the failed lookup, else the saved one.
        click(find(R.id.back_button));
        click(find(R.id.next_button));
        // A point set directly on the order's delivery must survive the next round trip, even
        // though the address typed next is the one the geocoder knows.
        mActivity.getQuickOder().delivery.latLng = new LatLng(10.8, 106.7);
        click(find(R.id.back_button));
        click(find(R.id.next_button));
        type(R.id.address_textView, ADDRESS);
        click(find(R.id.online_payment_button));
        waitFor(() -> sServer.list("carts").size() == 2);
        // A longitude of 106.7, not the geocoded 106.698, shows that the saved point won over the
        // lookup.
        assertEquals(106.7, sServer.list("carts").get(1).getAsJsonObject().getAsJsonObject("delivery").getAsJsonObject("latLng").get("longitude").getAsDouble(), 0);
    }
}
