/*
 * Holds the thumbnail, name and price views of one product row and passes a tap on the row to the
 * product summary fragment. The adapter fills the three public views on each bind. The holder only
 * looks the views up once and handles clicks.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.nailspa.R;

public class ProductSimpleHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView mThumbnailImageView;
    public TextView mNameTextView;
    public TextView mPriceTextView;
    private Context mContext;
    private ProductSummaryFragment mProductSummaryFragment;

    public ProductSimpleHolders(View itemView, Context context, ProductSummaryFragment productSummaryFragment) {
        super(itemView);
        // The listener is set on the whole item view, so a tap anywhere in the row reaches
        // onClick.
        itemView.setOnClickListener(this);
        mContext = context;
        mThumbnailImageView = (ImageView) itemView.findViewById(R.id.thumbnail_imageView);
        mNameTextView = (TextView) itemView.findViewById(R.id.name_textView);
        mPriceTextView = (TextView) itemView.findViewById(R.id.price_textView);
        mProductSummaryFragment = productSummaryFragment;
    }

    @Override
    public void onClick(View view) {
        // The tap is ignored if the fragment is null or not attached to an activity.
        if (mProductSummaryFragment != null && mProductSummaryFragment.isAdded()) {
            // Passes the holder's position in the adapter, for example 2 for the third row.
            mProductSummaryFragment.showMoreProduct(getPosition());
        }
    }
}
