/*
 * Tests account sign-up in RegisterActivity against the shared server. It covers email sign-up
 * that leaves an inactive account to confirm, field errors, confirming with a code, phone sign-up
 * reached from the main and sign-in screens, farmer sign-up with a cooperative and land count, and
 * the Facebook button. fill starts the activity and types a fixed name with the given email and
 * password; account looks up a server user. Several tests first aim the API base URL at an
 * unreachable port to see the failure dialog. They restore the URL in finally, then retry for the
 * success path.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.ui.login.ConfirmAccountFragment;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.nailspa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class RegisterActivityTest extends ScreenTestBase {

    /**
     * Types a fixed two-part name. The blank-field test clears the last name again afterwards.
     */
    private RegisterActivity fill(String email, String password) {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        type(activity, R.id.first_name_editText, "Dung");
        type(activity, R.id.last_name_editText, "Vo");
        type(activity, R.id.email_register_editText, email);
        type(activity, R.id.password_register_editText, password);
        return activity;
    }

    /**
     * Scans the server's users in order and returns the first whose email or phone equals the
     * argument, or null if none does. Every user record needs both fields, because get returns
     * null for a missing member and getAsString would then throw.
     */
    private JsonObject account(String emailOrPhone) {
        for (JsonElement user : sServer.list("users")) {
            JsonObject account = user.getAsJsonObject();
            if (emailOrPhone.equals(account.get("email").getAsString()) || emailOrPhone.equals(account.get("phone").getAsString())) {
                return account;
            }
        }
        return null;
    }

    @Test
    public void signUpByEmailLeavesAnAccountToConfirm() {
        RegisterActivity activity = fill("dung@example.com", "pw-1");
        // The port-1 loopback URL makes the first register request fail with the failure dialog.
        // The finally block restores the server URL, so the second click reaches the server.
        System.setProperty(APIs.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        try {
            click(activity, R.id.register_button);
            waitForDialog(string("register_fail_description"));
        } finally {
            System.setProperty(APIs.BASE_URL_PROPERTY, sServer.getBaseUrl());
        }
        click(activity, R.id.register_button);
        waitForDialog(string("confirm_account_with_email"));
        // The result stays RESULT_CANCELED because the email path shows the confirm dialog without
        // finishing. The new account is inactive, and no user is signed in.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("Dung Vo", account("dung@example.com").get("fullname").getAsString());
        assertFalse(account("dung@example.com").get("active").getAsBoolean());
        assertNull(mApp.getCurrentUser());
    }

    @Test
    public void emptyFieldsAndATakenEmailShowBesideTheirFields() {
        RegisterActivity activity = fill("", "");
        // fill always types both names, so the last name is cleared here to leave every field
        // blank.
        type(activity, R.id.last_name_editText, "");
        click(activity, R.id.register_button);
        assertEquals(string("register_name_fill"), text(activity, R.id.invalid_register_name_textView));
        assertEquals(string("register_email_fill"), text(activity, R.id.invalid_register_email_textView));
        assertEquals(string("register_password_fill"), text(activity, R.id.invalid_register_password_textView));

        type(activity, R.id.last_name_editText, "Tran");
        type(activity, R.id.email_register_editText, "anna@example.com");
        type(activity, R.id.password_register_editText, "pw");
        click(activity, R.id.register_button);
        waitFor(() -> shown(activity, R.id.invalid_register_email_panel));
        assertEquals("The email has already been taken.", text(activity, R.id.invalid_register_email_textView));
        assertFalse(shown(activity, R.id.invalid_register_password_panel));
        // Still three users: neither the blank attempt nor the taken-email attempt created an
        // account.
        assertEquals(3, sServer.list("users").size());
    }

    @Test
    public void confirmingWithTheServersCodeSignsTheUserIn() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar menu is filled after the activity is created, so the test waits for the
        // confirm item before performing it.
        waitFor(() -> toolbar.getMenu().findItem(R.id.menu_confirm_account) != null);
        toolbar.getMenu().performIdentifierAction(R.id.menu_confirm_account, 0);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("fm_confirm") != null);
        ConfirmAccountFragment fragment = (ConfirmAccountFragment) activity.getFragmentManager().findFragmentByTag("fm_confirm");
        ((EditText) fragment.getView().findViewById(R.id.confirm_email_editText)).setText("new@example.com");
        EditText code = (EditText) fragment.getView().findViewById(R.id.confirm_code_editText);

        // A wrong code shows an error and leaves user 3 inactive. The right code below activates
        // the user, signs in as id 3, stores a token, and finishes with the email as the result.
        code.setText("000000");
        fragment.getView().findViewById(R.id.confirm_button).performClick();
        waitForDialog("The confirmation code is wrong.");
        assertFalse(sServer.findById("users", 3).get("active").getAsBoolean());

        code.setText("482913");
        fragment.getView().findViewById(R.id.confirm_button).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("new@example.com", shadowOf(activity).getResultIntent().getStringExtra("email"));
        assertEquals(3, mApp.getCurrentUser().getId());
        assertTrue(sServer.findById("users", 3).get("active").getAsBoolean());
        assertNotNull(sServer.findById("users", 3).get("token"));
        // Signing in through confirmation saves no password in the preferences.
        assertFalse(activity.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).contains("login_password"));
    }

    @Test
    public void signUpByPhoneFromTheSignInScreenSignsInAndTheMainScreenShowsTheAccount() {
        // The registration mode is set before any activity starts. In mode 3, the number typed
        // into the email field creates a signed-in account directly.
        useRegistrationBy(3);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> !text(main, R.id.main_title_textView).isEmpty());
        click(main, R.id.nav_login_view);
        // The recorded intents are kept so that results can travel back along the same chain:
        // sign-up to sign-in, then sign-in to main.
        Intent toLogIn = shadowOf(main).getNextStartedActivity();
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class, toLogIn).setup().get();
        click(logIn, R.id.sign_up_button);
        Intent toSignUp = shadowOf(logIn).getNextStartedActivity();
        // fill starts its own RegisterActivity rather than building one from toSignUp; toSignUp is
        // used only to route the result back.
        RegisterActivity activity = fill("0909888777", "pw-2");
        assertFalse(shown(activity, R.id.phone_name_textInput));
        click(activity, R.id.register_button);
        waitForDialog(string("your_account_has_been_successfully_created"));
        assertEquals("Dung Vo", mApp.getCurrentUser().getFullName());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0909888777", shadowOf(activity).getResultIntent().getStringExtra("email"));

        shadowOf(logIn).receiveResult(toSignUp, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The back press finishes sign-in with its result. Main receives it and shows the
        // signed-in name in its drawer header.
        logIn.onBackPressed();
        shadowOf(main).receiveResult(toLogIn, shadowOf(logIn).getResultCode(), shadowOf(logIn).getResultIntent());
        assertEquals("Dung Vo", text(main, R.id.nav_user_name_textView));
    }

    @Test
    public void farmerSignsUpInACooperativeWithItsFields() {
        // Mode 4 shows the farmer fields, and the cooperative list loads into the auto-complete
        // adapter.
        useRegistrationBy(4);
        RegisterActivity activity = fill("anna@example.com", "pw-3");
        assertTrue(shown(activity, R.id.farmer_view));
        AutoCompleteTextView cooperative = (AutoCompleteTextView) activity.findViewById(R.id.htx_editText);
        waitFor(() -> cooperative.getAdapter() != null);
        assertEquals(2, cooperative.getAdapter().getCount());
        assertEquals("HTX02 - Mekong Rice Cooperative", cooperative.getAdapter().getItem(1).toString());
        // Only the code part of the cooperative entry is typed.
        type(activity, R.id.htx_editText, "HTX02");
        type(activity, R.id.land_number_editText, "12");

        click(activity, R.id.register_button);
        // The confirmation dialog quotes the land count of 12 typed above.
        waitForDialog("Bạn có chắc chắn muốn tạo 12 Ruộng không?");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming sends the request, and the server refuses it because the email is already
        // taken.
        waitFor(() -> shown(activity, R.id.invalid_register_email_panel));
        assertEquals("The email has already been taken.", text(activity, R.id.invalid_register_email_textView));

        type(activity, R.id.email_register_editText, "farmer@example.com");
        type(activity, R.id.land_number_editText, "2");
        click(activity, R.id.register_button);
        waitForDialog(string("confirm_account_with_email"));
        JsonObject farmer = account("farmer@example.com");
        assertEquals("HTX02", farmer.get("cooperative_code").getAsString());
        assertEquals(2, sServer.list("lands").size());
        // Links the second land record to the new farmer's id.
        assertEquals(farmer.get("id"), sServer.list("lands").get(1).getAsJsonObject().get("user_id"));
    }

    @Test
    public void facebookSignUpSignsInAsTheFacebookAccount() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        assertTrue(shown(activity, R.id.register_with_facebook_view));
        // The same unreachable-URL step, this time for the Facebook button. The progress dialog
        // must be hidden once the failure dialog shows.
        System.setProperty(APIs.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        try {
            activity.findViewById(R.id.register_facebook_btn).performClick();
            waitForDialog(string("register_fail_facebook_description"));
        } finally {
            System.setProperty(APIs.BASE_URL_PROPERTY, sServer.getBaseUrl());
        }
        assertFalse(((Dialog) ReflectionHelpers.getField(activity, "mACProgressFlower")).isShowing());
        activity.findViewById(R.id.register_facebook_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("giang.do@example.com", shadowOf(activity).getResultIntent().getStringExtra("email"));
        JsonObject account = account("giang.do@example.com");
        assertEquals("100004567890123", account.get("facebook_id").getAsString());
        assertEquals("Do Giang", account.get("fullname").getAsString());
        assertEquals(account.get("id").getAsInt(), mApp.getCurrentUser().getId());
        assertNotNull(account.get("token"));

        // Before the push token has come, the sign-up still ends.
        ReflectionHelpers.setField(FirebaseInstanceId.getInstance(), "mToken", "");
        try {
            RegisterActivity again = Robolectric.setupActivity(RegisterActivity.class);
            again.findViewById(R.id.register_facebook_btn).performClick();
            waitFor(again::isFinishing);
        } finally {
            // Resets the field to null in finally, so later tests see the instance as it was
            // before.
            ReflectionHelpers.setField(FirebaseInstanceId.getInstance(), "mToken", null);
        }
    }
}
