/*
 * Tests the QR code scanner reached from the main screen's drawer, and the screens it leads to.
 * openScanner sets the camera feature, starts MainActivity and clicks the last drawer entry. read
 * takes the read listener from the scanner view by reflection and hands it text, so no camera
 * frame is needed. A trace address opens TraceVerifiedActivity and adds a scan to the server's
 * history; other texts bring up dialogs. The picture, flash and help buttons are checked as well.
 * The tests read and seed the shared sServer and mApp from ScreenTestBase.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welromex.content.object.User;
import com.welromex.content.ui.fragment.QRCodeFragment;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.nailspa.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class QRCodeTest extends ScreenTestBase {
    /**
     * Serves three roles: the scanned text, the expected product_code extra, and the content
     * encoded into the QR picture.
     */
    private static final String TRACE = "https://producttrace.example/p/VN-0001";

    /** Opens the scanner (a device with a camera) from the drawer's last entry. */
    private MainActivity openScanner() {
        // The camera feature is set before the activity is built, so the flag is already in place
        // when the scanner opens.
        shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.main_title_textView).isEmpty());
        ListView menu = (ListView) activity.findViewById(R.id.menu_listView);
        // The scanner is the menu's last entry, so with five entries position 4 is clicked.
        menu.performItemClick(null, menu.getCount() - 1, 0);
        waitFor(() -> activity.findViewById(R.id.surface_view) != null);
        return activity;
    }

    /** Hands a decoded text to the scanner as its camera view would. */
    private static void read(Activity activity, String text) {
        // The listener is read from the view's mOnQRCodeReadListener field, and an empty
        // corner-points array is passed. The always-true waitFor afterwards lets the work the read
        // set off run before the caller checks anything.
        QRCodeReaderView.OnQRCodeReadListener listener = ReflectionHelpers.getField(activity.findViewById(R.id.surface_view), "mOnQRCodeReadListener");
        listener.onQRCodeRead(text, new PointF[0]);
        waitFor(() -> true);
    }

    @Test
    public void aScannedTraceAddressIsRecordedAndShowsTheProductItsLandAndShops() {
        mApp.setUser(new Gson().fromJson("{\"id\":1}", User.class));
        // Scanning starts only after mApp holds three shops.
        waitFor(() -> mApp.getShops().size() == 3);
        MainActivity activity = openScanner();
        read(activity, TRACE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TRACE, intent.getStringExtra("product_code"));
        // A single scan_history entry on the server shows the scan was recorded.
        waitFor(() -> sServer.list("scan_history").size() == 1);

        TraceVerifiedActivity trace = Robolectric.buildActivity(TraceVerifiedActivity.class, intent).setup().get();
        waitFor(() -> trace.findViewById(R.id.shops_recyclerView) != null
                && ((RecyclerView) trace.findViewById(R.id.shops_recyclerView)).getChildCount() == 2);
        assertEquals("Organic bok choy", text(trace, R.id.name_textView));
        assertEquals("1", text(trace, R.id.num_trace_textView));
        assertEquals("Hoa Nguyen", text(trace, R.id.farmer_name_textView));
        assertEquals("Green Valley Cooperative", text(trace, R.id.shop_name_textView));
        // Reads the map fragment's mGoogleMap by reflection. The first land polygon must have four
        // points, and the camera target must be the given coordinates.
        Object map = ReflectionHelpers.getField(trace.getSupportFragmentManager().findFragmentById(R.id.content_view), "mGoogleMap");
        assertEquals(4, ((List<Polygon>) ReflectionHelpers.getField(map, "mPolygons")).get(0).getPoints().size());
        assertEquals(new LatLng(10.9505, 106.501), ((CameraPosition) ReflectionHelpers.callInstanceMethod(map, "getCameraPosition")).target);
        // The nearer shop comes first.
        RecyclerView shops = (RecyclerView) trace.findViewById(R.id.shops_recyclerView);
        assertEquals("Lotus Nail Spa Ben Thanh", ((TextView) shops.getChildAt(0).findViewById(R.id.name_textView)).getText().toString());
        shops.getChildAt(0).performClick();
        // Tapping the first shop row starts a screen with the id extra set to 1.
        assertEquals(1, shadowOf(trace).getNextStartedActivity().getIntExtra("id", 0));

        click(activity, R.id.history_button);
        ScanHistoryActivity history = Robolectric.buildActivity(ScanHistoryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The history list is the first child of the content view; its adapter is set after
        // loading, hence the wait.
        ListView scans = (ListView) ((ViewGroup) history.findViewById(R.id.content_view)).getChildAt(0);
        waitFor(() -> scans.getAdapter() != null);
        assertEquals(1, scans.getAdapter().getCount());
        // Tapping the single recorded scan starts the trace screen again with the same product
        // code.
        scans.performItemClick(null, 0, 0);
        assertEquals(TRACE, shadowOf(history).getNextStartedActivity().getStringExtra("product_code"));
    }

    @Test
    public void theGivenDecoderReadsAPicturesPixelsAndAPickedPictureWithoutACodeSaysSo() throws Exception {
        // Robolectric's default (legacy) graphics decode a picture file as a blank 100x100 bitmap,
        // so the decoder is shown the code's pixels as a Bitmap, and a picked file holds no code.
        int[] pixels = new int[200 * 200];
        // Encodes TRACE into a 200x200 matrix and copies it into the pixel array row by row. Index
        // i maps to x = i % 200 and y = i / 200, so i = 201 is pixel (1,1).
        BitMatrix matrix = new QRCodeWriter().encode(TRACE, BarcodeFormat.QR_CODE, 200, 200);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        }
        assertEquals(TRACE, QRCodeFragment.scanQRImage(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888)));

        // The storage permission, asked for the picture, opens the chooser once granted.
        MainActivity activity = openScanner();
        click(activity, R.id.picture_button);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission is granted on the application shadow before the result is reported, so
        // later permission checks pass too.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        File picture = File.createTempFile("picked", ".png");
        // A blank 200x200 PNG with no code in it. Picking it must end in the "no QR code" dialog.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitForDialog("No QR code was found in this picture.");
    }

    @Test
    public void otherTextsAreOfferedAsWebPagesOrUnknownAndAnUntracedCodeCloses() {
        MainActivity activity = openScanner();
        read(activity, "hello there");
        // Text that is neither a trace nor a web address gets this fixed message, and the positive
        // button dismisses it.
        assertEquals("Mã QR không xác định", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The dim view stops the scanning until it is tapped.
        read(activity, "https://example.com/page");
        // With the dim view up, the web address raises no new prompt, so the message read is
        // empty. After the dim view is tapped, the same address is offered, and accepting it opens
        // WebViewActivity with the url extra.
        assertEquals("", dialogMessage());
        click(activity, R.id.dim_view);
        read(activity, "https://example.com/page");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/page", web.getStringExtra("url"));

        // An untraced product code is given straight to the trace screen. Confirming its dialog
        // finishes that screen.
        TraceVerifiedActivity trace = Robolectric.buildActivity(TraceVerifiedActivity.class,
                new Intent().putExtra("product_code", "https://producttrace.example/p/NONE")).setup().get();
        waitForDialog("This product has no trace record.");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(trace.isFinishing());
    }

    @Test
    public void theFlashTogglesAndTheHelpTipsFollowEachOther() {
        MainActivity activity = openScanner();
        click(activity, R.id.flash_toggle_button);
        // After one tap, the flash button's background is created from button_light_off.
        assertEquals(R.drawable.button_light_off, shadowOf(activity.findViewById(R.id.flash_toggle_button).getBackground()).getCreatedFromResId());
        click(activity, R.id.help_button);
        // Each tip view is paired by index with the resource name of its expected text. Each pass
        // reads the newest dialog, checks its tip and taps next; the wait lets the following tip
        // appear.
        int[] tips = {R.id.picture_help_textView, R.id.history_help_textView, R.id.flash_help_textView};
        String[] texts = {"select_a_photo_in_memory", "see_qr_code_scanned_history", "turn_on_off_flash"};
        for (int i = 0; i < tips.length; i++) {
            Dialog tip = ShadowDialog.getLatestDialog();
            assertEquals(string(texts[i]), ((TextView) tip.findViewById(tips[i])).getText().toString());
            tip.findViewById(R.id.next_textView).performClick();
            waitFor(() -> true);
        }
    }
}
