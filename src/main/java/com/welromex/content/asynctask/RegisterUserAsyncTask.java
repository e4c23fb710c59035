/*
 * Runs a sign-up request off the main thread and turns the JSON reply into a list of error
 * strings. It posts email, full name, phone, password and the app id to the signUp/ endpoint, plus
 * is_facebook when that flag is set. A listener set with setListener before execute gets the
 * pre-execute, result and cancel callbacks on the UI thread. On a successful reply the profile may
 * be parsed into a User and stored as the application's current user.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the sign-up fields and returns a list of error strings. An empty list means the sign-up
 * succeeded.
 */
public class RegisterUserAsyncTask extends AsyncTask<Void, Void, ArrayList<String>> {

    /**
     * Form field names sent in the POST body.
     */
    private static final String TAG_EMAIL = "email";
    private static final String TAG_FULL_NAME = "fullname";
    private static final String TAG_PHONE = "phone";
    private static final String TAG_PASSWORD = "password";
    private static final String TAG_APP_ID = "app_id";
    private static final String TAG_IS_FACEBOOK = "is_facebook";
    private MyAsyncTaskListener mListener;
    private Context mContext;
    private String mFullName;
    private String mPhone;
    private String mEmail;
    private String mPassword;
    private boolean isFacebook;

    public RegisterUserAsyncTask(Context context, String fullName, String phone, String email, String password, boolean isFacebook) {
        this.mContext = context;
        this.mFullName = fullName;
        this.mPhone = phone;
        this.mEmail = email;
        this.mPassword = password;
        this.isFacebook = isFacebook;
    }

    /**
     * Variant without a phone, which still sends phone as an empty string.
     */
    public RegisterUserAsyncTask(Context context, String fullName, String email, String password, boolean isFacebook) {
        this.mContext = context;
        this.mFullName = fullName;
        this.mPhone = "";
        this.mEmail = email;
        this.mPassword = password;
        this.isFacebook = isFacebook;
    }

    /**
     * Must be set before execute to receive onPreExecute, and a null listener turns every callback
     * into a no-op.
     */
    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        JSONArray jsonArrayEmail = null;
        JSONArray jsonArrayPass = null;
        JSONObject jsonObject;
        JSONObject jsonObjectProfile;
        ServiceHandler sh = new ServiceHandler();
        // Stays empty only on success, because every other path adds at least one entry.
        ArrayList<String> errors = new ArrayList<String>();
        boolean isSuccess = false;
        // Without network the request is skipped and the method falls through to the generic
        // failure entry.
        if (Utils.isNetworkAvailable(mContext)) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair(TAG_EMAIL, mEmail));
            parameters.add(new BasicNameValuePair(TAG_FULL_NAME, mFullName));
            parameters.add(new BasicNameValuePair(TAG_PHONE, mPhone));
            parameters.add(new BasicNameValuePair(TAG_PASSWORD, mPassword));
            parameters.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));
            // is_facebook is sent only when true and is never sent as 0.
            if (isFacebook)
                parameters.add(new BasicNameValuePair(TAG_IS_FACEBOOK, "1"));

            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "signUp/"), ServiceHandler.POST, parameters);
            if (jsonStr != null) {
                try {
                    jsonObject = new JSONObject(jsonStr);
                    // getBoolean throws if success is missing, which lands in the catch and ends
                    // as the single entry Error.
                    if (jsonObject.getBoolean("success")) {
                        isSuccess = true;
                        if (!Utils.isValidEmail(mEmail)) {
                            // getJSONObject throws if profile is missing, but isSuccess is already
                            // true, so the result stays an empty list.
                            jsonObjectProfile = jsonObject.getJSONObject("profile");
                            User user = new Gson().fromJson(jsonObjectProfile.toString(), User.class);
                            // A null parse leaves the stored user unchanged.
                            if (user != null)
                                NailSpaApplication.getInstance().setUser(user);
                        }
                    } else {
                        // Only the first message of each of the email and password arrays is kept,
                        // prefixed with 5| and 7| respectively, so an email array holding two
                        // messages adds just one entry.
                        jsonObject = jsonObject.getJSONObject("errors");
                        if (!jsonObject.isNull("email"))
                            jsonArrayEmail = jsonObject.getJSONArray("email");
                        if (!jsonObject.isNull("password"))
                            jsonArrayPass = jsonObject.getJSONArray("password");
                        if (jsonArrayEmail != null && jsonArrayEmail.length() > 0)
                            errors.add("5|" + jsonArrayEmail.getString(0));
                        if (jsonArrayPass != null && jsonArrayPass.length() > 0)
                            errors.add("7|" + jsonArrayPass.getString(0));
                        // Makes sure a failure reply with no email or password errors still yields
                        // a non-empty list.
                        if (errors.isEmpty())
                            errors.add("Error");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // No network, no answer or an unreadable one is a failure too.
        if (!isSuccess && errors.isEmpty())
            errors.add("Error");
        return errors;
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the listener must already be set.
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
    protected final void onPostExecute(ArrayList<String> result) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        /**
         * @param result list of errors, mostly in the format <error code>|<error message>
         */
        void onPostExecuteConcluded(ArrayList<String> result);

        void onCancelledConcluded();
    }
}
