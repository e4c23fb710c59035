package com.welromex.content.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.CompanyProfile;
import com.welromex.nailspa.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Colours a screen with the company's skin: the toolbar (and the optional extra view) take the
     * primary dark colour, and so does the status bar.
     */
    public static void applySkinFromServer(Activity activity, Toolbar toolbar, View view) {
        CompanyProfile.Skin skin = NailSpaApplication.getInstance().getSkin();
        if (toolbar != null) {
            toolbar.setBackgroundColor(skin.getPrimaryDarkColor());
        }
        if (view != null) {
            view.setBackgroundColor(skin.getPrimaryDarkColor());
        }
        activity.getWindow().setStatusBarColor(skin.getPrimaryDarkColor());
    }

    /**
     * Shows a message with an OK button.
     *
     * @param listener called on OK, may be null
     */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(NailSpaApplication.getInstance().getStringTranslated("ok"), listener)
                .show();
    }

    /**
     * Asks a yes/no question.
     *
     * @param yesListener called on yes, may be null
     * @param noListener  called on no, may be null
     */
    public static void showDialogYesNo(Context context, String title, String message,
                                       DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(NailSpaApplication.getInstance().getStringTranslated("yes"), yesListener)
                .setNegativeButton(NailSpaApplication.getInstance().getStringTranslated("no"), noListener)
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * @return the number with thousands grouped and at most two decimals, e.g. 1234567.5 as "1,234,567.5"
     */
    public static String formatNumber(double number) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }

    /**
     * @return a "yyyy-MM-dd HH:mm" text as a date, null when it isn't one
     */
    public static Date getDate(String text) {
        return getDate(text, "yyyy-MM-dd HH:mm");
    }

    /**
     * @return the text read with the pattern, null when it doesn't match
     */
    public static Date getDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Asks a yes/no question where no does nothing but close it.
     */
    public static void showDialogYesNo(Context context, String title, String message, DialogInterface.OnClickListener yesListener) {
        showDialogYesNo(context, title, message, yesListener, null);
    }

    /**
     * @return the position of an address (the Geocoder's first answer), null when it has none
     */
    public static LatLng getLocationFromAddress(String address, Context context) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(address, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            }
        } catch (IOException | IllegalArgumentException e) {
            // no position for it
        }
        return null;
    }

    /** @return metres between the two positions, -1f when either is unknown */
    public static float calculateDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return -1f;
        }
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /** @return the centre of the box around the points */
    public static LatLng getPolygonCenterPoint(List<LatLng> points) {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        return new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
    }

    /** Shows the activity's skinned toolbar with the title and a back arrow that closes it. */
    public static void showToolbar(final AppCompatActivity activity, String title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        applySkinFromServer(activity, toolbar, null);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
