/*
 * Shows picked media uris in item_media_picker cells, followed by one extra cell that adds more.
 * The add cell calls the listener's onAddMedia, and a tap on any other cell asks yes/no before
 * removing that uri. The adapter changes the caller's own list. Removals happen here, and pictures
 * are added from EasyImage results in onActivityResult. The static helpers ask for permissions and
 * open EasyImage's chooser, tell uploaded addresses from picked files, and put a picked file into
 * a multipart request body.
 */
package com.welromex.content.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.nailspa.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Picked pictures or videos (their uris, or the addresses of uploaded ones) in cells, with a last
 * cell that adds more. A tap on a cell asks whether to remove it.
 */
public class MediaPickerAdapter extends RecyclerView.Adapter<MediaPickerAdapter.ViewHolder> {

    /**
     * onAddMedia runs on a tap of the add cell. onRemoveMedia runs after a confirmed removal, once
     * the uri is already gone from the list.
     */
    public interface Listener {
        void onAddMedia(MediaPickerAdapter adapter);

        void onRemoveMedia(MediaPickerAdapter adapter, Uri uri);
    }

    private final Activity mActivity;
    /**
     * The caller's list, changed in place by removals and by picked pictures.
     */
    private final List<Uri> mUris;
    private final boolean mIsVideo;
    private final Listener mListener;

    public MediaPickerAdapter(Activity activity, List<Uri> uris, boolean isVideo, Listener listener) {
        this.mActivity = activity;
        this.mUris = uris;
        this.mIsVideo = isVideo;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position one past the last uri is the add cell. It returns early so it never reads
        // the list or gets the remove prompt.
        if (position == mUris.size()) {
            holder.imageView.setImageResource(R.drawable.ic_add_media);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAddMedia(MediaPickerAdapter.this);
                }
            });
            return;
        }
        // Videos get a fixed icon instead of a frame; only pictures are loaded by Picasso from
        // their uri.
        if (mIsVideo) {
            holder.imageView.setImageResource(R.drawable.ic_video);
        } else {
            Picasso.with(mActivity).load(mUris.get(position)).fit().centerCrop().into(holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm_delete_x text is a format whose placeholder takes the translated
                // "this_video" or "this_picture". No passes a null listener, so it only closes the
                // dialog.
                Utils.showDialogYesNo(mActivity, "", String.format(Locale.US,
                        NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"),
                        NailSpaApplication.getInstance().getStringTranslated(mIsVideo ? "this_video" : "this_picture")),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // notifyDataSetChanged rebinds every cell, so the positions
                                // captured in the listeners follow the shortened list, and the add
                                // cell moves up one.
                                Uri removed = mUris.remove(position);
                                notifyDataSetChanged();
                                mListener.onRemoveMedia(MediaPickerAdapter.this, removed);
                            }
                        }, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one more than the uris: an empty list still shows the add cell.
        return mUris.size() + 1;
    }

    /**
     * Opens EasyImage's chooser of the camera and the gallery once the camera and the storage may be
     * used (the activity forwards onRequestPermissionsResult to Nammu); a refusal does nothing.
     */
    public static void openPhotoChooser(final Activity activity) {
        // Both the storage and camera permissions are needed. EasyImage is opened with type 0,
        // which comes back to onImagesPicked.
        Nammu.askForPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        EasyImage.openChooserWithGallery(activity, NailSpaApplication.getInstance().getStringTranslated("pick_photo"), 0);
                    }

                    @Override
                    public void permissionRefused() {
                    }
                });
    }

    /** Adds the pictures EasyImage hands back from its chooser; other results are left alone. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not EasyImage's are left to the activity's other handling.
        EasyImage.handleActivityResult(requestCode, resultCode, data, mActivity, new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Each picked file becomes a file uri appended after the existing ones, just
                // before the add cell.
                for (File file : imageFiles) {
                    mUris.add(Uri.fromFile(file));
                }
                notifyDataSetChanged();
            }
        });
    }

    /** @return whether the uri is the address of an uploaded file rather than a picked one */
    public static boolean isUploaded(Uri uri) {
        // Covers both "http" and "https". A uri with no scheme counts as picked.
        return uri.getScheme() != null && uri.getScheme().startsWith("http");
    }

    /** Adds the picked file at the uri to a multipart body under the given name. */
    public static void addFilePart(Context context, MultipartBody.Builder builder, String name, Uri uri) throws IOException {
        // Reads the whole file into memory before it is added to the body.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Can't read " + uri);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        // An unknown type is sent as application/octet-stream. The part's file name is the uri's
        // last path segment.
        String type = context.getContentResolver().getType(uri);
        builder.addFormDataPart(name, uri.getLastPathSegment(),
                RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), out.toByteArray()));
    }

    /**
     * Holds the single image view that both media cells and the add cell draw into.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.media_imageView);
        }
    }
}
