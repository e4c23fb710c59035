/*
 * Posts the Facebook account's name, email and id with the app id to the signUpWithFacebook
 * endpoint on a worker thread. The answer's profile object is mapped by Gson onto a User, which
 * becomes the application's current user before the listener receives it. Any failure returns null
 * and leaves the current user unchanged. The listener callbacks run on the main thread and are
 * skipped when no listener is set.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in (signing up on the first time) with a Facebook account, keeps the user and returns it;
 * null when it fails.
 */
public class SignUpWithFacebookAsyncTask extends AsyncTask<Void, Void, User> {

    private static final String TAG_FULL_NAME = "fullname";
    private static final String TAG_EMAIL = "email";
    private static final String TAG_FACEBOOK_ID = "facebook_id";
    private static final String TAG_APP_ID = "app_id";
    private MyAsyncTaskListener mListener;
    private Context mContext;
    private String mFullName;
    private String mEmail;
    private String mFacebookId;

    /**
     * The three account values are sent exactly as given, and none is checked here.
     */
    public SignUpWithFacebookAsyncTask(Context context, String fullName, String email, String facebookId) {
        this.mContext = context;
        this.mFullName = fullName;
        this.mEmail = email;
        this.mFacebookId = facebookId;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected User doInBackground(Void... params) {
        // Null is the failure value passed to the listener. It stays null for no network, no body,
        // bad JSON or a false success.
        User user = null;
        if (Utils.isNetworkAvailable(mContext)) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair(TAG_FULL_NAME, mFullName));
            parameters.add(new BasicNameValuePair(TAG_EMAIL, mEmail));
            parameters.add(new BasicNameValuePair(TAG_FACEBOOK_ID, mFacebookId));
            parameters.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));
            String jsonStr = new ServiceHandler().makeServiceCall(APIs.getApi(mContext, "signUpWithFacebook/"), ServiceHandler.POST, parameters);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // A missing success key throws JSONException and lands in the catch below, so
                    // it counts as a failure.
                    if (jsonObject.getBoolean("success")) {
                        // The profile is turned back into text so Gson can fill a User from it. A
                        // missing profile key throws JSONException and leaves user null.
                        user = new Gson().fromJson(jsonObject.getJSONObject("profile").toString(), User.class);
                        // The user is set on the application here, on the worker thread and before
                        // onPostExecute runs, so the listener can already read it from the
                        // application.
                        if (user != null)
                            NailSpaApplication.getInstance().setUser(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return user;
    }

    @Override
    protected final void onPreExecute() {
        if (mListener != null) {
            mListener.onPreExecuteConcluded();
        }
    }

    @Override
    protected final void onCancelled() {
        if (mListener != null) {
            mListener.onCancelledConcluded();
        }
    }

    @Override
    protected final void onPostExecute(User result) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        /**
         * @param user the signed-in user, null if it failed
         */
        void onPostExecuteConcluded(User user);

        void onCancelledConcluded();
    }
}
