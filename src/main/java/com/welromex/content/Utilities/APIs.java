package com.welromex.content.Utilities;

import android.content.Context;

import com.welromex.nailspa.R;

/**
 * The application id and the addresses of the API, from res/values/settings.xml. The system
 * property {@value #BASE_URL_PROPERTY} overrides the base address (the start command and the tests
 * point it at the port the stub server got).
 */
public class APIs {
    public static final String BASE_URL_PROPERTY = "nailspa.api_base_url";

    public static String getApplicationId(Context context) {
        return context.getString(R.string.app_id);
    }

    public static String getBaseUrl(Context context) {
        return System.getProperty(BASE_URL_PROPERTY, context.getString(R.string.api_base_url));
    }

    /**
     * @param path an endpoint such as "signIn/"
     */
    public static String getApi(Context context, String path) {
        return getBaseUrl(context) + path;
    }
}
