/*
 * Connects ProductDetailFragment's annotated view fields to the views of an inflated layout, and
 * later disconnects them. The constructor looks up each view by id in the source through the
 * Finder and assigns it directly to the fragment's package-visible field. unbind sets each of
 * those fields back to null and drops the fragment reference. It can be unbound only once; a
 * second call throws.
 */
package com.welromex.content.products;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.nailspa.R;

public class ProductDetailFragment_ViewBinding<T extends ProductDetailFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, and also serves as the sign that unbind has not run
   * yet.
   */
  protected T target;

  public ProductDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view is not of the
    // given class; the quoted field name is used in that error message.
    target.mProductNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mProductNameTextView'", TextView.class);
    target.mPriceTextView = finder.findRequiredViewAsType(source, R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mOldPriceTextView = finder.findRequiredViewAsType(source, R.id.old_price_textView, "field 'mOldPriceTextView'", TextView.class);
    target.mDiscountPercentTextView = finder.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
    // Bound as a plain View, so a view of any type at this id is accepted.
    target.mRatingHeaderView = finder.findRequiredView(source, R.id.rating_header_view, "field 'mRatingHeaderView'");
    target.mProductDescriptionLabel = finder.findRequiredViewAsType(source, R.id.product_description_label, "field 'mProductDescriptionLabel'", TextView.class);
    target.mDetailProductWebView = finder.findRequiredViewAsType(source, R.id.detail_product_webView, "field 'mDetailProductWebView'", WebView.class);
    target.mKeySpecificationsLabel = finder.findRequiredViewAsType(source, R.id.key_specifications_label, "field 'mKeySpecificationsLabel'", TextView.class);
    target.mWhatInBoxLabel = finder.findRequiredViewAsType(source, R.id.what_in_box_label, "field 'mWhatInBoxLabel'", TextView.class);
    target.mWhatInBoxTextView = finder.findRequiredViewAsType(source, R.id.what_in_box_textView, "field 'mWhatInBoxTextView'", TextView.class);
    target.mFeaturesLabel = finder.findRequiredViewAsType(source, R.id.features_label, "field 'mFeaturesLabel'", TextView.class);
    target.mFeaturesTextView = finder.findRequiredViewAsType(source, R.id.features_textView, "field 'mFeaturesTextView'", TextView.class);
    target.mWarrantyLabel = finder.findRequiredViewAsType(source, R.id.warranty_information_label, "field 'mWarrantyLabel'", TextView.class);
    target.mWarrantyTextView = finder.findRequiredViewAsType(source, R.id.warranty_information_textView, "field 'mWarrantyTextView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductNameTextView = null;
    target.mPriceTextView = null;
    target.mOldPriceTextView = null;
    target.mDiscountPercentTextView = null;
    target.mRatingHeaderView = null;
    target.mProductDescriptionLabel = null;
    target.mDetailProductWebView = null;
    target.mKeySpecificationsLabel = null;
    target.mWhatInBoxLabel = null;
    target.mWhatInBoxTextView = null;
    target.mFeaturesLabel = null;
    target.mFeaturesTextView = null;
    target.mWarrantyLabel = null;
    target.mWarrantyTextView = null;

    // Releases this object's reference to the fragment and marks the bindings as cleared.
    this.target = null;
  }
}
