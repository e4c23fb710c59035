package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindUsTest extends ScreenTestBase {

    private MainActivity startFindUs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.main_title_textView).isEmpty());
        click(activity, R.id.find_us_view);
        return activity;
    }

    private static ShopsListMapsFragment findUs(MainActivity activity) {
        return (ShopsListMapsFragment) activity.getSupportFragmentManager().findFragmentByTag("shop_category");
    }

    private static void menu(MainActivity activity, int id) {
        for (MenuItemImpl item : ((MenuView) activity.findViewById(R.id.menu_view)).getCurrentMenuItems()) {
            if (item.getItemId() == id) {
                item.invoke();
            }
        }
        waitFor(() -> true);
    }

    private static String cardText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void findUsListsPagesSearchesShowsTheMapAndOpensAShop() {
        for (int id = 4; id <= 13; id++) {
            JsonObject shop = sServer.findById("shops", 1).deepCopy();
            shop.addProperty("id", id);
            shop.addProperty("name", "Branch " + id);
            shop.addProperty("latitude", 11);
            sServer.list("shops").add(shop);
        }
        // With categories the tab asks the server page by page, whatever the app has loaded.
        sServer.data().getAsJsonObject("company").addProperty("enable_category", 1);
        MainActivity activity = startFindUs();
        ShopsListMapsFragment findUs = findUs(activity);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.shops_recyclerView);
        waitFor(() -> findUs.mShopList.size() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(13, findUs.mTotalItem);
        assertEquals("Lotus Nail Spa Ben Thanh", cardText(list, 0, R.id.name_textView));
        assertEquals("Distance: 0.6km", cardText(list, 0, R.id.distance_textView));
        ZoneId device = ZoneId.systemDefault();
        assertEquals(ZonedDateTime.of(LocalDate.now(ZoneId.of("Asia/Ho_Chi_Minh")), LocalTime.of(9, 0), ZoneId.of("Asia/Ho_Chi_Minh"))
                .withZoneSameInstant(device).toLocalTime().toString(), findUs.mShopList.get(0).open_time);

        list.scrollToPosition(9);
        waitFor(() -> findUs.mShopList.size() == 13);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

        TextView search = (TextView) activity.findViewById(R.id.search_bar_text);
        search.setText("PHAN XICH");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> findUs.mShopList.size() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals("Lotus Night Spa Phu Nhuan", findUs.mShopList.get(0).getName());

        menu(activity, R.id.action_clear_search);
        waitFor(() -> findUs.mShopList.size() == 10);
        menu(activity, R.id.action_maps);
        View map = activity.findViewById(R.id.root_view);
        waitFor(() -> map.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("id", 0));

        menu(activity, R.id.action_list);
        RecyclerView shown = (RecyclerView) activity.findViewById(R.id.shops_recyclerView);
        waitFor(() -> shown.findViewHolderForAdapterPosition(0) != null);
        shown.findViewHolderForAdapterPosition(0).itemView.performClick();
        details = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, details.getIntExtra("id", 0));
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class, details).setup().get();
        assertEquals("Lotus Nail Spa Ben Thanh", text(shop, R.id.name_textView));
        assertEquals("028 3822 0001", text(shop, R.id.phone_textView));
        assertTrue(text(shop, R.id.status_textView).matches("(Open|Closed) now \\(\\d\\d:00 - \\d\\d:00\\)"));
        assertEquals("Distance: 0.6km", text(shop, R.id.distance_textView));
    }

    @Test
    public void aFailedShopLoadEndsTheLoadingWithNoShops() {
        sServer.data().getAsJsonObject("company").addProperty("enable_category", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.main_title_textView).isEmpty());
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
        waitFor(() -> mApp.getShops().size() == 3);
        mApp.getShops().clear();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.findus_listView);
        waitFor(() -> list != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Lotus Night Spa Phu Nhuan", ((Shop) list.getAdapter().getItem(2)).getName());
        list.performItemClick(null, 2, 2);
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void aShopIsOpenFromItsOpeningToItsClosingEvenPastMidnight() {
        Shop day = new Shop();
        day.open_time = "09:00";
        day.close_time = "21:00";
        Shop night = new Shop();
        night.open_time = "18:00";
        night.close_time = "02:00";
        Calendar morning = new GregorianCalendar(2030, 0, 1, 9, 0);
        Calendar closing = new GregorianCalendar(2030, 0, 1, 21, 0);
        Calendar lateNight = new GregorianCalendar(2030, 0, 2, 1, 59);
        assertEquals("Open now (09:00 - 21:00)", day.getStatus(morning, true));
        assertEquals("Closed now", day.getStatus(closing, false));
        assertEquals("Closed now", night.getStatus(morning, false));
        assertEquals("Open now", night.getStatus(closing, false));
        assertEquals("Open now", night.getStatus(lateNight, false));
        assertEquals("", new Shop().getStatus(morning, false));
    }
}
