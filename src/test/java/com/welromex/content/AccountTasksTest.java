/*
 * Drives the account async tasks against the stub server and checks how each one turns the
 * server's answer into a listener result and into the application's current user. Each helper
 * builds a task, sets a listener that stores the result in an AtomicReference, executes the task,
 * and calls waitFor from ApiTestBase to idle the main looper until the listener has stored a
 * value. A null result would therefore look like "still waiting" and end in a timeout. The base
 * class resets the stub data before each test, so the accounts and ids used here come from the
 * stub's starting data.
 */
package com.welromex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.asynctask.RegisterUserAsyncTask;
import com.welromex.content.asynctask.SignInAsyncTask;
import com.welromex.content.asynctask.SignOutAsyncTask;
import com.welromex.content.asynctask.ToggleNotificationAsyncTask;
import com.welromex.content.asynctask.UpdateTokenAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The answer-handling rules of the account tasks, against the stub server. */
public class AccountTasksTest extends ApiTestBase {
    /**
     * Robolectric's application, passed to every task as its Context.
     */
    private final Application mContext = RuntimeEnvironment.getApplication();

    /**
     * Returns the error list the task reports. An empty list means success, and each entry has the
     * form "code|message", as signUpErrorsComeAsCodeAndMessage shows.
     */
    private ArrayList<String> signUp(String name, String email, String password) {
        // The AtomicReference carries the result from the listener back to the test, where waitFor
        // polls it between idles of the main looper.
        AtomicReference<ArrayList<String>> result = new AtomicReference<>();
        RegisterUserAsyncTask task = new RegisterUserAsyncTask(mContext, name, "", email, password, false);
        task.setListener(new RegisterUserAsyncTask.MyAsyncTaskListener() {
            public void onPreExecuteConcluded() { }
            public void onPostExecuteConcluded(ArrayList<String> errors) { result.set(errors); }
            public void onCancelledConcluded() { }
        });
        // execute() returns at once and the result arrives later through the listener, so the wait
        // below is needed before reading it.
        task.execute();
        // If the listener never sets a value, waitFor's assertion fails after ten seconds.
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * Returns the sign-in error text. The empty string marks a successful sign-in.
     */
    private String signIn(String email, String password) {
        AtomicReference<String> result = new AtomicReference<>();
        SignInAsyncTask task = new SignInAsyncTask(mContext, email, password);
        task.setListener(new SignInAsyncTask.MyAsyncTaskListener() {
            public void onPreExecuteConcluded() { }
            public void onPostExecuteConcluded(String error) { result.set(error); }
            public void onCancelledConcluded() { }
        });
        task.execute();
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * Returns whether the server accepted the sign-out. False covers both an unknown user id and
     * an unreachable server.
     */
    private Boolean signOut(int userId) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        SignOutAsyncTask task = new SignOutAsyncTask(mContext, userId);
        task.setListener(new SignOutAsyncTask.MyAsyncTaskListener() {
            public void onPreExecuteConcluded() { }
            public void onPostExecuteConcluded(Boolean ok) { result.set(ok); }
            public void onCancelledConcluded() { }
        });
        task.execute();
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * An email sign-up leaves no current user, and that account cannot sign in until it is
     * confirmed. A phone-number sign-up signs the new user in at once.
     */
    @Test
    public void signUpByEmailWaitsForConfirmationAndByPhoneSignsIn() {
        assertTrue(signUp("Dung Vo", "dung@example.com", "pw-1").isEmpty());
        assertNull(NailSpaApplication.getInstance().getCurrentUser());
        assertEquals("This account has not been confirmed yet.", signIn("dung@example.com", "pw-1"));

        assertTrue(signUp("Em Ho", "0909999999", "pw-2").isEmpty());
        assertEquals("Em Ho", NailSpaApplication.getInstance().getCurrentUser().getFullName());
    }

    /**
     * Errors keep the server's order. An empty password adds a second error after the
     * duplicate-account one, and with a password present only the duplicate error comes back.
     */
    @Test
    public void signUpErrorsComeAsCodeAndMessage() {
        assertEquals(Arrays.asList("5|The email has already been taken.", "7|The password field is required."),
                signUp("Anna", "anna@example.com", ""));
        assertEquals(Arrays.asList("5|The email has already been taken."), signUp("Anna", "0901000002", "x"));
    }

    /**
     * A refused sign-in passes the server's message through unchanged and stores no user. The
     * correct password returns the empty string and stores a user whose customer id comes from the
     * stub data.
     */
    @Test
    public void refusedSignInPassesTheServersMessageAndKeepsNoUser() {
        assertEquals("These credentials do not match our records.", signIn("anna@example.com", "wrong"));
        assertNull(NailSpaApplication.getInstance().getCurrentUser());
        assertEquals("", signIn("anna@example.com", "anna-secret"));
        assertEquals("NS000001", NailSpaApplication.getInstance().getCurrentUser().getCustomerId());
    }

    @Test
    public void signOutFailsForAnUnknownUserOrNoServer() {
        // User 1 exists in the stub data and id 99 does not, so only the first sign-out succeeds.
        assertTrue(signOut(1));
        assertFalse(signOut(99));
        System.setProperty(APIs.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        try {
            // With the unreachable base URL, sign-out reports false and sign-in reports the
            // translated please_try_again text instead of a server message.
            assertFalse(signOut(1));
            assertEquals(NailSpaApplication.getInstance().getStringTranslated("please_try_again"), signIn("anna@example.com", "anna-secret"));
        } finally {
            // Restored in finally because the system property is process-wide and later tests must
            // still reach the stub.
            System.setProperty(APIs.BASE_URL_PROPERTY, sServer.getBaseUrl());
        }
    }

    /**
     * A token update for existing user 2 succeeds. A notification toggle for user 42, which the
     * stub does not know, reports false.
     */
    @Test
    public void tokenAndNotificationSwitchNeedAKnownUser() {
        AtomicReference<Boolean> token = new AtomicReference<>();
        UpdateTokenAsyncTask update = new UpdateTokenAsyncTask(mContext, "tok-1", "", 2, true);
        update.setListener(new UpdateTokenAsyncTask.MyAsyncTaskListener() {
            public void onPreExecuteConcluded() { }
            public void onPostExecuteConcluded(Boolean ok) { token.set(ok); }
            public void onCancelledConcluded() { }
        });
        update.execute();
        waitFor(() -> token.get() != null);
        assertTrue(token.get());
        // Reads the stored token straight from the stub's users data, proving that the request
        // reached the server.
        assertEquals("tok-1", sServer.findById("users", 2).get("token").getAsString());

        AtomicReference<Boolean> toggled = new AtomicReference<>();
        ToggleNotificationAsyncTask toggle = new ToggleNotificationAsyncTask(mContext, 42, true);
        toggle.setListener(new ToggleNotificationAsyncTask.MyAsyncTaskListener() {
            public void onPreExecuteConcluded() { }
            public void onPostExecuteConcluded(Boolean ok) { toggled.set(ok); }
            public void onCancelledConcluded() { }
        });
        toggle.execute();
        waitFor(() -> toggled.get() != null);
        assertFalse(toggled.get());
    }
}
