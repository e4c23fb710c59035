/*
 * Fills CreateEventActivity's @BindView fields with views looked up in source and routes clicks on
 * the create button to createEvent; unbind undoes both. Each findRequired call names the field in
 * its message, so a missing id or a view of the wrong type is reported when binding happens, not
 * at first use. The target and the button view are kept so that unbind can clear exactly what the
 * constructor set.
 */
package com.welromex.content.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.nailspa.R;

public class CreateEventActivity_ViewBinding<T extends CreateEventActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View createButtonView;

  public CreateEventActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mNameLabel = finder.findRequiredViewAsType(source, R.id.name_label, "field 'mNameLabel'", TextInputLayout.class);
    target.mNameEditText = finder.findRequiredViewAsType(source, R.id.name_editText, "field 'mNameEditText'", AppCompatEditText.class);
    target.mDescriptionLabel = finder.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextInputLayout.class);
    target.mDescriptionEditText = finder.findRequiredViewAsType(source, R.id.description_editText, "field 'mDescriptionEditText'", AppCompatEditText.class);
    // The create button is fetched as a plain View first because the same view receives both the
    // field and the click listener; castView then checks its type.
    view = finder.findRequiredView(source, R.id.create_button, "field 'mCreateButton' and method 'createEvent'");
    target.mCreateButton = finder.castView(view, R.id.create_button, "field 'mCreateButton'", ActionProcessButton.class);
    createButtonView = view;
    // DebouncingOnClickListener ignores further clicks until its reset, posted to the main thread,
    // has run, so a quick double tap calls createEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createEvent();
      }
    });
    target.mPlaceLabel = finder.findRequiredViewAsType(source, R.id.place_label, "field 'mPlaceLabel'", TextInputLayout.class);
    target.mPlaceEditText = finder.findRequiredViewAsType(source, R.id.place_editText, "field 'mPlaceEditText'", AppCompatEditText.class);
    target.mFromDateLabel = finder.findRequiredViewAsType(source, R.id.from_date_label, "field 'mFromDateLabel'", TextInputLayout.class);
    target.mFromDateEditText = finder.findRequiredViewAsType(source, R.id.from_date_editText, "field 'mFromDateEditText'", AppCompatEditText.class);
    target.mToDateLabel = finder.findRequiredViewAsType(source, R.id.to_date_label, "field 'mToDateLabel'", TextInputLayout.class);
    target.mToDateEditText = finder.findRequiredViewAsType(source, R.id.to_date_editText, "field 'mToDateEditText'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind can run only once; a second call throws because target was cleared at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameLabel = null;
    target.mNameEditText = null;
    target.mDescriptionLabel = null;
    target.mDescriptionEditText = null;
    target.mCreateButton = null;
    target.mPlaceLabel = null;
    target.mPlaceEditText = null;
    target.mFromDateLabel = null;
    target.mFromDateEditText = null;
    target.mToDateLabel = null;
    target.mToDateEditText = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    createButtonView.setOnClickListener(null);
    createButtonView = null;

    this.target = null;
  }
}
