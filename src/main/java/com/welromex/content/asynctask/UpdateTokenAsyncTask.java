/*
 * Registers a push token with the server through the updateAppRegisToken/ endpoint, off the main
 * thread. It posts the token, customer id, user id, is_login as 1 or 0 and a fixed Android
 * platform. Before that it fills an empty customer id from the application's current user. The
 * listener gets true only when the reply's success is true. Unlike the other tasks here it makes
 * no network-availability check before the call, and it logs when no reply comes back.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTokenAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private static final String PARAM_TOKEN = "token";
    private static final String PARAM_APP_ID = "app_id";
    private static final String PARAM_USER_ID = "user_id";
    private static final String PARAM_CUSTOMER_ID = "customer_id";
    private static final String PARAM_PLATFORM = "platform";
    private static final String PARAM_IS_LOGIN = "is_login";
    private MyAsyncTaskListener mListener;
    private Context mContext;
    private String mToken;
    private String mCustomerId;
    private int mUserId;
    private boolean isLogin;

    /**
     * customerId must not be null because doInBackground calls isEmpty on it; pass an empty string
     * to use the current user's id.
     */
    public UpdateTokenAsyncTask(Context context, String token, String customerId, int userId, boolean isLogin) {
        this.mContext = context;
        this.mToken = token;
        this.mCustomerId = customerId;
        this.mUserId = userId;
        this.isLogin = isLogin;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        boolean result = false;

        // An empty customer id is replaced by the one from getCurrentUser() when that user exists.
        // Otherwise it is sent empty.
        if (mCustomerId.isEmpty()) {
            if (NailSpaApplication.getInstance().getCurrentUser() != null)
                mCustomerId = NailSpaApplication.getInstance().getCurrentUser().getCustomerId();
        }
        String jsonStr;
        ServiceHandler sh = new ServiceHandler();
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair(PARAM_APP_ID, APIs.getApplicationId(mContext)));
        parameters.add(new BasicNameValuePair(PARAM_TOKEN, mToken));
        parameters.add(new BasicNameValuePair(PARAM_CUSTOMER_ID, mCustomerId));
        parameters.add(new BasicNameValuePair(PARAM_USER_ID, mUserId + ""));
        // Booleans are posted as 1 or 0.
        parameters.add(new BasicNameValuePair(PARAM_IS_LOGIN, isLogin ? "1" : "0"));
        // The platform value is fixed and not read from the device.
        parameters.add(new BasicNameValuePair(PARAM_PLATFORM, "Android"));

        // Any reply other than a JSON object whose success is true yields false.
        jsonStr = sh.makeServiceCall(APIs.getApi(mContext, "updateAppRegisToken/"), ServiceHandler.POST, parameters);
        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (JSONException e) {
                // A malformed reply leaves result false.
                e.printStackTrace();
            }

        } else {
            // A missing reply is logged under the ServiceHandler tag and reported as false.
            result = false;
            Log.e("ServiceHandler", "Couldn't get any data from the api links");
        }
        return result;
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

        void onPostExecuteConcluded(Boolean result);

        void onCancelledConcluded();
    }
}
