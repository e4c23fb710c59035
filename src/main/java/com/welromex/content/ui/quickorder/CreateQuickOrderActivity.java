/*
 * Hosts the steps of an order, held as one QuickOrder shared with the step fragments through
 * getQuickOder. onCreate picks the first step, and each step fragment moves on by calling
 * showStep2Fragment or showStep3Fragment, which swap fragments in one container. saveCartData then
 * turns the chosen services into a JSON body and posts it. A quote ends there; any other order is
 * paid online for its total less the points used. A non-cancelable progress dialog covers the
 * request and is dismissed on every outcome and on pause.
 */
package com.welromex.content.ui.quickorder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.onlinepayment.OnlinePayment;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart: the order being made (the app's quick order) in three steps, services, points and
 * delivery, then sent to the server as a quote or paid online.
 */
public class CreateQuickOrderActivity extends AppCompatActivity implements QuickOrderStep3Fragment.OnFragmentInteractionListener {

    /**
     * Taken from the application, so this activity and its step fragments work on the same
     * instance.
     */
    private QuickOrder mQuickOrder;
    /**
     * Built on first use and reused for later requests.
     */
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quick_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("quick_order"));
        }
        mQuickOrder = NailSpaApplication.getInstance().getQuickOrder();
        // Only on a fresh start; after recreation the fragment manager brings back the step that
        // was shown, rather than resetting to the first one.
        if (savedInstanceState == null) {
            // A supplier cart has its items already: it goes straight to the delivery.
            if (mQuickOrder.isSupplierCart) {
                showStep3Fragment();
            } else {
                showStep1Fragment();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the activity, leaving the order as it is in the
        // application.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is hidden whenever the activity pauses; dismissProgressDialog checks
        // isShowing, so a reply that arrives later can dismiss again without effect.
        dismissProgressDialog();
    }

    public QuickOrder getQuickOder() {
        return mQuickOrder;
    }

    public void showStep1Fragment() {
        showFragment(QuickOrderStep1Fragment.newInstance());
    }

    public void showStep2Fragment() {
        showFragment(QuickOrderStep2Fragment.newInstance());
    }

    public void showStep3Fragment() {
        showFragment(QuickOrderStep3Fragment.newInstance());
    }

    private void showFragment(Fragment fragment) {
        // replace keeps one step in the container at a time; without addToBackStack, Back leaves
        // the activity instead of going to the previous step.
        getSupportFragmentManager().beginTransaction().replace(R.id.quick_order_container, fragment).commit();
    }

    /**
     * Required by QuickOrderStep3Fragment's listener interface; the uri is not used.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /** @return the signed-in user's id, 0 when nobody is signed in */
    static int getSignedInUserId() {
        User user = NailSpaApplication.getInstance().getCurrentUser();
        return user == null ? 0 : user.getId();
    }

    /**
     * Sends the order with its chosen services and delivery. A quote (or an update) is stored as it
     * is; otherwise the order is stored and then paid online.
     *
     * @param paidStatus the payment status the order is stored with (0: not paid)
     * @param total      what the chosen services cost together
     */
    public void saveCartData(final boolean isQuote, int paidStatus, final float total) {
        // Items are built from the children of each service group, the only level that carries
        // counts.
        JsonArray items = new JsonArray();
        // A null service list sends an empty services array instead of failing.
        for (Service service : mQuickOrder.services == null ? new ArrayList<Service>() : mQuickOrder.services) {
            for (Service child : service.getChilds()) {
                // Only children with a count above zero are sent; e.g. children with counts 2, 0
                // and 1 give two items.
                if (child.getCountSelected() > 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", child.getId());
                    item.addProperty("name", child.getName());
                    item.addProperty("price", child.getValue(true));
                    item.addProperty("count", child.getCountSelected());
                    items.add(item);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("app_id", APIs.getApplicationId(this));
        body.addProperty("user_id", getSignedInUserId());
        // cartId is -1 for a new cart, so the server can tell a new cart from an existing one.
        body.addProperty("cart_id", mQuickOrder.cartId);
        // Sent as 1 or 0, not as a JSON boolean.
        body.addProperty("is_quote", isQuote ? 1 : 0);
        body.addProperty("paid_status", paidStatus);
        body.addProperty("total", total);
        body.addProperty("using_points", mQuickOrder.usingPoints);
        body.add("services", items);
        // Gson writes the Delivery's fields; a null delivery becomes JSON null.
        body.add("delivery", new Gson().toJsonTree(mQuickOrder.delivery));

        // Shown before the request; each path in the callbacks below dismisses it, the payment
        // path only when the payment result comes back.
        showProgressDialog();
        RetrofitAPI.getInstance(this).saveCart(body).enqueue(new Callback<QuickOrder.Response>() {
            @Override
            public void onResponse(Call<QuickOrder.Response> call, Response<QuickOrder.Response> response) {
                QuickOrder.Response result = response.body();
                // A reply with no body, as Retrofit gives for an HTTP error status, or with
                // success false shows the server's error translated if there is one, else a
                // generic retry message.
                if (result == null || !result.success) {
                    dismissProgressDialog();
                    Utils.showDialog(CreateQuickOrderActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            result == null || result.error == null ? NailSpaApplication.getInstance().getStringTranslated("please_try_again")
                                    : NailSpaApplication.getInstance().getStringTranslatedParse(result.error), null);
                    return;
                }
                // Read before the reset and kept final for the messages built inside the payment
                // callback.
                final int cartId = result.cart_id;
                // The application's order is reset only after the server has stored the cart; the
                // error paths return or fail before this, keeping the order for another try.
                NailSpaApplication.getInstance().resetQuickOrder();
                if (isQuote) {
                    dismissProgressDialog();
                    // The translated text is a format filled with the new cart id; Locale.US keeps
                    // the digits in ASCII.
                    finishWithMessage(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("order_sent"), cartId));
                } else {
                    // Charges the total less the points used, never below zero: total 50 with 20
                    // points charges 30, with 60 points charges 0.
                    OnlinePayment.pay(CreateQuickOrderActivity.this, String.valueOf(cartId), Math.max(0F, total - mQuickOrder.usingPoints), new OnlinePayment.Callback() {
                        @Override
                        public void onPaymentResult(boolean paid) {
                            // The message depends on the payment result: order_paid when paid,
                            // order_awaiting_payment otherwise, both with the cart id.
                            dismissProgressDialog();
                            finishWithMessage(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated(paid ? "order_paid" : "order_awaiting_payment"), cartId));
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<QuickOrder.Response> call, Throwable t) {
                // Network failure or an unreadable reply; the order is not reset, so the user can
                // send it again.
                dismissProgressDialog();
                Utils.showDialog(CreateQuickOrderActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
            }
        });
    }

    private void finishWithMessage(String message) {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("thank_you"), message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // RESULT_OK is set only when the user closes the thank-you dialog, which is shown
                // only after the server stored the cart.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Not cancelable, so the user cannot dismiss it while a request runs.
            mACProgressFlower.setCancelable(false);
        }
        // Avoids showing the same dialog a second time if it is already up.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden, so every exit path
        // can call it.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
