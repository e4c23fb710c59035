/*
 * Binds the summary fragment's views: the constructor looks up every annotated view in the source
 * and stores it in the target's fields. It also attaches the click handler for the trace counter.
 * unbind reverses this by clearing each field and that listener, and it can run only once.
 */
package com.welromex.content.ui.bigdatatrace;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.makeramen.RoundedImageView;
import com.welromex.nailspa.R;

/**
 * The target is held until unbind clears it, and that null reference is how a second unbind is
 * detected.
 */
public class TraceProductSummaryFragment_ViewBinding<T extends TraceProductSummaryFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the trace counter view so that unbind can remove its click listener after the target's
   * field has been cleared.
   */
  private View view2131690479;

  public TraceProductSummaryFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing from the layout or
    // the view has a different type.
    target.mMainImageView = finder.findRequiredViewAsType(source, R.id.picture_imageView, "field 'mMainImageView'", ImageView.class);
    target.mProductTypeImageView = finder.findRequiredViewAsType(source, R.id.product_type_imageView, "field 'mProductTypeImageView'", RoundedImageView.class);
    target.mProductTypeTextView = finder.findRequiredViewAsType(source, R.id.product_type_textView, "field 'mProductTypeTextView'", TextView.class);
    target.mNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mPriceTextView = finder.findRequiredViewAsType(source, R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mDescriptionTextView = finder.findRequiredViewAsType(source, R.id.description_textView, "field 'mDescriptionTextView'", TextView.class);
    target.mUnitTextView = finder.findRequiredViewAsType(source, R.id.unit_textView, "field 'mUnitTextView'", TextView.class);
    target.mFarmerNameTextView = finder.findRequiredViewAsType(source, R.id.farmer_name_textView, "field 'mFarmerNameTextView'", TextView.class);
    target.mFarmerDescriptionTextView = finder.findRequiredViewAsType(source, R.id.farmer_description_textView, "field 'mFarmerDescriptionTextView'", TextView.class);
    target.mFarmerImageView = finder.findRequiredViewAsType(source, R.id.farmer_imageView, "field 'mFarmerImageView'", ImageView.class);
    target.mFarmerAddressTextView = finder.findRequiredViewAsType(source, R.id.farmer_address_textView, "field 'mFarmerAddressTextView'", TextView.class);
    target.mFarmerPhoneTextView = finder.findRequiredViewAsType(source, R.id.farmer_phone_textView, "field 'mFarmerPhoneTextView'", TextView.class);
    target.mFarmerWebsiteTextView = finder.findRequiredViewAsType(source, R.id.farmer_website_textView, "field 'mFarmerWebsiteTextView'", TextView.class);
    target.mFarmerEmailTextView = finder.findRequiredViewAsType(source, R.id.farmer_email_textView, "field 'mFarmerEmailTextView'", TextView.class);
    target.mShopNameTextView = finder.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'mShopNameTextView'", TextView.class);
    target.mShopDescriptionTextView = finder.findRequiredViewAsType(source, R.id.shop_description_textView, "field 'mShopDescriptionTextView'", TextView.class);
    target.mShopImageView = finder.findRequiredViewAsType(source, R.id.shop_imageView, "field 'mShopImageView'", ImageView.class);
    target.mShopAddressTextView = finder.findRequiredViewAsType(source, R.id.shop_address_textView, "field 'mShopAddressTextView'", TextView.class);
    target.mShopPhoneTextView = finder.findRequiredViewAsType(source, R.id.shop_phone_textView, "field 'mShopPhoneTextView'", TextView.class);
    target.mShopWebsiteTextView = finder.findRequiredViewAsType(source, R.id.shop_website_textView, "field 'mShopWebsiteTextView'", TextView.class);
    target.mShopEmailTextView = finder.findRequiredViewAsType(source, R.id.shop_email_textView, "field 'mShopEmailTextView'", TextView.class);
    target.mShopsLabel = finder.findRequiredViewAsType(source, R.id.shops_label, "field 'mShopsLabel'", TextView.class);
    target.mShopsRecyclerView = finder.findRequiredViewAsType(source, R.id.shops_recyclerView, "field 'mShopsRecyclerView'", RecyclerView.class);
    target.mNoShopTextView = finder.findRequiredViewAsType(source, R.id.no_shop_textView, "field 'mNoShopTextView'", TextView.class);
    // The trace counter is looked up once and used for both the field and the click method, which
    // is why its description names both.
    view = finder.findRequiredView(source, R.id.num_trace_textView, "field 'mNumTraceTextView' and method 'showNumTrace'");
    target.mNumTraceTextView = finder.castView(view, R.id.num_trace_textView, "field 'mNumTraceTextView'", TextView.class);
    view2131690479 = view;
    // The debouncing listener ignores rapid repeated clicks before calling showNumTrace on the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNumTrace();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently running again, because target is already null
    // after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each view field lets the fragment drop its references to the destroyed view
    // hierarchy.
    target.mMainImageView = null;
    target.mProductTypeImageView = null;
    target.mProductTypeTextView = null;
    target.mNameTextView = null;
    target.mPriceTextView = null;
    target.mDescriptionTextView = null;
    target.mUnitTextView = null;
    target.mFarmerNameTextView = null;
    target.mFarmerDescriptionTextView = null;
    target.mFarmerImageView = null;
    target.mFarmerAddressTextView = null;
    target.mFarmerPhoneTextView = null;
    target.mFarmerWebsiteTextView = null;
    target.mFarmerEmailTextView = null;
    target.mShopNameTextView = null;
    target.mShopDescriptionTextView = null;
    target.mShopImageView = null;
    target.mShopAddressTextView = null;
    target.mShopPhoneTextView = null;
    target.mShopWebsiteTextView = null;
    target.mShopEmailTextView = null;
    target.mShopsLabel = null;
    target.mShopsRecyclerView = null;
    target.mNoShopTextView = null;
    target.mNumTraceTextView = null;

    // The listener is removed so the view no longer calls back into the fragment, and the stored
    // reference is then dropped.
    view2131690479.setOnClickListener(null);
    view2131690479 = null;

    this.target = null;
  }
}
