/*
 * Binds ProductReviewFragment to its layout. The constructor looks up each required view in source
 * by id and stores it in the target's field. It also routes clicks on the write-review button to
 * target.writeReview. unbind reverses this by clearing every field and the click listener. It can
 * run only once per binding.
 */
package com.welromex.content.products;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.nailspa.R;

import io.techery.properratingbar.ProperRatingBar;

/**
 * Binds ProductReviewFragment's views and its write-review click.
 */
public class ProductReviewFragment_ViewBinding<T extends ProductReviewFragment> implements Unbinder {
  protected T target;

  private View writeReviewButton;

  public ProductReviewFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the layout lacks the id or the view has another type; the
    // quoted text names the field in that error.
    target.mProductNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mProductNameTextView'", TextView.class);
    target.mPriceTextView = finder.findRequiredViewAsType(source, R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mOldPriceTextView = finder.findRequiredViewAsType(source, R.id.old_price_textView, "field 'mOldPriceTextView'", TextView.class);
    target.mDiscountPercentTextView = finder.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
    target.mHeaderRatingView = finder.findRequiredViewAsType(source, R.id.rating_view, "field 'mHeaderRatingView'", ProperRatingBar.class);
    target.mHeaderTotalRatingTextView = finder.findRequiredViewAsType(source, R.id.total_rating_textView, "field 'mHeaderTotalRatingTextView'", TextView.class);
    target.mReviewListView = finder.findRequiredViewAsType(source, R.id.review_listView, "field 'mReviewListView'", ListView.class);
    // The button is looked up once and serves both as the field and as the click source; it is
    // kept in writeReviewButton so unbind can remove the listener.
    view = finder.findRequiredView(source, R.id.write_review_button, "field 'mWriteReView' and method 'writeReview'");
    target.mWriteReView = finder.castView(view, R.id.write_review_button, "field 'mWriteReView'", ActionProcessButton.class);
    writeReviewButton = view;
    // The debouncing listener keeps a quick double tap from starting writeReview twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeReview();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of unbind, so a second call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductNameTextView = null;
    target.mPriceTextView = null;
    target.mOldPriceTextView = null;
    target.mDiscountPercentTextView = null;
    target.mHeaderRatingView = null;
    target.mHeaderTotalRatingTextView = null;
    target.mReviewListView = null;
    target.mWriteReView = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer holds on to it.
    writeReviewButton.setOnClickListener(null);
    writeReviewButton = null;

    this.target = null;
  }
}
