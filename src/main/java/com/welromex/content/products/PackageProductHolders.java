/*
 * Holds the picture and name views of one package row and reports a tap to
 * PackageServicesFragment.showServicesOfPackage with the row's adapter position. The view fields
 * are public so PackageProductAdapter can fill them during binding.
 */
package com.welromex.content.products;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.nailspa.R;

public class PackageProductHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    public ImageView background_imageView;
    public TextView  name_textView;
    private PackageServicesFragment mPackageServicesFragment;

    public PackageProductHolders(View itemView, Context mContext,
                                 PackageServicesFragment packageServicesFragment) {
        super(itemView);

        itemView.setOnClickListener(this);
        this.mContext = mContext;

        this.background_imageView = (ImageView) itemView.findViewById(R.id.background_imageView);
        this.name_textView = (TextView) itemView.findViewById(R.id.name_textView);

        this.mPackageServicesFragment = packageServicesFragment;
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition() reflects pending adapter changes and is RecyclerView.NO_POSITION
        // (-1) when the holder is no longer bound to an item.
        mPackageServicesFragment.showServicesOfPackage(getAdapterPosition());
    }
}
