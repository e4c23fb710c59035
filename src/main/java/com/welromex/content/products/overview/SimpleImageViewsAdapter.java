/*
 * Binds products to image-only rows and loads each product's picture with Picasso. Every holder is
 * made from the same layout whatever the view type, and each one gets the shared fragment so a tap
 * reaches it. The size of the stored list sets how many rows there are.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.nailspa.R;

import java.util.List;

public class SimpleImageViewsAdapter extends RecyclerView.Adapter<SimpleImageViewHolders> {
    private List<ProductList.Product> mProducts;
    private Context mContext;
    private ProductSummaryFragment mProductSummaryFragment;

    public SimpleImageViewsAdapter(Context context, List<ProductList.Product> products,
                                   ProductSummaryFragment productSummaryFragment) {
        this.mProducts = products;
        this.mContext = context;
        this.mProductSummaryFragment = productSummaryFragment;
    }

    @Override
    public SimpleImageViewHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_simple_image_view, null);
        return new SimpleImageViewHolders(layoutView, mContext, mProductSummaryFragment);
    }

    @Override
    public void onBindViewHolder(SimpleImageViewHolders holder, int position) {
        ProductList.Product product = mProducts.get(position);
        // picture must be non-null. A non-empty picture is loaded, an empty one clears the row.
        if (!product.picture.isEmpty()) {
            // fit() scales the image to the measured view, and centerInside shows all of it
            // without cropping.
            Picasso.with(mContext).load(product.picture).fit().centerInside()
                    .into(holder.imageView);
        } else {
            // Cancelling first stops an earlier load for this recycled view from finishing after
            // the image has been cleared.
            Picasso.with(mContext).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the stored list, so items added later only show up after a notify
        // call.
        return mProducts.size();
    }
}
