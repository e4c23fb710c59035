package com.welromex.content.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.CompanyProfile;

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
}
