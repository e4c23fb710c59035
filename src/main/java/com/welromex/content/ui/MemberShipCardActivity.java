/*
 * Shows a membership card for the signed-in user: the company name, the customer id, the full name
 * and a QR code built from that customer id. onCreate sets the layout and then binds the fields
 * with ButterKnife. It then sets up the toolbar with a translated title and fills in the card.
 * Binding has to happen before translateLanguage and showCustomerInfo, because both write into
 * bound views. The options menu offers a printer item that only shows a translated toast.
 */
package com.welromex.content.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.nailspa.R;

public class MemberShipCardActivity extends AppCompatActivity {

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.app_name_textView)
    TextView mApplicationNameTextView;
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.customer_id_textView)
    TextView mCustomerIdTextView;
    @BindView(R.id.qr_coder_imageView)
    ImageView mQRCodeImageView;

    @BindView(R.id.membership_card_label)
    TextView mMCLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship_card);
        // Binding runs after setContentView, because the ids are looked up in the layout that was
        // just set.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        // getSupportActionBar can return null, so the up button and the title are set only when a
        // toolbar was installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("membership_card"));
        }
        translateLanguage();
        showCustomerInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_member_ship, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            // The up arrow closes this screen with finish instead of navigating elsewhere.
            case android.R.id.home:
                finish();
                break;
            // The printer item only shows the translated "printer_not_yet_setup" message.
            case R.id.printer:
                Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("printer_not_yet_setup"), Toast.LENGTH_SHORT).show();
                break;
            default:
                // Unhandled items go to the superclass, and its result is returned; both handled
                // cases fall through to return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void translateLanguage(){
        mMCLabel.setText(NailSpaApplication.getInstance().getStringTranslated("membership_card"));
    }

    /**
     * Reads the company profile and the current user from NailSpaApplication; a null from either
     * getter makes the chained call throw here. The customer id is both displayed and encoded into
     * the QR code.
     */
    private void showCustomerInfo(){
        mApplicationNameTextView.setText(NailSpaApplication.getInstance().getCompanyProfile().getName());
        mCustomerIdTextView.setText(NailSpaApplication.getInstance().getCurrentUser().getCustomerId());
        mNameTextView.setText(NailSpaApplication.getInstance().getCurrentUser().getFullName());
        generaQrCode(NailSpaApplication.getInstance().getCurrentUser().getCustomerId());
    }
    private void generaQrCode(String customerQrCode){
        // Width and height come from the same dimension, so the bitmap is square at
        // qr_code_medium_size pixels.
        QRCodeEncoder encoder = new QRCodeEncoder(customerQrCode,
                null,
                "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(),
                getResources().getDimensionPixelSize(R.dimen.qr_code_medium_size),
                getResources().getDimensionPixelSize(R.dimen.qr_code_medium_size));

        try {
            Bitmap bitmap = encoder.encodeAsBitmap();
            mQRCodeImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
