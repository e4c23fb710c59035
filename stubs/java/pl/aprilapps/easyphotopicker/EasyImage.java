// Stand-in for the EasyImage photo picker (not served by a registry): opens the camera, the gallery
// or a chooser of both, and hands back the picked picture as a file in the configured folder. It
// answers with the picker's request codes: 7457 documents, 7458 gallery, 7459 camera, 7460 chooser.
// The camera writes to a file shared through the app's FileProvider (declared in the manifest).
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its configuration, the type of the open request and the path of the camera's file in one
 * private SharedPreferences store. So an open method must run before the matching
 * handleActivityResult, which reads that type and file back. Picked pictures are copied into the
 * configured folder, which is under the cache dir unless the app's external files dir was chosen.
 * The camera writes straight into a temp file in that same folder.
 */
public class EasyImage {
    public static final int REQ_PICK_PICTURE_FROM_DOCUMENTS = 7457;
    public static final int REQ_PICK_PICTURE_FROM_GALLERY = 7458;
    public static final int REQ_TAKE_PICTURE = 7459;
    public static final int REQ_SOURCE_CHOOSER = 7460;

    private static final String PREFS = "pl.aprilapps.easyimage";
    private static final String KEY_FOLDER = "folder_name";
    private static final String KEY_EXTERNAL = "external_files_dir";
    private static final String KEY_PUBLIC_COPY = "copy_to_public";
    private static final String KEY_PHOTO = "last_photo";
    private static final String KEY_TYPE = "type";

    public enum ImageSource {GALLERY, DOCUMENTS, CAMERA}

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    /** Where the picked and taken pictures go; kept until clearConfiguration. */
    public static class Configuration {
        private final SharedPreferences mPreferences;

        Configuration(Context context) {
            mPreferences = prefs(context);
        }

        public Configuration setImagesFolderName(String folderName) {
            mPreferences.edit().putString(KEY_FOLDER, folderName).apply();
            return this;
        }

        public Configuration saveInAppExternalFilesDir() {
            mPreferences.edit().putBoolean(KEY_EXTERNAL, true).apply();
            return this;
        }

        public Configuration setCopyExistingPicturesToPublicLocation(boolean copy) {
            mPreferences.edit().putBoolean(KEY_PUBLIC_COPY, copy).apply();
            return this;
        }
    }

    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    public static void clearConfiguration(Context context) {
        prefs(context).edit().remove(KEY_FOLDER).remove(KEY_EXTERNAL).remove(KEY_PUBLIC_COPY).apply();
    }

    public static void openCamera(Activity activity, int type) {
        try {
            activity.startActivityForResult(cameraIntent(activity, type), REQ_TAKE_PICTURE);
        } catch (IOException e) {
            throw new IllegalStateException("No file for the camera", e);
        }
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        Intent chooser = Intent.createChooser(galleryIntent(activity, type), chooserTitle);
        try {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent(activity, type)});
        } catch (IOException e) {
            // Without a file for the camera the chooser offers the gallery alone.
        }
        activity.startActivityForResult(chooser, REQ_SOURCE_CHOOSER);
    }

    /**
     * Whatever allowMultiple asks for, handleActivityResult hands back only the one picture in the
     * result's data URI; EasyImage itself also reads the result's ClipData and hands back every
     * picture that was picked.
     */
    public static void openGallery(Fragment fragment, int type, boolean allowMultiple) {
        Intent intent = galleryIntent(fragment.getActivity(), type);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        fragment.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /** The file of a camera picture that was never taken, or null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString(KEY_PHOTO, null);
        return path == null ? null : new File(path);
    }

    /** Hands the result of one of the picker's requests to the callbacks; other requests are left alone. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode < REQ_PICK_PICTURE_FROM_DOCUMENTS || requestCode > REQ_SOURCE_CHOOSER) {
            return;
        }
        int type = prefs(activity).getInt(KEY_TYPE, 0);
        boolean camera = requestCode == REQ_TAKE_PICTURE
                || (requestCode == REQ_SOURCE_CHOOSER && (data == null || data.getData() == null));
        ImageSource source = camera ? ImageSource.CAMERA
                : requestCode == REQ_PICK_PICTURE_FROM_DOCUMENTS ? ImageSource.DOCUMENTS : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File file;
            if (camera) {
                file = lastlyTakenButCanceledPhoto(activity);
                prefs(activity).edit().remove(KEY_PHOTO).apply();
                if (file == null || !file.exists() || file.length() == 0) {
                    throw new IOException("The camera saved no picture");
                }
            } else {
                file = copyToFolder(activity, data.getData());
            }
            callbacks.onImagesPicked(Collections.singletonList(file), source, type);
        } catch (IOException | SecurityException e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File folder(Context context) {
        SharedPreferences prefs = prefs(context);
        File base = prefs.getBoolean(KEY_EXTERNAL, false) ? context.getExternalFilesDir(null) : null;
        File folder = new File(base == null ? context.getCacheDir() : base, prefs.getString(KEY_FOLDER, "EasyImage"));
        folder.mkdirs();
        return folder;
    }

    private static Intent galleryIntent(Context context, int type) {
        prefs(context).edit().putInt(KEY_TYPE, type).apply();
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }

    private static Intent cameraIntent(Context context, int type) throws IOException {
        File photo = File.createTempFile("photo", ".jpg", folder(context));
        prefs(context).edit().putString(KEY_PHOTO, photo.getAbsolutePath()).putInt(KEY_TYPE, type).apply();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".easyphotopicker.fileprovider", photo);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /** Copies the picked picture into the folder, and into the public pictures when configured so. */
    private static File copyToFolder(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No picture was picked");
        }
        File file = File.createTempFile("picked", ".jpg", folder(context));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Can't read " + uri);
        }
        copy(in, file);
        if (prefs(context).getBoolean(KEY_PUBLIC_COPY, false)) {
            File publicFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    prefs(context).getString(KEY_FOLDER, "EasyImage"));
            if (publicFolder.mkdirs() || publicFolder.isDirectory()) {
                copy(new FileInputStream(file), new File(publicFolder, file.getName()));
            }
        }
        return file;
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
