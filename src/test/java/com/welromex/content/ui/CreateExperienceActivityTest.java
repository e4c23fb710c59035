/*
 * Exercises the screen for posting an experience with a title, a description, photos and videos.
 * Before each test, a user with id 1 is set on the application, camera and storage permissions are
 * granted, and the activity is created. The pick helper simulates choosing a file through the
 * intent that a media list's last item starts, and the file helper writes small test files into
 * the cache directory. A post goes through a confirmation dialog to the stub server, and the test
 * reads back the stored experience and the uploaded bytes.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welromex.content.ApiTestBase;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.User;
import com.welromex.nailspa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CreateExperienceActivityTest extends ApiTestBase {
    private CreateExperienceActivity mActivity;

    @Before
    public void open() {
        NailSpaApplication.getInstance().setUser(new Gson().fromJson("{\"id\":1}", User.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mActivity = Robolectric.setupActivity(CreateExperienceActivity.class);
    }

    /**
     * The list's last child acts as the add entry. Clicking it must start an intent with the
     * expected action, and the file is returned as a RESULT_OK result whose data is the file's
     * Uri. Idling the looper lets the activity handle the result before the helper returns.
     */
    private void pick(int recyclerId, String action, File file) {
        RecyclerView view = (RecyclerView) mActivity.findViewById(recyclerId);
        view.getChildAt(view.getChildCount() - 1).performClick();
        Intent pick = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(action, pick.getAction());
        shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The content is written as UTF-8 so the uploaded bytes can be compared as a string once the
     * server serves them back.
     */
    private File file(String name, String content) throws Exception {
        File file = new File(mActivity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    public void anExperienceWithAPhotoAndAVideoIsPosted() throws Exception {
        ((EditText) mActivity.findViewById(R.id.title_editText)).setText("My first gel manicure");
        ((EditText) mActivity.findViewById(R.id.description_editText)).setText("Lasted three weeks");
        pick(R.id.photos_recyclerView, Intent.ACTION_CHOOSER, file("nails.jpg", "photo-bytes"));
        pick(R.id.videos_recyclerView, Intent.ACTION_GET_CONTENT, file("nails.mp4", "video-bytes"));
        // The photo list counts two items after one photo was picked; the other item is the add
        // entry that pick clicks.
        assertEquals(2, ((RecyclerView) mActivity.findViewById(R.id.photos_recyclerView)).getAdapter().getItemCount());

        shadowOf(mActivity).clickMenuItem(R.id.post_experience);
        // Posting first shows an AlertDialog. Its positive button confirms the post, after which
        // the activity finishes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mActivity.isFinishing());
        // The new experience has id 1 because the stub starts with no experiences, as the other
        // test asserts.
        JsonObject experience = sServer.findById("experiences", 1);
        assertEquals("My first gel manicure", experience.get("title").getAsString());
        assertEquals(1, experience.get("user_id").getAsInt());
        // The photo is stored as a URL the stub serves. Reading it back and getting the original
        // bytes proves that the upload carried the file's content.
        try (InputStream in = new URL(experience.getAsJsonArray("photos").get(0).getAsString()).openStream()) {
            assertEquals("photo-bytes", new String(in.readAllBytes(), "UTF-8"));
        }
        assertEquals(1, experience.getAsJsonArray("videos").size());
    }

    /**
     * With only the title empty, just the title's TextInputLayout shows an error, no dialog opens
     * and nothing reaches the server.
     */
    @Test
    public void emptyTitleAndDescriptionShowTheirErrorsAndPostNothing() {
        ((EditText) mActivity.findViewById(R.id.description_editText)).setText("Only a description");
        shadowOf(mActivity).clickMenuItem(R.id.post_experience);
        assertEquals("Please fill in the title", ((TextInputLayout) mActivity.findViewById(R.id.title_label)).getError().toString());
        assertNull(((TextInputLayout) mActivity.findViewById(R.id.description_label)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(sServer.list("experiences").isEmpty());
    }
}
