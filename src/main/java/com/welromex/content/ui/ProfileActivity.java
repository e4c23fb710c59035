/*
 * Shows the signed-in user's name, email, role and avatar, lets the user choose hobbies and a new
 * avatar, and signs the user out. onCreate fills the labels, profile and hobby grid. Tapping the
 * avatar runs a permission check, the EasyImage chooser, a square crop and an upload through
 * EditAvatarAsyncTask, and onActivityResult routes each stage by request code. The one
 * mEditAvatarAsyncTask field is shared by avatar uploads and hobby updates, so only one of them
 * runs at a time. Logout runs SignOutAsyncTask, clears saved login preferences, then runs
 * UpdateTokenAsyncTask, and only after that returns RESULT_OK with EXTRA_LOGOUT to the caller.
 */
package com.welromex.content.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.HobbiesAdapter;
import com.welromex.content.asynctask.EditAvatarAsyncTask;
import com.welromex.content.asynctask.GetListHobbiesAsyncTask;
import com.welromex.content.asynctask.SignOutAsyncTask;
import com.welromex.content.asynctask.UpdateTokenAsyncTask;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.Hobby;
import com.welromex.content.object.User;
import com.welromex.content.shared.GridAutofitLayoutManager;
import com.welromex.nailspa.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Every view field is filled by ButterKnife.bind in onCreate, so no method that touches a view may
 * run before that call.
 */
public class ProfileActivity extends AppCompatActivity {
    private static final String TAG = "ProfileActivity";

    /**
     * onActivityResult hands both of these request codes to EasyImage together.
     */
    private static final int REQUEST_OPEN_CAMERA = 7459;
    private static final int REQUEST_PICKER_IMAGE = 7460;
    /**
     * Boolean extra put on the launching intent and returned with RESULT_OK, both after a
     * completed sign out and when no user was signed in at all.
     */
    public static final String EXTRA_LOGOUT = "logout";

    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.email_textView)
    TextView mEmailTextView;
    @BindView(R.id.avatar_imageView)
    ImageView mAvatarImageView;
    @BindView(R.id.upload_status_textView)
    TextView mUploadStatusTextView;
    @BindView(R.id.your_name_label)
    TextView mYourNameLabel;
    @BindView(R.id.your_email_label)
    TextView mYourEmailLabel;
    @BindView(R.id.permission_label)
    TextView mPermissionLabel;
    @BindView(R.id.permission_textView)
    TextView mPermissionTextView;
    @BindView(R.id.hobbies_textView)
    TextView mHobbiesTextView;
    @BindView(R.id.hobbies_view)
    View mHobbiesView;
    @BindView(R.id.hobbies_recyclerView)
    RecyclerView mHobbiesRecyclerView;

    /**
     * Holds the saved login fields and customer_id; sign out blanks the login fields, and
     * updateToken reads customer_id.
     */
    private SharedPreferences mPreferences;
    /**
     * Built on the first showProgressDialog call and reused for every later one.
     */
    private ACProgressFlower mACProgressFlower;
    /**
     * Kept after a failed upload so that tapping the avatar re-sends the same image; it is reset
     * only when an upload succeeds.
     */
    private Uri mCurrentUri = null; // current result uri of the image from the action get pick or camera
    private HobbiesAdapter mHobbiesAdapter;
    /**
     * Set when the hobby selection changes while mEditAvatarAsyncTask is busy; only the hobby
     * update's completion handler checks it and starts one more update, so several changes during
     * one run collapse into a single follow-up.
     */
    private boolean isEditting = false;
    //Tasks
    private EditAvatarAsyncTask mEditAvatarAsyncTask = null;
    private SignOutAsyncTask mSignOutAsyncTask = null;
    private UpdateTokenAsyncTask mUpdateTokenAsyncTask = null;
    private GetListHobbiesAsyncTask mGetListHobbiesAsyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_profile);
        // Must come before translatedLanguage, loadProfile and loadHobbies, which all write to
        // bound views.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("profile"));
        }

        // EasyImage stores captured photos in the app's external files folder under the package
        // name and copies existing pictures to a public location; onDestroy clears this
        // configuration again.
        EasyImage.configuration(this)
                .setImagesFolderName(this.getPackageName())
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);

        mPreferences = this.getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);

        this.translatedLanguage();
        this.loadProfile();
        this.loadHobbies();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation returns RESULT_CANCELED with the unchanged intent, so the caller
                // sees no logout extra.
                ProfileActivity.this.setResult(RESULT_CANCELED, this.getIntent());
                ProfileActivity.this.finish();
                break;
            case R.id.logout_action:
                this.onLogout();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nammu must receive the result here, or the PermissionCallback registered in
        // openChooserWithGallery is never invoked.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        EasyImage.clearConfiguration(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive in stages: a camera or picker result yields a file to crop, and the crop
        // result yields the final image to upload.
        switch (requestCode) {
            case REQUEST_OPEN_CAMERA:
            case REQUEST_PICKER_IMAGE:
                // EasyImage turns the raw result into files and calls one of three callbacks;
                // picker errors are ignored.
                EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    }

                    @Override
                    public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                        // Only the first picked file is used, and cropImage writes its output back
                        // to that same file.
                        if (imagesFiles != null && !imagesFiles.isEmpty())
                            cropImage(Uri.fromFile(imagesFiles.get(0)));
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        // Only a cancelled camera capture leaves a file to delete; a cancelled
                        // gallery pick needs no cleanup.
                        if (source == EasyImage.ImageSource.CAMERA) {
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(ProfileActivity.this);
                            if (photoFile != null) photoFile.delete();
                        }
                    }
                });
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The result is read before the code is checked but is used only on RESULT_OK.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    // Stored so that a failed upload can be retried by tapping the avatar.
                    mCurrentUri = result.getUri();
                    setAvatarAndPostToServer(mCurrentUri);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("error_crop_image"), null);
                } else {
                    // Any other crop outcome, such as backing out of the crop screen, opens the
                    // camera directly instead of the chooser.
                    EasyImage.openCamera(this, 0);
                }
                break;
        }

    }

    /**
     * Each label is the translated word followed by a colon, for example "Email" becomes "Email:";
     * Locale.US keeps the format independent of the device locale.
     */
    private void translatedLanguage() {
        mYourEmailLabel.setText(String.format(Locale.US, "%s:",
                NailSpaApplication.getInstance().getStringTranslated("email")));
        mYourNameLabel.setText(String.format(Locale.US, "%s:",
                NailSpaApplication.getInstance().getStringTranslated("full_name")));
        mPermissionLabel.setText(String.format(Locale.US, "%s:",
                NailSpaApplication.getInstance().getStringTranslated("permission")));
    }

    /**
     * Does nothing when no user is signed in, so the layout's default texts stay.
     */
    private void loadProfile() {
        User user = NailSpaApplication.getInstance().getCurrentUser();
        if (user != null) {
            // Load user information
            mNameTextView.setText(user.getFullName());
            // When the email contains fb.com, a translated sign-in label replaces the address.
            if (user.getEmail().contains("fb.com"))
                mEmailTextView.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in_with_facebook"));
            else mEmailTextView.setText(user.getEmail());
            // An existing avatar URL is loaded with Picasso, falling back to ic_avatar on error,
            // and the status text offers edit; without a URL it offers upload.
            if (!NailSpaApplication.getInstance().getCurrentUser().getAvatarUrl().isEmpty()) {
                Picasso.with(this).load(NailSpaApplication.getInstance().getCurrentUser().getAvatarUrl()).fit().centerInside()
                        .error(R.drawable.ic_avatar).into(mAvatarImageView);
                mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
            } else {
                mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("upload_avatar"));
            }
            if (user.isAdmin())
                mPermissionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("business_manager"));
            else
                mPermissionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("staff"));

        }
    }

    /**
     * Uses the application's cached hobby list when it has entries; otherwise the list is fetched
     * once, guarded by mGetListHobbiesAsyncTask, behind the non-cancelable progress dialog.
     */
    private void loadHobbies() {
        if ((NailSpaApplication.getInstance().getHobbies() == null
                || NailSpaApplication.getInstance().getHobbies().isEmpty())
                && mGetListHobbiesAsyncTask == null) {
            mGetListHobbiesAsyncTask = new GetListHobbiesAsyncTask(this);
            mGetListHobbiesAsyncTask.setListener(new GetListHobbiesAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    mGetListHobbiesAsyncTask = null;
                    dismissProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(List<Hobby> hobbies) {
                    // Cleared before the list is shown, so a later loadHobbies can fetch again.
                    mGetListHobbiesAsyncTask = null;
                    dismissProgressDialog();
                    showHobbies(hobbies);
                }
            });
            mGetListHobbiesAsyncTask.execute();
        } else
            showHobbies(NailSpaApplication.getInstance().getHobbies());
    }

    /**
     * hobbies must not be null; an empty list hides the whole hobby section.
     */
    private void showHobbies(final List<Hobby> hobbies) {
        if (!hobbies.isEmpty()) {
            mHobbiesView.setVisibility(View.VISIBLE);
            // The number to select is a third of the list, rounded up: 7 hobbies give 7/3 = 2,
            // plus 1 for the remainder, so 3; 6 hobbies give exactly 2.
            int maxHobbies = hobbies.size() / 3 + (hobbies.size() % 3 == 0 ? 0 : 1);
            // The translated text is used as a format pattern that takes one integer.
            mHobbiesTextView.setText(String.format(Locale.US,
                    NailSpaApplication.getInstance().getStringTranslated("please_select_x_hobbies"), maxHobbies));

            int columnWidth = this.getResources().getDimensionPixelSize(R.dimen.hobbies_item_size);
            // The layout manager is given the column width in pixels from hobbies_item_size.
            GridAutofitLayoutManager gridLayoutManager = new GridAutofitLayoutManager(this, columnWidth);
            mHobbiesRecyclerView.setLayoutManager(gridLayoutManager);
            mHobbiesRecyclerView.setHasFixedSize(true);
            mHobbiesAdapter = new HobbiesAdapter(this, hobbies, true);
            mHobbiesRecyclerView.setAdapter(mHobbiesAdapter);
            // A tap flips the selection in the same list the adapter shows, redraws every item,
            // and then sends the new selection to the server.
            mHobbiesRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                    new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            hobbies.get(position).invertSelected();
                            ProfileActivity.this.mHobbiesAdapter.notifyDataSetChanged();
                            changeHobbiesSelected();
                        }
                    }));
        } else {
            mHobbiesView.setVisibility(View.GONE);
        }
    }

    private void changeHobbiesSelected() {
        // While any edit task runs, the change is only flagged; the follow-up run reads the
        // selections as they are then, so later taps are included.
        if (this.mEditAvatarAsyncTask != null) {
            isEditting = true;
        } else {
            // Builds a comma-separated list of selected ids from the application's list; for
            // example, ids 3 and 8 give "3,8," and are trimmed to "3,8". With nothing selected the
            // string stays empty and is still sent.
            String ids = "";
            for (Hobby hobby : NailSpaApplication.getInstance().getHobbies()) {
                if (hobby.isSelected()) {
                    ids += hobby.getId() + ",";
                }
            }
            if (!ids.isEmpty()) ids = ids.substring(0, ids.length() - 1);
            // Hobby ids go through EditAvatarAsyncTask's two-argument constructor, and the shared
            // field blocks avatar uploads until this update finishes.
            this.mEditAvatarAsyncTask = new EditAvatarAsyncTask(this, ids);
            this.mEditAvatarAsyncTask.setListener(new EditAvatarAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onCancelledConcluded() {
                    mEditAvatarAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(String result) {
                    mEditAvatarAsyncTask = null;
                    // Runs the update once more if taps arrived during this request.
                    if (isEditting) {
                        isEditting = false;
                        changeHobbiesSelected();
                    }
                }
            });
            this.mEditAvatarAsyncTask.execute();
        }
    }

    /**
     * The crop is fixed to a square with guidelines and a requested size of 500 by 500, and its
     * output overwrites the source Uri; the crop result then returns that Uri.
     */
    private void cropImage(final Uri uri) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setRequestedSize(500, 500)
                .setOutputUri(uri)
                .start(this);
    }

    @OnClick(R.id.avatar_imageView)
    public void editAvatar() {
        // Ignored while a hobby update or avatar upload is running. getCurrentUser() must be non-null
        // here.
        if (this.mEditAvatarAsyncTask == null) {
            // A kept Uri means the earlier upload did not succeed, so the same image is re-sent
            // without picking again.
            if (mCurrentUri != null) {
                setAvatarAndPostToServer(mCurrentUri);
            } else if (!NailSpaApplication.getInstance().getCurrentUser().getAvatarUrl().isEmpty()) {
                Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("edit_avatar"),
                        NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_change_your_avatar"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                openChooserWithGallery();
                            }
                        }, null);
            } else {
                this.openChooserWithGallery();
            }
        }
    }

    private void openChooserWithGallery() {
        // Both storage-write and camera permission are required; if either is missing, both are
        // requested and the chooser opens only when they are granted. A refusal leaves the screen
        // unchanged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            EasyImage.openChooserWithGallery(ProfileActivity.this,
                                    NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
                        }

                        @Override
                        public void permissionRefused() {

                        }
                    });
        } else {
            EasyImage.openChooserWithGallery(this,
                    NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
        }
    }

    private void setAvatarAndPostToServer(final Uri resultUri) {
        if (resultUri != null) {
            // The preview changes at once, even when the upload is then skipped because another
            // edit task is running.
            mAvatarImageView.setImageURI(resultUri);
            if (this.mEditAvatarAsyncTask == null) {
                // The upload gets the current user's id and the local file path of the cropped
                // image.
                this.mEditAvatarAsyncTask = new EditAvatarAsyncTask(this,
                        NailSpaApplication.getInstance().getCurrentUser().getId(), resultUri.getPath());
                this.mEditAvatarAsyncTask.setListener(new EditAvatarAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {
                        mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("uploading_"));
                    }

                    @Override
                    public void onCancelledConcluded() {
                        mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("upload_avatar"));
                        mEditAvatarAsyncTask = null;
                    }

                    @Override
                    public void onPostExecuteConcluded(String result) {
                        // A non-empty result is taken as the new avatar URL and cached on the
                        // current user; an empty one keeps mCurrentUri so the upload can be
                        // retried.
                        if (!result.isEmpty()) {
                            mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
                            Toast.makeText(ProfileActivity.this,
                                    NailSpaApplication.getInstance().getStringTranslated("upload_avatar_success"),
                                    Toast.LENGTH_SHORT).show();
                            mCurrentUri = null;
                            NailSpaApplication.getInstance().getCurrentUser().setAvatarUrl(result);
                        } else {
                            Toast.makeText(ProfileActivity.this,
                                    NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"),
                                    Toast.LENGTH_SHORT).show();
                        }
                        mEditAvatarAsyncTask = null;
                    }
                });
                this.mEditAvatarAsyncTask.execute();
            }
        } else {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_photo"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressDialog() {
        // Built non-cancelable, so the user cannot dismiss it while hobbies load or sign out runs.
        if (mACProgressFlower == null) {
            this.mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) this.getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            this.mACProgressFlower.setCancelable(false);
        }

        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!this.mACProgressFlower.isShowing()) this.mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never built.
        if (this.mACProgressFlower != null) this.mACProgressFlower.dismiss();
    }

    /**
     * With no user signed in, the screen finishes at once with the logout result; otherwise a
     * network sign out runs, started only once because of mSignOutAsyncTask.
     */
    public void onLogout() {
        if (NailSpaApplication.getInstance().getCurrentUser() == null) {
            this.getIntent().putExtra(EXTRA_LOGOUT, true);
            this.setResult(RESULT_OK, this.getIntent());
            this.finish();
        } else if (this.mSignOutAsyncTask == null) {
            // Without a connection, only a dialog titled with the company profile name appears and
            // no task starts.
            if (!Utils.isNetworkAvailable(this)) {
                Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                        NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
            } else {
                this.mSignOutAsyncTask = new SignOutAsyncTask(this, NailSpaApplication.getInstance().getCurrentUser().getId());
                this.mSignOutAsyncTask.setListener(new SignOutAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {
                        showProgressDialog();
                    }

                    @Override
                    public void onCancelledConcluded() {
                        mSignOutAsyncTask = null;
                        dismissProgressDialog();
                    }

                    @Override
                    public void onPostExecuteConcluded(Boolean result) {
                        mSignOutAsyncTask = null;
                        // On success the saved credentials are blanked and lg_user_id is set to
                        // -1; the progress dialog stays up until the token task finishes the
                        // screen.
                        if (result) {
                            mPreferences.edit().putString("login_password", "").apply();
                            mPreferences.edit().putString("login_email", "").apply();
                            mPreferences.edit().putString("fb_user_id", "").apply();
                            mPreferences.edit().putInt("lg_user_id", -1).apply();
                            // The user id is read here, before setUser(null) clears the user, and
                            // is passed on to the token update.
                            updateToken(NailSpaApplication.getInstance().getCurrentUser().getId());
                            NailSpaApplication.getInstance().setUser(null);
                            NailSpaApplication.getInstance().setHobbies(null);
                        } else {
                            // On failure the dialog is closed and the user stays signed in.
                            dismissProgressDialog();
                            Utils.showDialog(ProfileActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslated("can_not_logout"), null);
                        }
                    }
                });
                this.mSignOutAsyncTask.execute();
            }
        }
    }

    private void updateToken(final int userId) {
        if (this.mUpdateTokenAsyncTask == null) {
            // Subscribes to the news topic and sends the current registration token, the saved
            // customer_id, the signed-out user's id and false to the server.
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            String registrationId = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "update token to logout for user id ->" + userId);
            this.mUpdateTokenAsyncTask = new UpdateTokenAsyncTask(this, registrationId, mPreferences.getString("customer_id", ""), userId, false);
            this.mUpdateTokenAsyncTask.setListener(new UpdateTokenAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onCancelledConcluded() {
                    // On cancel only the dialog is dismissed; the screen stays open and no logout
                    // result is set.
                    mUpdateTokenAsyncTask = null;
                    dismissProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(Boolean result) {
                    // Finishes with RESULT_OK and EXTRA_LOGOUT whatever the boolean result is, so
                    // logout completes even when the token update fails.
                    mUpdateTokenAsyncTask = null;
                    dismissProgressDialog();
                    ProfileActivity.this.getIntent().putExtra(EXTRA_LOGOUT, true);
                    ProfileActivity.this.setResult(RESULT_OK, ProfileActivity.this.getIntent());
                    ProfileActivity.this.finish();
                }
            });
            this.mUpdateTokenAsyncTask.execute();
        }
    }

}
