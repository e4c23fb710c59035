/*
 * Shows the store's products twice: as a horizontal strip of pictures and as vertical rows. Both
 * adapters read the same mProducts list. onCreateView builds both lists and starts loadProducts.
 * On success, loadProducts refills mProducts and notifies both adapters; on failure, it shows an
 * apology dialog. showMoreProduct opens one product by its position. The host activity must
 * implement OnFragmentInteractionListener and be a MainActivity.
 */
package com.welromex.content.products;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.overview.ProductSimplesAdapter;
import com.welromex.content.products.overview.SimpleImageViewsAdapter;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MainActivity;
import com.welromex.content.ui.ProductDetailActivity;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store tab: the company's products as a strip of pictures above their rows; a tap on either
 * opens the product.
 */
public class ProductSummaryFragment extends Fragment {
    /**
     * The list is final and refilled in place, never replaced, so both adapters always see the
     * current products.
     */
    private final List<ProductList.Product> mProducts = new ArrayList<>();
    private RecyclerView mPicturesRecyclerView, mProductsRecyclerView;
    private OnFragmentInteractionListener mListener;

    public static ProductSummaryFragment newInstance() {
        return new ProductSummaryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity without the interface throws, so the fragment can only be
        // hosted by activities that implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_summary, container, false);
        mPicturesRecyclerView = (RecyclerView) view.findViewById(R.id.pictures_recyclerView);
        mPicturesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mPicturesRecyclerView.setAdapter(new SimpleImageViewsAdapter(getActivity(), mProducts, this));
        mProductsRecyclerView = (RecyclerView) view.findViewById(R.id.products_recyclerView);
        mProductsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProductsRecyclerView.setAdapter(new ProductSimplesAdapter(getActivity(), mProducts, this));
        // The products load on every onCreateView, so a recreated view fetches them again.
        loadProducts();
        return view;
    }

    private void loadProducts() {
        ((MainActivity) getActivity()).showProgressDialog();
        RetrofitAPI.getInstance(getActivity()).getListProduct(APIs.getApplicationId(getActivity())).enqueue(new Callback<ProductList>() {
            @Override
            public void onResponse(Call<ProductList> call, Response<ProductList> response) {
                // An HTTP error and an answer with success false both go to onFailure with a null
                // throwable, so they show the same dialog. The short-circuit skips body() when the
                // response was not successful.
                if (!response.isSuccessful() || !response.body().success) {
                    onFailure(call, null);
                } else if (isAdded()) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                    // Clearing first makes a reload replace the list instead of appending to it.
                    mProducts.clear();
                    mProducts.addAll(response.body().products);
                    mPicturesRecyclerView.getAdapter().notifyDataSetChanged();
                    mProductsRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ProductList> call, Throwable t) {
                // The answer can arrive after the fragment is detached, when getActivity() is
                // null; isAdded() skips the UI work then.
                if (isAdded()) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
                }
            }
        });
    }

    /** Opens the product of that position in ProductDetailActivity. */
    public void showMoreProduct(int position) {
        // The product is handed over through the application-wide mCurrentProduct, set before the
        // activity starts. A position outside mProducts throws IndexOutOfBoundsException.
        NailSpaApplication.getInstance().mCurrentProduct = mProducts.get(position);
        startActivity(new Intent(getActivity(), ProductDetailActivity.class));
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
