/*
 * Wires RegisterActivity to its layout. The constructor finds each view by id in source, through
 * finder, and stores it in a field of target. unbind later sets the same fields back to null. The
 * register button is the only view that also gets a click listener, so its View is kept here for
 * unbind to clear. The constructor must run before unbind, and unbind works once: a second call
 * finds target null and throws. Typed lookups cast as they find each view, so a view of the wrong
 * class fails while binding, not later in the activity.
 */
package com.welromex.content.ui.login;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.welromex.nailspa.R;

/**
 * Binds the views of RegisterActivity into its fields by id, and the register button to
 * verifyAndCreateUser. Required lookups fail at bind time if a view is missing from the layout.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Typed T, so one binding serves RegisterActivity and any subclass of it; unbind sets it to
   * null.
   */
  protected T target;

  /**
   * Keeps the register button so unbind can remove its click listener.
   */
  private View viewRegisterButton;

  /**
   * source is the object the views are searched in, and finder decides how to search it. Each
   * quoted string names the field, or field and method, for the error raised when that id is
   * missing.
   */
  public RegisterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Holder for a view that needs more than a field assignment; only the register button uses it
    // here.
    View view;
    target.mNameInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_register_name_panel, "field 'mNameInvalidView'", LinearLayout.class);
    target.mNameInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_register_name_textView, "field 'mNameInvalidTextView'", TextView.class);
    target.mEmailInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_register_email_panel, "field 'mEmailInvalidView'", LinearLayout.class);
    target.mEmailInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_register_email_textView, "field 'mEmailInvalidTextView'", TextView.class);
    target.mPasswordInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_register_password_panel, "field 'mPasswordInvalidView'", LinearLayout.class);
    target.mPasswordInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_register_password_textView, "field 'mPasswordInvalidTextView'", TextView.class);
    // Found untyped first, because the same View is both stored in the field and given the click
    // listener.
    view = finder.findRequiredView(source, R.id.register_button, "field 'mRegisterButton' and method 'verifyAndCreateUser'");
    // castView checks the class after the lookup, so a register_button that is not a Button fails
    // here, before any listener is set.
    target.mRegisterButton = finder.castView(view, R.id.register_button, "field 'mRegisterButton'", Button.class);
    viewRegisterButton = view;
    // Debounced, so rapid repeat taps do not call verifyAndCreateUser more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on, as verifyAndCreateUser takes a View argument.
        target.verifyAndCreateUser(p0);
      }
    });
    target.mRegisterFacebookButton = finder.findRequiredViewAsType(source, R.id.register_facebook_btn, "field 'mRegisterFacebookButton'", Button.class);
    target.mFirstNameLabel = finder.findRequiredViewAsType(source, R.id.first_name_textInput, "field 'mFirstNameLabel'", TextInputLayout.class);
    target.mFirstNameEditText = finder.findRequiredViewAsType(source, R.id.first_name_editText, "field 'mFirstNameEditText'", EditText.class);
    target.mLastNameLabel = finder.findRequiredViewAsType(source, R.id.last_name_textInput, "field 'mLastNameLabel'", TextInputLayout.class);
    target.mLastNameEditText = finder.findRequiredViewAsType(source, R.id.last_name_editText, "field 'mLastNameEditText'", EditText.class);
    target.mEmailLabel = finder.findRequiredViewAsType(source, R.id.email_name_textInput, "field 'mEmailLabel'", TextInputLayout.class);
    target.mEmailEditText = finder.findRequiredViewAsType(source, R.id.email_register_editText, "field 'mEmailEditText'", EditText.class);
    target.mPasswordLabel = finder.findRequiredViewAsType(source, R.id.password_name_textInput, "field 'mPasswordLabel'", TextInputLayout.class);
    target.mPasswordEditText = finder.findRequiredViewAsType(source, R.id.password_register_editText, "field 'mPasswordEditText'", ShowHidePasswordEditText.class);
    target.mPhoneLabel = finder.findRequiredViewAsType(source, R.id.phone_name_textInput, "field 'mPhoneLabel'", TextInputLayout.class);
    target.mPhoneEditText = finder.findRequiredViewAsType(source, R.id.phone_register_editText, "field 'mPhoneEditText'", EditText.class);
    target.mOrLabel = finder.findRequiredViewAsType(source, R.id.or_label, "field 'mOrLabel'", TextView.class);
    // Stored as a plain View with no cast, so any kind of view with this id fits.
    target.mFarmerView = finder.findRequiredView(source, R.id.farmer_view, "field 'mFarmerView'");
    target.mLandNumberLabel = finder.findRequiredViewAsType(source, R.id.land_number_textInput, "field 'mLandNumberLabel'", TextInputLayout.class);
    target.mLandNumberEditText = finder.findRequiredViewAsType(source, R.id.land_number_editText, "field 'mLandNumberEditText'", EditText.class);
    target.mHTXlabel = finder.findRequiredViewAsType(source, R.id.htx_textInput, "field 'mHTXlabel'", TextInputLayout.class);
    target.mHTXAutoCompleteTextView = finder.findRequiredViewAsType(source, R.id.htx_editText, "field 'mHTXAutoCompleteTextView'", AppCompatAutoCompleteTextView.class);
    // The last lookup; a missing view anywhere above stops the constructor before this line.
    target.mFacebookView = finder.findRequiredView(source, R.id.register_with_facebook_view, "field 'mFacebookView'");
  }

  @Override
  public void unbind() {
    // Local copy, so the field can be checked now and cleared at the end.
    T target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set by the constructor is nulled here, so the activity stops holding its views;
    // code that reads them after unbind gets null.
    target.mNameInvalidView = null;
    target.mNameInvalidTextView = null;
    target.mEmailInvalidView = null;
    target.mEmailInvalidTextView = null;
    target.mPasswordInvalidView = null;
    target.mPasswordInvalidTextView = null;
    target.mRegisterButton = null;
    target.mRegisterFacebookButton = null;
    target.mFirstNameLabel = null;
    target.mFirstNameEditText = null;
    target.mLastNameLabel = null;
    target.mLastNameEditText = null;
    target.mEmailLabel = null;
    target.mEmailEditText = null;
    target.mPasswordLabel = null;
    target.mPasswordEditText = null;
    target.mPhoneLabel = null;
    target.mPhoneEditText = null;
    target.mOrLabel = null;
    target.mFarmerView = null;
    target.mLandNumberLabel = null;
    target.mLandNumberEditText = null;
    target.mHTXlabel = null;
    target.mHTXAutoCompleteTextView = null;
    target.mFacebookView = null;

    // Removes the debounced listener so a tap can no longer call into the activity.
    // viewRegisterButton is never null here, as the constructor sets it before unbind can be
    // reached.
    viewRegisterButton.setOnClickListener(null);
    viewRegisterButton = null;

    // Marks this binding as spent; the check at the top relies on it.
    this.target = null;
  }
}
