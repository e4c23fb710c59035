/*
 * Tests the profile screen of a signed-in user seeded from JSON. It checks the user's fields and
 * hobby choices, the sending of choices when a hobby is tapped, the avatar flow (pick, crop,
 * upload, and retry after a failed upload), and logout. Each test calls open() first. It sets the
 * user on mApp, starts ProfileActivity, waits for the hobbies, then measures and lays out the
 * window at 480x800 so rows get real bounds. The assertions read results back from the shared
 * sServer data. FileImageDecoder is registered through @Config so a picture file can be shown.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.User;
import com.welromex.nailspa.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import pl.aprilapps.easyphotopicker.EasyImage;

@Config(shadows = ProfileActivityTest.FileImageDecoder.class)
public class ProfileActivityTest extends ScreenTestBase {

    /**
     * Robolectric's legacy image decoder lacks SDK 35's file-descriptor entry, which
     * ImageView.setImageURI takes for a file: it reads the file as a stream instead.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Replaces the file-descriptor variant of nCreate. It wraps the descriptor in a
         * FileInputStream and delegates to the stream variant with an 8192-byte buffer; length is
         * not used.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
        }
    }

    private ProfileActivity open() {
        // The JSON fills only id, email, full name and customer id; every other User field keeps
        // its Gson default.
        mApp.setUser(new Gson().fromJson("{\"id\":1,\"email\":\"anna@example.com\",\"fullname\":\"Anna Tran\",\"customer_id\":\"NS000001\"}", User.class));
        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        // Waits until mApp holds the hobbies list and the hobbies view is shown, so the checks
        // that follow see the loaded list.
        waitFor(() -> mApp.getHobbies() != null && shown(activity, R.id.hobbies_view));
        View root = activity.getWindow().getDecorView();
        // Without this explicit measure and layout pass the rows would keep zero bounds. The tap
        // test computes its touch point from those bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return activity;
    }

    @Test
    public void showsTheUserAndTheHobbiesWithTheirChoices() {
        ProfileActivity activity = open();
        assertEquals("Anna Tran", text(activity, R.id.name_textView));
        assertEquals("anna@example.com", text(activity, R.id.email_textView));
        // The expected texts are resource strings looked up by name, so the assertions follow the
        // app's own strings.
        assertEquals(string("staff"), text(activity, R.id.permission_textView));
        assertEquals(string("upload_avatar"), text(activity, R.id.upload_status_textView));
        assertEquals("Please select 3 hobbies", text(activity, R.id.hobbies_textView));
        RecyclerView hobbies = (RecyclerView) activity.findViewById(R.id.hobbies_recyclerView);
        // Seven hobbies are listed. Row 1 is already chosen and shows its check mark; row 0 is not
        // chosen.
        assertEquals(7, hobbies.getAdapter().getItemCount());
        assertEquals("Pedicure", ((android.widget.TextView) hobbies.getChildAt(1).findViewById(R.id.hobby_name_textView)).getText().toString());
        assertEquals(View.VISIBLE, hobbies.getChildAt(1).findViewById(R.id.hobby_check_imageView).getVisibility());
        assertEquals(View.GONE, hobbies.getChildAt(0).findViewById(R.id.hobby_check_imageView).getVisibility());
    }

    @Test
    public void tappingAHobbySendsTheChoices() {
        ProfileActivity activity = open();
        RecyclerView hobbies = (RecyclerView) activity.findViewById(R.id.hobbies_recyclerView);
        View first = hobbies.getChildAt(0);
        // Aims at the centre of the first row. For example, a row at left 0 that is 480 wide gives
        // x = 240.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down/up pair is dispatched to the RecyclerView instead of calling performClick, so the
        // tap passes through its touch handling. The up event comes 50 ms after the down.
        hobbies.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        hobbies.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Tapping row 0 adds hobby 1 to the existing choices, so user "1"'s list on the server
        // grows to three entries, reading [1,2,4].
        waitFor(() -> sServer.data().getAsJsonObject("user_hobbies").getAsJsonArray("1").size() == 3);
        assertEquals("[1,2,4]", sServer.data().getAsJsonObject("user_hobbies").getAsJsonArray("1").toString());
        assertTrue(mApp.getHobbies().get(0).isSelected());
    }

    @Test
    public void aPickedPictureIsCroppedAndUploadedAgainOnTapAfterAFailure() throws Exception {
        ProfileActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        click(activity, R.id.avatar_imageView);
        // The avatar tap requests permissions. The test grants them on the shadow, then reports
        // one PERMISSION_GRANTED per requested permission, two in all.
        ShadowActivity.PermissionsRequest permissions = shadow.getLastRequestedPermission();
        shadow.grantPermissions(permissions.requestedPermissions);
        activity.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(EasyImage.REQ_SOURCE_CHOOSER, chooser.requestCode);
        // Copies a drawable's bytes into a temp PNG so the chooser result points at a readable
        // picture file.
        File picture = File.createTempFile("picture", ".png");
        try (InputStream in = activity.getResources().openRawResource(R.drawable.ic_hobby)) {
            Files.write(picture.toPath(), in.readAllBytes());
        }
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, cropRequest.requestCode);
        // The crop intent is run in a real CropImageActivity. Clicking button1 finishes it with a
        // result, which is then handed back to the profile screen.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        cropper.findViewById(android.R.id.button1).performClick();
        // With the base URL aimed at port 1 on the loopback address, the upload fails, as the
        // error toast confirms. The finally block restores the server's URL for the retry.
        System.setProperty(APIs.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/");
        try {
            shadow.receiveResult(cropRequest.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            waitFor(() -> string("upload_avatar_error").equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(APIs.BASE_URL_PROPERTY, sServer.getBaseUrl());
        }

        // A second avatar tap uploads again, this time reaching the server. The loop ends once the
        // user has a non-empty avatar URL.
        click(activity, R.id.avatar_imageView);
        waitFor(() -> !mApp.getCurrentUser().getAvatarUrl().isEmpty());
        assertEquals(string("edit"), text(activity, R.id.upload_status_textView));
        String url = sServer.findById("users", 1).get("avatar_url").getAsString();
        assertEquals(url, mApp.getCurrentUser().getAvatarUrl());
        // The crop output path is read from the crop request's extra. The bytes the server serves
        // at the avatar URL must equal that file's bytes.
        File cropped = new File(cropRequest.intent.getParcelableExtra("CROP_IMAGE_EXTRA_OUTPUT", Uri.class).getPath());
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void logOutSignsOutAndClosesWithTheLogoutFlag() {
        ProfileActivity activity = open();
        // Seeds saved login values so the test can see logout clear them.
        activity.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).edit().putInt("lg_user_id", 1).putString("login_email", "anna@example.com")
                .putString("customer_id", "NS000001").apply();
        // Gives the server's user a token, so the test can check that logout removes it.
        sServer.findById("users", 1).addProperty("token", "tok-1");
        shadowOf(activity).clickMenuItem(R.id.logout_action);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(ProfileActivity.EXTRA_LOGOUT, false));
        assertNull(mApp.getCurrentUser());
        assertNull(mApp.getHobbies());
        // The stored id becomes -1 and the email empty rather than being removed; if the keys were
        // gone, the getters would return their defaults 0 and null.
        assertEquals(-1, activity.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).getInt("lg_user_id", 0));
        assertEquals("", activity.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).getString("login_email", null));
        assertNull(sServer.findById("users", 1).get("token"));
    }
}
