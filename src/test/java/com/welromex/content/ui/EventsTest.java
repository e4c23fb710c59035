/*
 * Covers the event list and the create/edit event form against the stub server. Each test starts
 * with user 1 set on the application. Helpers read and type EditText text, open
 * CreateEventActivity from an intent, and click a view and then idle the main looper. The first
 * test goes from the list's add menu through creation, a result delivered back to the list, and
 * editing of the new event. The second checks field validation, and checks that a failed request
 * re-enables the form without closing it.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welromex.content.ApiTestBase;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.User;
import com.welromex.nailspa.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EventsTest extends ApiTestBase {

    @Before
    public void signIn() {
        NailSpaApplication.getInstance().setUser(new Gson().fromJson("{\"id\":1,\"fullname\":\"Anna Tran\"}", User.class));
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * setup takes the activity through create, start and resume with the given intent, as when the
     * list starts it.
     */
    private static CreateEventActivity open(Intent intent) {
        return Robolectric.buildActivity(CreateEventActivity.class, intent).setup().get();
    }

    /**
     * Idling afterwards runs the work the click posted to the main looper before the test checks
     * the outcome.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEventIsCreatedListedAndEdited() {
        EventListActivity list = Robolectric.setupActivity(EventListActivity.class);
        ListView listView = (ListView) list.findViewById(R.id.events_listView);
        // The list loads asynchronously, so waiting for its single row keeps the assertions off an
        // empty adapter.
        waitFor(() -> listView.getCount() == 1);
        assertEquals("Spring nail show", listView.getAdapter().getItem(0));

        shadowOf(list).clickMenuItem(R.id.add_event);
        Intent add = shadowOf(list).getNextStartedActivity();
        CreateEventActivity create = open(add);
        type(create, R.id.name_editText, "Gel polish day");
        type(create, R.id.description_editText, "Half price gel");
        type(create, R.id.from_date_editText, "2027-01-10");
        // Creating shows an AlertDialog. This flow leaves through its negative button, after which
        // the form finishes with RESULT_OK.
        click(create, R.id.create_button);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The new event gets id 3, after the stub's two starting events. Its user_id comes from
        // the signed-in user, and its place is stored as an empty string because nothing was typed
        // there.
        JsonObject stored = sServer.findById("events", 3);
        assertEquals(1, stored.get("user_id").getAsInt());
        assertEquals("2027-01-10", stored.get("from_date").getAsString());
        assertEquals("", stored.get("place").getAsString());

        // Delivering the add intent's result back to the list makes it load again, so a second row
        // appears.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> listView.getCount() == 2);

        // Tapping the new row starts the form for a result with that event's data. The form shows
        // the saved description and labels its button Update.
        shadowOf(listView).performItemClick(1);
        CreateEventActivity edit = open(shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals("Half price gel", text(edit, R.id.description_editText));
        assertEquals("Update", ((ActionProcessButton) edit.findViewById(R.id.create_button)).getText().toString());
        type(edit, R.id.place_editText, "District 3");
        click(edit, R.id.create_button);
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("District 3", sServer.findById("events", 3).get("place").getAsString());
        // The edit changes the stored place, and the stub still holds three events, so the edit
        // created no new event.
        assertEquals(3, sServer.list("events").size());
    }

    @Test
    public void emptyNameAndDescriptionAreMarkedAndAFailedRequestFreesTheForm() {
        // Submitting an empty form sets an error on both fields and sends nothing, as the
        // unchanged count of two events shows.
        CreateEventActivity create = open(new Intent().putExtra("title", "Event"));
        click(create, R.id.create_button);
        assertEquals("Please fill in the name", ((EditText) create.findViewById(R.id.name_editText)).getError().toString());
        assertEquals("Please fill in the description", ((EditText) create.findViewById(R.id.description_editText)).getError().toString());
        assertEquals(2, sServer.list("events").size());

        // With the base URL unreachable the request fails. The process button's progress becomes
        // -1, and the fields stay disabled until the looper's clock moves two seconds. After that
        // they are enabled again and the activity stays open.
        System.setProperty(APIs.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        try {
            type(create, R.id.name_editText, "A");
            type(create, R.id.description_editText, "B");
            click(create, R.id.create_button);
            ActionProcessButton button = (ActionProcessButton) create.findViewById(R.id.create_button);
            waitFor(() -> button.getProgress() == -1);
            assertFalse(create.findViewById(R.id.name_editText).isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(create.findViewById(R.id.name_editText).isEnabled());
            assertFalse(create.isFinishing());
        } finally {
            // Restored in finally because the property is process-wide.
            System.setProperty(APIs.BASE_URL_PROPERTY, sServer.getBaseUrl());
        }
    }
}
