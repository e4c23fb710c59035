/*
 * Collects a name, description, place and optional from/to dates for an event and posts them as a
 * multipart form through Retrofit, either as a new event or, when an EventList.Event parcel
 * arrives in the intent extras, as an edit of that event. onCreate binds the views, translates the
 * hints and, in edit mode, prefills the fields and relabels the button. Tapping the button runs
 * createEvent, which validates the form and calls createNewEvent. That method locks the form and
 * enqueues the request, and its callback leads to createSuccess or createError, which unlock it
 * again. The two date fields share one picker: focusing a field opens showDatePicker, which
 * records the active field in mCurrentSelectFromDate so onDateSet writes the result back to that
 * field.
 */
package com.welromex.content.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.EventList;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add / Edit events
 */
public class CreateEventActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Tag under which the picker fragment is added to the fragment manager.
     */
    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    @BindView(R.id.name_label)
    TextInputLayout mNameLabel;
    @BindView(R.id.name_editText)
    AppCompatEditText mNameEditText;
    @BindView(R.id.description_label)
    TextInputLayout mDescriptionLabel;
    @BindView(R.id.description_editText)
    AppCompatEditText mDescriptionEditText;
    @BindView(R.id.create_button)
    ActionProcessButton mCreateButton;
    @BindView(R.id.place_label)
    TextInputLayout mPlaceLabel;
    @BindView(R.id.place_editText)
    AppCompatEditText mPlaceEditText;
    @BindView(R.id.from_date_label)
    TextInputLayout mFromDateLabel;
    @BindView(R.id.from_date_editText)
    AppCompatEditText mFromDateEditText;
    @BindView(R.id.to_date_label)
    TextInputLayout mToDateLabel;
    @BindView(R.id.to_date_editText)
    AppCompatEditText mToDateEditText;
    /**
     * Label put into the translated "edit_x" title and the "new_event_created" message; onCreate
     * sets it from the translated "event" string.
     */
    private String mName = "";
    /**
     * Set by showDatePicker before the dialog opens and read by onDateSet, because that single
     * callback does not say which field opened it; true means the from-date field.
     */
    private boolean mCurrentSelectFromDate = true;
    /**
     * Event being edited, read from the "event" extra. Null means create mode, and this decides
     * the button text, the id sent and what happens after success.
     */
    private EventList.Event mEvent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);
        // Must run after setContentView so the @BindView fields are filled before translate() and
        // showEventDetail() use them.
        ButterKnife.bind(this);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        Utils.applySkinFromServer(this, myToolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null && getIntent().getStringExtra("title") != null && !getIntent()
                    .getStringExtra("title").isEmpty()) {
                mName = getIntent().getStringExtra("title");
                mName = NailSpaApplication.getInstance().getStringTranslatedParse("event");
            } else {
                mName = NailSpaApplication.getInstance().getStringTranslatedParse("event");
            }
        }

        // ENDLESS mode makes the button animate continuously while a request runs instead of
        // showing a percentage.
        mCreateButton.setMode(ActionProcessButton.Mode.ENDLESS);
        translate();
        // getParcelable returns null when no "event" key is present, which keeps the screen in
        // create mode.
        mEvent = getIntent().getExtras().getParcelable("event");
        if (mEvent != null) {
            showEventDetail();
            // In edit mode the button reads "update" and the title is edit_x filled with mName;
            // Locale.US keeps the formatting independent of the device locale.
            mCreateButton.setText(NailSpaApplication.getInstance().getStringTranslated("update"));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(
                        String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("edit_x"), mName));
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes the screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * translate all text
     */
    private void translate() {
        mNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("name"));
        mDescriptionLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("description"));
        mToDateLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("to_date"));
        mFromDateLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("from_date"));
        mPlaceLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("place"));

        // Because the picker opens on focus, the first tap on a date field brings up the dialog.
        // Non-empty text is parsed with the same yyyy-MM-dd pattern that onDateSet writes, so the
        // picker starts on the stored date.
        mFromDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!mFromDateEditText.getText().toString().trim().isEmpty()) {
                        showDatePicker(true, Utils.getDate(mFromDateEditText.getText().toString(), "yyyy-MM-dd"));
                    } else {
                        showDatePicker(true, null);
                    }

                }
            }
        });
        // Same flow for the to-date field; passing false sends the chosen date to mToDateEditText.
        mToDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!mToDateEditText.getText().toString().trim().isEmpty()) {
                        showDatePicker(false, Utils.getDate(mToDateEditText.getText().toString(), "yyyy-MM-dd"));
                    } else {
                        showDatePicker(false, null);

                    }
                }
            }
        });
    }

    /**
     * set data to activity
     */
    private void showEventDetail() {
        // Dates are copied as they are, and the focus listeners later parse these strings with
        // yyyy-MM-dd.
        mNameEditText.setText(mEvent.name);
        mDescriptionEditText.setText(mEvent.description);
        mPlaceEditText.setText(mEvent.place);
        mFromDateEditText.setText(mEvent.from_date);
        mToDateEditText.setText(mEvent.to_date);
    }

    /**
     * Validate the form, then create or update the event
     */
    @OnClick(R.id.create_button)
    public void createEvent() {
        // Both checks always run, so an empty name and an empty description each show their own
        // error at the same time instead of stopping at the first one.
        boolean isGood = true;
        // trim() makes input that is only whitespace count as empty, but the untrimmed text is
        // what gets sent.
        if (mNameEditText.getText().toString().trim().isEmpty()) {
            isGood = false;
            mNameEditText
                    .setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_name"));
        }
        if (mDescriptionEditText.getText().toString().trim().isEmpty()) {
            isGood = false;
            mDescriptionEditText
                    .setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_description"));
        }

        if (isGood) {

            // -1 marks create mode, and createNewEvent leaves out the id part for it. Place and
            // dates are optional and may be empty strings.
            createNewEvent(mEvent == null ? -1: mEvent.id, mNameEditText.getText().toString(), mDescriptionEditText.getText().toString(),
                    mPlaceEditText.getText().toString(), mFromDateEditText.getText().toString(), mToDateEditText
                            .getText().toString());

        }


    }

    /**
     * Locks the form, builds a multipart form request and sends it asynchronously. The callback
     * runs createSuccess or createError, and those are the only paths that unlock the inputs
     * again.
     */
    public void createNewEvent(int id, String name, String description, String place, String fromDate, String toDate) {
        // Progress 1 puts the button into its in-progress state; later calls use 100 for complete,
        // -1 for error and 0 to return to normal.
        mCreateButton.setProgress(1);
        if (mEvent != null) {
            mCreateButton.setText(NailSpaApplication.getInstance().getStringTranslated("updating"));
        }
        // Inputs are disabled so the text cannot change while the request is in flight;
        // createError or the create-success dialog enables them again.
        mNameEditText.setEnabled(false);
        mDescriptionEditText.setEnabled(false);
        mPlaceEditText.setEnabled(false);
        mFromDateEditText.setEnabled(false);
        mToDateEditText.setEnabled(false);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));

        // The current user's numeric id is turned into a form string by concatenating it with "".
        builder.addFormDataPart("current_user_id", "" + NailSpaApplication.getInstance().getCurrentUser().getId());
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("description", description);

        // The id part is present only when editing; for example, editing event 7 adds id=7, while
        // a new event sends no id.
        if (id != -1) {
            builder.addFormDataPart("id", "" + id);
        }

        // Empty optional fields are left out of the form rather than sent as empty values.
        if (!fromDate.isEmpty()) {
            builder.addFormDataPart("from_date", fromDate);
        }

        if (!toDate.isEmpty()) {
            builder.addFormDataPart("to_date", toDate);

        }

        if (!place.isEmpty()) {
            builder.addFormDataPart("place", place);

        }

        MultipartBody requestBody = builder.build();

        // enqueue runs the call in the background, and on Android Retrofit delivers the callback
        // on the main thread, so the callbacks can change views directly.
        Call<RetrofitAPI.Response> addEvent = RetrofitAPI.getInstance(this).addEvent(requestBody);

        Callback<RetrofitAPI.Response> callback = new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                // Success needs both a 2xx status and the success flag in the parsed body; a 2xx
                // response with success false still goes to createError.
                if (response.isSuccessful() && response.body().success) {
                    createSuccess();
                } else {
                    createError();
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {

                // Network and parsing failures take the same error path as a rejected request.
                createError();

            }
        };

        addEvent.enqueue(callback);

    }

    /**
     * reset data and ui when created success
     */
    private void createSuccess() {
        // Progress 100 shows the button's completed state.
        mCreateButton.setProgress(100);
        // In create mode the user is asked whether to add another event; in edit mode the screen
        // finishes at once.
        if (mEvent == null) {
            Utils.showDialogYesNo(CreateEventActivity.this, NailSpaApplication.getInstance().getStringTranslated
                            ("successfully"),
                    String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("new_event_created")
                            , mName),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // First dialog button: clears and re-enables the form so another event
                            // can be entered on this screen, and still sets RESULT_OK so the
                            // caller learns that an event was added.
                            mNameEditText.setText("");
                            mDescriptionEditText.setText("");
                            mPlaceEditText.setText("");
                            mFromDateEditText.setText("");
                            mToDateEditText.setText("");
                            mCreateButton.setProgress(0);
                            mNameEditText.setEnabled(true);
                            mDescriptionEditText.setEnabled(true);
                            mPlaceEditText.setEnabled(true);
                            mFromDateEditText.setEnabled(true);
                            mToDateEditText.setEnabled(true);
                            setResult(RESULT_OK);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Second dialog button: returns RESULT_OK and closes the screen.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * update ui when create error
     */
    private void createError() {
        // Progress -1 shows the error state. After 2 * 1000 = 2000 ms the button returns to 0 and
        // the inputs are enabled again so the user can retry.
        mCreateButton.setProgress(-1);
        // new Handler() binds to the current thread's looper, which here is the main thread where
        // the Retrofit callback runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCreateButton.setProgress(0);
                mNameEditText.setEnabled(true);
                mDescriptionEditText.setEnabled(true);
                mPlaceEditText.setEnabled(true);
                mFromDateEditText.setEnabled(true);
                mToDateEditText.setEnabled(true);
            }
        }, 2 * 1000);
    }

    /**
     * show datepicker
     * @param isFrom true to pick the from date, false for the to date
     * @param currentDate date preselected in the picker, or null for today
     */
    private void showDatePicker(boolean isFrom, Date currentDate) {
        String title;
        if (isFrom) {
            title = NailSpaApplication.getInstance().getStringTranslated("from_date");
        } else {
            title = NailSpaApplication.getInstance().getStringTranslated("to_date");
        }
        // Calendar.getInstance() starts at the current time. A given currentDate replaces it, and
        // the title then becomes edit_x applied to the field's name.
        Calendar now = Calendar.getInstance();
        if (currentDate != null) {
            now.setTime(currentDate);
            title = String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("edit_x"), title);
        }
        int year;
        int month;
        int day;

        year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog.newInstance expects, so no adjustment
        // is made here, unlike in onDateSet.
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, year, month, day);
        dpd.setCancelText(R.string.cancel);
        dpd.setTitle(title);
        dpd.setCancelable(true);
        // For both pickers, the earliest selectable day is the current from date when that field
        // has text, otherwise today.
        Calendar cal = Calendar.getInstance();
        if (!mFromDateEditText.getText().toString().trim().isEmpty()) {
            cal.setTime(Utils.getDate(mFromDateEditText.getText().toString().trim(), "yyyy-MM-dd"));
        }
        dpd.setMinDate(cal);
        // Recorded before show() because onDateSet runs later and needs to know which field to
        // fill.
        mCurrentSelectFromDate = isFrom;
        dpd.show(getFragmentManager(), TAG_DATE_PICKER);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. %02d pads month and day, so monthOfYear 2 and
        // dayOfMonth 5 give "-03-05", which matches the yyyy-MM-dd pattern used to parse the
        // fields back.
        String selectedDate = String.format(Locale.US, "%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);

        if (mCurrentSelectFromDate) {
            mFromDateEditText.setText(selectedDate);
        } else {
            mToDateEditText.setText(selectedDate);

        }
    }
}
