/*
 * Exercises the store screens against the test server: the product list on the main screen, the
 * product detail page with its description and reviews, writing a review, and a failed product
 * load. openStore starts MainActivity and clicks the store tab once the title has text.
 * openProduct sets the app's mCurrentProduct from a server product and then starts
 * ProductDetailActivity. waitUntil advances the main looper's clock before every check so that
 * delayed work becomes due. reviews waits until the adapter holds the expected count and no layout
 * is pending before any row is read.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.User;
import com.welromex.content.products.ProductList;
import com.welromex.nailspa.R;

import io.techery.properratingbar.ProperRatingBar;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class StoreTest extends ScreenTestBase {
    /**
     * JSON for the signed-in user; its name is what the review row must show once that user's
     * review is sent.
     */
    private static final String ANNA = "{\"id\":1,\"fullname\":\"Anna Tran\"}";

    /** Like waitFor, with the looper's clock moving so that lists get laid out. */
    private static void waitUntil(BooleanSupplier condition) {
        waitFor(() -> {
            // Each check moves the main looper forward by 50 ms before the condition is read, so
            // twenty checks move the clock by one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private MainActivity openStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty title is the sign that MainActivity has loaded, and only then is the store
        // tab clicked.
        waitUntil(() -> !text(main, R.id.main_title_textView).isEmpty());
        click(main, R.id.store_view);
        return main;
    }

    private ProductDetailActivity openProduct(int id) {
        // Gson builds the Product from the JSON the server holds for that id, the same shape the
        // app's own requests return.
        mApp.mCurrentProduct = new Gson().fromJson(sServer.findById("products", id), ProductList.Product.class);
        return Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
    }

    /** The review list, once it lists that many reviews and is laid out. */
    private static ListView reviews(ProductDetailActivity detail, int count) {
        ListView list = (ListView) detail.findViewById(R.id.review_listView);
        // The null checks sit inside the condition because the list or its adapter may not exist
        // yet. isLayoutRequested being false means the rows returned by getChildAt match the
        // current adapter.
        waitUntil(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() == count && !list.isLayoutRequested());
        return list;
    }

    private static void writeReview(ProductDetailActivity detail, int stars, String review) {
        click(detail, R.id.write_review_button);
        // The write-review dialog is the latest one; its decor view holds the rating bar and the
        // text field.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Stars count from 1: stars 4 clicks child index 3 of the rating bar. Stars 0 clicks
        // nothing and leaves the review unrated, which the refusal test relies on.
        if (stars > 0) {
            ((ProperRatingBar) dialog.findViewById(R.id.rating_view)).getChildAt(stars - 1).performClick();
        }
        ((EditText) dialog.findViewById(R.id.review_editText)).setText(review);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void storeTabListsTheProductsAndOneOpensWithItsDetailsAndReviews() {
        MainActivity main = openStore();
        assertEquals("Store", text(main, R.id.main_title_textView));
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.products_recyclerView);
        // Three child rows exist only after the products have loaded and the list has been laid
        // out.
        waitUntil(() -> rows.getChildCount() == 3);
        assertEquals("Cuticle oil", text(rows.getChildAt(1), R.id.name_textView));
        // Prices are shown grouped by thousands with a VND suffix.
        assertEquals("95,000 VND", text(rows.getChildAt(1), R.id.price_textView));
        RecyclerView pictures = (RecyclerView) main.findViewById(R.id.pictures_recyclerView);
        waitUntil(() -> pictures.getChildCount() == 3);
        // mCurrentProduct must still be null here, so it is the picture click that sets it;
        // performClick is true only when a listener handled the click.
        assertTrue(mApp.mCurrentProduct == null && pictures.getChildAt(2).performClick());
        assertEquals("Nail file set", mApp.mCurrentProduct.title.vi);
        ((List<ProductList.Product>) ReflectionHelpers.getField(pictures.getAdapter(), "mProducts")).get(2).picture = "";
        // With the third product's picture set to "" through the adapter's private list, rebinding
        // row 2 must leave the image without a drawable.
        assertNull(rebind(pictures, R.id.imageView, 2).getDrawable());

        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Picture paths become absolute under the server's uploads folder: the base URL with /api/
        // replaced by /uploads/.
        assertTrue(mApp.mCurrentProduct.picture.startsWith(sServer.getBaseUrl().replace("/api/", "/uploads/")));
        // The intent captured from MainActivity is built into a new detail activity by hand, since
        // Robolectric does not start it on its own.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.findViewById(R.id.detail_product_webView) != null);
        assertEquals("Rose gel polish", text(detail, R.id.name_textView));
        assertEquals("180,000 VND", text(detail, R.id.price_textView));
        WebView description = (WebView) detail.findViewById(R.id.detail_product_webView);
        // The description HTML is checked through the data last passed to loadDataWithBaseURL, as
        // recorded by the WebView shadow.
        assertEquals("<p>Long-lasting gel colour, 15 ml.</p>", shadowOf(description).getLastLoadDataWithBaseURL().data);

        ListView list = reviews(detail, 2);
        assertEquals("Chi Pham", text(list.getChildAt(0), R.id.name_textView));
        assertEquals("Nice colour, thick.", text(list.getChildAt(0), R.id.content_textView));
        // The first review row shows a rating of 3 stars.
        assertEquals(3, ((ProperRatingBar) list.getChildAt(0).findViewById(R.id.rating_view)).getRating());

        // A discounted product shows its price before the discount on both pages.
        ProductDetailActivity discounted = openProduct(2);
        // Waiting for two fragments makes sure both pages are attached before each page's view is
        // read.
        waitUntil(() -> discounted.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment page : discounted.getSupportFragmentManager().getFragments()) {
            assertEquals("120,000", ((TextView) page.getView().findViewById(R.id.old_price_textView)).getText().toString());
        }
    }

    @Test
    public void aWrittenReviewIsShownFirstAndLaterListsKeepIt() {
        // A signed-in user is needed to post; the next test shows that a user who has not signed
        // in is refused.
        mApp.setUser(new Gson().fromJson(ANNA, User.class));
        ProductDetailActivity detail = openProduct(1);
        reviews(detail, 2);
        writeReview(detail, 4, "Holds well.");
        // After sending, the list must grow from 2 to 3 reviews, and the new review must sit at
        // row 0.
        ListView list = reviews(detail, 3);
        assertEquals("Anna Tran", text(list.getChildAt(0), R.id.name_textView));
        assertEquals(4, ((ProperRatingBar) list.getChildAt(0).findViewById(R.id.rating_view)).getRating());

        // A new detail activity lists the reviews again, so finding the text at row 0 shows the
        // review was kept, not just added to the old screen.
        ProductDetailActivity again = openProduct(1);
        assertEquals("Holds well.", text(reviews(again, 3).getChildAt(0), R.id.content_textView));
    }

    @Test
    public void aReviewWithoutSignInRatingOrTextIsRefused() {
        ProductDetailActivity detail = openProduct(1);
        reviews(detail, 2);
        // No user is set in this test, so the first attempt is refused for lack of sign-in.
        writeReview(detail, 5, "Lovely");
        waitForDialog(string("sign_in_to_review"));
        // Each refusal is dismissed before the next review is written.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        mApp.setUser(new Gson().fromJson(ANNA, User.class));
        writeReview(detail, 0, "Lovely");
        waitForDialog(string("please_rate_product"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Text made only of spaces counts as no review.
        writeReview(detail, 5, "  ");
        waitForDialog(string("please_write_review"));
        // After three refusals, the server and the activity's own list both still hold exactly two
        // reviews.
        assertEquals(2, sServer.list("reviews").size());
        assertEquals(2, detail.mReviews.size());
    }

    @Test
    public void aFailedProductLoadTellsTheUser() {
        // Pointing the base URL at port 1 on localhost makes the product request fail to connect.
        // The finally block restores it so later tests reach the test server.
        System.setProperty(APIs.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        try {
            openStore();
            waitForDialog(string("please_try_again"));
        } finally {
            System.setProperty(APIs.BASE_URL_PROPERTY, sServer.getBaseUrl());
        }
    }
}
