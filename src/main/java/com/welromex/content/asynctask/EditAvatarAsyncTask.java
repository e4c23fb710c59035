/*
 * Sends one profile edit for a user to the editProfile endpoint on a worker thread and passes the
 * outcome to an optional listener. The constructor used decides the mode: with a null mPath the
 * hobby ids go as a form post through ServiceHandler, and with a path the picture goes as a
 * multipart upload through the shared OkHttp client. doInBackground parses both answers the same
 * way, and the listener hears the start, the result or a cancel on the main thread. setListener
 * has to be called before execute, or onPreExecute finds no listener.
 */
package com.welromex.content.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ServiceHandler;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the signed-in user's profile, in one of two forms: sends the chosen hobby ids (returns
 * them on success), or uploads a new avatar picture (returns its new address). Returns an empty
 * string when it fails.
 */
public class EditAvatarAsyncTask extends AsyncTask<Void, Void, String> {

    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_APP_ID = "app_id";
    private static final String TAG_HOBBIES = "hobbies";
    private static final String TAG_AVATAR = "avatar";
    private MyAsyncTaskListener mListener;
    private Context mContext;
    private int mUserId;
    private String mHobbyIds;
    /**
     * Null for a hobbies edit, and that null is what makes doInBackground choose sendHobbies over
     * uploadAvatar.
     */
    private String mPath;

    /**
     * @param ids the chosen hobby ids, comma separated ("" when none)
     */
    public EditAvatarAsyncTask(Context context, String ids) {
        this.mContext = context;
        // The id is read here, on the thread that builds the task, so a signed-in user must
        // already exist, since getId is called on it directly.
        this.mUserId = NailSpaApplication.getInstance().getCurrentUser().getId();
        this.mHobbyIds = ids;
    }

    /**
     * @param path the picture file to upload
     */
    public EditAvatarAsyncTask(Context context, int userId, String path) {
        this.mContext = context;
        this.mUserId = userId;
        this.mPath = path;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The result starts empty, so no network, no body, an unparsable body or a false success
        // all return an empty string.
        String result = "";
        if (Utils.isNetworkAvailable(mContext)) {
            String jsonStr = mPath == null ? sendHobbies() : uploadAvatar();
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.getBoolean("success")) {
                        // On success a hobbies edit returns the ids it sent, not anything from the
                        // answer, while an upload returns profile.avatar_url. A missing key throws
                        // JSONException before result is assigned, so result stays empty.
                        result = mPath == null ? mHobbyIds : jsonObject.getJSONObject("profile").getString("avatar_url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private String sendHobbies() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair(TAG_USER_ID, mUserId + ""));
        parameters.add(new BasicNameValuePair(TAG_APP_ID, APIs.getApplicationId(mContext)));
        parameters.add(new BasicNameValuePair(TAG_HOBBIES, mHobbyIds));
        return new ServiceHandler().makeServiceCall(APIs.getApi(mContext, "editProfile/"), ServiceHandler.POST, parameters);
    }

    private String uploadAvatar() {
        File file = new File(mPath);
        // A path that is not an existing plain file skips the request. The null return then leads
        // doInBackground to give an empty string.
        if (!file.isFile()) {
            return null;
        }
        // The form holds the user id, the app id and the file under the avatar field with its own
        // file name, always marked as image/jpeg.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(TAG_USER_ID, mUserId + "")
                .addFormDataPart(TAG_APP_ID, APIs.getApplicationId(mContext))
                .addFormDataPart(TAG_AVATAR, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder().url(APIs.getApi(mContext, "editProfile/")).post(body).build();
        try {
            // execute blocks until the answer comes, which is allowed here because doInBackground
            // runs off the main thread.
            Response response = RetrofitAPI.CLIENT.newCall(request).execute();
            try {
                // The body is read before the finally closes the response, and the close runs
                // whether the read succeeds or throws.
                return response.body() == null ? null : response.body().string();
            } finally {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPreExecute() {
        // Every callback checks for a listener first, so the task can run without one set.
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
         * @param result the new avatar address or the sent hobby ids, empty if it failed
         */
        void onPostExecuteConcluded(String result);

        void onCancelledConcluded();
    }
}
