/*
 * Tests the farming history screen: recording a voice note, playing it, adding a picture, sending
 * the day's entry to the test server and then deleting the record and the picture. It also covers
 * the refusals for an empty entry and for a user who is not a farmer. open marks server user 2 as
 * user_type 1 and grants the audio, camera and storage permissions before it signs in the given
 * user and starts the activity. click and answerYes idle the main looper after each click so the
 * activity's handlers run. todaysEntry searches the server's history_farming list for the entry
 * dated today.
 */
package com.welromex.content.ui.bigdatatrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welromex.content.ApiTestBase;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.User;
import com.welromex.nailspa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class UpdateHistoryFarmingActivityTest extends ApiTestBase {

    /** Opens the screen for the user; user 2 is made a farmer, as the farmer sign-up makes them. */
    private static UpdateHistoryFarmingActivity open(int userId) {
        // This runs on every open, also when opening as user 1, whose server record is left as it
        // is; the customer check relies on that.
        sServer.findById("users", 2).addProperty("user_type", 1);
        // Permissions are granted before the activity starts, so it finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NailSpaApplication.getInstance().setUser(new Gson().fromJson("{\"id\":" + userId + "}", User.class));
        return Robolectric.setupActivity(UpdateHistoryFarmingActivity.class);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject todaysEntry() {
        for (com.google.gson.JsonElement entry : sServer.list("history_farming")) {
            // Entries are matched on the ISO date string that LocalDate.toString gives; with no
            // match the method returns null.
            if (entry.getAsJsonObject().get("date").getAsString().equals(LocalDate.now().toString())) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aFarmerRecordsPlaysSendsAndDeletes() throws Exception {
        UpdateHistoryFarmingActivity activity = open(2);
        RecyclerView voices = (RecyclerView) activity.findViewById(R.id.voices_recyclerView);
        RecyclerView pictures = (RecyclerView) activity.findViewById(R.id.pictures_recyclerView);
        // The list starts with one row that holds the record button; after a recording it has two,
        // with the new recording at row 0.
        waitFor(() -> voices.getChildCount() == 1);
        ((EditText) activity.findViewById(R.id.content_editText)).setText("Watered the seedlings");

        click(voices.getChildAt(0).findViewById(R.id.add_view));
        assertTrue(activity.isRecording);
        assertEquals("Recording… tap to stop", ((TextView) voices.getChildAt(0).findViewById(R.id.new_record_label)).getText().toString());
        // The recorder is a private field, read by reflection so that its shadow's output path can
        // be used.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mMediaRecorder");
        File record = new File(shadowOf(recorder).getOutputPath());
        // The test writes a few bytes to the recorder's output path itself, so the recording has
        // content to play and to upload.
        try (FileOutputStream out = new FileOutputStream(record)) {
            out.write("voice".getBytes("UTF-8"));
        }
        click(voices.getChildAt(0).findViewById(R.id.add_view));
        assertFalse(activity.isRecording);
        waitFor(() -> voices.getChildCount() == 2);

        // ShadowMediaPlayer needs media info registered for the file's data source before it can
        // play: a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(record)), new ShadowMediaPlayer.MediaInfo(500, 0));
        click(voices.getChildAt(0).findViewById(R.id.item_play));
        assertTrue(activity.isPlaying);
        // Moving the clock one second passes the 500 ms duration, so playback completes and
        // isPlaying is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isPlaying);

        // The first picture row opens a chooser rather than showing a picture.
        click(pictures.getChildAt(0));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        File picture = new File(activity.getCacheDir(), "field.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Returning a file URI as the chooser's result adds the picture, so the adapter holds two
        // items.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, pictures.getAdapter().getItemCount());

        click(activity.findViewById(R.id.send_button));
        // All three must hold before the entry is read: today's entry is on the server, the voice
        // list still has its two rows, and an AlertDialog is the latest dialog.
        waitFor(() -> todaysEntry() != null && voices.getAdapter().getItemCount() == 2 && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        JsonObject entry = todaysEntry();
        assertEquals("Watered the seedlings", entry.get("content").getAsString());
        // The entry holds one record and one image, and the list size of 1 shows that today's
        // entry is a single server record.
        assertEquals(1, entry.getAsJsonArray("records").size());
        assertEquals(1, entry.getAsJsonArray("images").size());
        assertEquals(1, sServer.list("history_farming").size());

        // Removing a record asks for confirmation; answerYes presses the positive button, and the
        // server entry then loses its record.
        click(voices.getChildAt(0).findViewById(R.id.item_remove));
        answerYes();
        waitFor(() -> todaysEntry().getAsJsonArray("records").size() == 0);
        // The picture row now holds the stored picture, so clicking it asks for deletion instead
        // of opening the chooser.
        click(pictures.getChildAt(0));
        answerYes();
        waitFor(() -> todaysEntry().getAsJsonArray("images").size() == 0);
        // After the deletion the voice list is back to its single record-button row.
        assertEquals(1, voices.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyEntryIsNotSentAndANonFarmerIsTurnedAway() {
        UpdateHistoryFarmingActivity farmer = open(2);
        waitFor(() -> ((RecyclerView) farmer.findViewById(R.id.voices_recyclerView)).getAdapter().getItemCount() == 1);
        click(farmer.findViewById(R.id.send_button));
        // Empty content puts an error on the field, and nothing reaches the server.
        assertEquals("This field is required", ((EditText) farmer.findViewById(R.id.content_editText)).getError().toString());
        assertTrue(sServer.list("history_farming").isEmpty());

        UpdateHistoryFarmingActivity customer = open(1);
        // User 1 is not a farmer, so an alert appears; pressing its positive button finishes the
        // activity.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Only a farmer's account keeps a farming history.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        answerYes();
        assertTrue(customer.isFinishing());
    }
}
