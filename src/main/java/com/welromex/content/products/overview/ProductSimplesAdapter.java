/*
 * Binds a list of products to rows that show a thumbnail, the title's vi text and a price followed
 * by "VND". The RecyclerView gets holders from onCreateViewHolder and fills them by position in
 * onBindViewHolder from the stored list. The list's size sets the row count. Every holder gets the
 * same fragment, so a row tap reaches it.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.nailspa.R;

import java.util.List;
import java.util.Locale;

public class ProductSimplesAdapter extends RecyclerView.Adapter<ProductSimpleHolders> {
    private List<ProductList.Product> mProducts;
    private Context mContext;
    private ProductSummaryFragment mProductSummaryFragment;

    public ProductSimplesAdapter(Context context, List<ProductList.Product> products,
                                 ProductSummaryFragment productSummaryFragment) {
        // The list is kept by reference, so changes to it only show after the adapter is notified.
        this.mProducts = products;
        this.mContext = context;
        this.mProductSummaryFragment = productSummaryFragment;
    }

    @Override
    public ProductSimpleHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_product_simple, null);
        return new ProductSimpleHolders(layoutView, mContext, mProductSummaryFragment);
    }

    @Override
    public void onBindViewHolder(ProductSimpleHolders holder, int position) {
        ProductList.Product product = mProducts.get(position);
        // picture is dereferenced directly, so it must not be null. An empty string shows the
        // launcher icon, so a recycled row never keeps another product's thumbnail.
        if (!product.picture.isEmpty()) {
            // fit() waits until the view is measured and scales the image to its bounds.
            // centerInside keeps the whole picture visible without cropping.
            Picasso.with(mContext).load(product.picture).fit().centerInside()
                    .into(holder.mThumbnailImageView);
        } else {
            Picasso.with(mContext).load(R.mipmap.ic_launcher).fit().centerInside()
                    .into(holder.mThumbnailImageView);
        }

        holder.mNameTextView.setText(product.title.vi);
        // Locale.US fixes the format of the wrapping string. For a price of 150000, the text is
        // whatever Utils.formatNumber returns for it, followed by " VND".
        holder.mPriceTextView.setText(String.format(Locale.US, "%s VND", Utils.formatNumber(product.price)));
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }
}
