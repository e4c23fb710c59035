/*
 * Reads a QR code, either from the live camera through `onQRCodeRead` or from a gallery image
 * decoded with ZXing on a background `AsyncTask`. Both paths end in `showDetailFromQrCode`, which
 * stops the camera and raises the dim view, which acts as a lock. Product-trace URLs are recorded
 * in the scan history, if a user is logged in, and opened in `TraceVerifiedActivity`. Other web
 * URLs open a web view after the user confirms, and any other text gets an error dialog. Tapping
 * the dim view unlocks scanning and restarts the camera. The fragment also offers a torch toggle,
 * a chained three-step help tour, and a history screen that requires login.
 */
package com.welromex.content.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;
import com.michael.easydialog.EasyDialog;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MainActivity;
import com.welromex.content.ui.ScanHistoryActivity;
import com.welromex.content.ui.WebViewActivity;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.nailspa.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QRCodeFragment extends Fragment implements QRCodeReaderView.OnQRCodeReadListener {
    private static final String TAG = "QRCodeFragment";
    /**
     * `onActivityResult` passes only results with this request code to EasyImage; results with any
     * other code are ignored.
     */
    private static final int REQUEST_PICKER_IMAGE = 7458;
    @BindView(R.id.surface_view)
    QRCodeReaderView mQRCodeReaderView;
    @BindView(R.id.flash_toggle_button)
    Button mFlashToggleButton;
    @BindView(R.id.picture_button)
    Button mPictureButton;
    @BindView(R.id.dim_view)
    View mDimView;
    @BindView(R.id.title_label)
    TextView mTitleLabel;
    @BindView(R.id.history_button)
    Button mHistoryButton;

    private OnFragmentInteractionListener mListener;
    /**
     * Torch state lives in the fragment, not the view; `setupQRCodeReaderView` pushes it into the
     * reader again each time a view is created.
     */
    private boolean isFlashing = false;

    public QRCodeFragment() {
        // Required empty public constructor
    }

    public static QRCodeFragment newInstance() {
        return new QRCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);

        // This binds the `@BindView` fields and the `@OnClick` methods; no bound field may be used
        // before this call.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after binding in `onCreateView`, so `mQRCodeReaderView` is already set.
        setupQRCodeReaderView();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The camera is stopped on pause and again on stop; in this code only `dimeViewClick`
        // restarts it explicitly.
        mQRCodeReaderView.stopCamera();
    }

    @Override
    public void onPause() {
        super.onPause();

        mQRCodeReaderView.stopCamera();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The EasyImage setup needs the activity, so it runs here and not in the constructor.
        // Picked images go in a folder named after the package in the app's external files
        // directory, and existing pictures are copied to the public location.
        mTitleLabel.setText(NailSpaApplication.getInstance().getStringTranslated("scan_food_qr_code"));
        EasyImage.configuration(getActivity())
                .setImagesFolderName(getActivity().getPackageName())
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);
    }

    @Override
    public void onDestroy() {
        // The EasyImage configuration is cleared while the activity reference from `getActivity`
        // is still available, before `super.onDestroy`.
        EasyImage.clearConfiguration(getActivity());
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_PICKER_IMAGE:
                // Picker errors and cancellations are dropped without any message; a successful
                // pick goes on to the decode.
                EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    }

                    @Override
                    public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                        // Only the first picked file is decoded; a null or empty list does
                        // nothing.
                        if(imagesFiles!=null && !imagesFiles.isEmpty())
                            readQRCodeFromPicture(Uri.fromFile(imagesFiles.get(0)));
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                    }

                });
                break;
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // A visible dim view means a result is already being handled, so frames read from the
        // camera are ignored until the user taps the dim view.
        if(mDimView.getVisibility() == View.GONE){
            showDetailFromQrCode(text);
        }
    }

    private void showDetailFromQrCode(final String url){
        // The camera is stopped and the dim view raised before routing, so the same code is not
        // handled twice while a dialog or activity is opening.
        mQRCodeReaderView.stopCamera();
        mDimView.setVisibility(View.VISIBLE);

        // `Patterns.WEB_URL` also accepts text with no scheme, such as a bare host plus path, so
        // `isProductTraceUrl` has to cope with that form.
        if (Patterns.WEB_URL.matcher(url).matches()){
            if(isProductTraceUrl(url)){
                // Recording the scan is asynchronous and happens only for a logged-in user; the
                // trace screen opens straight away either way.
                addScanHistory(url);

                Intent intent = new Intent(getActivity(), TraceVerifiedActivity.class);
                // The whole URL, not an extracted code, is passed as `product_code`.
                intent.putExtra("product_code", url);
                startActivity(intent);
            }
            else{
                // For a URL on another host, only the positive button opens the web view, with an
                // empty title; the dim view stays up either way.
                Utils.showDialogYesNo(getActivity(), "Không rõ nguồn gốc", "Sản phẩm này không được kiểm soát bởi Big DataTrace. \nBạn có muốn tiếp tục xem thông tin về sản phẩm này?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mở webview
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                });
            }
        }
        else{
            // Text that is not a URL gets only a message; the camera stays stopped until the user
            // taps the dim view.
            Utils.showDialog(getActivity(), "", "Mã QR không xác định", null);
        }
    }

    private static boolean isProductTraceUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            host = Uri.parse("http://" + url).getHost();
        }
        if (host == null) {
            return false;
        }
        // Lowercasing with `Locale.US` keeps the comparison independent of the device locale,
        // where some languages change how `I` lowercases.
        host = host.toLowerCase(Locale.US);
        return host.equals("producttrace.example") || host.endsWith(".producttrace.example");
    }

    private void openChooserWithGallery() {
        // If the storage permission is missing, it is requested through Nammu; when granted, the
        // gallery opens, and when refused, nothing happens.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            EasyImage.openGallery(QRCodeFragment.this, 0, false);
        }else{
            Nammu.askForPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openGallery(QRCodeFragment.this, 0, false);
                }
                @Override
                public void permissionRefused() {
                }
            });
        }
    }

    private void readQRCodeFromPicture(Uri uri){
        new GetQRCodeFromPicture(uri).execute();
    }

    private final class GetQRCodeFromPicture extends AsyncTask<Void, Void, String>{
        private Uri uri;
        public GetQRCodeFromPicture(Uri uri){
            this.uri = uri;
        }

        @Override
        protected void onPreExecute() {
            // `onPreExecute` runs on the UI thread, so the progress dialog is up before the
            // background decode starts; `onPostExecute` dismisses it.
            super.onPreExecute();
            ((MainActivity)getActivity()).showProgressDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            String QRCode = null;
            Bitmap bitmap = null;
            try {
                // An `IOException` while loading leaves the bitmap null, and the task then returns
                // null.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(bitmap!=null){
                QRCode = scanQRImage(bitmap);
            }

            return QRCode;
        }

        @Override
        protected void onPostExecute(String QRCode) {
            super.onPostExecute(QRCode);

            // A null result covers both an image that could not be loaded and an image with no
            // readable code; both get the same message.
            if(QRCode != null){
                showDetailFromQrCode(QRCode);
            }else{
                Utils.showDialog(getActivity(), "", NailSpaApplication.getInstance().getStringTranslatedParse("can_not_get_qr_from_picture"), null);
            }
            ((MainActivity)getActivity()).dismissProgressDialog();
        }
    }

    /**
     * Copies every pixel into an ARGB int array; a 1080×1920 image gives 2,073,600 ints, about 8
     * MB. `RGBLuminanceSource` reduces these to brightness and `HybridBinarizer` turns them black
     * and white. `MultiFormatReader` then tries each format it supports, not only QR. Any decode
     * exception, including the one ZXing throws when no code is found, is logged, and the method
     * returns null.
     */
    public static String scanQRImage(Bitmap bMap) {
        String contents = null;

        int[] intArray = new int[bMap.getWidth()*bMap.getHeight()];
        //copy pixel data from the Bitmap into the 'intArray' array
        bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());

        LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        Reader reader = new MultiFormatReader();
        try
        {
            com.google.zxing.Result result = reader.decode(bitmap);
            contents = result.getText();
        } catch (Exception e) {
            Log.e("QrTest", "Error decoding barcode", e);
        }
        return contents;
    }

    @OnClick(R.id.dim_view)
    public void dimeViewClick(){
        // Hiding the dim view removes the lock tested in `onQRCodeRead`, and the camera then
        // restarts.
        mDimView.setVisibility(View.GONE);
        mQRCodeReaderView.startCamera();
    }

    @OnClick(R.id.flash_toggle_button)
    public void toggleFlash(){
        // The state is flipped first and the button background is changed to match:
        // `button_light_on` is shown while the torch is off, and `button_light_off` while it is
        // on. Then the new state goes to the reader.
        if(isFlashing){
            mFlashToggleButton.setBackgroundResource(R.drawable.button_light_on);
            isFlashing = false;
        }else{
            mFlashToggleButton.setBackgroundResource(R.drawable.button_light_off);
            isFlashing = true;
        }

        mQRCodeReaderView.setTorchEnabled(isFlashing);
    }

    @OnClick(2131690440)
    public void showHelp(){
        // Runs a three-step tour in which each tip is anchored to a button: picture, then history,
        // then flash. Tapping `next_textView` in a tip dismisses that tip and shows the next one,
        // and the last tip only dismisses itself. Each nested `dialog` variable shadows the outer
        // one, so each listener dismisses its own tip.
        LayoutInflater inflaterPictureLayout = getActivity().getLayoutInflater();
        View pictureLayout = inflaterPictureLayout.inflate(R.layout.layout_tip_picture_scan,null);
        TextView pictureHelpTextView = (TextView) pictureLayout.findViewById(R.id.picture_help_textView);
        pictureHelpTextView.setText(NailSpaApplication.getInstance().getStringTranslated("select_a_photo_in_memory"));
        final EasyDialog dialog = new EasyDialog(getActivity())
                .setLayout(pictureLayout)
                .setGravity(0)
                .setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor())
                .setLocationByAttachedView(mPictureButton)
                .setAnimationAlphaShow(400, 0.0f, 1.0f)
                .setAnimationAlphaDismiss(400, 1.0f, 0.0f)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMarginLeftAndRight(24, 24)
                .setOutsideColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        dialog.show();
        pictureLayout.findViewById(R.id.next_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                LayoutInflater inflaterHistoryLayout = getActivity().getLayoutInflater();
                View historyLayout = inflaterHistoryLayout.inflate(R.layout.layout_tip_history_scan,null);
                TextView historyHelpTextView = (TextView) historyLayout.findViewById(R.id.history_help_textView);
                historyHelpTextView.setText(NailSpaApplication.getInstance().getStringTranslated("see_qr_code_scanned_history"));
                final EasyDialog dialog = new EasyDialog(getActivity())
                        .setLayout(historyLayout)
                        .setGravity(1)
                        .setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor())
                        .setLocationByAttachedView(mHistoryButton)
                        .setAnimationAlphaShow(400, 0.0f, 1.0f)
                        .setAnimationAlphaDismiss(400, 1.0f, 0.0f)
                        .setTouchOutsideDismiss(true)
                        .setMatchParent(false)
                        .setMarginLeftAndRight(24, 24)
                        .setOutsideColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                dialog.show();
                historyLayout.findViewById(R.id.next_textView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        LayoutInflater inflaterFlashLayout = getActivity().getLayoutInflater();
                        View flashLayout = inflaterFlashLayout.inflate(R.layout.layout_tip_flash_scan,null);
                        TextView flashHelpTextView = (TextView) flashLayout.findViewById(R.id.flash_help_textView);
                        flashHelpTextView.setText(NailSpaApplication.getInstance().getStringTranslated("turn_on_off_flash"));
                        final EasyDialog dialog = new EasyDialog(getActivity())
                                .setLayout(flashLayout)
                                .setGravity(0)
                                .setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor())
                                .setLocationByAttachedView(mFlashToggleButton)
                                .setAnimationAlphaShow(400, 0.0f, 1.0f)
                                .setAnimationAlphaDismiss(400, 1.0f, 0.0f)
                                .setTouchOutsideDismiss(true)
                                .setMatchParent(false)
                                .setMarginLeftAndRight(24, 24)
                                .setOutsideColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                        dialog.show();

                        flashLayout.findViewById(R.id.next_textView).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
    }

    @OnClick(R.id.picture_button)
    public void selectFromMemory(){
        openChooserWithGallery();
    }

    @OnClick(R.id.history_button)
    public void showHistory(){
        // With no logged-in user, a yes/no dialog titled with the company name is shown, and only
        // the positive answer opens the login screen.
        if(NailSpaApplication.getInstance().getCurrentUser()==null){
            Utils.showDialogYesNo(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), LogInActivity.class);
                    startActivity(intent);
                }
            }, null);
        }
        else {
            Intent intent = new Intent(getActivity(), ScanHistoryActivity.class);
            startActivity(intent);
        }
    }

    public void setupQRCodeReaderView(){
        // Decoding is turned on, autofocus runs every 2000 ms, the saved torch state is applied,
        // and this fragment receives the decoded text.
        mQRCodeReaderView.setQRDecodingEnabled(true);
        mQRCodeReaderView.setAutofocusInterval(2000L);
        mQRCodeReaderView.setTorchEnabled(isFlashing);
        mQRCodeReaderView.setOnQRCodeReadListener(this);
    }

    private void addScanHistory(String url){
        // With no logged-in user, the scan is silently not recorded.
        if(NailSpaApplication.getInstance().getCurrentUser() != null){
            GPSTracker gps = new GPSTracker(getActivity());
            LatLng position = gps.getPosition();
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("app_id", APIs.getApplicationId(getActivity()));
            builder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getCurrentUser().getId()));
            builder.addFormDataPart("url", url);
            // `%f` with `Locale.US` always uses a dot and six decimals, so a latitude of 10.5 and
            // a longitude of 106.25 are sent as `10.500000,106.250000`.
            builder.addFormDataPart("coords", String.format(Locale.US, "%f,%f", position.latitude, position.longitude));

            MultipartBody requestBody = builder.build();
            Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(getActivity()).addScanHistory(requestBody);
            Callback<RetrofitAPI.Response> callback = new Callback<RetrofitAPI.Response>() {
                @Override
                public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                    // The outcome is only logged; the user sees nothing whether recording succeeds
                    // or fails.
                    if(response.isSuccessful() && response.body().success)
                        Log.d(TAG, "addScanHistory -> Success");
                    else
                        Log.d(TAG, "addScanHistory -> Error");
                }

                @Override
                public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                    Log.d(TAG, "addScanHistory -> Error");
                }
            };
            call.enqueue(callback);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
