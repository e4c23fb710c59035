/*
 * Binds PinFeed items to rows made by PinFeedHolders, loading each feed's image into the row
 * background through Picasso and setting the title and description text. The caller's list is used
 * directly, and the item count follows its size.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.nailspa.R;

import java.util.List;

public class PinFeedsAdapter extends RecyclerView.Adapter<PinFeedHolders> {
    private List<PinFeed> mPinFeeds;
    private Context mContext;

    public PinFeedsAdapter(Context context, List<PinFeed> pinFeeds) {
        this.mPinFeeds = pinFeeds;
        this.mContext = context;
    }

    @Override
    public PinFeedHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null parent means the root's XML layout params are not applied.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pin_feeds, null);
        // The adapter's context is passed so a click can reach PinterestActivity.
        return new PinFeedHolders(layoutView, mContext);
    }

    @Override
    public void onBindViewHolder(PinFeedHolders holder, int position) {
        PinFeed pinFeed = mPinFeeds.get(position);

        // getImage() must not be null. An empty image skips the load and clears the ImageView of
        // what it showed or was loading before this bind.
        if (!pinFeed.getImage().isEmpty()) {
            // The image is loaded without fit or crop, unlike the board grid.
            Picasso.with(mContext).load(pinFeed.getImage()).into(holder.background_imageView);
        } else {
            Picasso.with(mContext).cancelRequest(holder.background_imageView);
            holder.background_imageView.setImageDrawable(null);
        }

        holder.name_textView.setText(pinFeed.title);
        holder.description_textView.setText(pinFeed.getDescriptionText());
    }

    @Override
    public int getItemCount() {
        return this.mPinFeeds.size();
    }
}
