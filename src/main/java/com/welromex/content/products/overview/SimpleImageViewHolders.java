/*
 * Holds the single image view of one image-only product row. A tap sends the holder's adapter
 * position to the product summary fragment, and is skipped when the fragment is null or not added
 * to an activity.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.nailspa.R;

public class SimpleImageViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView imageView;
    private Context mContext;
    private ProductSummaryFragment mProductSummaryFragment;

    public SimpleImageViewHolders(View itemView, Context context, ProductSummaryFragment productSummaryFragment) {
        super(itemView);
        // Setting the listener on the whole item view makes a tap anywhere in the row count.
        itemView.setOnClickListener(this);
        mContext = context;
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        mProductSummaryFragment = productSummaryFragment;
    }

    @Override
    public void onClick(View view) {
        if (mProductSummaryFragment != null && mProductSummaryFragment.isAdded()) {
            mProductSummaryFragment.showMoreProduct(getPosition());
        }
    }
}
