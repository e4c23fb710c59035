/*
 * Runs the sign-up screen. It collects name, email, password and an optional phone, checks them,
 * then registers the user by one of two paths chosen by the company profile's userRegistrationBy:
 * a RegisterUserAsyncTask, or a multipart Retrofit "farmer" sign-up. A Facebook button instead
 * fetches the Facebook profile, runs SignUpWithFacebookAsyncTask and stores the returned ids in
 * the NS_PREFERENCES file. After a Facebook sign-up, and in doneRegisterUser, receiveToken starts
 * a chain: upload the push token, then sign in or toggle notifications, and finally finishRegister
 * returns the email with RESULT_OK. Each task field is non-null only while its task runs, which
 * stops a second copy from starting.
 */
package com.welromex.content.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.RegisterUserAsyncTask;
import com.welromex.content.asynctask.SignInAsyncTask;
import com.welromex.content.asynctask.SignUpWithFacebookAsyncTask;
import com.welromex.content.asynctask.ToggleNotificationAsyncTask;
import com.welromex.content.asynctask.UpdateTokenAsyncTask;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    private static final String TAG = "RegisterActivity";
    /**
     * Tag under which the confirm-account dialog fragment is added, so showConfirmAccountDialog
     * can find and reuse an existing instance instead of stacking a second one.
     */
    private final static String TAG_CONFIRM_ACCOUNT = "fm_confirm";

    /**
     * Field codes understood by showError. Server errors in registerUser arrive as "code|message"
     * and are routed by these same numbers, e.g. "5|..." marks the email field; any other code
     * falls into the default branch and clears all errors.
     */
    public static final int ERROR_NAME = 4;
    public static final int ERROR_EMAIL = 5;
    public static final int ERROR_PASSWORD = 7;

    @BindView(R.id.invalid_register_name_panel)
    LinearLayout mNameInvalidView;
    @BindView(R.id.invalid_register_name_textView)
    TextView mNameInvalidTextView;
    @BindView(R.id.invalid_register_email_panel)
    LinearLayout mEmailInvalidView;
    @BindView(R.id.invalid_register_email_textView)
    TextView mEmailInvalidTextView;
    @BindView(R.id.invalid_register_password_panel)
    LinearLayout mPasswordInvalidView;
    @BindView(R.id.invalid_register_password_textView)
    TextView mPasswordInvalidTextView;

    @BindView(R.id.register_button)
    Button mRegisterButton;
    @BindView(R.id.register_facebook_btn)
    Button mRegisterFacebookButton;

    @BindView(R.id.first_name_textInput)
    TextInputLayout mFirstNameLabel;
    @BindView(R.id.first_name_editText)
    EditText mFirstNameEditText;
    @BindView(R.id.last_name_textInput)
    TextInputLayout mLastNameLabel;
    @BindView(R.id.last_name_editText)
    EditText mLastNameEditText;
    @BindView(R.id.email_name_textInput)
    TextInputLayout mEmailLabel;
    @BindView(R.id.email_register_editText)
    EditText mEmailEditText;
    @BindView(R.id.password_name_textInput)
    TextInputLayout mPasswordLabel;
    @BindView(R.id.password_register_editText)
    ShowHidePasswordEditText mPasswordEditText;
    @BindView(R.id.phone_name_textInput)
    TextInputLayout mPhoneLabel;
    @BindView(R.id.phone_register_editText)
    EditText mPhoneEditText;

    @BindView(R.id.or_label)
    TextView mOrLabel;

    @BindView(R.id.farmer_view)
    View mFarmerView;
    @BindView(R.id.land_number_textInput)
    TextInputLayout mLandNumberLabel;
    @BindView(R.id.land_number_editText)
    EditText mLandNumberEditText;
    @BindView(R.id.htx_textInput)
    TextInputLayout mHTXlabel;
    @BindView(R.id.htx_editText)
    AppCompatAutoCompleteTextView mHTXAutoCompleteTextView;

    @BindView(R.id.register_with_facebook_view)
    View mFacebookView;

    /**
     * Built lazily on the first showProgressDialog call and then reused; several chained steps
     * show and dismiss the same instance.
     */
    private ACProgressFlower mACProgressFlower;
    private ConfirmAccountFragment mConfirmAccountFragment = null;

    /**
     * Each task field is non-null only while that task is running. Its starter method returns
     * without doing anything when the field is set, and its listener sets it back to null on
     * completion or cancellation.
     */
    private RegisterUserAsyncTask mRegisterUserAsyncTask = null;
    private SignInAsyncTask mSignInAsyncTask = null;
    private UpdateTokenAsyncTask mUpdateTokenAsyncTask = null;
    private ToggleNotificationAsyncTask mToggleNotificationAsyncTask = null;
    private SignUpWithFacebookAsyncTask mSignUpWithFacebookAsyncTask = null;

    private SharedPreferences mPreferences;
    /**
     * Set true at the start of verifyAndCreateUser; every showError call sets it false, so after
     * all checks it is true only if no check failed.
     */
    private boolean isAllValid = false;
    /**
     * Armed by the first back press on a partly filled form and reset by a delayed runnable 2000
     * ms later.
     */
    private boolean isDoubleBackButton = false;

    /**
     * Fetched again in each onResume, so onActivityResult and the Facebook button handler use the
     * instance bound to this activity.
     */
    private SimpleFacebook mSimpleFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be bound before translateLanguage and addListenerForWidgets run, because both
        // touch the bound fields.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("sign_up"));
        }

        translateLanguage();
        // The same preferences file is opened again by name in signIn and toggleNotification to
        // read the push_notification flag.
        mPreferences = getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
        addListenerForWidgets();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }
    /**
     * Home closes the screen directly; the confirm-account item opens the confirmation dialog with
     * isLater set to true.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_confirm_account:
                showConfirmAccountDialog(true);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Obtained here rather than in onCreate so that it is attached to the activity again each
        // time the activity comes back to the foreground.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Facebook helper so that a login started by
        // mSimpleFacebook.login can finish and reach the OnLoginListener.
        mSimpleFacebook.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // If the name, phone, email and password fields are all empty, back leaves at once.
        // Otherwise the first press only shows a toast and arms isDoubleBackButton, and a second
        // press within two seconds leaves. The land number and cooperative fields are not part of
        // this check.
        if (mFirstNameEditText.getText().toString().isEmpty()
                && mLastNameEditText.getText().toString().isEmpty()
                && mPhoneEditText.getText().toString().isEmpty()
                && mEmailEditText.getText().toString().isEmpty()
                && mPasswordEditText.getText().toString().isEmpty()) {
            super.onBackPressed();
        } else {
            if (isDoubleBackButton) {
                super.onBackPressed();
            } else {
                this.isDoubleBackButton = true;
                Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("back_again_to_exit_register"), Toast.LENGTH_SHORT).show();

                // Disarms the double-back flag 2000 ms later, so a press at 1.5 s exits and a
                // press at 2.5 s shows the toast again.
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
        // The progress spinner is hidden whenever the screen leaves the foreground; running tasks
        // are not cancelled, and their later callbacks may show it again.
        dismissProgressDialog();
    }

    /**
     * Thiết lập ngôn ngữ.
     */
    private void translateLanguage() {
        mFirstNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("first_name"));
        mLastNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("last_name"));
        mPasswordLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("password"));
        mRegisterButton.setText(NailSpaApplication.getInstance().getStringTranslated("create_an_user"));
        mRegisterFacebookButton.setText(NailSpaApplication.getInstance().getStringTranslated("register_with_facebook"));
        mOrLabel.setText(NailSpaApplication.getInstance().getStringTranslated("or"));
        // With userRegistrationBy 3 or 4, the email field also accepts a phone number and the
        // separate phone field is hidden. Value 4 also shows the farmer fields and loads the
        // cooperative list. Any other value keeps the phone field and labels it optional.
        if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 3 || NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 4) {
            mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email_or_phone_number"));
            mPhoneLabel.setVisibility(View.GONE);

            if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 4) {
                mFarmerView.setVisibility(View.VISIBLE);
                initFarmerInfo();
            }
        } else {
            mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email"));
            mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("hint_phone_optional"));
        }
    }

    private void initFarmerInfo() {
        // Pressing Done on the cooperative field hides the keyboard and reports the action as
        // handled; any other action returns false so the default editor behaviour still runs.
        mHTXAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;

                    Utils.hideKeyboard(RegisterActivity.this);
                }
                return handled;
            }
        });
        mHTXAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion replaces the typed text with the cooperative's code, which
                // signUpByFarmer later sends as cooperative_code.
                Cooperative cooperative = (Cooperative) parent.getItemAtPosition(position);
                mHTXAutoCompleteTextView.setText(cooperative.code);
            }
        });

        // Loads the cooperative list asynchronously. An adapter is attached only when the response
        // succeeds and carries at least one item; on failure or an empty list the field stays
        // plain free-text input.
        Call<Cooperative.Response> call_cooperative_list = RetrofitAPI.getInstance(this).getCooperativeList();
        Callback<Cooperative.Response> callback = new Callback<Cooperative.Response>() {
            @Override
            public void onResponse(Call<Cooperative.Response> call, Response<Cooperative.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    if (!response.body().data.isEmpty()) {
                        ArrayAdapter<Cooperative> adapter = new ArrayAdapter<Cooperative>(RegisterActivity.this, android.R.layout.simple_list_item_1, response.body().data);
                        mHTXAutoCompleteTextView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<Cooperative.Response> call, Throwable t) {
            }
        };
        call_cooperative_list.enqueue(callback);
    }

    /**
     * Hiển thị hộp thoại xác thực tài khoản.
     */
    private void showConfirmAccountDialog(boolean isLater) {
        // Reuses a fragment already registered under the tag. setCancelable(false) is applied only
        // when a new instance is created, and the isLater flag is passed on each time before the
        // dialog is shown.
        mConfirmAccountFragment = (ConfirmAccountFragment) getFragmentManager().findFragmentByTag(TAG_CONFIRM_ACCOUNT);
        if (mConfirmAccountFragment == null) {
            mConfirmAccountFragment = ConfirmAccountFragment.newInstance();
            mConfirmAccountFragment.setCancelable(false);
        }

        mConfirmAccountFragment.setLater(isLater);
        mConfirmAccountFragment.show(getFragmentManager(), TAG_CONFIRM_ACCOUNT);
    }

    /**
     * Đăng nhập Facebook thành công.
     */
    private void setLoginSuccess() {
        // Requests the Facebook profile fields needed for sign-up, then, in onComplete, starts the
        // Facebook registration task if none is already running.
        PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
        pictureAttributes.setHeight(500);
        pictureAttributes.setWidth(500);
        pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);

        // Set the fields that you want to retrieve for the user profile
        Profile.Properties properties = new Profile.Properties.Builder()
                .add("first_name")
                .add("last_name")
                .add("email")
                .add("id")
                .build();

        SimpleFacebook.getInstance().getProfile(properties, new OnProfileListener() {
            @Override
            public void onThinking() {
                Log.d(TAG, "onThinking");
            }

            @Override
            public void onException(Throwable throwable) {
                Log.d(TAG, String.valueOf(throwable.getMessage()));
            }

            @Override
            public void onFail(String reason) {
                Log.d(TAG, reason);
            }

            @Override
            public void onComplete(final Profile response) {
                String firstName;
                String lastName;
                String email;
                String idFB;

                // Each missing profile value is turned into an empty string so that the isEmpty
                // checks below never meet null.
                if (response.getFirstName() == null) {
                    firstName = "";
                } else {
                    firstName = response.getFirstName();
                }

                if (response.getLastName() == null) {
                    lastName = "";
                } else {
                    lastName = response.getLastName();
                }

                if (response.getEmail() == null) {
                    email = "";
                } else {
                    email = response.getEmail();
                }

                if (response.getId() == null) {
                    idFB = "";
                } else {
                    idFB = response.getId();
                }

                // The id is required, plus at least one of the two name parts. The name is sent as
                // "last first", so a profile with first "An" and no last name gives " An".
                if (idFB.isEmpty() || (firstName.isEmpty() && lastName.isEmpty())) {
                    showRegisterFacebookError();
                } else {
                    if (mSignUpWithFacebookAsyncTask == null) {
                        mSignUpWithFacebookAsyncTask = new SignUpWithFacebookAsyncTask(RegisterActivity.this, lastName + " " + firstName, email, idFB);
                        mSignUpWithFacebookAsyncTask.setListener(new SignUpWithFacebookAsyncTask.MyAsyncTaskListener() {
                            @Override
                            public void onPreExecuteConcluded() {
                                showProgressDialog();
                            }

                            @Override
                            public void onCancelledConcluded() {
                                mSignUpWithFacebookAsyncTask = null;
                            }

                            @Override
                            public void onPostExecuteConcluded(User user) {
                                mSignUpWithFacebookAsyncTask = null;
                                if (user != null) {
                                    // Stores the account ids from the sign-up result for later
                                    // sessions. The Facebook id is read from the raw profile
                                    // response, not from the normalized idFB.
                                    mPreferences.edit().putString("login_email", user.getEmail()).apply();
                                    mPreferences.edit().putString("fb_user_id", response.getId()).apply();
                                    mPreferences.edit().putInt("lg_user_id", user.getId()).apply();
                                    mPreferences.edit().putString("lg_full_name", user.getFullName()).apply();
                                    mPreferences.edit().putString("customer_id", user.getCustomerId()).apply();

                                    // Passing a null password makes receiveToken skip signIn and
                                    // go on to toggleNotification.
                                    receiveToken(user.getId(), email, null);
                                } else {
                                    dismissProgressDialog();
                                    showRegisterFacebookError();
                                }
                            }
                        });

                        mSignUpWithFacebookAsyncTask.execute();
                    }
                }
            }
        });
    }

    /**
     * Hiển thị nội dung đăng ký Facebook thất bại.
     */
    private void showRegisterFacebookError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("register_fail"),
                NailSpaApplication.getInstance().getStringTranslated("register_fail_facebook_description"), null);
    }

    /**
     * Hiển thị nội dung đăng ký thất bại.
     */
    private void showRegisterError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("register_fail_description"), null);
    }

    /**
     * Kiểm tra dữ liệu widget, và xử lý sự kiện.
     */
    private void addListenerForWidgets() {
        //check if facebook authentication is available
        if (NailSpaApplication.getInstance().getCompanyProfile().isFacebookAuthentication()) {
            mFacebookView.setVisibility(View.VISIBLE);

            // Login listener
            final OnLoginListener onLoginListener = new OnLoginListener() {
                @Override
                public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                    setLoginSuccess();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFail(String reason) {
                }

                // A cancelled or failed login does nothing visible; only an exception shows the
                // Facebook error dialog.
                @Override
                public void onException(Throwable throwable) {
                    showRegisterFacebookError();
                }
            };

            mRegisterFacebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a Facebook session already exists, the login step is skipped and the
                    // profile is fetched straight away.
                    if (!mSimpleFacebook.isLogin()) {
                        mSimpleFacebook.login(onLoginListener);
                    } else {
                        setLoginSuccess();
                    }
                }
            });
        } else {
            mFacebookView.setVisibility(View.GONE);
        }

        // Emptying either name field shows the name error at once. The error panel hides only when
        // both first and last name hold text, which is why each watcher checks the other field.
        mFirstNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //check name
                if (charSequence.length() == 0) {
                    showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
                } else {
                    if (mLastNameEditText.getText().length() > 0) {
                        mNameInvalidView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mLastNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //check name
                if (charSequence.length() == 0) {
                    showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
                } else {
                    if (mFirstNameEditText.getText().length() > 0) {
                        mNameInvalidView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The email watcher never raises an error while typing. It only hides an error
                // already on screen once the text passes Utils.isValidEmail.
                if (mEmailInvalidView.getVisibility() == View.VISIBLE) {
                    if (Utils.isValidEmail(charSequence)) {
                        mEmailInvalidView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the password hides a visible password error, because the only
                // password rule checked is that it is not empty.
                if (mPasswordInvalidView.getVisibility() == View.VISIBLE) {
                    mPasswordInvalidView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Tạo tài khoản khách hàng.
     */
    @OnClick(R.id.register_button)
    public void verifyAndCreateUser(View view) {
        // Name and email are trimmed, while password and phone are used exactly as typed. All
        // checks below run even after one fails, so every invalid field is marked in one pass.
        final String firstName = mFirstNameEditText.getText().toString().trim();
        final String lastName = mLastNameEditText.getText().toString().trim();
        final String email = mEmailEditText.getText().toString().trim();
        final String password = mPasswordEditText.getText().toString();
        final String phone = mPhoneEditText.getText().toString();
        isAllValid = true;

        //check name
        if (firstName.isEmpty() || lastName.isEmpty()) {
            showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
        }

        //check email
        if (email.isEmpty()) {
            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_fill"));
        } else {
            // The email format is enforced only when userRegistrationBy is neither 3 nor 4, since
            // in those modes the field may hold a phone number instead.
            if (!Utils.isValidEmail(email) && NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy != 3 && NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy != 4) {
                showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_invalid"));
            }
        }

        //check password
        if (password.isEmpty()) {
            showError(ERROR_PASSWORD, NailSpaApplication.getInstance().getStringTranslated("register_password_fill"));
        }

        //start sign up of the user
        if (isAllValid) {
            // Resets any error panels and red tints left from an earlier failed attempt before
            // submitting.
            clearError();

            if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 4) {
                // An empty land number stays 0. A value Integer.parseInt rejects also leaves 0,
                // after its stack trace is printed. Above 9 a yes/no dialog must be confirmed
                // first: 12 asks, while 9 submits directly. A value of 0 means no land_number part
                // is sent.
                int landNo = 0;
                if (!mLandNumberEditText.getText().toString().trim().isEmpty()) {
                    try {
                        landNo = Integer.parseInt(mLandNumberEditText.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (landNo > 9) {
                    final int finalLandNo = landNo;
                    Utils.showDialogYesNo(this, "Thông báo", String.format(Locale.US, "Bạn có chắc chắn muốn tạo %d Ruộng không?", landNo), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            signUpByFarmer(firstName, lastName, phone, email, password, finalLandNo);
                        }
                    });
                } else {
                    signUpByFarmer(firstName, lastName, phone, email, password, landNo);
                }
            } else {
                // The standard path registers with isFacebook false.
                registerUser(firstName, lastName, phone, email, password, false);
            }
        }
    }

    /**
     * Sends the name as "first last". An empty error list means success and leads to
     * registerSuccess. Otherwise each entry is split on "|": for example "7|too short" shows "too
     * short" under the password field. An entry without "|" opens the generic failure dialog, once
     * for each such entry.
     */
    private void registerUser(String firstName, String lastName, String phone, String email, String password, boolean isFacebook) {
        if (mRegisterUserAsyncTask == null) {
            mRegisterUserAsyncTask = new RegisterUserAsyncTask(this, firstName + " " + lastName, phone, email, password, isFacebook);
            mRegisterUserAsyncTask.setListener(new RegisterUserAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    mRegisterUserAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(ArrayList<String> error) {
                    dismissProgressDialog();
                    if (error.size() == 0) {
                        registerSuccess(email);
                    } else {
                        for (String anError : error) {
                            if (anError.contains("|"))
                                showError(Integer.parseInt(anError.split("\\|")[0]), anError.split("\\|")[1]);
                            else
                                showRegisterError();
                        }
                    }
                    mRegisterUserAsyncTask = null;
                }
            });

            mRegisterUserAsyncTask.execute();
        }
    }

    /**
     * Sends a multipart form with app id, email, full name, password and a fixed user_type of "1".
     * land_number and cooperative_code are added only when present. The spinner is shown before
     * the call and hidden in both callbacks.
     */
    private void signUpByFarmer(String firstName, String lastName, String phone, String email, String password, int landNo) {
        showProgressDialog();

        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("email", email);
        builder.addFormDataPart("fullname", firstName + " " + lastName);
        builder.addFormDataPart("password", password);
        builder.addFormDataPart("user_type", "1");
        if (landNo > 0) {
            builder.addFormDataPart("land_number", String.valueOf(landNo));
        }

        String htx = mHTXAutoCompleteTextView.getText().toString().trim();
        if (!htx.isEmpty()) {
            builder.addFormDataPart("cooperative_code", htx);
        }

        Call<User.Response> call_farmer_signup = RetrofitAPI.getInstance(this).signUpByFarmer(builder.build());
        Callback<User.Response> callback = new Callback<User.Response>() {
            @Override
            public void onResponse(Call<User.Response> call, Response<User.Response> response) {
                // On success the shared registerSuccess flow runs. If the server answers with
                // field errors, only the first email error is shown under the email field. Any
                // other failure just hides the spinner.
                if (response.isSuccessful() && response.body().success) {
                    registerSuccess(email);
                } else if(response.isSuccessful() && response.body().errors != null  && !response.body().errors.email.isEmpty()) {
                    showError(ERROR_EMAIL, response.body().errors.email.get(0));
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<User.Response> call, Throwable t) {
                dismissProgressDialog();
            }
        };

        call_farmer_signup.enqueue(callback);
    }

    /**
     * The caller gets RESULT_OK with the email only when userRegistrationBy is 3 and a current
     * user is already set; in every other case the result is RESULT_CANCELED and the text asks the
     * user to confirm by email. Closing the thank-you dialog finishes the screen.
     */
    private void registerSuccess(String email) {
        String description = NailSpaApplication.getInstance().getStringTranslated("confirm_account_with_email");
        if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 3 && NailSpaApplication.getInstance().getCurrentUser() != null) {
            description = NailSpaApplication.getInstance().getStringTranslated("your_account_has_been_successfully_created");
            getIntent().putExtra("email", email);
            setResult(RESULT_OK, getIntent());
        } else {
            setResult(RESULT_CANCELED, getIntent());
        }

        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("thank_you"), description, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * Hiển thị nội dung lỗi.
     */
    private void showError(int tagWidget, String errorString) {
        // Every call clears isAllValid, including calls from the text watchers and from server
        // errors. For the name error only one field is tinted: first name if it is blank,
        // otherwise last name. An unknown code clears all errors instead.
        isAllValid = false;

        switch (tagWidget) {
            case ERROR_NAME: //first name or last name
                mNameInvalidView.setVisibility(View.VISIBLE);
                mNameInvalidTextView.setText(errorString);
                if (mFirstNameEditText.getText().toString().trim().isEmpty()) {
                    mFirstNameEditText.getBackground().setColorFilter(getResources().getColor(R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                } else {
                    mLastNameEditText.getBackground().setColorFilter(getResources().getColor(R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                }
                break;
            case ERROR_EMAIL: //email
                mEmailInvalidView.setVisibility(View.VISIBLE);
                mEmailInvalidTextView.setText(errorString);
                mEmailEditText.getBackground().setColorFilter(getResources().getColor(R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_PASSWORD: //password
                mPasswordInvalidView.setVisibility(View.VISIBLE);
                mPasswordInvalidTextView.setText(errorString);
                mPasswordEditText.getBackground().setColorFilter(getResources().getColor(R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            default:
                clearError();
                break;
        }
    }

    /**
     * Hides all three error panels and returns the four input underlines to the normal colour; the
     * phone field is never tinted, so it is not reset here.
     */
    private void clearError() {
        mNameInvalidView.setVisibility(View.INVISIBLE);
        mEmailInvalidView.setVisibility(View.INVISIBLE);
        mPasswordInvalidView.setVisibility(View.INVISIBLE);

        mFirstNameEditText.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDarkTwo), PorterDuff.Mode.SRC_ATOP);
        mLastNameEditText.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDarkTwo), PorterDuff.Mode.SRC_ATOP);
        mEmailEditText.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDarkTwo), PorterDuff.Mode.SRC_ATOP);
        mPasswordEditText.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDarkTwo), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Đăng ký tài khoản khách hàng thành công.
     */
    public void doneRegisterUser() {
        // Saves the typed email as the login email and removes any stored password. If a current
        // user exists, its ids are saved and receiveToken runs with the password, so the chain
        // ends in signIn.
        User user = NailSpaApplication.getInstance().getCurrentUser();
        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        mPreferences.edit().putString("login_email", email).apply();
        mPreferences.edit().remove("login_password").apply();

        if (user == null) {
            showRegisterError();
            dismissProgressDialog();
        } else {
            mPreferences.edit().putInt("lg_user_id", user.getId()).apply();
            mPreferences.edit().putString("lg_full_name", user.getFullName()).apply();
            mPreferences.edit().putString("customer_id", user.getCustomerId()).apply();

            receiveToken(user.getId(), email, password);
        }
    }

    /**
     * Đăng nhập tài khoản khách hàng.
     */
    private void signIn(final String email, final String password) {
        // Does nothing if a sign-in is already running. After the sign-in, the push_notification
        // preference (default true) decides the next step: toggleNotification when it is on and no
        // toggle is running, otherwise the spinner is hidden and the screen finishes with the
        // current user's email.
        if (mSignInAsyncTask == null) {
            mSignInAsyncTask = new SignInAsyncTask(this, email, password);
            mSignInAsyncTask.setListener(new SignInAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onCancelledConcluded() {
                    dismissProgressDialog();
                    mSignInAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(String error) {
                    mSignInAsyncTask = null;

                    if (getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).getBoolean("push_notification", true) && mToggleNotificationAsyncTask == null) {
                        toggleNotification(NailSpaApplication.getInstance().getCurrentUser().getId(), NailSpaApplication.getInstance().getCurrentUser().getEmail());
                    } else {
                        dismissProgressDialog();
                        finishRegister(NailSpaApplication.getInstance().getCurrentUser().getEmail());
                    }
                }
            });

            mSignInAsyncTask.execute();
        }
    }

    /**
     * Đồng bộ đẩy thông báo.
     */
    private void toggleNotification(int userId, String email) {
        // Repeats the preference and running-task check so that callers reaching here from
        // receiveToken are guarded too. The Boolean result is not inspected: success or failure
        // both end in finishRegister.
        if (getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).getBoolean("push_notification", true) && mToggleNotificationAsyncTask == null) {
            mToggleNotificationAsyncTask = new ToggleNotificationAsyncTask(this, userId, true);
            mToggleNotificationAsyncTask.setListener(new ToggleNotificationAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onCancelledConcluded() {
                    mToggleNotificationAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(Boolean result) {
                    dismissProgressDialog();
                    mToggleNotificationAsyncTask = null;
                    finishRegister(email);
                }
            });

            mToggleNotificationAsyncTask.execute();
        } else {
            dismissProgressDialog();
            finishRegister(email);
        }
    }

    /**
     * Does nothing while a token upload is in flight. It subscribes to the "news" topic, then
     * uploads the token only if one is available. Whether or not an upload happens, the next step
     * is signIn when a password was given, or toggleNotification otherwise. A failed upload shows
     * a toast but does not stop the chain.
     */
    private void receiveToken(final int userId, final String email, final String password) {
        if (mUpdateTokenAsyncTask == null) {
            FirebaseMessaging.getInstance().subscribeToTopic("news");

            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null && !token.isEmpty()) {
                mUpdateTokenAsyncTask = new UpdateTokenAsyncTask(this, token, mPreferences.getString("customer_id", ""), userId, true);
                mUpdateTokenAsyncTask.setListener(new UpdateTokenAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {
                        showProgressDialog();
                    }

                    @Override
                    public void onCancelledConcluded() {
                        mUpdateTokenAsyncTask = null;
                        dismissProgressDialog();
                    }

                    @Override
                    public void onPostExecuteConcluded(Boolean result) {
                        mUpdateTokenAsyncTask = null;

                        if (!result) {
                            Toast.makeText(RegisterActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(TAG, "receiveToken success");
                        }

                        if (password != null) {
                            signIn(email, password);
                        } else {
                            toggleNotification(userId, email);
                        }
                    }
                });

                mUpdateTokenAsyncTask.execute();
            } else if (password != null) {
                signIn(email, password);
            } else {
                toggleNotification(userId, email);
            }
        }
    }

    /**
     * Đóng màn hình đăng ký.
     */
    public void closeMe() {
        // Closes the screen and reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * Returns the email in the launching intent with RESULT_OK; this is where both the sign-in and
     * notification chains end.
     */
    public void finishRegister(String email) {
        getIntent().putExtra("email", email);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Hiển thị hộp thoại tiến trình
     */
    private void showProgressDialog() {
        // Built once and not cancellable. It is shown only if not already visible, so the chained
        // steps that each call this do not stack dialogs.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("sign_up"))
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Ẩn hộp thoại tiến trình
     */
    private void dismissProgressDialog() {
        // Safe to call before the dialog has ever been built, and when it is already hidden.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
