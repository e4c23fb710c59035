/*
 * Posts a customer id with the app id to the getTotalLoyalty endpoint on a worker thread and
 * reports the points as a Float to an optional listener. The points also update the signed-in
 * user's credit, but only when the id sent is that user's. Each failed step leaves the -1 value in
 * place.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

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
 * Asks the total loyalty points of a customer. Reports the points, or -1 when they could not be
 * had; points that came are also stored on the signed-in user of that id.
 */
public class GetTotalLoyaltyAsyncTask extends AsyncTask<Void, Void, Float> {

    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_APP_ID = "app_id";
    private MyAsyncTaskListener mListener;
    private Context mContext;
    /**
     * Kept as text: it is sent as given and compared as text with the signed-in user's numeric id,
     * so "42" matches user 42 but "042" does not.
     */
    private String mUserId;

    public GetTotalLoyaltyAsyncTask(Context context, String userId) {
        this.mContext = context;
        this.mUserId = userId;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected Float doInBackground(Void... params) {
        // -1 means no answer. It is returned for no network, no body, bad JSON, or a success that
        // is false or absent.
        float total = -1;
        if (Utils.isNetworkAvailable(mContext)) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair(TAG_USER_ID, mUserId));
            parameters.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));
            String jsonStr = new ServiceHandler().makeServiceCall(APIs.getApi(mContext, "getTotalLoyalty/"), ServiceHandler.POST, parameters);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // isNull is checked first, so a missing or null success counts as a failure
                    // instead of throwing.
                    if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {
                        // Read as a double and narrowed to float to match the task's Float result,
                        // so very precise totals may lose digits.
                        total = (float) jsonObject.getDouble("total");
                        User user = NailSpaApplication.getInstance().getCurrentUser();
                        // For example, with mUserId "42" and signed-in user 42 the credit is set
                        // to the total. For any other id only the listener gets the points.
                        if (user != null && mUserId.equals("" + user.getId())) {
                            user.setCredit(total);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return total;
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
    protected final void onPostExecute(Float result) {
        // The Float is passed on boxed, so the listener receives -1 on failure and never null.
        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        /**
         * @param result the customer's points, -1 when they could not be had
         */
        void onPostExecuteConcluded(Float result);

        void onCancelledConcluded();
    }
}
