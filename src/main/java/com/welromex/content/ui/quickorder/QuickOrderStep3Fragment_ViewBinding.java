/*
 * Connects QuickOrderStep3Fragment's view fields and click handlers to its inflated layout, and
 * disconnects them again. The constructor looks up each view in the source by resource id and
 * stores it on the target. For five buttons it also installs a debouncing click listener that
 * calls a method on the target. Those button views are kept in private fields so that unbind can
 * remove the listeners after the target's own fields have been nulled. unbind may run only once
 * per binding, and a second call throws.
 */
package com.welromex.content.ui.quickorder;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.nailspa.R;

/**
 * Stores all binding UI fields and actions on QuickOrderStep3Fragment
 */

public class QuickOrderStep3Fragment_ViewBinding<T extends QuickOrderStep3Fragment> implements Unbinder {
    /**
     * The bound fragment stays set from construction until unbind; a null value here is what marks
     * the binding as already cleared.
     */
    protected T target;
    /**
     * The back button view is kept here so that unbind can still remove its listener after it sets
     * the target's mBackButton to null.
     */
    private View backButtonView;
    private View onlinePaymentButtonView;
    private View quoteMeButtonView;
    private View updateButtonView;
    /**
     * The map button has a click handler but no field on the target, so this reference is the only
     * way unbind can reach it.
     */
    private View mapButtonView;

    /**
     * Every lookup here is required: if an id is absent from source, Butter Knife throws, and the
     * quoted description names the field or method that could not be bound. A layout change that
     * drops an id therefore fails at bind time rather than later.
     */
    public QuickOrderStep3Fragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.mTotalPayLabel        = finder.findRequiredViewAsType(source, R.id.total_pay_label,        "field 'mTotalPayLabel'",        TextView.class);
        target.mAmountPayTextView    = finder.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountPayTextView'",    TextView.class);
        target.mDetailBillListView   = finder.findRequiredViewAsType(source, R.id.detail_bill_listView,   "field 'mDetailBillListView'",   ListView.class);
        target.mTotalPayTextView     = finder.findRequiredViewAsType(source, R.id.total_pay_point_textView,"field 'mTotalPayTextView'",     TextView.class);
        target.mTotalTextView        = finder.findRequiredViewAsType(source, R.id.total_textView,         "field 'mTotalTextView'",        TextView.class);
        target.mAmountLabel          = finder.findRequiredViewAsType(source, R.id.amount_to_pay_label,    "field 'mAmountLabel'",          TextView.class);


        // Unlike findRequiredViewAsType, this takes two steps. The plain View is needed for the
        // listener and the private field, and castView then checks that it is a Button before
        // storing it on the target.
        View view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backStep'");
        target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'", Button.class);
        backButtonView = view;
        // The debouncing listener suppresses a rapid repeat tap, so that backStep is not run twice
        // for one gesture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.backStep();
            }
        });

        view = finder.findRequiredView(source, R.id.online_payment_button, "field 'mOnlinePaymentButton' and method 'onlinePaymentAction'");
        target.mOnlinePaymentButton = finder.castView(view, R.id.online_payment_button, "field 'mOnlinePaymentButton'", Button.class);
        onlinePaymentButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onlinePaymentAction();
            }
        });

        view = finder.findRequiredView(source, R.id.quote_me_button, "field 'mQuoteMeButton' and method 'quoteMeAction'");
        target.mQuoteMeButton = finder.castView(view, R.id.quote_me_button, "field 'mQuoteMeButton'", Button.class);
        quoteMeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.quoteMeAction();
            }
        });

        view = finder.findRequiredView(source, R.id.update_button, "field 'mUpdateButton' and method 'updateOrder'");
        target.mUpdateButton = finder.castView(view, R.id.update_button, "field 'mUpdateButton'", Button.class);
        updateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.updateOrder();
            }
        });

        target.mDeliveryLabel       = finder.findRequiredViewAsType(source, R.id.delivery_label,     "field 'mDeliveryLabel'",       TextView.class);
        // The address, phone and time labels are bound as TextInputLayout, not TextView; if the
        // layout uses another widget type for these ids, the typed lookup fails.
        target.mAddressLabel        = finder.findRequiredViewAsType(source, R.id.address_label,      "field 'mAddressLabel'", TextInputLayout.class);
        target.mMapLabel            = finder.findRequiredViewAsType(source, R.id.map_label,          "field 'mMapLabel'",            TextView.class);
        target.mPhoneLabel          = finder.findRequiredViewAsType(source, R.id.phone_label,        "field 'mPhoneLabel'",   TextInputLayout.class);
        target.mTimeLabel           = finder.findRequiredViewAsType(source, R.id.time_label,         "field 'mTimeLabel'",    TextInputLayout.class);
        target.mAddressEditText     = finder.findRequiredViewAsType(source, R.id.address_textView,   "field 'mAddressEditText'",     AppCompatEditText.class);
        target.mPhoneEditText       = finder.findRequiredViewAsType(source, R.id.phone_textView,     "field 'mPhoneEditText'",       AppCompatEditText.class);
        target.mTimeEditText        = finder.findRequiredViewAsType(source, R.id.time_textView,      "field 'mTimeEditText'",        AppCompatEditText.class);


        // Only a listener is bound for the map button, so mapClick takes no view and the fragment
        // holds no reference to the button.
        view = finder.findRequiredView(source, R.id.map_button, "method 'mapClick'");
        mapButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.mapClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local so that the null check and all the nulling below use the
        // same reference.
        T target = this.target;
        // This guards against a second unbind, because after the first call this.target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's view fields lets the views be released while the fragment object
        // itself may live on.
        target.mTotalPayLabel       = null;
        target.mAmountPayTextView   = null;
        target.mDetailBillListView  = null;
        target.mTotalPayTextView    = null;
        target.mTotalTextView       = null;
        target.mAmountLabel         = null;
        target.mBackButton          = null;
        target.mOnlinePaymentButton = null;
        target.mQuoteMeButton       = null;
        target.mUpdateButton        = null;
        target.mDeliveryLabel       = null;
        target.mAddressLabel        = null;
        target.mMapLabel            = null;
        target.mPhoneLabel          = null;
        target.mTimeLabel           = null;
        target.mAddressEditText     = null;
        target.mPhoneEditText       = null;
        target.mTimeEditText        = null;

        // Listeners are cleared through the private view fields because the target's button fields
        // were nulled above. Without this, the anonymous listeners, which capture target, would
        // keep the fragment reachable from the views.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        onlinePaymentButtonView.setOnClickListener(null);
        onlinePaymentButtonView = null;
        quoteMeButtonView.setOnClickListener(null);
        quoteMeButtonView = null;
        updateButtonView.setOnClickListener(null);
        updateButtonView = null;
        mapButtonView.setOnClickListener(null);
        mapButtonView = null;

        // This is cleared last, and it is the value the check at the top of unbind reads on a
        // repeat call.
        this.target = null;
    }
}
