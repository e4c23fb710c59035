/*
 * Binds a list of pin boards to RecyclerView rows built by PinBoardHolders. Each row shows the
 * board's name, how long ago it was modified, and a grid of up to eight pictures taken from the
 * board's first feeds. Pictures load asynchronously through Picasso, sized to each cell and
 * center-cropped. A missing feed or an empty image URL falls back to a default drawable. The
 * caller's list is stored as given, and its size is the item count.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welromex.nailspa.R;

import java.util.List;

public class PinBoardsAdapter extends RecyclerView.Adapter<PinBoardHolders> {
    private List<PinBoards.PinBoard> mPinBoards;
    private Context mContext;

    public PinBoardsAdapter(Context context, List<PinBoards.PinBoard> pinBoards) {
        this.mPinBoards = pinBoards;
        this.mContext = context;
    }

    @Override
    public PinBoardHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the XML layout params of the item's root are not applied against the
        // RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_board, null);
        // The adapter's own context goes to the holder, so a click can reach the activity.
        return new PinBoardHolders(layoutView, mContext);
    }

    @Override
    public void onBindViewHolder(PinBoardHolders holder, int position) {
        PinBoards.PinBoard pinBoard = mPinBoards.get(position);

        holder.name_textView.setText(pinBoard.name);
        // modified must not be null; its millisecond time is the point the label counts from.
        holder.time_textView.setReferenceTime(pinBoard.modified.getTime());

        List<PinFeed> pinFeeds = pinBoard.getPinFeeds();

        // All eight cells follow the same rule: feed i fills its cell when the list has more than
        // i entries and that feed's image is non-empty; otherwise the cell gets the default
        // drawable. Example: with three feeds, pic_11, pic_12 and pic_21 load pictures and the
        // other five show the default. The else branch also replaces a picture left by an earlier
        // bind of this recycled holder. getImage() must not be null.
        if (pinFeeds.size() > 0 && !pinFeeds.get(0).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(0).getImage(), holder.pic_11);
        } else {
            holder.pic_11.setImageResource(R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 1 && !pinFeeds.get(1).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(1).getImage(), holder.pic_12);
        } else {
            holder.pic_12.setImageResource(R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 2 && !pinFeeds.get(2).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(2).getImage(), holder.pic_21);
        } else {
            holder.pic_21.setImageResource(R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 3 && !pinFeeds.get(3).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(3).getImage(), holder.pic_22);
        } else {
            holder.pic_22.setImageResource(R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 4 && !pinFeeds.get(4).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(4).getImage(), holder.pic_31);
        } else {
            holder.pic_31.setImageResource(R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 5 && !pinFeeds.get(5).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(5).getImage(), holder.pic_32);
        } else {
            holder.pic_32.setImageResource(R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 6 && !pinFeeds.get(6).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(6).getImage(), holder.pic_41);
        } else {
            holder.pic_41.setImageResource(R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 7 && !pinFeeds.get(7).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(7).getImage(), holder.pic_42);
        } else {
            holder.pic_42.setImageResource(R.drawable.bg_default_images);
        }
    }

    /**
     * fit() waits until the view is measured and scales to that size; centerCrop() fills the cell
     * and trims the overflow.
     */
    private void loadPicture(String imageUrl, ImageView view) {
        Picasso.with(mContext).load(imageUrl).fit().centerCrop().into(view);
    }

    @Override
    public int getItemCount() {
        return this.mPinBoards.size();
    }
}
