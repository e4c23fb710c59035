/*
 * Opens the membership card for a signed-in customer and checks the company name, the customer's
 * name and the customer id shown on it. It then reads the QR image back: the pixels of the
 * ImageView's bitmap are binarized and decoded with ZXing, and the decoded text must equal the
 * customer id.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welromex.content.ApiTestBase;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.User;
import com.welromex.nailspa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemberShipCardActivityTest extends ApiTestBase {

    @Test
    public void showsTheCardWithAQrCodeOfTheCustomerId() throws Exception {
        NailSpaApplication app = NailSpaApplication.getInstance();
        // The company profile loads asynchronously and the card shows its name, so the test waits
        // until the name is set.
        waitFor(() -> !app.getCompanyProfile().getName().isEmpty());
        app.setUser(new Gson().fromJson("{\"id\":1,\"fullname\":\"Anna Tran\",\"customer_id\":\"NS000001\"}", User.class));

        MemberShipCardActivity activity = Robolectric.setupActivity(MemberShipCardActivity.class);
        assertEquals("Lotus Nail Spa", ((TextView) activity.findViewById(R.id.app_name_textView)).getText().toString());
        assertEquals("Anna Tran", ((TextView) activity.findViewById(R.id.name_textView)).getText().toString());
        assertEquals("NS000001", ((TextView) activity.findViewById(R.id.customer_id_textView)).getText().toString());

        // The QR code is expected to be a BitmapDrawable, whose bitmap is read back.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_coder_imageView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills the array row by row with ARGB ints, using the width as the stride,
        // which is the layout RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white before the reader looks for the
        // code.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("NS000001", new QRCodeReader().decode(image).getText());
    }
}
