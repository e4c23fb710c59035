/*
 * Runs one screen in two modes, chosen in onCreate by whether the reservation extra parses to a
 * Reservation. In create mode it loads shops in the background, fills mDate, mFromTime, mShop and
 * mStaff from pickers and list dialogs, and posts them with the message and services as one field
 * map. In view mode it copies the reservation into the same widgets, hides the form parts and
 * loads the message thread. A non-null mReservation is what locks the form, since both click
 * handlers return early on it. Loading and sending messages both end in showMessages, which
 * replaces mMessages, the list the adapter reads, with the server's answer.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Message;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Service;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A reservation. A new one (no extra) takes a date, a start time, a shop, a staff member of that
 * shop, the services of interest and a message, and sends them. An existing one (the
 * "reservation" extra, as JSON) shows its details and its message thread, where the customer
 * writes to the shop.
 */
public class ReservationActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Fragment-manager tags under which the date and time picker dialogs are shown.
     */
    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    private static final String TAG_TIME_PICKER = "TimePickerDialog";

    @BindView(R.id.reservation_date_button)
    Button mDateButton;
    @BindView(R.id.reservation_from_time_button)
    Button mFromTimeButton;
    @BindView(R.id.reservation_shop_button)
    Button mSelectShopButton;
    @BindView(R.id.reservation_staff_button)
    Button mStaffButton;
    @BindView(R.id.reservation_message_editText)
    EditText mMessageEditText;
    @BindView(R.id.reservation_send_button)
    ActionProcessButton mSendButton;
    @BindView(R.id.reservation_staff_view)
    LinearLayout mStaffView;
    @BindView(R.id.avatar_staff_imageView)
    ImageView mAvatarStaffImageView;
    @BindView(R.id.staff_name_textView)
    TextView mNameStaffTextView;
    @BindView(R.id.staff_description_textView)
    TextView mDescriptionStaffTextView;
    @BindView(R.id.reservation_shop_view)
    LinearLayout mShopView;
    @BindView(R.id.avatar_shop_imageView)
    ImageView mAvatarShopImageView;
    @BindView(R.id.shop_name_textView)
    TextView mNameShopTextView;
    @BindView(R.id.shop_description_textView)
    TextView mDescriptionShopTextView;
    @BindView(R.id.title_reservation_textView)
    TextView mCreateDescriptionTextView;
    @BindView(R.id.reservation_create_view)
    View mCreateView;
    @BindView(R.id.services_interested_textView)
    TextView mServicesInterestedTextView;
    @BindView(R.id.your_message_label)
    TextInputLayout mMessageLabel;
    @BindView(R.id.description_view)
    View mCreateDescriptionView;
    @BindView(R.id.reservation_view)
    View mReservationView;
    @BindView(R.id.reservation_message_view)
    View mMessageView;
    @BindView(R.id.text_message_editText)
    EditText mNewMessageEditText;
    @BindView(R.id.send_message_imageView)
    ImageView mSendMessageImg;
    @BindView(R.id.reservation_message_listView)
    ListView mMessageListView;

    /** The reservation shown, null while a new one is made. */
    private Reservation mReservation;
    /**
     * Date as yyyy-MM-dd with a 1-based month, and start time as HH:mm on a 24-hour clock; both
     * stay null until a picker reports, and sendReservation refuses to send while either is null.
     */
    private String mDate;
    private String mFromTime;
    /**
     * Shops from the last answer that had a body and a shop list; an empty list makes chooseShop
     * retry the load instead of opening a dialog.
     */
    private List<Reservation.Shop> mShops = new ArrayList<>();
    /**
     * Choosing a shop resets mStaff to null, so a chosen staff member always comes from the
     * current shop's staff list; in view mode both are copied from the reservation.
     */
    private Reservation.Shop mShop;
    private Reservation.Staff mStaff;
    /**
     * Backing list of mMessagesAdapter; it is only cleared and refilled, never replaced, so the
     * adapter keeps reading the same list object.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private ArrayAdapter<Message> mMessagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        String json = getIntent().getStringExtra("reservation");
        // A missing extra means create mode; the title, the click guards and the branch at the end
        // of onCreate all test mReservation for null.
        mReservation = json == null ? null : new Gson().fromJson(json, Reservation.class);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated(mReservation == null ? "new_reservation" : "reservation"));
        }
        // Runs before showReservation, so in view mode the reservation's date and time overwrite
        // the placeholder texts set here, not the other way round.
        translateLanguage();
        // The base adapter fills text1 with the item's toString; getView then overwrites text1
        // with the message rendered from HTML and fills text2 with its author ("you" when isSend,
        // else "shop") and its creation time as yyyy-MM-dd HH:mm.
        mMessagesAdapter = new ArrayAdapter<Message>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mMessages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Message message = mMessages.get(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(Html.fromHtml(message.getMessage()));
                ((TextView) row.findViewById(android.R.id.text2)).setText(NailSpaApplication.getInstance().getStringTranslated(message.isSend() ? "you" : "shop")
                        + " - " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(message.getCreatedDate()));
                return row;
            }
        };
        mMessageListView.setAdapter(mMessagesAdapter);
        mSendMessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        if (mReservation == null) {
            // sendReservation sets this button's progress to 1 while the request runs, then to 100
            // on success or back to 0 on failure or a refused answer.
            mSendButton.setMode(ActionProcessButton.Mode.ENDLESS);
            // The thread needs a reservation id, so it stays hidden until a reservation exists.
            mMessageView.setVisibility(View.GONE);
            // With no shop or staff chosen yet, showShop hides both detail views and shows the two
            // choose buttons.
            showShop();
            loadShops();
        } else {
            // View mode: fill the widgets first, then fetch the thread, which calls back
            // asynchronously into showMessages.
            showReservation();
            loadMessages();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** @return the signed-in customer's id, 0 when nobody is signed in */
    static int getSignedInUserId() {
        User user = NailSpaApplication.getInstance().getCurrentUser();
        return user == null ? 0 : user.getId();
    }

    /** Tells the customer what went wrong: the server's error, or the text of key when there is none. */
    static void showSorry(Context context, String error, String key) {
        Utils.showDialog(context, NailSpaApplication.getInstance().getStringTranslated("sorry"), error == null
                ? NailSpaApplication.getInstance().getStringTranslated(key) : NailSpaApplication.getInstance().getStringTranslatedParse(error), null);
    }

    private void translateLanguage() {
        mCreateDescriptionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("reservation_description"));
        mDateButton.setText(NailSpaApplication.getInstance().getStringTranslated("choose_a_date"));
        mFromTimeButton.setText(NailSpaApplication.getInstance().getStringTranslated("choose_a_time"));
        mSelectShopButton.setText(NailSpaApplication.getInstance().getStringTranslated("choose_a_shop"));
        mStaffButton.setText(NailSpaApplication.getInstance().getStringTranslated("choose_a_staff"));
        mServicesInterestedTextView.setHint(NailSpaApplication.getInstance().getStringTranslated("services_of_interest"));
        mMessageLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_message"));
        mSendButton.setText(NailSpaApplication.getInstance().getStringTranslated("send"));
        mNewMessageEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("write_a_message"));
    }

    /** The shared handler of the form's buttons and views; an existing reservation can't change. */
    @OnClick({R.id.reservation_date_button, R.id.reservation_from_time_button, R.id.reservation_shop_button,
            R.id.reservation_staff_button, R.id.reservation_send_button, R.id.reservation_staff_view,
            R.id.reservation_shop_view})
    public void onClick(View view) {
        // The date and time buttons and the shop and staff views stay on screen in view mode, so
        // this early return, not their visibility, keeps them from acting.
        if (mReservation != null) {
            return;
        }
        switch (view.getId()) {
            case R.id.reservation_date_button:
                showDatePicker();
                break;
            case R.id.reservation_from_time_button:
                showTimePicker();
                break;
            // The shop view is clickable too because showShop hides the shop button once a shop is
            // set, so the view is then the only way to pick another shop.
            case R.id.reservation_shop_button:
            case R.id.reservation_shop_view:
                chooseShop();
                break;
            case R.id.reservation_staff_button:
            case R.id.reservation_staff_view:
                chooseStaff();
                break;
            case R.id.reservation_send_button:
                sendReservation();
                break;
        }
    }

    @OnClick(R.id.services_interested_textView)
    public void showServicesList() {
        // The same guard as onClick: in view mode the services text only shows what was sent.
        if (mReservation == null) {
            chooseServices(this, mServicesInterestedTextView);
        }
    }

    /**
     * Lets the customer tick the services of interest (the server's services) and writes the
     * chosen names, comma separated, into the text view.
     */
    static void chooseServices(final Context context, final TextView textView) {
        // The service list is fetched anew each time the dialog is asked for, nothing is cached.
        RetrofitAPI.getInstance(context).getOrderServices(APIs.getApplicationId(context)).enqueue(new Callback<Service.Response>() {
            @Override
            public void onResponse(Call<Service.Response> call, Response<Service.Response> response) {
                // A missing body or data list is handled as a failure by calling onFailure with a
                // null throwable, which shows the try-again message.
                if (response.body() == null || response.body().data == null) {
                    onFailure(call, null);
                    return;
                }
                final List<String> names = new ArrayList<>();
                // Services come grouped; only the children are offered, flattened in server order,
                // and the groups' own names are not choosable.
                for (Service group : response.body().data) {
                    for (Service service : group.getChilds()) {
                        names.add(service.getName());
                    }
                }
                final boolean[] checked = new boolean[names.size()];
                // Pre-ticks the names already in the text by splitting on ", ", the separator the
                // OK button joins with; for example "Manicure, Pedicure" ticks those two entries
                // again.
                List<String> chosen = Arrays.asList(textView.getText().toString().split(", "));
                for (int i = 0; i < names.size(); i++) {
                    checked[i] = chosen.contains(names.get(i));
                }
                new AlertDialog.Builder(context)
                        .setTitle(NailSpaApplication.getInstance().getStringTranslated("services_of_interest"))
                        .setMultiChoiceItems(names.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                                // checked is shared with the OK handler; cancelling the dialog
                                // leaves the text view as it was, since only OK writes to it.
                                checked[which] = isChecked;
                            }
                        })
                        .setPositiveButton(NailSpaApplication.getInstance().getStringTranslated("ok"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The chosen names keep the server's order, not the order they
                                // were ticked in.
                                List<String> selected = new ArrayList<>();
                                for (int j = 0; j < names.size(); j++) {
                                    if (checked[j]) {
                                        selected.add(names.get(j));
                                    }
                                }
                                textView.setText(TextUtils.join(", ", selected));
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(Call<Service.Response> call, Throwable t) {
                showSorry(context, null, "please_try_again");
            }
        });
    }

    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(NailSpaApplication.getInstance().getStringTranslated("choose_a_date"));
        dialog.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        // The calendar opens on today and no earlier day can be picked.
        dialog.setMinDate(now);
        dialog.show(getFragmentManager(), TAG_DATE_PICKER);
    }

    private void showTimePicker() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog dialog = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        // Hours step by 1 and minutes by 15, so the picker offers times such as 09:00, 09:15 and
        // 09:30.
        dialog.setTimeInterval(1, 15);
        dialog.setTitle(NailSpaApplication.getInstance().getStringTranslated("choose_a_time"));
        dialog.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        dialog.show(getFragmentManager(), TAG_TIME_PICKER);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, hence the +1: month 2 and day 5 give "-03-05" at the end of the
        // string.
        mDate = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        mDateButton.setText(mDate);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Zero-padded 24-hour time: hour 9 and minute 5 give "09:05".
        mFromTime = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
        mFromTimeButton.setText(mFromTime);
    }

    private void loadShops() {
        RetrofitAPI.getInstance(this).getReservationShops(APIs.getApplicationId(this)).enqueue(new Callback<Reservation.ShopsResponse>() {
            @Override
            public void onResponse(Call<Reservation.ShopsResponse> call, Response<Reservation.ShopsResponse> response) {
                // An answer without shops keeps the previous list, and failures are silent; only
                // chooseShop tells the customer when the list is still empty.
                if (response.body() != null && response.body().shops != null) {
                    mShops = response.body().shops;
                }
            }

            @Override
            public void onFailure(Call<Reservation.ShopsResponse> call, Throwable t) {
            }
        });
    }

    private void chooseShop() {
        // The list is empty before the first load returns or after a failed one, so a new load
        // starts and the customer is asked to try again right away, without waiting for it.
        if (mShops.isEmpty()) {
            loadShops();
            showSorry(this, null, "please_try_again");
            return;
        }
        String[] names = new String[mShops.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mShops.get(i).name;
        }
        new AlertDialog.Builder(this)
                .setTitle(NailSpaApplication.getInstance().getStringTranslated("choose_a_shop"))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mShop = mShops.get(which);
                        // A new shop clears the staff member, so showShop brings the staff button
                        // back.
                        mStaff = null;
                        showShop();
                    }
                })
                .show();
    }

    private void chooseStaff() {
        // The same message appears when the chosen shop lists no staff at all.
        if (mShop == null || mShop.staff == null || mShop.staff.isEmpty()) {
            showSorry(this, null, "please_choose_a_shop_first");
            return;
        }
        String[] names = new String[mShop.staff.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mShop.staff.get(i).name;
        }
        new AlertDialog.Builder(this)
                .setTitle(NailSpaApplication.getInstance().getStringTranslated("choose_a_staff"))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mStaff = mShop.staff.get(which);
                        showShop();
                    }
                })
                .show();
    }

    /** Shows the chosen shop and staff member in their views, or the buttons that choose them. */
    private void showShop() {
        mShopView.setVisibility(mShop == null ? View.GONE : View.VISIBLE);
        mSelectShopButton.setVisibility(mShop == null ? View.VISIBLE : View.GONE);
        if (mShop != null) {
            mNameShopTextView.setText(mShop.name);
            mDescriptionShopTextView.setText(mShop.address);
        }
        mStaffView.setVisibility(mStaff == null ? View.GONE : View.VISIBLE);
        // The staff button is also hidden in view mode, so a reservation without a staff member
        // shows neither the staff view nor the button.
        mStaffButton.setVisibility(mStaff == null && mReservation == null ? View.VISIBLE : View.GONE);
        if (mStaff != null) {
            mNameStaffTextView.setText(mStaff.name);
            mDescriptionStaffTextView.setText(mStaff.description);
            if (mStaff.avatar != null && !mStaff.avatar.isEmpty()) {
                // Loaded only for a non-empty avatar; Picasso fits and crops the picture to the
                // view and shows the launcher icon until it arrives.
                Picasso.with(this).load(mStaff.avatar).placeholder(R.mipmap.ic_launcher).fit().centerCrop().into(mAvatarStaffImageView);
            }
        }
    }

    private void sendReservation() {
        // Only date and time are required; shop and staff are sent as id 0 when not chosen, and
        // the user id is 0 when nobody is signed in.
        if (mDate == null || mFromTime == null) {
            showSorry(this, null, "please_choose_date_and_time");
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("app_id", APIs.getApplicationId(this));
        fields.put("user_id", String.valueOf(getSignedInUserId()));
        fields.put("shop_id", String.valueOf(mShop == null ? 0 : mShop.id));
        fields.put("staff_id", String.valueOf(mStaff == null ? 0 : mStaff.id));
        fields.put("date", mDate);
        fields.put("from_time", mFromTime);
        // The comma-separated names written by chooseServices, possibly empty.
        fields.put("services", mServicesInterestedTextView.getText().toString());
        fields.put("message", mMessageEditText.getText().toString().trim());
        mSendButton.setProgress(1);
        RetrofitAPI.getInstance(this).addReservation(fields).enqueue(new Callback<Reservation.Response>() {
            @Override
            public void onResponse(Call<Reservation.Response> call, Response<Reservation.Response> response) {
                Reservation.Response result = response.body();
                if (result != null && result.success) {
                    mSendButton.setProgress(100);
                    // RESULT_OK goes to the caller at once, but the screen closes only when the
                    // thank-you dialog's button is pressed.
                    setResult(RESULT_OK);
                    Utils.showDialog(ReservationActivity.this, NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                            NailSpaApplication.getInstance().getStringTranslated("reservation_sent"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                } else {
                    // Back to 0 so the button can be pressed again; the server's own error text is
                    // shown when the answer carried one.
                    mSendButton.setProgress(0);
                    showSorry(ReservationActivity.this, result == null ? null : result.error, "please_try_again");
                }
            }

            @Override
            public void onFailure(Call<Reservation.Response> call, Throwable t) {
                mSendButton.setProgress(0);
                showSorry(ReservationActivity.this, null, "please_try_again");
            }
        });
    }

    private void showReservation() {
        // View mode reuses the form's widgets for display and hides only the parts that create a
        // reservation.
        mCreateView.setVisibility(View.GONE);
        mCreateDescriptionView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.VISIBLE);
        mDateButton.setText(mReservation.date);
        mFromTimeButton.setText(mReservation.from_time);
        mShop = mReservation.shop;
        mStaff = mReservation.staff;
        showShop();
        mServicesInterestedTextView.setText(mReservation.services);
        mMessageEditText.setText(mReservation.message);
        // Only the message field is disabled; the other inputs rely on the mReservation guards in
        // the click handlers.
        mMessageEditText.setEnabled(false);
    }

    private void loadMessages() {
        // The thread is asked for by the signed-in user's id together with the reservation's id.
        RetrofitAPI.getInstance(this).getMessages(getSignedInUserId(), mReservation.id).enqueue(new Callback<Message.Response>() {
            @Override
            public void onResponse(Call<Message.Response> call, Response<Message.Response> response) {
                showMessages(response.body());
            }

            @Override
            public void onFailure(Call<Message.Response> call, Throwable t) {
                showMessages(null);
            }
        });
    }

    private void showMessages(Message.Response result) {
        // A good answer replaces the whole list and scrolls to the last message; any other answer,
        // or a failure, keeps the list as it was and shows an error.
        if (result != null && result.success && result.data != null) {
            mMessages.clear();
            mMessages.addAll(result.data);
            mMessagesAdapter.notifyDataSetChanged();
            mMessageListView.setSelection(mMessages.size() - 1);
        } else {
            showSorry(this, result == null ? null : result.error, "please_try_again");
        }
    }

    private void sendMessage() {
        String text = mNewMessageEditText.getText().toString().trim();
        if (text.isEmpty()) {
            mNewMessageEditText.setError(NailSpaApplication.getInstance().getStringTranslated("field_required"));
            return;
        }
        // The answer to a send is treated like a load, so on success the thread shown is the list
        // the server returns with it.
        CRMActivity.sendMessage(this, mReservation.id, text, "", new ArrayList<Uri>()).enqueue(new Callback<Message.Response>() {
            @Override
            public void onResponse(Call<Message.Response> call, Response<Message.Response> response) {
                // The input is cleared only on success, so a message that failed to send stays in
                // the field to be sent again.
                if (response.body() != null && response.body().success) {
                    mNewMessageEditText.setText("");
                }
                showMessages(response.body());
            }

            @Override
            public void onFailure(Call<Message.Response> call, Throwable t) {
                showMessages(null);
            }
        });
    }
}
