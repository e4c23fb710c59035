// Stand-in for Simple Facebook (Facebook sign-in is a service that can't be had here): signs in as
// the account given in the app's settings (res/values/settings.xml: facebook_user_id,
// facebook_first_name, facebook_last_name, facebook_email) and answers its profile. With no
// facebook_user_id set, a sign-in fails.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

public class SimpleFacebook {
    private static SimpleFacebook sInstance;
    private Context mContext;
    private String mAccessToken;

    public static synchronized SimpleFacebook getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new SimpleFacebook();
        }
        sInstance.mContext = activity.getApplicationContext();
        return sInstance;
    }

    public static synchronized SimpleFacebook getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return mAccessToken != null;
    }

    public void login(OnLoginListener listener) {
        if (setting("facebook_user_id").isEmpty()) {
            listener.onFail("No Facebook account is set up");
            return;
        }
        mAccessToken = UUID.randomUUID().toString();
        listener.onLogin(mAccessToken, Arrays.asList(Permission.PUBLIC_PROFILE, Permission.EMAIL), Collections.<Permission>emptyList());
    }

    /** Answers the signed-in account with the asked properties. */
    public void getProfile(Profile.Properties properties, OnProfileListener listener) {
        if (!isLogin()) {
            listener.onFail("Not signed in to Facebook");
            return;
        }
        listener.onThinking();
        listener.onComplete(new Profile(properties, setting("facebook_user_id"), setting("facebook_first_name"),
                setting("facebook_last_name"), setting("facebook_email")));
    }

    /** The stand-in opens no sign-in screen, so there is no result to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private String setting(String name) {
        int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
        return id == 0 ? "" : mContext.getString(id);
    }
}
