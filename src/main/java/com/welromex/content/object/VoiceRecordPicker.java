package com.welromex.content.object;

import android.net.Uri;

/**
 * A row of the voice recordings list: the add row, a new recording (its file's uri) or one already
 * uploaded (its url, which is also its uri).
 */
public class VoiceRecordPicker {
    private final boolean mIsAdd;
    private final Uri mUri;
    /** The address of an uploaded recording, null for a new one. */
    public String url;

    public VoiceRecordPicker(boolean isAdd, Uri uri, String url) {
        this.mIsAdd = isAdd;
        this.mUri = uri;
        this.url = url;
    }

    public boolean isAdd() {
        return mIsAdd;
    }

    public Uri getUri() {
        return mUri;
    }
}
