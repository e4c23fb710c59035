/*
 * Binds ProfileActivity's view fields to their layout ids, connects the avatar click to
 * editAvatar, and releases both again. The constructor looks up each required view and assigns it
 * directly to the target's package-visible fields. unbind sets those fields to null, removes the
 * click listener and clears target, so it can be called only once.
 */
package com.welromex.content.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.nailspa.R;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the avatar view so that unbind can remove the click listener set on it.
   */
  private View view2131689881;

  public ProfileActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mEmailTextView = finder.findRequiredViewAsType(source, R.id.email_textView, "field 'mEmailTextView'", TextView.class);
    // Looked up once and used both as the mAvatarImageView field and as the click source; the
    // message names both for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.avatar_imageView, "field 'mAvatarImageView' and method 'editAvatar'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar_imageView, "field 'mAvatarImageView'", ImageView.class);
    view2131689881 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling editAvatar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAvatar();
      }
    });
    target.mUploadStatusTextView = finder.findRequiredViewAsType(source, R.id.upload_status_textView, "field 'mUploadStatusTextView'", TextView.class);
    target.mYourNameLabel = finder.findRequiredViewAsType(source, R.id.your_name_label, "field 'mYourNameLabel'", TextView.class);
    target.mYourEmailLabel = finder.findRequiredViewAsType(source, R.id.your_email_label, "field 'mYourEmailLabel'", TextView.class);
    target.mPermissionLabel = finder.findRequiredViewAsType(source, R.id.permission_label, "field 'mPermissionLabel'", TextView.class);
    target.mPermissionTextView = finder.findRequiredViewAsType(source, R.id.permission_textView, "field 'mPermissionTextView'", TextView.class);
    target.mHobbiesTextView = finder.findRequiredViewAsType(source, R.id.hobbies_textView, "field 'mHobbiesTextView'", TextView.class);
    target.mHobbiesView = finder.findRequiredView(source, R.id.hobbies_view, "field 'mHobbiesView'");
    target.mHobbiesRecyclerView = finder.findRequiredViewAsType(source, R.id.hobbies_recyclerView, "field 'mHobbiesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameTextView = null;
    target.mEmailTextView = null;
    target.mAvatarImageView = null;
    target.mUploadStatusTextView = null;
    target.mYourNameLabel = null;
    target.mYourEmailLabel = null;
    target.mPermissionLabel = null;
    target.mPermissionTextView = null;
    target.mHobbiesTextView = null;
    target.mHobbiesView = null;
    target.mHobbiesRecyclerView = null;

    view2131689881.setOnClickListener(null);
    view2131689881 = null;

    this.target = null;
  }
}
