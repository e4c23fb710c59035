/*
 * Binds the five views of MemberShipCardActivity to its fields by resource id, and clears them
 * again. unbind nulls the fields and then the target, so it can run only once.
 */
package com.welromex.content.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.nailspa.R;

public class MemberShipCardActivity_ViewBinding<T extends MemberShipCardActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws IllegalStateException if the id is missing from source or the view has the
   * wrong type, and its message names the field.
   */
  public MemberShipCardActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mApplicationNameTextView = finder.findRequiredViewAsType(source, R.id.app_name_textView, "field 'mApplicationNameTextView'", TextView.class);
    target.mNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mCustomerIdTextView = finder.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mQRCodeImageView = finder.findRequiredViewAsType(source, R.id.qr_coder_imageView, "field 'mQRCodeImageView'", ImageView.class);
    target.mMCLabel = finder.findRequiredViewAsType(source, R.id.membership_card_label, "field 'mMCLabel'", TextView.class);
  }

  /**
   * A second call finds the target already null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mApplicationNameTextView = null;
    target.mNameTextView = null;
    target.mCustomerIdTextView = null;
    target.mQRCodeImageView = null;
    target.mMCLabel = null;

    this.target = null;
  }
}
