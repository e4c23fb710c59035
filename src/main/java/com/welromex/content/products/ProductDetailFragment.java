/*
 * Shows the detail page for the product stored in NailSpaApplication.mCurrentProduct: its title.vi
 * text, its price with a " VND" suffix, an old price and discount marker when the product is
 * discounted, and its HTML description.vi in a WebView. ButterKnife binds the views in
 * onCreateView. Only later, in onActivityCreated, are the translated section labels set and the
 * product filled in, so every view exists before use. The host context must implement
 * OnFragmentInteractionListener or attaching throws, and onButtonPressed forwards a Uri to it
 * while attached.
 */
package com.welromex.content.products;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.nailspa.R;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ProductDetailFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ProductDetailFragment extends Fragment {

    /**
     * ButterKnife.bind in onCreateView fills these fields through
     * ProductDetailFragment_ViewBinding, and its unbind clears them. Each id must exist in
     * fragment_product_detail or binding fails.
     */
    @BindView(R.id.name_textView)
    TextView mProductNameTextView;

    @BindView(R.id.price_textView)
    TextView mPriceTextView;

    @BindView(R.id.old_price_textView)
    TextView mOldPriceTextView;

    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;

    @BindView(R.id.rating_header_view)
    View mRatingHeaderView;

    @BindView(R.id.product_description_label)
    TextView mProductDescriptionLabel;

    @BindView(R.id.detail_product_webView)
    WebView mDetailProductWebView;

    @BindView(R.id.key_specifications_label)
    TextView mKeySpecificationsLabel;

    @BindView(R.id.what_in_box_label)
    TextView mWhatInBoxLabel;

    /**
     * Only the matching labels get text in this class; these text views keep whatever the layout
     * gives them.
     */
    @BindView(R.id.what_in_box_textView)
    TextView mWhatInBoxTextView;

    @BindView(R.id.features_label)
    TextView mFeaturesLabel;

    @BindView(R.id.features_textView)
    TextView mFeaturesTextView;

    @BindView(R.id.warranty_information_label)
    TextView mWarrantyLabel;

    @BindView(R.id.warranty_information_textView)
    TextView mWarrantyTextView;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while attached.
     */
    private OnFragmentInteractionListener mListener;

    public ProductDetailFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments bundle is set; all data comes from the application's current product.
     */
    public static ProductDetailFragment newInstance() {
        return new ProductDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        ButterKnife.bind(this, view);
        return view;

    }

    /**
     * Does nothing while the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException naming the context when the host lacks the listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                                               + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps use views bound in onCreateView, which runs before this callback; labels are
        // translated first, then the product is shown.
        translate();
        showProductInfo();
    }

    /**
     * Each label's text comes from getStringTranslated with a fixed key.
     */
    private void translate() {
        mProductDescriptionLabel
                .setText(NailSpaApplication.getInstance().getStringTranslated("product_description"));
        mKeySpecificationsLabel
                .setText(NailSpaApplication.getInstance().getStringTranslated("key_specifications"));
        mWhatInBoxLabel
                .setText(NailSpaApplication.getInstance().getStringTranslated("what_in_the_box"));
        mFeaturesLabel.setText(NailSpaApplication.getInstance().getStringTranslated("features"));
        mWarrantyLabel
                .setText(NailSpaApplication.getInstance().getStringTranslated("warranty_information"));
    }

    private void showProductInfo() {
        // Reads shared application state, so the page shows whichever product was current when
        // this runs; a null product leaves every view as inflated.
        ProductList.Product product = NailSpaApplication.getInstance().mCurrentProduct;
        if (product != null) {

            // The rating header is hidden whenever a product is shown.
            mRatingHeaderView.setVisibility(View.GONE);
            // title and description have their vi fields read directly, so neither may be null.
            mProductNameTextView.setText(product.title.vi);
            // Example: a price of 150000 becomes the number as formatted by Utils.formatNumber
            // followed by " VND".
            mPriceTextView
                    .setText(String.format(Locale.US, "%s VND", Utils.formatNumber(product.price)));
            mOldPriceTextView
                    .setText(String.format(Locale.US, "%s VND", Utils.formatNumber(product.price)));
            // Any nonzero is_discount shows the old price and discount views; zero hides both. In
            // this branch the old price text is replaced with the original price alone, without
            // " VND".
            if (product.is_discount != 0) {
                mOldPriceTextView.setVisibility(View.VISIBLE);
                mDiscountPercentTextView.setVisibility(View.VISIBLE);
                mOldPriceTextView.setText(Utils.formatNumber(product.old_price));
                mDiscountPercentTextView.setText("-0%");
            } else {
                mOldPriceTextView.setVisibility(View.GONE);
                mDiscountPercentTextView.setVisibility(View.GONE);
            }

            // The description HTML is loaded as UTF-8 text with an empty base URL.
            mDetailProductWebView
                    .loadDataWithBaseURL("", product.description.vi, "text/html", "UTF-8", "");
            mDetailProductWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true for moves consumes them, so the WebView does not handle drags
                    // itself; other actions, such as taps, still reach it.
                    return (event.getAction() == MotionEvent.ACTION_MOVE);
                }
            });
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
