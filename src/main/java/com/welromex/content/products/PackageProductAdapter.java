/*
 * Binds PackageServices entries to rows made by PackageProductHolders, filling each row with the
 * package picture and name. The row layout is chosen from the company profile's
 * service_showing_type. Pictures load through Picasso, with a gray placeholder while loading and
 * on failure; a package with no picture gets an empty image view. The fragment passed in goes to
 * every holder, so a tap can ask it to show that package's services.
 */
package com.welromex.content.products;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.PackageServices;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.nailspa.R;

import java.util.List;

public class PackageProductAdapter extends RecyclerView.Adapter<PackageProductHolders> {
    private List<PackageServices>        mPackageServices;
    private Context                    mContext;
    /**
     * Handed to each holder and must not be null, because the holder's click calls it directly.
     */
    private PackageServicesFragment mPackageServicesFragment;

    public PackageProductAdapter(Context context, List<PackageServices> packages,
                                 PackageServicesFragment packageServicesFragment) {
        this.mPackageServices = packages;
        this.mContext = context;
        this.mPackageServicesFragment = packageServicesFragment;
    }

    @Override
    public PackageProductHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // The profile is read for each new holder, not once. A value of 3 inflates
        // list_item_package_product and any other value inflates the one-line layout. Holders
        // already created keep their layout if the setting changes.
        if (NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 3) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_product, null);
        } else {
            layoutView = LayoutInflater.from(parent.getContext())
                                       .inflate(R.layout.list_item_package_product_one_line, null);
        }
        return new PackageProductHolders(layoutView, mContext, mPackageServicesFragment);
    }

    @Override
    public void onBindViewHolder(final PackageProductHolders holder, int position) {
        PackageServices packageServices = mPackageServices.get(position);

        // A null picture and an empty picture both take the clearing branch.
        if (packageServices.picture != null && !packageServices.picture.isEmpty()) {
            Picasso.with(mContext).load(packageServices.picture).fit()
                   .centerCrop()
                   .placeholder(R.drawable.placeholder_gray)
                   .error(R.drawable.placeholder_gray)
                   .into(holder.background_imageView, new Callback() {
                       @Override
                       public void onSuccess() {
                           // The scale type is set only after a successful load; on error the
                           // error drawable keeps the view's current scale type.
                           holder.background_imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                       }

                       @Override
                       public void onError() {

                       }
                   });
        } else {
            // The background, a load still pending and the picture from an earlier bind are cleared.
            holder.background_imageView.setBackground(null);
            Picasso.with(mContext).cancelRequest(holder.background_imageView);
            holder.background_imageView.setImageDrawable(null);
        }


        holder.name_textView.setText(packageServices.name);
    }

    @Override
    public int getItemCount() {
        return this.mPackageServices.size();
    }
}
