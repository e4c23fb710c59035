/*
 * Robolectric tests of the main screens against the test API server. waitUntil moves the main
 * looper's clock on every poll, so that delayed work such as picture loading runs. start builds an
 * activity and waits for its title, page finds the current top-level fragment, galleryStyle finds
 * the style fragment nested two levels down, and described finds views by content description. The
 * tests cover the home page, every gallery style, the loyalty strip, the service packages
 * (including a rotation during load and a failed load), the drawer and avatar account flows, the
 * cart, the tab bar and the alternative Main2Activity. Some tests change the server data or the
 * base URL system property before the screen loads.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welromex.content.ApiTestBase;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.asynctask.GetTotalLoyaltyAsyncTask;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.fragment.GalleriesFragment;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.content.ui.fragment.ServicesCategoryFragment;
import com.welromex.content.ui.fragment.StartUpFragment;
import com.welromex.content.ui.gallery.CarouselFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.FlipCurlFragment;
import com.welromex.content.ui.gallery.ImageDetailsActivity;
import com.welromex.content.ui.gallery.RotaryFragment;
import com.welromex.content.ui.gallery.SliderFragment;
import com.welromex.content.ui.gallery.SwipeStackFragment;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.content.ui.reservation.CRMActivity;
import com.welromex.content.ui.reservation.ListReservationActivity;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.nailspa.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ApiTestBase {

    /** Like waitFor, with the looper's clock moving too (pictures and animations are delayed work). */
    private static void waitUntil(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the clock 50 ms, so work posted with a 300 ms delay has run by the
            // sixth poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here instead of silently doing nothing.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup takes the activity through create, start and resume; a non-empty title then marks
        // the first page as shown.
        T activity = Robolectric.buildActivity(type).setup().get();
        waitUntil(() -> !text(activity, R.id.main_title_textView).isEmpty());
        return activity;
    }

    private static Fragment page(MainActivity activity) {
        // The top-level page is whatever fragment currently sits in root_layout; tabs and back
        // navigation replace it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    /** The view below root whose content description is the text, or null. */
    private static View described(View root, String description) {
        // A null content description is compared as an empty string rather than dereferenced, and
        // the root is checked before its children, so the search is depth-first and returns the
        // first match.
        if (description.contentEquals(root.getContentDescription() == null ? "" : root.getContentDescription())) {
            return root;
        }
        // The instanceof check is part of the loop condition, so a leaf view skips the loop and
        // falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = described(((ViewGroup) root).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Fragment galleryStyle(Fragment host) {
        Fragment show = host.getChildFragmentManager().findFragmentById(R.id.gallery_container);
        // The host's child in gallery_container is the show fragment, and the show fragment's
        // child in root_view is the style. Until the show fragment has a view there is nothing to
        // look in, so null is returned and callers keep polling.
        return show == null || show.getView() == null ? null : show.getChildFragmentManager().findFragmentById(R.id.root_view);
    }

    @Test
    public void homeShowsTheIntroductionsAndTheFirstGalleryBelowThem() {
        MainActivity activity = start(MainActivity.class);
        assertEquals("Home", text(activity, R.id.main_title_textView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_line_selected_view).getVisibility());
        StartUpFragment home = (StartUpFragment) page(activity);
        // The first gallery on the home page is shown in the CoverFlow style; the wait also
        // requires a picture with that description to be laid out.
        waitUntil(() -> galleryStyle(home) instanceof CoverFlowFragment && described(galleryStyle(home).getView(), "Mint glitter") != null);
        ViewPager introductions = (ViewPager) activity.findViewById(R.id.introduction_viewPager);
        // Two introduction pages come from the server data.
        assertEquals(2, introductions.getAdapter().getCount());
        assertEquals("Beautiful nails", text(activity, R.id.slogan1_textView));
        assertEquals("Spring collection", text(activity, R.id.header_textView));

        // Tapping the header scrolls the page down to where the gallery container starts.
        click(activity.findViewById(R.id.header_view));
        View page = activity.findViewById(R.id.startup_scrollView);
        // Robolectric draws no frames: the scroll's animation steps as a frame would step it.
        waitUntil(() -> {
            page.computeScroll();
            // The scroll has finished when the page's offset equals the gallery container's top
            // within the scroll view.
            return page.getScrollY() == activity.findViewById(R.id.gallery_container).getTop();
        });
    }

    @Test
    public void everyGalleryStyleShowsThePicturesAndOpensOneFullScreen() {
        String[] styles = {"CoverFlow", "Carousel", "Slider", "Tile", "Rotary", "Cylinder", "StackView", "Flip"};
        // This array runs parallel to styles: Tile is drawn by SliderFragment and Cylinder by
        // RotaryFragment, so each of those fragments serves two styles.
        Class<?>[] shownBy = {CoverFlowFragment.class, CarouselFragment.class, SliderFragment.class, SliderFragment.class,
                RotaryFragment.class, RotaryFragment.class, SwipeStackFragment.class, FlipCurlFragment.class};
        JsonArray galleries = new JsonArray();
        for (int i = 0; i < styles.length; i++) {
            // Each gallery is a copy of gallery 1, keeping its pictures, and gets id 10 + i (for
            // example 17 for Flip), with the style used as both name and style.
            JsonObject gallery = sServer.findById("galleries", 1).deepCopy();
            gallery.addProperty("id", 10 + i);
            gallery.addProperty("name", styles[i]);
            gallery.addProperty("style", styles[i]);
            galleries.add(gallery);
        }
        // Adding under the existing key replaces the server's gallery list with these eight before
        // the screen loads it.
        sServer.data().add("galleries", galleries);

        MainActivity activity = start(MainActivity.class);
        click(activity.findViewById(R.id.galleries_view));
        assertEquals("Galleries", text(activity, R.id.main_title_textView));
        GalleriesFragment page = (GalleriesFragment) page(activity);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.galleries_tabLayout);
        // There is one tab per gallery once the list has loaded.
        waitUntil(() -> tabs.getTabCount() == styles.length);
        Intent details = null;
        for (int i = 0; i < styles.length; i++) {
            tabs.getTabAt(i).select();
            // Selecting tab i makes the activity's current gallery id 10 + i.
            assertEquals(10 + i, activity.getGalleryId());
            Class<?> type = shownBy[i];
            // type is copied out of the array because the lambda needs an effectively final
            // variable; the wait lasts until the new style fragment has replaced the old one and
            // laid out the picture.
            waitUntil(() -> type.isInstance(galleryStyle(page)) && described(galleryStyle(page).getView(), "Lilac ombre") != null);
            click(described(galleryStyle(page).getView(), "Lilac ombre"));
            details = shadowOf(activity).getNextStartedActivity();
            // styles[i] is the failure message, so a wrong screen names the style whose click
            // opened it.
            assertEquals(styles[i], ImageDetailsActivity.class.getName(), details.getComponent().getClassName());
        }
        // The gallery shown again, or in an unknown style, keeps its child and back stack.
        Fragment shown = galleryStyle(page);
        // The show fragment keeps its style child on its own child manager, whose back stack count
        // is recorded before the two calls.
        GalleryShowFragment show = (GalleryShowFragment) page.getChildFragmentManager().findFragmentById(R.id.gallery_container);
        int entries = show.getChildFragmentManager().getBackStackEntryCount();
        show.loadAndShowPhotos(null);
        show.showPromotions(new ArrayList<>(), "flip");
        // assertSame checks identity rather than type, so replacing the child with an equal new
        // fragment would also fail.
        assertSame(shown, galleryStyle(page));
        assertEquals(entries, show.getChildFragmentManager().getBackStackEntryCount());

        // details is the intent from the last loop pass, the Flip gallery's picture, and is
        // launched here.
        ImageDetailsActivity detailsActivity = Robolectric.buildActivity(ImageDetailsActivity.class, details).setup().get();
        // The tapped picture is second in its gallery, so the pager opens at index 1 and the title
        // shows it as 2 of 3.
        assertEquals(1, ((ViewPager) detailsActivity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Lilac ombre (2/3)", text(detailsActivity, R.id.name_textView));
    }

    @Test
    public void loyaltyStripShowsTheSignedInCustomersPointsAndOpensTheCard() {
        // A signed-in user with a customer id is what the loyalty strip loads points for.
        User anna = new Gson().fromJson("{\"id\":1,\"fullname\":\"Anna Tran\",\"customer_id\":\"NS000001\"}", User.class);
        NailSpaApplication.getInstance().setUser(anna);
        MainActivity activity = start(MainActivity.class);
        // Waiting on the points text ensures the loyalty request has finished.
        waitUntil(() -> text(activity, R.id.my_points_textView).equals("120"));
        // The total is also written as credit into the same User object that the application
        // holds.
        assertEquals(120f, anna.getCredit(), 0f);
        assertEquals("NS000001", text(activity, R.id.customer_id_textView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loyalty_view).getVisibility());

        click(activity.findViewById(R.id.membership_card_view));
        // Tapping the card area starts the membership card screen.
        assertEquals(MemberShipCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loyaltyTotalIsMinusOneForAnUnknownCustomerAndKeepsTheCredit() {
        User anna = new Gson().fromJson("{\"id\":1}", User.class);
        NailSpaApplication.getInstance().setUser(anna);
        // Holds the total reported by the listener and stays null until the task reports, which is
        // what waitFor polls.
        AtomicReference<Float> result = new AtomicReference<>();
        GetTotalLoyaltyAsyncTask task = new GetTotalLoyaltyAsyncTask(NailSpaApplication.getInstance(), "99");
        task.setListener(new GetTotalLoyaltyAsyncTask.MyAsyncTaskListener() {
            public void onPreExecuteConcluded() { }
            public void onPostExecuteConcluded(Float total) { result.set(total); }
            public void onCancelledConcluded() { }
        });
        task.execute();
        waitFor(() -> result.get() != null);
        // The task reports -1 for customer id 99, as the test expects for a customer the server
        // does not know.
        assertEquals(-1f, result.get(), 0f);
        // The same -1 is written into the signed-in user's credit.
        assertEquals(-1f, anna.getCredit(), 0f);
    }

    @Test
    public void servicesTabListsThePackagesAndATapListsThatPackagesServices() {
        // Turned while the packages load, the screen drops the answer its old page asked for.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> !text(turned.get(), R.id.main_title_textView).isEmpty());
        click(turned.get().findViewById(R.id.services_view));
        // recreate destroys and rebuilds the activity while the packages request may still be
        // running.
        turned.recreate();
        // Waiting until the shared client has no running calls lets that request end before a
        // fresh activity starts, so it cannot affect the checks below.
        waitUntil(() -> RetrofitAPI.CLIENT.dispatcher().runningCallsCount() == 0);
        MainActivity activity = start(MainActivity.class);
        click(activity.findViewById(R.id.services_view));
        assertEquals("Services", text(activity, R.id.main_title_textView));
        RecyclerView packages = (RecyclerView) activity.findViewById(R.id.package_recyclerView);
        // The three packages in the server data appear as three rows.
        waitUntil(() -> packages.getChildCount() == 3);
        assertEquals("Pedicure", ((TextView) packages.getChildAt(1).findViewById(R.id.name_textView)).getText().toString());
        // Once the third package's picture in the application's list is cleared, its rebound row
        // is expected to show no background drawable.
        NailSpaApplication.getInstance().mPackageServices.get(2).picture = "";
        assertNull(rebind(packages, R.id.background_imageView, 2).getDrawable());

        click(packages.getChildAt(1));
        ListView services = (ListView) activity.findViewById(R.id.services_listView);
        // The second package has a single service row.
        waitUntil(() -> services != null && services.getChildCount() == 1);
        assertTrue(page(activity) instanceof ServicesCategoryFragment);
        assertEquals("Classic pedicure - 20", ((TextView) services.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        // Back pops the services page and returns to the package list; the looper must be idled
        // for the fragment change to apply.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof PackageServicesFragment);
    }

    @Test
    public void aFailedPackageLoadShowsTheErrorAndRetryLoadsThem() {
        MainActivity activity = start(MainActivity.class);
        // An address where nothing listens makes the packages request fail.
        System.setProperty(APIs.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        try {
            click(activity.findViewById(R.id.services_view));
            waitUntil(() -> activity.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
            assertEquals("Could not get Services from the server.", text(activity, R.id.can_not_get_textView));
        } finally {
            // The finally block restores the test server's URL even when an assertion above fails,
            // so the retry and later tests reach the server again.
            System.setProperty(APIs.BASE_URL_PROPERTY, sServer.getBaseUrl());
        }
        // Retry repeats the request against the restored URL.
        click(activity.findViewById(R.id.retry_button));
        RecyclerView packages = (RecyclerView) activity.findViewById(R.id.package_recyclerView);
        waitUntil(() -> packages.getChildCount() == 3);
        // A successful load hides the error view again.
        assertEquals(View.GONE, activity.findViewById(R.id.error_view).getVisibility());
    }

    private static String menu(MainActivity activity) {
        ListView menu = (ListView) activity.findViewById(R.id.menu_listView);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Titles are the adapter items' string forms joined with ", ", matching the literal
            // lists asserted below.
            titles.append(i > 0 ? ", " : "").append(menu.getAdapter().getItem(i));
        }
        return titles.toString();
    }

    /** Clicks the avatar or a drawer entry and answers the screen it opened with RESULT_OK. */
    private static String openAndAnswer(MainActivity activity, Runnable open, String user) {
        // Idling lets the click start its activity before the intent is read.
        open.run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The application's user is changed before the result is delivered, so the result handler
        // sees the account state the opened screen would have left behind.
        NailSpaApplication.getInstance().setUser(user == null ? null : new Gson().fromJson(user, User.class));
        // The started intent is reused as the result data; the checks depend only on RESULT_OK and
        // the changed user.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void drawerAndAvatarOpenTheAccountScreensAndTheirResultsRefreshTheHeader() {
        MainActivity activity = start(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_login_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nav_user_info_view).getVisibility());
        // Signed out, the drawer lists five entries, and position 1, Sign up, opens the register
        // screen.
        assertEquals("Sign in, Sign up, Weather forecast, Pinterest boards, Scan a QR code", menu(activity));
        ListView entries = (ListView) activity.findViewById(R.id.menu_listView);
        assertEquals(RegisterActivity.class.getName(), openAndAnswer(activity, () -> entries.performItemClick(null, 1, 1), null));

        String binh = "{\"id\":2,\"fullname\":\"Binh Le\",\"email\":\"binh@example.com\"}";
        // Signed out, the avatar opens the sign-in screen, and answering it with the user's JSON
        // signs that user in.
        assertEquals(LogInActivity.class.getName(), openAndAnswer(activity, () -> activity.findViewById(R.id.avatar_roundedImageView).performClick(), binh));
        assertEquals("Binh Le", text(activity, R.id.nav_user_name_textView));
        assertEquals("binh@example.com", text(activity, R.id.nav_email_textView));
        assertEquals(View.GONE, activity.findViewById(R.id.nav_login_view).getVisibility());
        // Signed in, the menu grows to twelve entries.
        assertEquals("Profile, Membership card, My reservations, Contact us, Events, Share an experience, Lottery, Farming history, Scan history, Weather forecast, Pinterest boards, Scan a QR code", menu(activity));
        // Positions 1 to 3 open the membership card, the reservations list and the contact screen,
        // which is CRMActivity.
        entries.performItemClick(null, 1, 1);
        assertEquals(MemberShipCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        entries.performItemClick(null, 2, 2);
        assertEquals(ListReservationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        entries.performItemClick(null, 3, 3);
        assertEquals(CRMActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A logout from the profile answers RESULT_OK with nobody signed in.
        assertEquals(ProfileActivity.class.getName(), openAndAnswer(activity, () -> activity.findViewById(R.id.avatar_roundedImageView).performClick(), null));
        // With no user after the profile's answer, the sign-in header and the short menu return.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_login_view).getVisibility());
        assertEquals("Sign in, Sign up, Weather forecast, Pinterest boards, Scan a QR code", menu(activity));
    }

    @Test
    public void theCartShowsTheItemsChosenAndOpensTheQuickOrder() {
        MainActivity activity = start(MainActivity.class);
        // The cart counter starts at 0 when nothing has been chosen.
        assertEquals("0", text(activity, R.id.total_selected_textView));
        click(activity.findViewById(R.id.cart_imageView));
        assertEquals(CreateQuickOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapBarOpensAndItsItemsReachTheCompany() {
        MainActivity activity = start(MainActivity.class);
        View facebook = activity.findViewById(R.id.item_facebook_tabBarView);
        // The tab bar's items stay hidden until the bar is opened.
        assertEquals(View.GONE, facebook.getVisibility());
        click(activity.findViewById(R.id.tapBarMenu));
        assertEquals(View.VISIBLE, facebook.getVisibility());

        int[] items = {R.id.item_facebook_tabBarView, R.id.item_web_tabBarView, R.id.item_email_tabBarView, R.id.item_call_tabBarView};
        // This array runs parallel to items: the two links open with ACTION_VIEW, email uses
        // ACTION_SENDTO on a mailto URI, and the phone uses ACTION_DIAL on a tel URI.
        String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_SENDTO, Intent.ACTION_DIAL};
        String[] addresses = {"https://www.facebook.com/lotusnailspa.example", "https://lotusnailspa.example.com",
                "mailto:hello@lotusnailspa.example.com", "tel:+842838220000"};
        for (int i = 0; i < items.length; i++) {
            click(activity.findViewById(items[i]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(actions[i], intent.getAction());
            assertEquals(addresses[i], intent.getData().toString());
        }
        // The bar has closed again once the items have been used.
        assertEquals(View.GONE, facebook.getVisibility());
    }

    @Test
    public void theProfileCanAskForMain2ActivityWhichPagesThroughTheSameTabs() {
        // main_screen_type 2 in the company profile makes MainActivity start Main2Activity and
        // finish.
        sServer.data().getAsJsonObject("company").addProperty("main_screen_type", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // start is not used here, because this activity finishes instead of showing a title.
        waitUntil(main::isFinishing);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());

        Main2Activity activity = start(Main2Activity.class);
        click(activity.findViewById(R.id.cart_view));
        assertEquals(CreateQuickOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // Main2Activity keeps its four pages in one pager and uses the same title view.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Home", text(activity, R.id.main_title_textView));
        ((TabLayout) activity.findViewById(R.id.menu_view)).getTabAt(2).select();
        // Selecting the third tab moves the pager to page 2, which updates the title.
        waitUntil(() -> pager.getCurrentItem() == 2);
        assertEquals("Galleries", text(activity, R.id.main_title_textView));
        TabLayout galleries = (TabLayout) activity.findViewById(R.id.galleries_tabLayout);
        // The default server data holds three galleries.
        waitUntil(() -> galleries.getTabCount() == 3);

        // Page 1 holds the service packages.
        pager.setCurrentItem(1);
        RecyclerView packages = (RecyclerView) activity.findViewById(R.id.package_recyclerView);
        waitUntil(() -> packages.getChildCount() == 3);
        click(packages.getChildAt(0));
        // Tapping a package puts the services page into root_layout, showing that first package's
        // name.
        waitUntil(() -> activity.findViewById(R.id.services_listView) != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.root_layout));
        assertEquals("Manicure", text(activity, R.id.package_name_textView));
    }
}
