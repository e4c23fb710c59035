package com.welromex.content.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ReviewsAdapter;
import com.welromex.content.object.User;
import com.welromex.content.products.ProductDetailFragment;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductReviewFragment;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's current product (NailSpaApplication's mCurrentProduct): its details and its reviews,
 * on two pages.
 */
public class ProductDetailActivity extends AppCompatActivity implements ProductDetailFragment.OnFragmentInteractionListener,
        ProductReviewFragment.OnFragmentInteractionListener {
    private static final String[] PAGE_TITLES = {"details", "reviews"};

    /** The product's reviews from the server, newest first; the review page lists this list. */
    public final List<ProductList.Review> mReviews = new ArrayList<>();
    private ProductList.Product mProduct;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProduct = NailSpaApplication.getInstance().mCurrentProduct;
        if (mProduct == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_product_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mProduct.title.vi);
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? ProductDetailFragment.newInstance() : ProductReviewFragment.newInstance();
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return NailSpaApplication.getInstance().getStringTranslated(PAGE_TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
        RetrofitAPI.getInstance(this).getProductReviews(mProduct.id).enqueue(mReviewsCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Takes the server's reviews into mReviews, or tells why they didn't come. */
    private final Callback<ProductList.Reviews> mReviewsCallback = new Callback<ProductList.Reviews>() {
        @Override
        public void onResponse(Call<ProductList.Reviews> call, Response<ProductList.Reviews> response) {
            dismissProgressDialog();
            if (response.isSuccessful() && response.body().success) {
                mReviews.clear();
                mReviews.addAll(response.body().reviews);
                ListView list = (ListView) findViewById(R.id.review_listView);
                if (list != null && list.getAdapter() != null) {
                    ((ReviewsAdapter) list.getAdapter()).notifyDataSetChanged();
                }
            } else {
                Utils.showDialog(ProductDetailActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslatedParse(response.isSuccessful() ? response.body().error : "please_try_again"), null);
            }
        }

        @Override
        public void onFailure(Call<ProductList.Reviews> call, Throwable t) {
            dismissProgressDialog();
            Utils.showDialog(ProductDetailActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
        }
    };

    /** Asks a rating and a text and posts them as the signed-in user's review of the product. */
    public void writeAReview() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_write_review, null);
        new AlertDialog.Builder(this)
                .setTitle(NailSpaApplication.getInstance().getStringTranslated("write_review"))
                .setView(view)
                .setNegativeButton(NailSpaApplication.getInstance().getStringTranslated("cancel"), null)
                .setPositiveButton(NailSpaApplication.getInstance().getStringTranslated("send"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = NailSpaApplication.getInstance().getCurrentUser();
                        showProgressDialog();
                        RetrofitAPI.getInstance(ProductDetailActivity.this).addProductReview(mProduct.id, user == null ? 0 : user.getId(),
                                ((ProperRatingBar) view.findViewById(R.id.rating_view)).getRating(),
                                ((EditText) view.findViewById(R.id.review_editText)).getText().toString()).enqueue(mReviewsCallback);
                    }
                })
                .show();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .fadeColor(Color.DKGRAY).build();
        }
        mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
