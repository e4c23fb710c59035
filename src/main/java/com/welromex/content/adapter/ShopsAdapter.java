/*
 * Binds shop cards to a RecyclerView from a list it shares with the paging fragment, which adds to
 * that list as pages arrive. Each bind draws its card through FindUsAdapter.show, and binding the
 * last card may call the fragment's loadMore. A tap sends the card's position to the fragment's
 * showShopDetail.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welromex.content.object.Shop;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.nailspa.R;

import java.util.List;

/**
 * The shop cards of the find-us list. A tap opens the shop; showing the last card asks for the
 * next page while the server counts more shops than are loaded (once for each list length).
 */
public class ShopsAdapter extends RecyclerView.Adapter<ShopsAdapter.ShopHolder> {
    private final Context mContext;
    private final List<Shop> mShops;
    private final ShopsPagingFragment mFragment;
    /**
     * The list length at which loadMore was last called, or -1 before any call. Rebinding the same
     * last card then cannot ask twice for the same page.
     */
    private int mAskedAt = -1;

    public ShopsAdapter(Context context, List<Shop> shops, ShopsPagingFragment fragment) {
        this.mContext = context;
        this.mShops = shops;
        this.mFragment = fragment;
    }

    @Override
    public ShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(ShopHolder holder, int position) {
        FindUsAdapter.show(mContext, holder.itemView, mShops.get(position));
        int loaded = mShops.size();
        // The paging fragment's parent must be a ShopsListMapsFragment, because the cast reads the
        // server's count from its mTotalItem. For example, with 20 shops loaded and a total of 45,
        // binding position 19 asks once and sets mAskedAt to 20. Later rebinds do not ask again
        // until the list grows, and once loaded reaches the total no call is made.
        if (position == loaded - 1 && loaded < ((ShopsListMapsFragment) mFragment.getParentFragment()).mTotalItem && loaded != mAskedAt) {
            mAskedAt = loaded;
            mFragment.loadMore();
        }
    }

    @Override
    public int getItemCount() {
        return mShops.size();
    }

    class ShopHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ShopHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens instead of being kept from the bind,
            // because the holder is rebound to other shops as it is recycled.
            mFragment.showShopDetail(getAdapterPosition());
        }
    }
}
