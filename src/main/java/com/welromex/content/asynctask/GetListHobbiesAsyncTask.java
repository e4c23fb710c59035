/*
 * Fetches the hobby list for the signed-in user from the getListHobbies endpoint on a worker
 * thread and hands it to an optional listener. A successful answer's list is also stored on the
 * application through setHobbies, so other screens can read it without a new request. A failure at
 * any step leaves the returned list empty and stores nothing.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Hobby;
import com.welromex.content.object.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the hobbies with the signed-in user's choices marked and keeps them on the application.
 * Returns an empty list when it fails.
 */
public class GetListHobbiesAsyncTask extends AsyncTask<Void, Void, List<Hobby>> {

    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_APP_ID = "app_id";
    private MyAsyncTaskListener mListener;
    private Context mContext;

    public GetListHobbiesAsyncTask(Context context) {
        this.mContext = context;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected List<Hobby> doInBackground(Void... params) {
        // Created before the network check, so every failing path still returns a non-null list.
        List<Hobby> hobbies = new ArrayList<Hobby>();
        User user = NailSpaApplication.getInstance().getCurrentUser();
        if (Utils.isNetworkAvailable(mContext)) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            // With no signed-in user the id 0 is sent instead of the task failing.
            parameters.add(new BasicNameValuePair(TAG_USER_ID, (user == null ? 0 : user.getId()) + ""));
            parameters.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));
            String jsonStr = new ServiceHandler().makeServiceCall(APIs.getApi(mContext, "getListHobbies/"), ServiceHandler.GET, parameters);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.getBoolean("success")) {
                        // The data array is turned back into text so Gson can map each entry onto
                        // a Hobby, selected flag included. A missing success or data key throws
                        // JSONException, which the catch below handles, and the list stays empty.
                        hobbies.addAll(Arrays.asList(new Gson().fromJson(jsonObject.getJSONArray("data").toString(), Hobby[].class)));
                        // Stored only after a full parse succeeds, so a failed load leaves
                        // whatever the application held before.
                        NailSpaApplication.getInstance().setHobbies(hobbies);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return hobbies;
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
    protected final void onPostExecute(List<Hobby> result) {
        // Without a listener the result is dropped, although a successful load has already been
        // stored on the application.
        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        /**
         * @param hobbies the hobbies, empty if none or if it failed
         */
        void onPostExecuteConcluded(List<Hobby> hobbies);

        void onCancelledConcluded();
    }
}
