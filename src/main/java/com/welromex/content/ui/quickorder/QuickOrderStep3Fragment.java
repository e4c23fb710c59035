/*
 * Third step of a quick order: it shows the bill of selected services, the points used and the
 * amount to pay, and it collects the delivery address, phone, time and map location. onCreateView
 * binds the views and fills address and phone from shared preferences. onActivityCreated then
 * wires the time field, sets translated texts and button visibility, and computes totals from the
 * host CreateQuickOrderActivity's quick order. Focusing the time field opens a date picker whose
 * callback opens a time picker, building "yyyy-MM-dd HH:mm" text. Each save button runs
 * setDelivery, which validates the fields, writes a Delivery onto the quick order and remembers
 * address and phone, then calls saveCartData with mTotalAmount.
 */
package com.welromex.content.ui.quickorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DetailsBillServicesAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.ui.DigitalMapsActivity;
import com.welromex.nailspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activities that contain this fragment must implement the
 * {@link QuickOrderStep3Fragment.OnFragmentInteractionListener} interface.
 * Use the {@link QuickOrderStep3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QuickOrderStep3Fragment extends Fragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    private static final String TAG_TIME_PICKER = "TimePickerDialog";
    /**
     * Request code for the map screen; onActivityResult reacts only to this code, and only when
     * the result is RESULT_OK.
     */
    public static final int REQUEST_LOCATION = 3;

    @BindView(R.id.back_button)
    Button mBackButton;

    @BindView(R.id.update_button)
    Button mUpdateButton;

    @BindView(R.id.online_payment_button)
    Button mOnlinePaymentButton;

    @BindView(R.id.quote_me_button)
    Button mQuoteMeButton;

    @BindView(R.id.amount_to_pay_textView)
    TextView mAmountPayTextView;

    @BindView(R.id.detail_bill_listView)
    ListView mDetailBillListView;

    @BindView(R.id.total_textView)
    TextView mTotalTextView;

    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;

    @BindView(R.id.total_pay_label)
    TextView mTotalPayLabel;

    @BindView(R.id.amount_to_pay_label)
    TextView mAmountLabel;

    @BindView(R.id.delivery_label)
    TextView mDeliveryLabel;

    @BindView(R.id.address_label)
    TextInputLayout mAddressLabel;

    @BindView(R.id.phone_label)
    TextInputLayout mPhoneLabel;

    @BindView(R.id.time_label)
    TextInputLayout mTimeLabel;

    @BindView(R.id.map_label)
    TextView mMapLabel;

    @BindView(R.id.address_textView)
    AppCompatEditText mAddressEditText;

    @BindView(R.id.phone_textView)
    AppCompatEditText mPhoneEditText;

    @BindView(R.id.time_textView)
    AppCompatEditText mTimeEditText;

    private DetailsBillServicesAdapter mDetailsBillServicesAdapter;
    /**
     * Rebuilt by every showOderData call and holds only child services whose selected count is
     * above zero.
     */
    private List<Service> mServices;
    /**
     * Date parsed from the time field when that field gains focus, or null if the field is empty;
     * it seeds both pickers' initial values and switches their titles to edit wording.
     */
    private Date mDateSelected = null;

    private OnFragmentInteractionListener mListener;
    /**
     * Comes from the map result, the saved delivery or an address lookup; null makes setDelivery
     * geocode the address on save.
     */
    private LatLng mCurrentLatLng = null;
    private SharedPreferences preferences;

    /**
     * Sum of count times value over the selected child services, forced to 0 when any of them has
     * value 0, and passed as the amount to saveCartData.
     */
    private float mTotalAmount = 0F;

    public QuickOrderStep3Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment QuickOrderStep3Fragment.
     */
    public static QuickOrderStep3Fragment newInstance() {
        return new QuickOrderStep3Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_oder_step3, container, false);
        // Binding must come before any access to the annotated fields, including the text set by
        // loadDeliveryOfflineData.
        ButterKnife.bind(this, view);
        // preferences must be set before loadDeliveryOfflineData reads it.
        preferences = getActivity().getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
        loadDeliveryOfflineData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOCATION:
                    if (data != null) {
                        // Missing extras default to 0, so a result without coordinates yields the
                        // point 0/0.
                        mCurrentLatLng = new LatLng(data.getDoubleExtra("new_lat", 0), data.getDoubleExtra("new_lng", 0));
                        // Locale.US keeps a dot as the decimal separator; %f prints six decimals
                        // per coordinate.
                        mMapLabel.setText(String.format(Locale.US, "%s: %f/%f", NailSpaApplication.getInstance().getStringTranslated("map"), mCurrentLatLng.latitude, mCurrentLatLng.longitude));
                        mMapLabel.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails immediately with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These calls cast getActivity() to CreateQuickOrderActivity, so they need the activity to
        // exist and to be of that type; showOderData comes last so its saved delivery overrides
        // the address and phone loaded from preferences.
        initWidgets();
        setLanguage();
        showOderData();
    }

    @OnClick(R.id.back_button)
    public void backStep() {
        // Supplier carts skip step 2, so back returns straight to step 1.
        if (((CreateQuickOrderActivity) getActivity()).getQuickOder().isSupplierCart) {
            ((CreateQuickOrderActivity) getActivity()).showStep1Fragment();
        } else
            ((CreateQuickOrderActivity) getActivity()).showStep2Fragment();
    }

    @OnClick(R.id.online_payment_button)
    public void onlinePaymentAction() {
        // Passes false as the first saveCartData argument, while the quote and update actions pass
        // true; nothing is saved if validation fails.
        if (setDelivery()) {
            ((CreateQuickOrderActivity) getActivity()).saveCartData(false, 0, mTotalAmount);
        }
    }

    @OnClick(R.id.quote_me_button)
    public void quoteMeAction() {
        if (setDelivery()) {
            ((CreateQuickOrderActivity) getActivity()).saveCartData(true, 0, mTotalAmount);
        }
    }

    /**
     * Shown only for an existing cart (cartId other than -1) and saves with the same arguments as
     * the quote action.
     */
    @OnClick(R.id.update_button)
    public void updateOrder() {
        if (setDelivery()) {
            ((CreateQuickOrderActivity) getActivity()).saveCartData(true, 0, mTotalAmount);
        }
    }

    @OnClick(R.id.map_label)
    public void mapClick() {
        // Geocodes the typed address; the result is stored even when null, so a failed lookup
        // clears any earlier map point.
        if (!mAddressEditText.getText().toString().trim().isEmpty()) {
            LatLng latLng = Utils.getLocationFromAddress(mAddressEditText.getText().toString().trim(), getActivity());
            mCurrentLatLng = latLng;
            if (latLng != null) {
                // The map screen gets the address and its geocoded coordinates, and the picked
                // point comes back through onActivityResult as new_lat and new_lng.
                Intent intent = new Intent(getActivity(), DigitalMapsActivity.class);
                intent.putExtra("address", mAddressEditText.getText().toString().trim());
                intent.putExtra("lat", latLng.latitude);
                intent.putExtra("lng", latLng.longitude);
                startActivityForResult(intent, REQUEST_LOCATION);
            } else {
                Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_get_location_form_your_address"), null);
            }
        } else {
            mAddressEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_address"));
            mAddressEditText.requestFocus();
        }
    }

    private void setLanguage() {
        // The translated text is used as a format pattern, with the points string as its argument.
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
        mAmountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("amount_to_pay"));
        mBackButton.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        // cartId -1 means a new cart, which offers quote and, if enabled, online payment; an
        // existing cart offers only update.
        if (((CreateQuickOrderActivity) getActivity()).getQuickOder().cartId != -1) {
            mQuoteMeButton.setVisibility(View.GONE);
            mOnlinePaymentButton.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.VISIBLE);
        } else {
            mUpdateButton.setVisibility(View.GONE);
            mQuoteMeButton.setVisibility(View.VISIBLE);
            if (NailSpaApplication.getInstance().getCompanyProfile().is_online_payment == 1) {
                mOnlinePaymentButton.setText(NailSpaApplication.getInstance().getStringTranslated("online_payment"));
                mOnlinePaymentButton.setVisibility(View.VISIBLE);
            } else {
                mOnlinePaymentButton.setVisibility(View.GONE);
                // With online payment hidden, back and quote get weight 0.5 each to share the row;
                // the cast requires both buttons to sit in a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBackButton.getLayoutParams();
                params.weight = 0.5f;
                mBackButton.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) mQuoteMeButton.getLayoutParams();
                params.weight = 0.5f;
                mQuoteMeButton.setLayoutParams(params);
            }
            mQuoteMeButton.setText(NailSpaApplication.getInstance().getStringTranslated("quote_me"));
        }
        mDeliveryLabel.setText(NailSpaApplication.getInstance().getStringTranslated("delivery"));
        mAddressLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("address"));
        mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("phone_number"));
        mTimeLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("time"));
    }

    private void initWidgets() {
        // A focus listener, not a click listener, so the picker opens each time the field gains
        // focus.
        mTimeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (!mTimeEditText.getText().toString().trim().isEmpty()) {
                        mDateSelected = Utils.getDate(mTimeEditText.getText().toString());
                        showDatePicker();
                    } else {
                        mDateSelected = null;
                        showDatePicker();
                    }
                }
            }
        });
    }

    private void loadDeliveryOfflineData() {
        // An empty string is the default when nothing has been stored yet.
        mAddressEditText.setText(preferences.getString("address", ""));
        mPhoneEditText.setText(preferences.getString("phone", ""));
    }

    private void showOderData() {
        mServices = new ArrayList<>();
        mTotalAmount = 0F;
        // Set when any selected item has value 0, which turns the whole bill into N/A.
        boolean isNAAmountPay = false;
        if (((CreateQuickOrderActivity) getActivity()).getQuickOder().services != null)
            for (Service service : ((CreateQuickOrderActivity) getActivity()).getQuickOder().services) {
                // Only child services are counted; the parent entries themselves never reach the
                // bill.
                for (Service childService : service.getChilds()) {
                    if (childService.getCountSelected() > 0) {
                        if (childService.getValue(true) == 0F)
                            isNAAmountPay = true;
                        mServices.add(childService);
                        // For example, two of an item worth 12.5 plus one worth 10 gives 2 × 12.5
                        // + 1 × 10 = 35.
                        mTotalAmount += childService.getCountSelected() * childService.getValue(true);
                    }
                }
            }
        mDetailsBillServicesAdapter = new DetailsBillServicesAdapter(getActivity(), mServices);
        mDetailBillListView.setAdapter(mDetailsBillServicesAdapter);
        if (!isNAAmountPay) {

            // Points cover the bill when usingPoints is at least the total; with a total of 35,
            // points of 40 show "0" and points of 10 show the formatted 25.
            if (((CreateQuickOrderActivity) getActivity()).getQuickOder().usingPoints >= mTotalAmount) {
                mAmountPayTextView.setText("0");
            } else
                mAmountPayTextView.setText(Utils.formatNumber(mTotalAmount - ((CreateQuickOrderActivity) getActivity()).getQuickOder().usingPoints));
            mOnlinePaymentButton.setEnabled(true);
            mTotalTextView.setText(String.format(Locale.US, "%s: $%s", NailSpaApplication.getInstance().getStringTranslated("total"), Utils.formatNumber(mTotalAmount)));
        } else {
            // On N/A, online payment is disabled and the total is reset to 0, so every save sends
            // 0 as the amount.
            mAmountPayTextView.setText("N/A");
            mOnlinePaymentButton.setEnabled(false);
            mTotalAmount = 0F;
            mTotalTextView.setText(String.format(Locale.US, "%s: N/A", NailSpaApplication.getInstance().getStringTranslated("total")));
        }

        // The points line is filled whether or not the bill is N/A.
        mTotalPayTextView.setText(Utils.formatNumber(((CreateQuickOrderActivity) getActivity()).getQuickOder().usingPoints));
        QuickOrder.Delivery delivery = ((CreateQuickOrderActivity) getActivity()).getQuickOder().delivery;
        if (delivery != null) {

            mAddressEditText.setText(delivery.address);
            mPhoneEditText.setText(delivery.phone);
            // The saved location is kept for the next save; a failed address lookup left none.
            mCurrentLatLng = delivery.latLng;
            if (delivery.latLng != null) {
                mMapLabel.setText(String.format(Locale.US, "%s: %f/%f", NailSpaApplication.getInstance().getStringTranslated("map"), delivery.latLng.latitude, delivery.latLng.longitude));
                mMapLabel.setVisibility(View.VISIBLE);
            }
            mTimeEditText.setText(delivery.time);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so index 0 is written as "01"; this replaces any earlier text
        // in the field.
        String selectedDate = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        mTimeEditText.setText(selectedDate);
        showTimePicker();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Appending keeps the date written by onDateSet and gives "yyyy-MM-dd HH:mm"; if the time
        // picker is cancelled, only the date stays.
        mTimeEditText.append(String.format(Locale.US, " %02d:%02d", hourOfDay, minute));
    }

    /**
     * Every check runs, so all empty fields show their errors at once; on failure the quick order
     * and preferences are left untouched.
     */
    private boolean setDelivery() {
        boolean isGood = true;
        if (mAddressEditText.getText().toString().trim().isEmpty()) {
            mAddressEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_address"));
            isGood = false;
        }
        if (mPhoneEditText.getText().toString().trim().isEmpty()) {
            mPhoneEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
            isGood = false;
        }
        if (mTimeEditText.getText().toString().trim().isEmpty()) {
            mTimeEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_time"));
            isGood = false;
        }
        if (isGood) {
            QuickOrder.Delivery delivery = new QuickOrder.Delivery();
            delivery.address = mAddressEditText.getText().toString().trim();
            delivery.phone = mPhoneEditText.getText().toString().trim();
            delivery.time = mTimeEditText.getText().toString().trim();
            // Geocodes only when no location is known yet, and the result may still be null.
            if (mCurrentLatLng == null) {
                mCurrentLatLng = Utils.getLocationFromAddress(mAddressEditText.getText().toString().trim(), getActivity());
            }
            delivery.latLng = mCurrentLatLng;
            ((CreateQuickOrderActivity) getActivity()).getQuickOder().delivery = delivery;
            // Two separate editor commits, each applied asynchronously; they are read back by
            // loadDeliveryOfflineData on a later view creation.
            preferences.edit().putString("address", delivery.address).apply();
            preferences.edit().putString("phone", delivery.phone).apply();
        }
        return isGood;
    }

    private void showDatePicker() {
        String title = NailSpaApplication.getInstance().getStringTranslated("choose_a_date");
        Calendar now = Calendar.getInstance();
        // A date parsed from the field becomes the picker's starting day, and the title switches
        // to edit wording.
        if (mDateSelected != null) {
            now.setTime(mDateSelected);
            title = String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("edit_x"), NailSpaApplication.getInstance().getStringTranslated("date"));
        }
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, year, month, day);
        dpd.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        dpd.setTitle(title);
        dpd.setCancelable(true);

        // The minimum date is now, or the date part of the field's current text if the field is
        // not empty.
        Calendar cal = Calendar.getInstance();
        if (!mTimeEditText.getText().toString().trim().isEmpty()) {
            // split(" ")[0] keeps only the date before the appended time.
            cal.setTime(Utils.getDate(mTimeEditText.getText().toString().trim().split(" ")[0], "yyyy-MM-dd"));
        }
        dpd.setMinDate(cal);
        dpd.show(getActivity().getFragmentManager(), TAG_DATE_PICKER);
    }

    private void showTimePicker() {
        String title = NailSpaApplication.getInstance().getStringTranslated("choose_a_time");
        Calendar now = Calendar.getInstance();
        // The starting hour and minute come from the parsed field date when there is one,
        // otherwise from the current time.
        if (mDateSelected != null) {
            now.setTime(mDateSelected);
            title = String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("edit_x"), NailSpaApplication.getInstance().getStringTranslated("time"));
        }
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // true selects 24-hour mode, which matches the %02d:%02d text written by onTimeSet.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, hour, minute, true);
        // Hours move in steps of 1 and minutes in steps of 15, so only :00, :15, :30 and :45 can
        // be picked.
        timePickerDialog.setTimeInterval(1, 15);
        timePickerDialog.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        timePickerDialog.setTitle(title);
        timePickerDialog.setCancelable(true);

        timePickerDialog.show(getActivity().getFragmentManager(), TAG_TIME_PICKER);

    }

    /**
     * Must be implemented by activities that contain this fragment so that
     * interactions in this fragment can be passed to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called only from onButtonPressed, and only while the fragment is attached.
         */
        void onFragmentInteraction(Uri uri);
    }
}
