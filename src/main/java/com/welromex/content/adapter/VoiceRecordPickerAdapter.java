/*
 * Binds a list of VoiceRecordPicker items to RecyclerView rows that all use one layout. A row is
 * either a recorded clip with play and remove buttons or, when the item's isAdd() is true, a
 * record control. Playback, recording and server-side deletion are handed to the hosting activity,
 * and only when it is an UpdateHistoryFarmingActivity. That activity's isPlaying and isRecording
 * flags decide which icon a tap shows before the activity changes state. Removing a row changes
 * the list the caller passed in and then refreshes the whole adapter. With isEdit false the play
 * and remove buttons are hidden.
 */
package com.welromex.content.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.VoiceRecordPicker;
import com.welromex.content.ui.bigdatatrace.UpdateHistoryFarmingActivity;
import com.welromex.nailspa.R;

import java.util.List;
import java.util.Locale;

public class VoiceRecordPickerAdapter extends RecyclerView.Adapter {

    /**
     * Backing list shared by reference with the caller, so a removal made through the delete
     * dialog also changes the caller's list.
     */
    private List<VoiceRecordPicker> mVoicePickers;
    private Activity mActivity;
    /**
     * When false, onBindViewHolder hides play and remove and attaches no click handlers to any
     * row.
     */
    private boolean isEdit;

    /**
     * Defaults to edit mode, so rows get their play, remove and record handlers.
     */
    public VoiceRecordPickerAdapter(Activity activity, List<VoiceRecordPicker> dataSet) {
        this.mVoicePickers = dataSet;
        this.mActivity = activity;
        this.isEdit = true;
    }

    public VoiceRecordPickerAdapter(Activity activity, List<VoiceRecordPicker> dataSet, boolean isEdit) {
        this.mVoicePickers = dataSet;
        this.mActivity = activity;
        this.isEdit = isEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout, and the bind step switches parts of it between
        // clip mode and record mode through visibility.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voice_row_deleteable, parent, false);
        return new ViewHolder(v, mActivity);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Guards against a null list or a position at or beyond the current size, leaving that row
        // unbound.
        if (mVoicePickers == null || position >= mVoicePickers.size()) {
            return;
        }
        final VoiceRecordPicker voiceRecordPicker = mVoicePickers.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Clip row in edit mode: wires delete and play, shows both buttons and hides the record
        // area.
        if (!voiceRecordPicker.isAdd() && isEdit) {
            viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation with the translated confirm_delete_x pattern filled
                    // with the translated this_record text, and the deletion runs only in the
                    // positive-button callback.
                    Utils.showDialogYesNo(mActivity, "", String.format(Locale.US,
                            NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"),
                            NailSpaApplication.getInstance().getStringTranslated("this_record")),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Only entries with a url are reported to the activity through
                                    // delImgArable with the type recording, and entries without
                                    // one are just dropped from the list.
                                    if (mVoicePickers.get(position).url != null && mActivity instanceof UpdateHistoryFarmingActivity) {
                                        ((UpdateHistoryFarmingActivity) mActivity).delImgArable(mVoicePickers.get(position).url, "recording");
                                    }
                                    // notifyDataSetChanged rebinds every row so the remaining rows
                                    // pick up their shifted positions.
                                    mVoicePickers.remove(position);
                                    notifyDataSetChanged();
                                }
                            });
                }
            });


            // Resets the icon on each bind because a recycled row may still show the stop icon.
            viewHolder.playButton.setBackgroundResource(R.drawable.ic_play_gray);
            viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity instanceof UpdateHistoryFarmingActivity) {
                        // The activity's isPlaying flag decides the action, not this row: a tap
                        // while anything is playing stops it and resets this row's icon.
                        if (((UpdateHistoryFarmingActivity) mActivity).isPlaying) {
                            viewHolder.playButton.setBackgroundResource(R.drawable.ic_play_gray);
                            ((UpdateHistoryFarmingActivity) mActivity).stopPlayVoice();
                        } else {
                            // A clip without a Uri can't be played, so a translated toast is shown
                            // instead of calling playVoiceRecord.
                            if (voiceRecordPicker.getUri() != null) {
                                viewHolder.playButton.setBackgroundResource(R.drawable.ic_stop_gray);
                                ((UpdateHistoryFarmingActivity) mActivity).playVoiceRecord(voiceRecordPicker);
                            } else {
                                Toast.makeText(mActivity, NailSpaApplication.getInstance().getStringTranslated("can_not_play_this_record"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            viewHolder.removeButton.setVisibility(View.VISIBLE);
            viewHolder.playButton.setVisibility(View.VISIBLE);
            viewHolder.addView.setVisibility(View.GONE);
        } else if (voiceRecordPicker.isAdd() && isEdit) {
            // Record row in edit mode: only the add area is visible, and it starts with the red
            // record icon.
            viewHolder.removeButton.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.addView.setVisibility(View.VISIBLE);
            viewHolder.recordImageView.setImageResource(R.drawable.ic_record_red);

            viewHolder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // record voice
                    if (((UpdateHistoryFarmingActivity) mActivity).isRecording) {
                        // The icon is chosen from isRecording before toggleRecordVoice flips it:
                        // if recording is on, this tap stops it, so the record icon comes back.
                        viewHolder.recordImageView.setImageResource(R.drawable.ic_record_red);
                    } else {
                        viewHolder.newRecordLabel.setText(NailSpaApplication.getInstance().getStringTranslated("recording"));
                        viewHolder.recordImageView.setImageResource(R.drawable.ic_stop_red);
                    }
                    ((UpdateHistoryFarmingActivity) mActivity).toggleRecordVoice();
                }
            });
            // Sets the idle prompt at bind time, and the click handler replaces it with the
            // recording text.
            viewHolder.newRecordLabel.setText(NailSpaApplication.getInstance().getStringTranslated("tap_to_start_record_voice"));
        } else if (!isEdit) {
            // In read-only mode both buttons are hidden for every row, and the add area's
            // visibility is not touched here.
            viewHolder.removeButton.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.GONE);
        }

        if (!voiceRecordPicker.isAdd() && voiceRecordPicker.getUri() != null && !voiceRecordPicker.getUri().toString().isEmpty()) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mVoicePickers == null ? 0 : mVoicePickers.size();
    }

    /**
     * Holds the row's child views, looked up once for each inflated row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        Button removeButton;
        Button playButton;
        View addView;
        TextView newRecordLabel;
        View rootView;
        ImageView recordImageView;
        private Activity mActivity;

        /**
         * Looks up the child views by id in the inflated row, and a missing id leaves that field
         * null.
         */
        public ViewHolder(View v, Activity mActivity) {
            super(v);
            removeButton = (Button) v.findViewById(R.id.item_remove);
            playButton = (Button) v.findViewById(R.id.item_play);
            addView = v.findViewById(R.id.add_view);
            newRecordLabel = (TextView) v.findViewById(R.id.new_record_label);
            rootView = v.findViewById(R.id.root_view);
            recordImageView = (ImageView) v.findViewById(R.id.record_imageView);
            this.mActivity = mActivity;
        }
    }
}
