/*
 * Holds the title, description and background image views of one pin feed row, and forwards a tap
 * on the row to PinterestActivity.viewDetailFeed with the row's position. The fields are
 * package-visible so PinFeedsAdapter can fill them when binding.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.content.ui.PinterestActivity;
import com.welromex.nailspa.R;

public class PinFeedHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    TextView name_textView;
    TextView     description_textView;
    ImageView background_imageView;

    public PinFeedHolders(View itemView, Context mContext) {
        super(itemView);

        itemView.setOnClickListener(this);
        this.mContext = mContext;


        this.name_textView = (TextView) itemView.findViewById(R.id.name_textView);
        this.description_textView = (TextView) itemView.findViewById(R.id.description_textView);
        this.background_imageView = (ImageView) itemView.findViewById(R.id.background_imageView);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when the context is any other kind of Context.
        if (mContext instanceof PinterestActivity)   {
            ((PinterestActivity)mContext).viewDetailFeed(getPosition());
        }
    }
}
