/*
 * Asks the server to sign out a user id for this app through the signOut/ endpoint, off the main
 * thread. It reports true only when the reply has success set to true. No network, no reply, a
 * malformed reply, or a success flag that is false or absent all report false. Callbacks go to the
 * listener set with setListener.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignOutAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_APP_ID = "app_id";
    private MyAsyncTaskListener mListener;
    private Context mContext;
    /**
     * Posted as a decimal string.
     */
    private int mUserId;

    public SignOutAsyncTask(Context context, int userId) {
        this.mContext = context;
        this.mUserId = userId;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        JSONObject jsonObject;
        ServiceHandler sh = new ServiceHandler();
        boolean retValue = false;
        if (Utils.isNetworkAvailable(mContext)) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair(TAG_USER_ID, mUserId + ""));
            parameters.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));
            String jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "signOut/"), ServiceHandler.POST, parameters);
            if (jsonStr != null) {
                try {
                    jsonObject = new JSONObject(jsonStr);
                    // The isNull check makes a missing or null success key read as false instead
                    // of throwing into the catch.
                    if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {
                        retValue = true;
                    } else {
                        retValue = false;
                    }
                } catch (JSONException e) {
                    // A parse failure leaves retValue false.
                    e.printStackTrace();
                }
            }
        }
        return retValue;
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
    protected final void onPostExecute(Boolean result) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        /**
         * @param result true if success, false if otherwise
         */
        void onPostExecuteConcluded(Boolean result);

        void onCancelledConcluded();
    }
}
