/*
 * Connects RegisterFormActivity's fields to its layout views. The constructor assigns every field
 * from a lookup by id in source, and unbind assigns null to the same fields. Only the register
 * button gets a click listener, so its View is held in viewRegisterButton until unbind removes the
 * listener. Binding happens once in the constructor, and unbind may be called once afterwards;
 * after that target is null and a further call throws. Typed lookups cast immediately, so a layout
 * view of another class stops the binding at construction.
 */
package com.welromex.content.ui.login;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.nailspa.R;

/**
 * Binds the views of RegisterFormActivity into its fields by id, and the register button to
 * verifyAndCreateUser. Required lookups fail at bind time if a view is missing from the layout.
 */
public class RegisterFormActivity_ViewBinding<T extends RegisterFormActivity> implements Unbinder {
  /**
   * Typed T so any subclass of RegisterFormActivity can use this binding; null once unbind has
   * run.
   */
  protected T target;

  /**
   * Keeps the register button so unbind can remove its click listener.
   */
  private View viewRegisterButton;

  /**
   * finder searches source for each id; the quoted text in every call names the field, or field
   * and method, in the exception thrown when the id is absent.
   */
  public RegisterFormActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Unlike the rest, this view is looked up without a type, as the same View receives the click
    // listener below.
    view = finder.findRequiredView(source, R.id.register_button, "field 'mRegisterButton' and method 'verifyAndCreateUser'");
    // The Button check comes after the lookup, so a register_button of another class throws here,
    // before the listener is attached.
    target.mRegisterButton = finder.castView(view, R.id.register_button, "field 'mRegisterButton'", Button.class);
    viewRegisterButton = view;
    // Debounced, so rapid repeat taps do not call verifyAndCreateUser more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped View is passed on, since verifyAndCreateUser takes a View.
        target.verifyAndCreateUser(p0);
      }
    });
    // From here on each lookup only stores a view; the order does not matter beyond the first
    // missing id stopping the constructor.
    target.mNameEditText = finder.findRequiredViewAsType(source, R.id.full_name_editText, "field 'mNameEditText'", EditText.class);
    target.mEmailEditText = finder.findRequiredViewAsType(source, R.id.email_editText, "field 'mEmailEditText'", EditText.class);
    target.mPhoneEditText = finder.findRequiredViewAsType(source, R.id.phone_editText, "field 'mPhoneEditText'", EditText.class);
    target.mNameLabel = finder.findRequiredViewAsType(source, R.id.full_name_textInput, "field 'mNameLabel'", TextInputLayout.class);
    target.mEmailLabel = finder.findRequiredViewAsType(source, R.id.email_textInput, "field 'mEmailLabel'", TextInputLayout.class);
    target.mPhoneLabel = finder.findRequiredViewAsType(source, R.id.phone_textInput, "field 'mPhoneLabel'", TextInputLayout.class);
    target.mNameInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_name_textView, "field 'mNameInvalidTextView'", TextView.class);
    target.mEmailInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_email_textView, "field 'mEmailInvalidTextView'", TextView.class);
    target.mPhoneInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_phone_textView, "field 'mPhoneInvalidTextView'", TextView.class);
    target.mNameInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_name_panel, "field 'mNameInvalidView'", LinearLayout.class);
    target.mEmailInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_email_panel, "field 'mEmailInvalidView'", LinearLayout.class);
    target.mPhoneInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_phone_panel, "field 'mPhoneInvalidView'", LinearLayout.class);
    // group_panel holds the group error, stored as mGroupErrorView, with error_group_textView as
    // its text on the next line.
    target.mGroupErrorView = finder.findRequiredViewAsType(source, R.id.group_panel, "field 'mGroupErrorView'", LinearLayout.class);
    target.mGroupInvalidTextView = finder.findRequiredViewAsType(source, R.id.error_group_textView, "field 'mGroupInvalidTextView'", TextView.class);
    target.mCartIdInvalidTextView = finder.findRequiredViewAsType(source, R.id.invalid_cart_id_textView, "field 'mCartIdInvalidTextView'", TextView.class);
    target.mCartIdInvalidView = finder.findRequiredViewAsType(source, R.id.invalid_cart_id_panel, "field 'mCartIdInvalidView'", LinearLayout.class);
    // A Spinner, unlike the text fields; the class check rejects any other view under
    // group_spinner.
    target.mGroupSpinner = finder.findRequiredViewAsType(source, R.id.group_spinner, "field 'mGroupSpinner'", Spinner.class);
    target.mGroupLabel = finder.findRequiredViewAsType(source, R.id.group_label, "field 'mGroupLabel'", TextView.class);
    target.mCountryLabel = finder.findRequiredViewAsType(source, R.id.country_textInput, "field 'mCountryLabel'", TextInputLayout.class);
    target.mProvinceLabel = finder.findRequiredViewAsType(source, R.id.province_textInput, "field 'mProvinceLabel'", TextInputLayout.class);
    target.mCountryEditText = finder.findRequiredViewAsType(source, R.id.country_editText, "field 'mCountryEditText'", EditText.class);
    target.mProvinceEditText = finder.findRequiredViewAsType(source, R.id.province_editText, "field 'mProvinceEditText'", EditText.class);
    target.mPassportEditText = finder.findRequiredViewAsType(source, R.id.passport_editText, "field 'mPassportEditText'", EditText.class);
    target.mPassportLabel = finder.findRequiredViewAsType(source, R.id.passport_textInput, "field 'mPassportLabel'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the field can be tested first and cleared last.
    T target = this.target;
    // unbind is not repeatable; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor filled is set back to null, so the activity keeps no views after
    // unbind and later reads of them get null.
    target.mRegisterButton = null;
    target.mNameEditText = null;
    target.mEmailEditText = null;
    target.mPhoneEditText = null;
    target.mNameLabel = null;
    target.mEmailLabel = null;
    target.mPhoneLabel = null;
    target.mNameInvalidTextView = null;
    target.mEmailInvalidTextView = null;
    target.mPhoneInvalidTextView = null;
    target.mNameInvalidView = null;
    target.mEmailInvalidView = null;
    target.mPhoneInvalidView = null;
    target.mGroupErrorView = null;
    target.mGroupInvalidTextView = null;
    target.mCartIdInvalidTextView = null;
    target.mCartIdInvalidView = null;
    target.mGroupSpinner = null;
    target.mGroupLabel = null;
    target.mCountryLabel = null;
    target.mProvinceLabel = null;
    target.mCountryEditText = null;
    target.mProvinceEditText = null;
    target.mPassportEditText = null;
    target.mPassportLabel = null;

    // Stops the button from calling verifyAndCreateUser after unbind; the constructor always sets
    // viewRegisterButton, so it is not null here.
    viewRegisterButton.setOnClickListener(null);
    viewRegisterButton = null;

    // Leaves this binding spent, which the check at the top of unbind tests.
    this.target = null;
  }
}
