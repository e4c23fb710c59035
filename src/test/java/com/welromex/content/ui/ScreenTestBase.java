/*
 * Screen tests extend this base to drive activities through Robolectric views and dialogs while
 * the app talks to the test server held by ApiTestBase. Before each test the application's company
 * profile must already have a name, so screens that read it start from loaded data.
 * useRegistrationBy changes one field in the server's company data, reloads the profile and waits
 * until the app holds the new mode. Clicks idle the main looper so that posted work has run before
 * the test reads the screen, and dialogMessage reads only the latest dialog Robolectric recorded.
 */
package com.welromex.content.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.welromex.content.ApiTestBase;
import com.welromex.content.NailSpaApplication;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for driving screens: typing, clicking, reading the dialog shown. */
public abstract class ScreenTestBase extends ApiTestBase {
    protected NailSpaApplication mApp;

    @Before
    public void waitForCompanyProfile() {
        mApp = NailSpaApplication.getInstance();
        // A non-empty name is the sign that the profile reached the app, so each test starts only
        // after that.
        waitFor(() -> !mApp.getCompanyProfile().getName().isEmpty());
    }

    /** Makes the server answer another registration mode and the app load it. */
    protected void useRegistrationBy(int mode) {
        sServer.data().getAsJsonObject("company").addProperty("userRegistrationBy", mode);
        mApp.loadCompanyProfile(null);
        // The wait compares with the requested mode rather than any change, so a profile that
        // still holds the old value keeps it waiting.
        waitFor(() -> mApp.getCompanyProfile().userRegistrationBy == mode);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks and lets ButterKnife's debouncing settle. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the messages already posted to the main looper, so work a click posts is
        // done before the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert dialog on top, "" when none is showing. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A non-alert or dismissed dialog yields "", so waitForDialog keeps waiting instead of
        // matching an old message.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return "";
        }
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    protected static void waitForDialog(String message) {
        waitFor(() -> message.equals(dialogMessage()));
    }

    protected static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String string(String key) {
        return mApp.getStringTranslated(key);
    }
}
