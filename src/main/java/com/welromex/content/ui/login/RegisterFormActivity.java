/*
 * Shows a sign-up form, checks its fields, posts them to the server as a multipart form, and then
 * registers the device for push messages before returning to the caller. onCreate binds the views,
 * sets translated labels, installs live validation watchers and fetches the group list that fills
 * the spinner. The register button runs verifyAndCreateUser, which marks each bad field through
 * showError and calls registerUser only when the form is clean. A successful reply passes through
 * registerSuccess, receiveToken, toggleNotification and finishRegister in that order, and each
 * step either ends the chain or hands on to the next. One shared progress dialog is shown when the
 * request starts and dismissed on the path that ends the chain; finishRegister returns RESULT_OK
 * with the entered email.
 */
package com.welromex.content.ui.login;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.ToggleNotificationAsyncTask;
import com.welromex.content.asynctask.UpdateTokenAsyncTask;
import com.welromex.content.object.GroupLeader;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the group spinner's selection listener, but the selection is only used when
 * verifyAndCreateUser reads getSelectedItem on submit.
 */
public class RegisterFormActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Keys passed to showError to choose which field's panel, message and underline it marks; any
     * other value makes showError clear all errors instead.
     */
    public static final int ERROR_NAME = 4;

    public static final int ERROR_EMAIL = 5;

    public static final int ERROR_PHONE = 6;

    public static final int ERROR_GROUP = 7;
    public static final int ERROR_CART_ID = 8;

    @BindView(R.id.register_button)
    Button mRegisterButton;
    @BindView(R.id.full_name_editText)
    EditText mNameEditText;
    @BindView(R.id.email_editText)
    EditText mEmailEditText;
    @BindView(R.id.phone_editText)
    EditText mPhoneEditText;

    @BindView(R.id.full_name_textInput)
    TextInputLayout mNameLabel;
    @BindView(R.id.email_textInput)
    TextInputLayout mEmailLabel;
    @BindView(R.id.phone_textInput)
    TextInputLayout mPhoneLabel;

    @BindView(R.id.invalid_name_textView)
    TextView mNameInvalidTextView;
    @BindView(R.id.invalid_email_textView)
    TextView mEmailInvalidTextView;
    @BindView(R.id.invalid_phone_textView)
    TextView mPhoneInvalidTextView;

    @BindView(R.id.invalid_name_panel)
    LinearLayout mNameInvalidView;
    @BindView(R.id.invalid_email_panel)
    LinearLayout mEmailInvalidView;
    @BindView(R.id.invalid_phone_panel)
    LinearLayout mPhoneInvalidView;

    @BindView(R.id.group_panel)
    LinearLayout mGroupErrorView;
    @BindView(R.id.error_group_textView)
    TextView mGroupInvalidTextView;

    @BindView(R.id.invalid_cart_id_textView)
    TextView mCartIdInvalidTextView;
    @BindView(R.id.invalid_cart_id_panel)
    LinearLayout mCartIdInvalidView;

    @BindView(R.id.group_spinner)
    Spinner mGroupSpinner;
    @BindView(R.id.group_label)
    TextView mGroupLabel;
    @BindView(R.id.country_textInput)
    TextInputLayout mCountryLabel;
    @BindView(R.id.province_textInput)
    TextInputLayout mProvinceLabel;

    @BindView(R.id.country_editText)
    EditText mCountryEditText;
    @BindView(R.id.province_editText)
    EditText mProvinceEditText;
    @BindView(R.id.passport_editText)
    EditText mPassportEditText;
    @BindView(R.id.passport_textInput)
    TextInputLayout mPassportLabel;

    /**
     * Backing list for the spinner adapter, filled from the server reply in loadGroupList; it
     * stays empty if the request fails or returns no groups, and then the spinner has no
     * selection.
     */
    private List<GroupLeader> mGroupLeaders;

    private static final String TAG = "RegisterFormActivity";
    private ACProgressFlower mACProgressFlower;
    /**
     * Set by the first back press on a partly filled form and reset 2000 ms later by a posted
     * Runnable; a second press while it is true leaves the screen.
     */
    private boolean isDoubleBackButton = false;
    /**
     * Non-null only while a token upload is running; receiveToken does nothing while it is set, so
     * a repeated call cannot start a second upload.
     */
    private UpdateTokenAsyncTask mUpdateTokenAsyncTask = null;
    /**
     * Non-null only while the notification toggle runs; toggleNotification skips straight to
     * finishRegister while it is set.
     */
    private ToggleNotificationAsyncTask mToggleNotificationAsyncTask = null;
    /**
     * The stored customer_id is read from here and sent with the push token, so this must be set
     * before any registration reply arrives.
     */
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_form);
        // Must follow setContentView so the @BindView fields resolve against the inflated layout;
        // every later step uses those fields.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("sign_up"));
        }

        translateLanguage();

        mPreferences = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);

        addListenerForWidgets();

        // The fetch is asynchronous, so until it answers the spinner has no adapter,
        // getSelectedItem returns null, and a submit shows the group error.
        loadGroupList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (mNameEditText.getText().toString().isEmpty() && mPhoneEditText.getText().toString().isEmpty() && mEmailEditText.getText().toString().isEmpty()) {
            super.onBackPressed();
        } else {
            if (isDoubleBackButton) {
                super.onBackPressed();
            } else {
                this.isDoubleBackButton = true;
                Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("back_again_to_exit_register"), Toast.LENGTH_SHORT).show();
                // The Handler is created on the UI thread, so the reset runs there; for example, a
                // press at 0 s arms the flag, a press at 1.5 s exits, and a press at 2.5 s only
                // arms it again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDoubleBackButton = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    /**
     * Labels and hints are set in code from the app's translation lookup, and it runs after
     * binding because it needs the bound views.
     */
    private void translateLanguage() {
        mNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("full_name"));
        mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email"));
        mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("phone_number"));
        mRegisterButton.setText(NailSpaApplication.getInstance().getStringTranslated("create_an_user"));
        mGroupLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("group"));
        mCountryLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("country_code"));
        mProvinceLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("province"));
    }

    /**
     * Name and phone show their error as soon as the text becomes empty and hide it on any other
     * text. Email only hides an error that is already shown, once the text is a valid address, and
     * never shows one while typing. Passport hides the server's card error on any edit.
     */
    private void addListenerForWidgets() {
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Deleting the last character, for example, shows the fill message right away,
                // before any submit.
                if (charSequence.length() == 0) {
                    showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
                } else {
                    mNameInvalidView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 0) {
                    showError(ERROR_PHONE, NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
                } else {
                    mPhoneInvalidView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Checked only while the error is visible, so an invalid address typed before the
                // first submit shows nothing until verifyAndCreateUser runs.
                if (mEmailInvalidView.getVisibility() == View.VISIBLE) {
                    if (Utils.isValidEmail(charSequence)) {
                        mEmailInvalidView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mPassportEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the card error the server reported, because the new value has not
                // been checked yet.
                if (mCartIdInvalidView.getVisibility() == View.VISIBLE) {
                    mCartIdInvalidView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Retrofit's enqueue delivers the reply later on the main thread. Each entry adds its
     * groupLeader, and the adapter is attached only when the list is non-empty. ArrayAdapter with
     * simple_spinner_item shows each item by its toString.
     */
    private void loadGroupList() {
        mGroupLeaders = new ArrayList<>();
        mGroupSpinner.setOnItemSelectedListener(this);
        Call<GroupLeader.Response> getListGroup = RetrofitAPI.getInstance(this).getListGroup(APIs.getApplicationId(RegisterFormActivity.this));
        Callback<GroupLeader.Response> callback = new Callback<GroupLeader.Response>() {
            @Override
            public void onResponse(Call<GroupLeader.Response> call, Response<GroupLeader.Response> response) {
                // Short-circuit evaluation means body() is read only for successful HTTP replies,
                // where Retrofit fills it.
                if (response.isSuccessful() && response.body().success) {
                    if (!response.body().listGroup.isEmpty()) {
                        for (GroupLeader.ListGroup listGroup : response.body().listGroup) {
                            mGroupLeaders.add(listGroup.groupLeader);
                        }
                        ArrayAdapter<GroupLeader> adapter = new ArrayAdapter<>
                                (RegisterFormActivity.this, android.R.layout.simple_spinner_item, mGroupLeaders);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mGroupSpinner.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupLeader.Response> call, Throwable t) {

            }
        };
        getListGroup.enqueue(callback);
    }

    @OnClick(R.id.register_button)
    public void verifyAndCreateUser(View view) {
        // Trimmed values are the ones validated and sent, so a name made only of spaces counts as
        // empty.
        String full_name = mNameEditText.getText().toString().trim();
        String email = mEmailEditText.getText().toString().trim();
        String phone = mPhoneEditText.getText().toString().trim();

        GroupLeader group = (GroupLeader) mGroupSpinner.getSelectedItem();

        boolean isGood = true;
        if (full_name.isEmpty()) {
            showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
            isGood = false;
        }
        if (phone.isEmpty()) {
            showError(ERROR_PHONE, NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
            isGood = false;
        }
        if (email.isEmpty()) {
            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_fill"));
            isGood = false;
        }
        // Without the emptiness guard a blank email would also get the invalid-format text, which
        // would overwrite the fill text because both use ERROR_EMAIL.
        if (!email.isEmpty() && !Utils.isValidEmail(email)) {
            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_invalid"));
            isGood = false;
        }
        // Null when the spinner has no adapter or no items, for example after the group request
        // failed.
        if (group == null) {
            showError(ERROR_GROUP, NailSpaApplication.getInstance().getStringTranslated("please_select_a_group"));
            isGood = false;
        }
        // optional fields
        String country = mCountryEditText.getText().toString().trim();
        // Optional fields are sent as typed; registerUser replaces blanks with defaults or leaves
        // the part out.
        String province = mProvinceEditText.getText().toString().trim();
        String id_card = mPassportEditText.getText().toString().trim();

        if (isGood) {
            // group.id is read only here, where isGood guarantees that group is non-null.
            registerUser(full_name, phone, email, province, country, id_card, group.id);
        }
    }

    /**
     * Shows the progress dialog first and leaves dismissal to the reply handlers: on an error
     * here, or at the end of the token chain on success. Fields go as multipart form parts.
     */
    private void registerUser(String fullName, String phone, String email, String province, String country, String id_card, int groupId) {

        showProgressDialog();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("fullname", fullName);
        builder.addFormDataPart("email", email);
        builder.addFormDataPart("phone", phone);
        builder.addFormDataPart("group", String.valueOf(groupId));
        // Blank country and province are replaced with fixed defaults, so the server always gets
        // both parts; a blank id_card is left out completely.
        builder.addFormDataPart("country", country.isEmpty() ? "VN" : country);
        builder.addFormDataPart("province_code", province.isEmpty() ? "08" : province);
        if (!id_card.isEmpty()) builder.addFormDataPart("id_card", id_card);

        MultipartBody requestBody = builder.build();
        Call<ResponseBody> signUpWithForm = RetrofitAPI.getInstance(RegisterFormActivity.this).signUpWithForm(requestBody);
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // OkHttp's string() reads the body once and closes it. Malformed JSON, a
                        // missing key or a read failure lands in the catch and shows the generic
                        // error.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getBoolean("success")) {
                            // On success the profile is mapped to User with Gson, and the dialog
                            // stays up while the push steps run.
                            JSONObject jsonObjectProfile = jsonObject.getJSONObject("profile");
                            User user = new Gson().fromJson(jsonObjectProfile.toString(), User.class);
                            registerSuccess(user);
                        } else {
                            JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                            // isNull is true for both a missing key and a JSON null, and either
                            // gives null here; any other value goes through
                            // getStringTranslatedParse before it is shown.
                            String emailError = jsonObjectError.isNull("email") ? null : jsonObjectError.getString("email");
                            String cartError = jsonObjectError.isNull("id_card") ? null : jsonObjectError.getString("id_card");
                            // Only field errors for email or id_card are shown inline, and both
                            // can appear together; a failure with neither falls back to the
                            // generic dialog.
                            if (emailError == null && cartError == null) {
                                showRegisterError();
                            } else {
                                if (emailError != null)
                                    showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslatedParse(emailError));
                                if (cartError != null)
                                    showError(ERROR_CART_ID, NailSpaApplication.getInstance().getStringTranslatedParse(cartError));
                                // Inline errors leave the form open for correction, so the dialog
                                // is hidden here because showRegisterError is not called on this
                                // path.
                                dismissProgressDialog();
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        showRegisterError();
                    }
                } else {
                    showRegisterError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showRegisterError();
            }
        };
        signUpWithForm.enqueue(callback);
    }

    /**
     * A null User cannot start the token chain, so it takes the generic error path, which also
     * hides the dialog.
     */
    private void registerSuccess(User user) {
        if (user != null)
            receiveToken(user.getId(), user.getEmail());
        else
            showRegisterError();
    }

    /**
     * Generic failure path for network errors, non-2xx replies, parse failures and unspecified
     * server errors. It passes no click listener and nothing here finishes the activity, so the
     * form stays open for another try.
     */
    private void showRegisterError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("register_fail_description"), null);
        dismissProgressDialog();
    }

    /**
     * Each field case shows its panel, sets the message and tints the field's underline red with
     * SRC_ATOP; the group case has no input to tint. Any key outside the five constants falls
     * through to clearError.
     */
    private void showError(int tagWidget, String error) {
        switch (tagWidget) {
            case ERROR_NAME:
                mNameInvalidView.setVisibility(View.VISIBLE);
                mNameInvalidTextView.setText(error);
                mNameEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_EMAIL:
                mEmailInvalidView.setVisibility(View.VISIBLE);
                mEmailInvalidTextView.setText(error);
                mEmailEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_PHONE:
                mPhoneInvalidView.setVisibility(View.VISIBLE);
                mPhoneInvalidTextView.setText(error);
                mPhoneEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_CART_ID:
                mCartIdInvalidView.setVisibility(View.VISIBLE);
                mCartIdInvalidTextView.setText(error);
                mPassportEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_GROUP:
                mGroupErrorView.setVisibility(View.VISIBLE);
                mGroupInvalidTextView.setVisibility(View.VISIBLE);
                mGroupInvalidTextView.setText(error);
                break;
            default:
                clearError();
        }
    }

    /**
     * Reached only through showError's default branch. It hides the panels and tints the inputs
     * with the current skin's dim primary dark colour instead of removing the filter.
     */
    private void clearError() {
        mNameInvalidView.setVisibility(View.GONE);
        mEmailInvalidView.setVisibility(View.GONE);
        mPhoneInvalidView.setVisibility(View.GONE);
        mGroupInvalidTextView.setVisibility(View.GONE);
        mCartIdInvalidView.setVisibility(View.GONE);
        mNameEditText.getBackground().setColorFilter(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor(), PorterDuff.Mode.SRC_ATOP);
        mEmailEditText.getBackground().setColorFilter(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor(), PorterDuff.Mode.SRC_ATOP);
        mPhoneEditText.getBackground().setColorFilter(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor(), PorterDuff.Mode.SRC_ATOP);
        mPassportEditText.getBackground().setColorFilter(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor(), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Subscribes to the news topic, then uploads the current FCM token with the stored customer_id
     * and the new user id. With no token the chain goes straight to finishRegister. After an
     * upload, failed or not, it moves on to toggleNotification, and a failure only shows a toast.
     */
    private void receiveToken(int userId, final String email) {
        if (mUpdateTokenAsyncTask == null) {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null && !token.isEmpty()) {
                mUpdateTokenAsyncTask = new UpdateTokenAsyncTask(this, token, mPreferences.getString("customer_id", ""), userId, false);
                mUpdateTokenAsyncTask.setListener(new UpdateTokenAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {

                    }

                    @Override
                    public void onPostExecuteConcluded(Boolean result) {
                        // Cleared before the next step so a later receiveToken call can start a
                        // new upload.
                        mUpdateTokenAsyncTask = null;
                        if (!result) {
                            Toast.makeText(RegisterFormActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(TAG, "receiveToken success");
                        }
                        toggleNotification(userId, email);
                    }

                    @Override
                    public void onCancelledConcluded() {
                        // Cancellation ends the chain here: the dialog is hidden, finishRegister
                        // is not called, and the screen stays open.
                        mUpdateTokenAsyncTask = null;
                        dismissProgressDialog();
                    }
                });
                mUpdateTokenAsyncTask.execute();
            } else {
                dismissProgressDialog();
                finishRegister(email);
            }
        }
    }

    /**
     * Enables notifications for the new user only when the push_notification preference is true,
     * which is also the default when the key is missing. Otherwise, or while a toggle is already
     * running, it finishes at once.
     */
    private void toggleNotification(int userId, final String email) {
        if (getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE).getBoolean("push_notification", true)
                && mToggleNotificationAsyncTask == null) {
            mToggleNotificationAsyncTask = new ToggleNotificationAsyncTask(this, userId, true);
            mToggleNotificationAsyncTask.setListener(new ToggleNotificationAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {

                }

                @Override
                public void onPostExecuteConcluded(Boolean result) {
                    // The toggle's result is not checked; the dialog is hidden and registration
                    // completes either way.
                    dismissProgressDialog();
                    mToggleNotificationAsyncTask = null;
                    finishRegister(email);
                }

                @Override
                public void onCancelledConcluded() {
                    mToggleNotificationAsyncTask = null;
                    dismissProgressDialog();
                }
            });
            mToggleNotificationAsyncTask.execute();
        }
        else {
            dismissProgressDialog();
            finishRegister(email);
        }
    }

    /**
     * Public exit that returns RESULT_CANCELED with the launching intent, unlike finishRegister,
     * which returns RESULT_OK.
     */
    public void closeMe() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The translated success text is a format string filled with the email under Locale.US. Only
     * the dialog's button closes the screen, returning RESULT_OK with the email added to the
     * launching intent under the extra "email".
     */
    public void finishRegister(final String email) {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("thank_you"), String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("register_form_success_description"), email),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getIntent().putExtra("email", email);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                });
    }

    /**
     * Builds the non-cancelable dialog once and reuses it after that; the isShowing check keeps a
     * repeated call from showing it twice.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("sign_up") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so every exit path can
     * call it without checking first.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
