/*
 * Robolectric tests drive the sign-in screen against the test API server supplied by the base
 * class. The logIn helper fills both fields and clicks sign-in without waiting, so each test then
 * polls with waitFor until the asynchronous outcome is visible. A correct password must finish the
 * screen with RESULT_OK, keep only the user id in preferences and send the device's push token to
 * the server. A wrong password must show the server's message in a dialog, and empty fields must
 * be refused before any request. Both sign-up screens are started for a result, and the email they
 * return goes into the login field.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welromex.content.ApiTestBase;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.content.ui.login.RegisterFormActivity;
import com.welromex.nailspa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The base class supplies the test server sServer and the polling helper waitFor used throughout.
 */
public class LogInActivityTest extends ApiTestBase {

    /**
     * Fills both fields and clicks sign-in, then returns at once; the network answer comes later,
     * so callers must poll before asserting on its outcome.
     */
    private LogInActivity logIn(String email, String password) {
        LogInActivity activity = Robolectric.setupActivity(LogInActivity.class);
        ((EditText) activity.findViewById(R.id.email_login_editText)).setText(email);
        ((EditText) activity.findViewById(R.id.password_login_editText)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void signInKeepsTheUserAndRegistersTheToken() {
        LogInActivity activity = logIn("binh@example.com", "binh-secret");
        // The screen finishes only after the sign-in response is handled, so finishing is the
        // signal that the result code and the stored user are ready.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("Binh Le", NailSpaApplication.getInstance().getCurrentUser().getFullName());
        // The default of 0 makes a missing lg_user_id entry fail against the expected id 2.
        assertEquals(2, activity.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).getInt("lg_user_id", 0));
        // Only the id is persisted; the password must not be written to the same preferences.
        assertFalse(activity.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).contains("login_password"));
        // After sign-in, the device's Firebase token is stored on user 2's server record, together
        // with push_notification set to 1.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sServer.findById("users", 2).get("token").getAsString());
        assertEquals(1, sServer.findById("users", 2).get("push_notification").getAsInt());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LogInActivity activity = logIn("binh@example.com", "nope");
        // The error arrives as an AlertDialog built from the server's message, so the test polls
        // until a dialog of that type is the latest one shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("These credentials do not match our records.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // On failure the screen stays open and no current user is set on the application.
        assertFalse(activity.isFinishing());
        assertNull(NailSpaApplication.getInstance().getCurrentUser());
    }

    @Test
    public void emptyFieldsShowTheirErrorAndSendNothing() {
        // Validation runs before any request, so both field errors, the absence of any dialog and
        // the open screen can be checked synchronously right after the click.
        LogInActivity activity = logIn("", "");
        assertEquals("This field is required", ((EditText) activity.findViewById(R.id.email_login_editText)).getError().toString());
        assertEquals("This field is required", ((EditText) activity.findViewById(R.id.password_login_editText)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void bothSignUpScreensHandTheirEmailBack() {
        LogInActivity activity = Robolectric.setupActivity(LogInActivity.class);
        // Each sign-up button is paired by index with the screen it must start.
        int[] buttons = {R.id.sign_up_button, R.id.sign_up_form_button};
        Class<?>[] screens = {RegisterActivity.class, RegisterFormActivity.class};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            // The click starts that screen for a result; the pending intent is taken here and
            // answered the way that screen would answer it.
            ShadowActivity.IntentForResult started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            String email = "new" + i + "@example.com";
            // The answer carries the address under the extra "email", built from i so that each
            // pass uses a different value.
            org.robolectric.Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("email", email));
            assertEquals(email, ((EditText) activity.findViewById(R.id.email_login_editText)).getText().toString());
        }
        // Nobody was signed in by them: the main screen has nothing to refresh.
        assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }
}
