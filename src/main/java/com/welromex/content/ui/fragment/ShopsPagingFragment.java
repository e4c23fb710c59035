/*
 * Shows the parent ShopsListMapsFragment's shops as a vertical staggered grid. The ShopsAdapter is
 * built on the parent's mShopList object. The parent appends pages to that list and then calls
 * notifyDataSetChanged, hideLoading or showLoadingMore here. loadMore works the other way, showing
 * the spinner and asking the parent for the next page. The parent is found in the activity's
 * fragment manager under the tag "shop_category", and the host activity must implement
 * OnFragmentInteractionListener.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.ShopsAdapter;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.nailspa.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class ShopsPagingFragment extends Fragment {
    private static final String TAG = "ServicesFragment";
    private static final String TAG_LIST = "list";
    private static final String TAG_MAPS = "maps";
    private OnFragmentInteractionListener mListener;
    /**
     * Cached on the first lookup; null until then.
     */
    private ShopsListMapsFragment mShopsListMapsFragment = null;

    private RecyclerView mShopsRecyclerView;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private ShopsAdapter mShopsAdapter;
    private AVLoadingIndicatorView mLoadingView;

    public static ShopsPagingFragment newInstance() {
        return new ShopsPagingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shop_paging, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views and adapter are set up only while the activity is present and not finishing; the
        // public methods below use mLoadingView and mShopsAdapter and need this setup to have run.
        if (getActivity() != null && !getActivity().isFinishing()) {
            mLoadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading_view);

            mShopsRecyclerView = (RecyclerView) view.findViewById(R.id.shops_recyclerView);
            mShopsRecyclerView.setHasFixedSize(true);

            // A shop_startup_type of 2 gives two columns; any other value gives one.
            if (NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type == 2) {
                mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            } else {
                mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            }
            mShopsRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);

            // The adapter is handed the parent's list object, so rows added there appear here
            // after a notify.
            mShopsAdapter = new ShopsAdapter(getActivity(), getShopsListMapsFragment().mShopList, this);
            mShopsRecyclerView.setAdapter(mShopsAdapter);
        }
    }

    private ShopsListMapsFragment getShopsListMapsFragment() {
        if (mShopsListMapsFragment == null) {
            // Requires the activity to hold a ShopsListMapsFragment under this tag; otherwise this
            // returns null and the callers cannot reach the list.
            mShopsListMapsFragment = (ShopsListMapsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("shop_category");
        }

        return mShopsListMapsFragment;
    }

    public void loadMore() {
        mLoadingView.setVisibility(View.VISIBLE);
        getShopsListMapsFragment().getMoreShops();
    }

    /**
     * The parent calls this after every load, successful or not, so the spinner is cleared
     * together with the redraw.
     */
    public void notifyDataSetChanged() {
        hideLoading();
        mShopsAdapter.notifyDataSetChanged();
    }

    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * During a search the parent has just emptied the list, so redrawing here removes the old rows
     * while the new page loads.
     */
    public void showLoadingMore(boolean isSearch) {
        mLoadingView.setVisibility(View.VISIBLE);
        if (isSearch) {
            mShopsAdapter.notifyDataSetChanged();
        }
    }

    public void showShopDetail(int position) {
        List<Shop> listShop = getShopsListMapsFragment().mShopList;

        // Same position guard and intent as the parent's showShopDetail, using the shared list.
        if (position < listShop.size()) {
            Intent intentShopDetails = new Intent(getActivity(), ShopDetailsActivity.class);
            intentShopDetails.putExtra(ShopsFragment.EXTRA_SHOP_JSON, new Gson().toJson(listShop.get(position)));
            intentShopDetails.putExtra(ShopsFragment.EXTRA_SHOP_ID, listShop.get(position).getId());
            intentShopDetails.putExtra(ShopsFragment.EXTRA_SHOP_NAME, listShop.get(position).getName());
            startActivity(intentShopDetails);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so onButtonPressed does nothing after detach.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
