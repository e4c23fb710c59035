/*
 * Tests the find-us screens. These are the paged, searchable shop list and map of
 * ShopsListMapsFragment on MainActivity, the shop details screen, Main2Activity's shop list, and
 * the open/closed status text of Shop. mApp, text and click come from ScreenTestBase. startFindUs
 * turns categories on in the stub's company data before MainActivity is built, so the fragment
 * asks the server for shops. The fragment's mShopList and mTotalItem fields are read directly to
 * follow paging and search.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.arlib.floatingsearchview.util.view.MenuView;
import com.google.gson.JsonObject;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.nailspa.R;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindUsTest extends ScreenTestBase {

    /** The main screen, its find-us tab asking the server (categories on) rather than using the app's shops. */
    private MainActivity startFindUs() {
        // Changed before the activity is built, so the profile it loads carries the flag.
        sServer.data().getAsJsonObject("company").addProperty("enable_category", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty main title marks that the main screen has loaded.
        waitFor(() -> !text(activity, R.id.main_title_textView).isEmpty());
        return activity;
    }

    /**
     * Invokes the floating search view's menu item with the given id. waitFor with a condition
     * that is already true then runs exactly one idle of the main looper.
     */
    private static void menu(MainActivity activity, int id) {
        for (MenuItemImpl item : ((MenuView) activity.findViewById(R.id.menu_view)).getCurrentMenuItems()) {
            if (item.getItemId() == id) {
                item.invoke();
            }
        }
        waitFor(() -> true);
    }

    /**
     * Returns null while the first card has no view holder, so waitFor can poll it.
     */
    private static View firstCard(MainActivity activity) {
        RecyclerView.ViewHolder card = ((RecyclerView) activity.findViewById(R.id.shops_recyclerView)).findViewHolderForAdapterPosition(0);
        return card == null ? null : card.itemView;
    }

    @Test
    public void findUsListsPagesSearchesShowsTheMapAndOpensAShop() {
        // Adds ten copies of shop 1 with ids 4 to 13 and a changed latitude, making 13 shops in
        // all.
        for (int id = 4; id <= 13; id++) {
            JsonObject shop = sServer.findById("shops", 1).deepCopy();
            shop.addProperty("id", id);
            shop.addProperty("latitude", 11);
            sServer.list("shops").add(shop);
        }
        MainActivity activity = startFindUs();
        click(activity, R.id.find_us_view);
        ShopsListMapsFragment findUs = (ShopsListMapsFragment) activity.getSupportFragmentManager().findFragmentByTag("shop_category");
        // The first page holds ten shops while mTotalItem reports all 13. Scrolling to position 9,
        // the last loaded row, fetches the remaining three.
        waitFor(() -> findUs.mShopList.size() == 10 && firstCard(activity) != null);
        assertEquals(13, findUs.mTotalItem);
        assertEquals("Distance: 0.6km", ((TextView) firstCard(activity).findViewById(R.id.distance_textView)).getText().toString());
        // The expected opening time is 09:00 today in the shops' zone, converted to the device's
        // default zone, because the test checks for exactly that converted value.
        ZoneId shops = ZoneId.of("Asia/Ho_Chi_Minh");
        assertEquals(ZonedDateTime.of(LocalDate.now(shops), LocalTime.of(9, 0), shops).withZoneSameInstant(ZoneId.systemDefault())
                .toLocalTime().toString(), findUs.mShopList.get(0).open_time);

        ((RecyclerView) activity.findViewById(R.id.shops_recyclerView)).scrollToPosition(9);
        waitFor(() -> findUs.mShopList.size() == 13);
        // Once the last page has arrived, the loading view is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

        TextView search = (TextView) activity.findViewById(R.id.search_bar_text);
        // Pressing Enter runs the search. One shop matches, and clearing the search restores the
        // first page of ten.
        search.setText("PHAN XICH");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> findUs.mShopList.size() == 1);
        assertEquals("Lotus Night Spa Phu Nhuan", findUs.mShopList.get(0).getName());
        menu(activity, R.id.action_clear_search);
        waitFor(() -> findUs.mShopList.size() == 10);

        // A tap on a marker (the map is centred on the user, next to the first shop) opens the shop.
        menu(activity, R.id.action_maps);
        View map = activity.findViewById(R.id.root_view);
        // Waiting for a width above zero makes sure the centre coordinates used for the tap below
        // are real.
        waitFor(() -> map.getWidth() > 0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        }
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));

        menu(activity, R.id.action_list);
        waitFor(() -> firstCard(activity) != null);
        firstCard(activity).performClick();
        // The card's intent carries the shop. The details screen shows the same distance text, and
        // its status is matched by a pattern because open or closed depends on the current time.
        Intent details = shadowOf(activity).getNextStartedActivity();
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class, details).setup().get();
        assertEquals("Lotus Nail Spa Ben Thanh", text(shop, R.id.name_textView));
        assertEquals("028 3822 0001", text(shop, R.id.phone_textView));
        assertEquals("Distance: 0.6km", text(shop, R.id.distance_textView));
        assertTrue(text(shop, R.id.status_textView).matches("(Open|Closed) now \\(\\d\\d:\\d\\d - \\d\\d:\\d\\d\\)"));

        // Made again from the shops the app keeps, the list holds each of them once.
        waitFor(() -> !mApp.getShops().isEmpty());
        // commitNow runs each transaction at once, so with categories off the fragment rebuilds
        // its list from mApp.getShops() before the assertion.
        mApp.getCompanyProfile().enable_category = 0;
        activity.getSupportFragmentManager().beginTransaction().detach(findUs).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(findUs).commitNow();
        assertEquals(mApp.getShops(), findUs.mShopList);
    }

    /**
     * With an unreachable base URL the shop request fails. The test waits for the loading view to
     * go, restores the URL, and then finds the list empty.
     */
    @Test
    public void aFailedShopLoadEndsTheLoadingWithNoShops() {
        MainActivity activity = startFindUs();
        System.setProperty(APIs.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        try {
            click(activity, R.id.find_us_view);
            waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        } finally {
            System.setProperty(APIs.BASE_URL_PROPERTY, sServer.getBaseUrl());
        }
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.shops_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void main2FindUsPageListsTheShopsKeptOffline() {
        // After the app's three shops arrive they are cleared, yet Main2Activity still lists three
        // shops.
        waitFor(() -> mApp.getShops().size() == 3);
        mApp.getShops().clear();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.findus_listView) != null);
        ListView list = (ListView) activity.findViewById(R.id.findus_listView);
        assertEquals(3, list.getAdapter().getCount());
        // Clicking position 2 starts a screen with that shop's name as an extra.
        list.performItemClick(null, 2, 2);
        assertEquals("Lotus Night Spa Phu Nhuan", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
    }

    /**
     * A day shop is open at its opening time and closed at its closing time. A shop closing at
     * 02:00 is closed at 09:00, open at 21:00 and still open at 01:59 the next day. When the
     * boolean argument is true the hours are appended, and a shop with no times gives the empty
     * string.
     */
    @Test
    public void aShopIsOpenFromItsOpeningToItsClosingEvenPastMidnight() {
        Shop day = new Shop();
        day.open_time = "09:00";
        day.close_time = "21:00";
        Shop night = new Shop();
        night.open_time = "18:00";
        night.close_time = "02:00";
        GregorianCalendar nine = new GregorianCalendar(2030, 0, 1, 9, 0);
        GregorianCalendar evening = new GregorianCalendar(2030, 0, 1, 21, 0);
        GregorianCalendar lateNight = new GregorianCalendar(2030, 0, 2, 1, 59);
        assertEquals("Open now (09:00 - 21:00)", day.getStatus(nine, true));
        assertEquals("Closed now", day.getStatus(evening, false));
        assertEquals("Closed now", night.getStatus(nine, false));
        assertEquals("Open now", night.getStatus(evening, false));
        assertEquals("Open now", night.getStatus(lateNight, false));
        assertEquals("", new Shop().getStatus(nine, false));
    }
}
