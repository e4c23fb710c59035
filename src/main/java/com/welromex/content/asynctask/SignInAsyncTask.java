/*
 * Posts email, password and app id to the signIn/ endpoint off the main thread and reports the
 * outcome through the listener as one string. An empty string means the reply's profile was parsed
 * and stored as the application's current user. Any other value is a message: either the server's
 * error text or the translated please_try_again default. The default is kept when there is no
 * network, no reply, an unreadable reply or a profile that parses to null.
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

public class SignInAsyncTask extends AsyncTask<Void, Void, String> {

    private static final String TAG_EMAIL = "email";
    private static final String TAG_PASSWORD = "password";
    private static final String TAG_APP_ID = "app_id";
    private MyAsyncTaskListener mListener;
    private Context mContext;
    private String mEmail;
    private String mPassword;

    public SignInAsyncTask(Context context, String mEmail, String mPassword) {
        this.mContext = context;
        this.mEmail = mEmail;
        this.mPassword = mPassword;
    }

    /**
     * Must be set before execute for the listener to see onPreExecute.
     */
    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        JSONObject jsonObject;
        JSONObject jsonObjectProfile;
        ServiceHandler sh = new ServiceHandler();
        // Default result, kept on every failure path that doesn't read a server error.
        String err = NailSpaApplication.getInstance().getStringTranslated("please_try_again");
        if (Utils.isNetworkAvailable(mContext)) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair(TAG_EMAIL, mEmail));
            parameters.add(new BasicNameValuePair(TAG_PASSWORD, mPassword));
            parameters.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "signIn/"), ServiceHandler.POST, parameters);

            if (jsonStr != null) {
                try {
                    jsonObject = new JSONObject(jsonStr);
                    // A missing success key throws and leaves the default message.
                    if (jsonObject.getBoolean("success")) {
                        jsonObjectProfile = jsonObject.getJSONObject("profile");
                        User user = new Gson().fromJson(jsonObjectProfile.toString(), User.class);
                        // Success is reported only once a non-null User has been stored, and a
                        // null parse keeps the default message.
                        if (user != null) {
                            NailSpaApplication.getInstance().setUser(user);
                            err = "";
                        }
                    } else {
                        // Passes the server's message through as is, and if the error key is
                        // missing the throw leaves the default.
                        err = jsonObject.getString("error");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return err;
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
    protected final void onPostExecute(String result) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        /**
         * @param result empty if success, error message if otherwise
         */
        void onPostExecuteConcluded(String result);

        void onCancelledConcluded();
    }
}
