package com.welromex.content.Utilities;

import android.app.Activity;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;

import com.welromex.nailspa.R;

import java.util.TimeZone;

/**
 * Sizes of the device's screen as the main screen lays out its content.
 */
public class DeviceUtil {

    /**
     * @param keepHeaderVisible true leaves room at the bottom for a gallery header line
     * @return the height in pixels between the toolbar and the bottom menu of the main screen
     */
    public static int getFullScreenStartupContent(Activity activity, boolean keepHeaderVisible) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int statusBar = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBar != 0) {
            height -= activity.getResources().getDimensionPixelSize(statusBar);
        }
        TypedArray actionBar = activity.obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        height -= actionBar.getDimensionPixelSize(0, 0);
        actionBar.recycle();
        height -= activity.getResources().getDimensionPixelSize(R.dimen.bottom_menu_height);
        if (keepHeaderVisible) {
            height -= activity.getResources().getDimensionPixelSize(R.dimen.gallery_header_height);
        }
        return Math.max(height, 0);
    }

    /** @return the device's time zone, such as "Asia/Ho_Chi_Minh" */
    public static String getTimeZoneID() {
        return TimeZone.getDefault().getID();
    }
}
