/*
 * Sign-in runs as a chain of listener callbacks. verifyAndSignIn checks the fields, signIn starts
 * the sign-in task, and doneLogIn stores the account in shared preferences. receiveToken then
 * subscribes to the news topic and uploads the push token, toggleNotification sends the
 * notification setting when it is switched on, and finishLogIn closes the screen. Each task field
 * is non-null only while its task runs, which blocks a second start. The progress dialog shown by
 * the sign-in task stays up along the chain until finishLogIn, a sign-in error, a cancelled token
 * upload or onPause dismisses it.
 */
package com.welromex.content.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.SignInAsyncTask;
import com.welromex.content.asynctask.ToggleNotificationAsyncTask;
import com.welromex.content.asynctask.UpdateTokenAsyncTask;
import com.welromex.content.object.User;
import com.welromex.nailspa.R;

/**
 * Signs a customer in with email and password, then registers the push token and the notification
 * setting as a sign-up does, and closes with RESULT_OK. Offers both sign-up screens and fills in
 * the email a finished sign-up hands back; a sign-up that signed its account in closes as RESULT_OK
 * too.
 */
public class LogInActivity extends AppCompatActivity {
    /**
     * Request codes for the two sign-up screens; onActivityResult treats both the same way.
     */
    private static final int REQUEST_SIGN_UP = 1;
    private static final int REQUEST_SIGN_UP_FORM = 2;

    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private Button mLogInButton;
    private Button mSignUpButton;
    private Button mSignUpFormButton;

    /**
     * Created lazily by showProgressDialog and then reused; null until the first sign-in starts.
     */
    private ACProgressFlower mACProgressFlower;
    /**
     * Each task field doubles as a running flag: it is set when the task starts and cleared in
     * that task's post-execute or cancel callback.
     */
    private SignInAsyncTask mSignInAsyncTask = null;
    private UpdateTokenAsyncTask mUpdateTokenAsyncTask = null;
    private ToggleNotificationAsyncTask mToggleNotificationAsyncTask = null;

    /**
     * Holds the last email, which prefills the field on open, the account values doneLogIn writes,
     * and the push_notification switch that toggleNotification reads.
     */
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        mEmailEditText = (EditText) findViewById(R.id.email_login_editText);
        mPasswordEditText = (EditText) findViewById(R.id.password_login_editText);
        mLogInButton = (Button) findViewById(R.id.login_button);
        mSignUpButton = (Button) findViewById(R.id.sign_up_button);
        mSignUpFormButton = (Button) findViewById(R.id.sign_up_form_button);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        // getSupportActionBar returns null when the theme and toolbar give no action bar, hence
        // the check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("sign_in"));
        }

        translateLanguage();
        // Opened before the email is prefilled from login_email; the empty default leaves the
        // field blank on a first visit.
        mPreferences = getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
        mEmailEditText.setText(mPreferences.getString("login_email", ""));
        mLogInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAndSignIn();
            }
        });
        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LogInActivity.this, RegisterActivity.class), REQUEST_SIGN_UP);
            }
        });
        mSignUpFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LogInActivity.this, RegisterFormActivity.class), REQUEST_SIGN_UP_FORM);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned email is used only when a sign-up screen came back OK with it. A sign-up
        // left with back leaves the field as it was.
        if ((requestCode == REQUEST_SIGN_UP || requestCode == REQUEST_SIGN_UP_FORM) && resultCode == RESULT_OK
                && data != null && data.getStringExtra("email") != null) {
            mEmailEditText.setText(data.getStringExtra("email"));
        }
        // A sign-up that signed its account in is handed on to the main screen as a sign-in is.
        if (resultCode == RESULT_OK && NailSpaApplication.getInstance().getCurrentUser() != null) {
            // Any request that returns OK counts here, not just the two sign-ups. Only the result
            // is set, and it takes effect whenever this screen later finishes.
            setResult(RESULT_OK, getIntent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes. Unless an earlier result was set, the caller receives
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the dialog goes when the screen leaves the foreground; running tasks are not
        // cancelled, and their callbacks still move the chain on.
        dismissProgressDialog();
    }

    private void translateLanguage() {
        mEmailEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("email"));
        mPasswordEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("password"));
        mLogInButton.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in"));
        mSignUpButton.setText(NailSpaApplication.getInstance().getStringTranslated("sign_up"));
        mSignUpFormButton.setText(NailSpaApplication.getInstance().getStringTranslated("sign_up_with_form"));
    }

    /**
     * Marks each empty field, otherwise signs in.
     */
    private void verifyAndSignIn() {
        String email = mEmailEditText.getText().toString().trim();
        // Unlike the email, the password is not trimmed, so its spaces are kept and a password of
        // only spaces counts as filled.
        String password = mPasswordEditText.getText().toString();
        if (email.isEmpty()) {
            mEmailEditText.setError(NailSpaApplication.getInstance().getStringTranslated("field_required"));
        }
        if (password.isEmpty()) {
            mPasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("field_required"));
        }
        if (!email.isEmpty() && !password.isEmpty()) {
            signIn(email, password);
        }
    }

    private void signIn(final String email, final String password) {
        // A tap while a sign-in task is pending does nothing, because the field stays set until
        // that task's callback clears it.
        if (mSignInAsyncTask == null) {
            mSignInAsyncTask = new SignInAsyncTask(this, email, password);
            mSignInAsyncTask.setListener(new SignInAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    dismissProgressDialog();
                    mSignInAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(String error) {
                    // Cleared first so that a retry after an error can start a new task.
                    mSignInAsyncTask = null;
                    // The task reports success as an empty error string. On success the dialog
                    // stays up for the token and notification steps.
                    if (error.isEmpty()) {
                        doneLogIn(email, password);
                    } else {
                        dismissProgressDialog();
                        Utils.showDialog(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("sign_in_fail"),
                                NailSpaApplication.getInstance().getStringTranslatedParse(error), null);
                    }
                }
            });
            mSignInAsyncTask.execute();
        }
    }

    /**
     * Keeps the signed-in account as a sign-up does, then registers its push token.
     */
    private void doneLogIn(String email, String password) {
        // The sign-in task is relied on to have stored the user in the application; its id, name
        // and customer id are read without a null check.
        User user = NailSpaApplication.getInstance().getCurrentUser();
        // Each value is applied in its own edit. apply updates the in-memory preferences at once,
        // so receiveToken can read customer_id back straight away.
        mPreferences.edit().putString("login_email", email).apply();
        // Drops any stored login_password entry, so only the email is kept for prefilling.
        mPreferences.edit().remove("login_password").apply();
        mPreferences.edit().putInt("lg_user_id", user.getId()).apply();
        mPreferences.edit().putString("lg_full_name", user.getFullName()).apply();
        mPreferences.edit().putString("customer_id", user.getCustomerId()).apply();

        receiveToken(user.getId());
    }

    private void receiveToken(final int userId) {
        if (mUpdateTokenAsyncTask == null) {
            // Subscribes to the news topic on every sign-in, whether or not a token is available.
            FirebaseMessaging.getInstance().subscribeToTopic("news");

            // A null or empty token skips the upload and goes straight to the notification step.
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null && !token.isEmpty()) {
                // customer_id is read back from the value doneLogIn has just applied. The final
                // true is passed on to UpdateTokenAsyncTask as given.
                mUpdateTokenAsyncTask = new UpdateTokenAsyncTask(this, token, mPreferences.getString("customer_id", ""), userId, true);
                mUpdateTokenAsyncTask.setListener(new UpdateTokenAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {
                    }

                    @Override
                    public void onCancelledConcluded() {
                        // A cancelled upload ends the chain here: the dialog goes away, but the
                        // screen stays open with no result set.
                        mUpdateTokenAsyncTask = null;
                        dismissProgressDialog();
                    }

                    @Override
                    public void onPostExecuteConcluded(Boolean result) {
                        mUpdateTokenAsyncTask = null;
                        // A failed upload only shows a toast; sign-in still continues to the
                        // notification step.
                        if (!result) {
                            Toast.makeText(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                        }
                        toggleNotification(userId);
                    }
                });
                mUpdateTokenAsyncTask.execute();
            } else {
                toggleNotification(userId);
            }
        }
    }

    private void toggleNotification(int userId) {
        // The request is sent only when the push_notification switch is on, which it is by
        // default, and no such task is already running. Otherwise sign-in finishes at once.
        if (mPreferences.getBoolean("push_notification", true) && mToggleNotificationAsyncTask == null) {
            mToggleNotificationAsyncTask = new ToggleNotificationAsyncTask(this, userId, true);
            mToggleNotificationAsyncTask.setListener(new ToggleNotificationAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onCancelledConcluded() {
                    // A cancellation only clears the field; finishLogIn is not called, so the
                    // dialog and the screen both stay.
                    mToggleNotificationAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(Boolean result) {
                    // The outcome is ignored: sign-in finishes whether or not the setting was
                    // saved.
                    mToggleNotificationAsyncTask = null;
                    finishLogIn();
                }
            });
            mToggleNotificationAsyncTask.execute();
        } else {
            finishLogIn();
        }
    }

    private void finishLogIn() {
        dismissProgressDialog();
        // Hands the caller back its own intent with RESULT_OK; the signed-in user is held by the
        // application, not in this intent.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void showProgressDialog() {
        // Built once on first use and kept, so repeated calls reuse a single dialog.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Not cancelable, so back can't close it while the chain runs.
            mACProgressFlower.setCancelable(false);
        }

        // Because of the isShowing checks, calling show or dismiss when the dialog is already in
        // that state does nothing.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog() {
        // The dialog is null if the screen is paused before any sign-in has started.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
