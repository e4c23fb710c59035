package com.welromex.content.ui.bigdatatrace;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.MediaPickerAdapter;
import com.welromex.content.adapter.VoiceRecordPickerAdapter;
import com.welromex.content.object.HistoryFarming;
import com.welromex.content.object.VoiceRecordPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in farmer's history entry of the day: what was done on the land, with pictures and
 * voice recordings (recorded with MediaRecorder, played with MediaPlayer). Sending uploads the text
 * and the new files; removing an uploaded picture or recording deletes it on the server.
 */
public class UpdateHistoryFarmingActivity extends AppCompatActivity implements MediaPickerAdapter.Listener {
    /** Whether a recording is being played. */
    public boolean isPlaying;
    /** Whether the microphone is recording. */
    public boolean isRecording;

    private EditText mContentEditText;
    private final List<Uri> mPictures = new ArrayList<>();
    private final List<VoiceRecordPicker> mVoiceRecords = new ArrayList<>();
    private MediaPickerAdapter mPicturesAdapter;
    private VoiceRecordPickerAdapter mVoiceRecordsAdapter;
    private MediaRecorder mMediaRecorder;
    private File mRecordFile;
    private MediaPlayer mMediaPlayer;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_history_farming);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("farming_history"));
        }
        mContentEditText = (EditText) findViewById(R.id.content_editText);
        translate();

        RecyclerView pictures = (RecyclerView) findViewById(R.id.pictures_recyclerView);
        pictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPicturesAdapter = new MediaPickerAdapter(this, mPictures, false, this);
        pictures.setAdapter(mPicturesAdapter);
        RecyclerView voices = (RecyclerView) findViewById(R.id.voices_recyclerView);
        voices.setLayoutManager(new LinearLayoutManager(this));
        mVoiceRecordsAdapter = new VoiceRecordPickerAdapter(this, mVoiceRecords);
        voices.setAdapter(mVoiceRecordsAdapter);
        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHistory();
            }
        });
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        stopPlayVoice();
        if (isRecording) {
            toggleRecordVoice();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void translate() {
        ((TextInputLayout) findViewById(R.id.content_label)).setHint(NailSpaApplication.getInstance().getStringTranslated("what_was_done_on_the_land"));
        ((TextView) findViewById(R.id.pictures_label)).setText(NailSpaApplication.getInstance().getStringTranslated("pictures"));
        ((TextView) findViewById(R.id.voices_label)).setText(NailSpaApplication.getInstance().getStringTranslated("voice_recordings"));
        ((Button) findViewById(R.id.send_button)).setText(NailSpaApplication.getInstance().getStringTranslated("send"));
    }

    private void loadHistory() {
        showProgressDialog();
        RetrofitAPI.getInstance(this).getHistoryFarming(APIs.getApplicationId(this), NailSpaApplication.getInstance().getCurrentUser().getId())
                .enqueue(new Callback<HistoryFarming>() {
                    @Override
                    public void onResponse(Call<HistoryFarming> call, Response<HistoryFarming> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful() && response.body() != null && response.body().success) {
                            showHistory(response.body().history);
                        } else {
                            // Only a farmer keeps a history: the server's refusal closes the screen.
                            Utils.showDialog(UpdateHistoryFarmingActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    errorText(response.body()), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(Call<HistoryFarming> call, Throwable t) {
                        dismissProgressDialog();
                        showError(null);
                    }
                });
    }

    private void showHistory(HistoryFarming.History history) {
        mContentEditText.setText(history.content);
        mPictures.clear();
        for (String url : history.images) {
            mPictures.add(Uri.parse(url));
        }
        mVoiceRecords.clear();
        for (String url : history.records) {
            mVoiceRecords.add(new VoiceRecordPicker(false, Uri.parse(url), url));
        }
        mVoiceRecords.add(new VoiceRecordPicker(true, null, null));
        mPicturesAdapter.notifyDataSetChanged();
        mVoiceRecordsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddMedia(MediaPickerAdapter adapter) {
        MediaPickerAdapter.openPhotoChooser(this);
    }

    @Override
    public void onRemoveMedia(MediaPickerAdapter adapter, Uri uri) {
        if (MediaPickerAdapter.isUploaded(uri)) {
            delImgArable(uri.toString(), "image");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPicturesAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts recording into a new file, or stops and lists the recording. The add row shows the
     * recording state its click set; the list is rebound only when that state didn't come about.
     */
    public void toggleRecordVoice() {
        if (isRecording) {
            isRecording = false;
            try {
                mMediaRecorder.stop();
                mVoiceRecords.add(mVoiceRecords.size() - 1, new VoiceRecordPicker(false, Uri.fromFile(mRecordFile), null));
            } catch (RuntimeException e) {
                // stopped before anything was recorded: nothing to keep
                mRecordFile.delete();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            mVoiceRecordsAdapter.notifyDataSetChanged();
        } else {
            Nammu.askForPermission(this, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    startRecordVoice();
                }

                @Override
                public void permissionRefused() {
                    mVoiceRecordsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void startRecordVoice() {
        stopPlayVoice();
        mRecordFile = new File(getCacheDir(), "record-" + System.currentTimeMillis() + ".m4a");
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isRecording = true;
        } catch (IOException | RuntimeException e) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            mVoiceRecordsAdapter.notifyDataSetChanged();
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("can_not_record"), Toast.LENGTH_SHORT).show();
        }
    }

    public void playVoiceRecord(VoiceRecordPicker voiceRecordPicker) {
        stopPlayVoice();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(this, voiceRecordPicker.getUri());
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                    mVoiceRecordsAdapter.notifyDataSetChanged();
                }
            });
            mMediaPlayer.prepareAsync();
            isPlaying = true;
        } catch (IOException | RuntimeException e) {
            stopPlayVoice();
            mVoiceRecordsAdapter.notifyDataSetChanged();
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("can_not_play_this_record"), Toast.LENGTH_SHORT).show();
        }
    }

    public void stopPlayVoice() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlaying = false;
    }

    /**
     * Deletes an uploaded picture or recording of the entry on the server.
     *
     * @param type "image" or "recording"
     */
    public void delImgArable(String url, String type) {
        RetrofitAPI.getInstance(this).deleteHistoryFarmingFile(APIs.getApplicationId(this), NailSpaApplication.getInstance().getCurrentUser().getId(), url, type)
                .enqueue(new Callback<HistoryFarming>() {
                    @Override
                    public void onResponse(Call<HistoryFarming> call, Response<HistoryFarming> response) {
                        if (!response.isSuccessful() || response.body() == null || !response.body().success) {
                            showError(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<HistoryFarming> call, Throwable t) {
                        showError(null);
                    }
                });
    }

    /** Sends what was done, with the pictures and recordings not uploaded yet. */
    private void sendHistory() {
        String content = mContentEditText.getText().toString().trim();
        if (content.isEmpty()) {
            mContentEditText.setError(NailSpaApplication.getInstance().getStringTranslated("field_required"));
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getCurrentUser().getId());
        builder.addFormDataPart("content", content);
        try {
            for (Uri uri : mPictures) {
                if (!MediaPickerAdapter.isUploaded(uri)) {
                    MediaPickerAdapter.addFilePart(this, builder, "images[]", uri);
                }
            }
            for (VoiceRecordPicker voiceRecordPicker : mVoiceRecords) {
                if (!voiceRecordPicker.isAdd() && voiceRecordPicker.url == null) {
                    MediaPickerAdapter.addFilePart(this, builder, "records[]", voiceRecordPicker.getUri());
                }
            }
        } catch (IOException e) {
            showError(null);
            return;
        }
        showProgressDialog();
        RetrofitAPI.getInstance(this).updateHistoryFarming(builder.build()).enqueue(new Callback<HistoryFarming>() {
            @Override
            public void onResponse(Call<HistoryFarming> call, Response<HistoryFarming> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    showHistory(response.body().history);
                    Utils.showDialog(UpdateHistoryFarmingActivity.this, NailSpaApplication.getInstance().getStringTranslated("successfully"),
                            NailSpaApplication.getInstance().getStringTranslated("history_farming_sent"), null);
                } else {
                    showError(response.body());
                }
            }

            @Override
            public void onFailure(Call<HistoryFarming> call, Throwable t) {
                dismissProgressDialog();
                showError(null);
            }
        });
    }

    private static String errorText(HistoryFarming answer) {
        return answer == null || answer.error == null ? NailSpaApplication.getInstance().getStringTranslated("please_try_again")
                : NailSpaApplication.getInstance().getStringTranslatedParse(answer.error);
    }

    private void showError(HistoryFarming answer) {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), errorText(answer), null);
    }

    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
