/*
 * Binds GalleryShowFragment's views for ButterKnife. The constructor finds each required view in
 * the source and stores it in the fragment's package-visible fields. It also attaches debounced
 * click listeners to the header and the membership card view, which call scrollToThis and
 * openMembershipCard. unbind reverses this by nulling those fields and removing both listeners,
 * and a second unbind throws IllegalStateException.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.nailspa.R;

public class GalleryShowFragment_ViewBinding<T extends GalleryShowFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the header's click listener.
   */
  private View view2131689850;

  /**
   * Kept only so unbind can remove the membership card view's click listener.
   */
  private View view2131690290;

  public GalleryShowFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so the fragment's layout
    // must contain every view bound here.
    target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mRootView = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mLoyaltyView = finder.findRequiredView(source, R.id.loyalty_view, "field 'mLoyaltyView'");
    target.mCustomerIdTextView = finder.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mMyPointsTextView = finder.findRequiredViewAsType(source, R.id.my_points_textView, "field 'mMyPointsTextView'", TextView.class);
    target.mMainView = finder.findRequiredView(source, R.id.main_view, "field 'mMainView'");
    target.mMCLabel = finder.findRequiredViewAsType(source, R.id.membership_card_label, "field 'mMCLabel'", TextView.class);
    target.mMCImageView = finder.findRequiredViewAsType(source, R.id.membership_card_imageView, "field 'mMCImageView'", ImageView.class);
    target.mHeaderTextView = finder.findRequiredViewAsType(source, R.id.header_textView, "field 'mHeaderTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView' and method 'scrollToThis'");
    target.mHeaderView = view;
    view2131689850 = view;
    // The debouncing listener drops clicks that follow one still being handled, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.scrollToThis();
      }
    });
    // This view only gets a click handler; no fragment field stores it.
    view = finder.findRequiredView(source, R.id.membership_card_view, "method 'openMembershipCard'");
    view2131690290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.openMembershipCard();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mRootView = null;
    target.mLoyaltyView = null;
    target.mCustomerIdTextView = null;
    target.mMyPointsTextView = null;
    target.mMainView = null;
    target.mMCLabel = null;
    target.mMCImageView = null;
    target.mHeaderTextView = null;
    target.mHeaderView = null;

    view2131689850.setOnClickListener(null);
    view2131689850 = null;
    view2131690290.setOnClickListener(null);
    view2131690290 = null;

    this.target = null;
  }
}
