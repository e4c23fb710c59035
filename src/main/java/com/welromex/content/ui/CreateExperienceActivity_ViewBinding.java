/*
 * Fills CreateExperienceActivity's photo and video lists, title and description inputs with their
 * labels, and photo and video labels from views found in source, and unbind sets them back to
 * null. No click handlers are installed, so unbind only clears the fields and the target. Each
 * lookup names its field, so a missing id or a view of the wrong type is reported when binding
 * happens.
 */
package com.welromex.content.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.nailspa.R;

public class CreateExperienceActivity_ViewBinding<T extends CreateExperienceActivity> implements Unbinder {
  protected T target;

  public CreateExperienceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPhotosView = finder.findRequiredViewAsType(source, R.id.photos_recyclerView, "field 'mPhotosView'", RecyclerView.class);
    target.mVideosView = finder.findRequiredViewAsType(source, R.id.videos_recyclerView, "field 'mVideosView'", RecyclerView.class);
    target.mDescriptionEditText = finder.findRequiredViewAsType(source, R.id.description_editText, "field 'mDescriptionEditText'", EditText.class);
    target.mDescriptionLabel = finder.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextInputLayout.class);
    target.mTitleEditText = finder.findRequiredViewAsType(source, R.id.title_editText, "field 'mTitleEditText'", EditText.class);
    target.mTitleLabel = finder.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextInputLayout.class);
    target.photoLabel = finder.findRequiredViewAsType(source, R.id.photos_label, "field 'photoLabel'", TextView.class);
    target.videoLabel = finder.findRequiredViewAsType(source, R.id.videos_label, "field 'videoLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, since target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotosView = null;
    target.mVideosView = null;
    target.mDescriptionEditText = null;
    target.mDescriptionLabel = null;
    target.mTitleEditText = null;
    target.mTitleLabel = null;
    target.photoLabel = null;
    target.videoLabel = null;

    this.target = null;
  }
}
