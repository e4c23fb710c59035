/*
 * Tests the member form RegisterFormActivity against the shared server. A member joins the chosen
 * group. A missing group and blank fields stop the form before any request is sent. A taken email
 * and a used ID card are shown beside their fields. fill starts the activity and types the name,
 * email, a fixed phone number and the ID card; the group spinner fills from the server after
 * start, hence the waits.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welromex.content.ui.login.RegisterFormActivity;
import com.welromex.nailspa.R;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterFormActivityTest extends ScreenTestBase {

    private RegisterFormActivity fill(String name, String email, String idCard) {
        RegisterFormActivity activity = Robolectric.setupActivity(RegisterFormActivity.class);
        type(activity, R.id.full_name_editText, name);
        type(activity, R.id.email_editText, email);
        type(activity, R.id.phone_editText, "0908777666");
        type(activity, R.id.passport_editText, idCard);
        return activity;
    }

    @Test
    public void memberSignsUpInTheChosenGroup() {
        RegisterFormActivity activity = fill("Lan Ho", "lan@example.com", "079200000001");
        Spinner groups = (Spinner) activity.findViewById(R.id.group_spinner);
        waitFor(() -> groups.getAdapter() != null);
        // Spinner position 1 holds the group stored as id 2, as the members check below confirms.
        assertEquals("Khanh Vu", groups.getAdapter().getItem(1).toString());
        groups.setSelection(1);
        click(activity, R.id.register_button);
        // The expected message is the resource template formatted with Locale.US and the email.
        waitForDialog(String.format(Locale.US, string("register_form_success_description"), "lan@example.com"));

        JsonObject member = sServer.findById("users", 4);
        assertEquals("079200000001", member.get("id_card").getAsString());
        // New user 4 becomes the first member of group 2.
        assertEquals(4, sServer.findById("groups", 2).getAsJsonArray("members").get(0).getAsInt());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("lan@example.com", shadowOf(activity).getResultIntent().getStringExtra("email"));
    }

    @Test
    public void withoutAGroupTheFormTellsWhyAndSendsNothing() {
        // The groups are replaced with an empty array before the activity starts, so the spinner
        // offers no group.
        sServer.data().add("groups", new JsonArray());
        RegisterFormActivity activity = fill("", "lan@example.com", "");
        click(activity, R.id.register_button);
        assertTrue(shown(activity, R.id.group_panel));
        assertEquals(string("please_select_a_group"), text(activity, R.id.error_group_textView));
        assertTrue(shown(activity, R.id.invalid_name_panel));
        // Still three users, so no request created an account.
        assertEquals(3, sServer.list("users").size());
    }

    @Test
    public void aTakenEmailAndAUsedIdCardAreRefusedBesideTheirFields() {
        // Gives user 2 the same ID card, so the server refuses the card as well as the email.
        sServer.findById("users", 2).addProperty("id_card", "079100000002");
        RegisterFormActivity activity = fill("Binh Le", "anna@example.com", "079100000002");
        waitFor(() -> ((Spinner) activity.findViewById(R.id.group_spinner)).getAdapter() != null);
        click(activity, R.id.register_button);
        waitFor(() -> shown(activity, R.id.invalid_cart_id_panel));
        assertEquals("The email has already been taken.", text(activity, R.id.invalid_email_textView));
        assertEquals("This ID card is already registered.", text(activity, R.id.invalid_cart_id_textView));
        assertFalse(activity.isFinishing());
        // The refused sign-up adds no member to group 1.
        assertEquals(0, sServer.findById("groups", 1).getAsJsonArray("members").size());
    }
}
