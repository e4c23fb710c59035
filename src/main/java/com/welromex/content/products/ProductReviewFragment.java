/*
 * Shows the review tab for the product in NailSpaApplication.mCurrentProduct: a price header laid
 * out as on the detail page, a rating bar, a count label, and a list of reviews supplied by the
 * hosting ProductDetailActivity. ButterKnife binds the views in onCreateView; onActivityCreated
 * then translates the write-review button and fills the header and the list. Tapping the
 * write-review button hands control to the activity's writeAReview. The host must implement
 * OnFragmentInteractionListener to attach, and the casts to ProductDetailActivity also require
 * that activity as the host.
 */
package com.welromex.content.products;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ReviewsAdapter;
import com.welromex.content.ui.ProductDetailActivity;
import com.welromex.nailspa.R;

import io.techery.properratingbar.ProperRatingBar;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ProductReviewFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ProductReviewFragment extends Fragment {

    /**
     * Bound by ButterKnife in onCreateView; each id must be present in fragment_product_review.
     */
    @BindView(R.id.name_textView)
    TextView mProductNameTextView;

    @BindView(R.id.price_textView)
    TextView mPriceTextView;

    @BindView(R.id.old_price_textView)
    TextView mOldPriceTextView;

    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;

    @BindView(R.id.rating_view)
    ProperRatingBar mHeaderRatingView;

    @BindView(R.id.total_rating_textView)
    TextView mHeaderTotalRatingTextView;

    @BindView(R.id.review_listView)
    ListView mReviewListView;

    /**
     * Created again each time the product info is shown, wrapping the activity's review list.
     */
    private ReviewsAdapter mReviewsAdapter;

    @BindView(R.id.write_review_button)
    ActionProcessButton mWriteReView;

    /**
     * Non-null only between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public ProductReviewFragment() {
        // Required empty public constructor
    }

    public static ProductReviewFragment newInstance() {
        return new ProductReviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_review, container, false);
        ButterKnife.bind(this, view);
        return view;

    }

    /**
     * Ignored while the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws a RuntimeException when the host lacks the listener interface.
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
        // Both steps touch bound views, so they run here, after onCreateView has bound them.
        translate();
        showProductInfo();
    }

    private void translate() {
        mWriteReView.setText(NailSpaApplication.getInstance().getStringTranslated("write_review"));
    }

    /**
     * Write a review
     */
    @OnClick(R.id.write_review_button)
    public void writeReview() {
        ((ProductDetailActivity) getActivity()).writeAReview();
    }

    private void showProductInfo() {
        // A null current product skips the whole header and leaves the review list without an
        // adapter.
        ProductList.Product product = NailSpaApplication.getInstance().mCurrentProduct;
        if (product != null) {
            // title.vi is read directly, so title must not be null.
            mProductNameTextView.setText(product.title.vi);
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
            // The cast drops any fractional part of the rating, so 4.7 shows as 4.
            mHeaderRatingView.setRating((int) product.rating);
            // %02d pads to two digits, so the label reads (01).
            mHeaderTotalRatingTextView.setText(String.format(Locale.US, "(%02d)", 1));

            // The list is set up only after the header, and only when a product exists.
            initReviewListView();
        }
    }

    private void initReviewListView() {
        // The adapter wraps the activity's mReviews list directly; getActivity() must be a
        // ProductDetailActivity, or the cast throws ClassCastException.
        mReviewsAdapter = new ReviewsAdapter(getActivity(),
                                             ((ProductDetailActivity) getActivity()).mReviews);
        mReviewListView.setAdapter(mReviewsAdapter);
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
