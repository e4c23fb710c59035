/*
 * The constructor looks up the single required list view and assigns it to the target. unbind
 * clears that field and drops the target, and a second unbind throws IllegalStateException. No
 * click listeners are bound, so there is nothing else to release.
 */
package com.welromex.content.ui.fragment;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.nailspa.R;

/**
 * Binds the shops list of ShopsFragment.
 */
public class ShopsFragment_ViewBinding<T extends ShopsFragment> implements Unbinder {
  protected T target;

  public ShopsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
    target.mFindUsListView = finder.findRequiredViewAsType(source, R.id.findus_listView, "field 'mFindUsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFindUsListView = null;

    this.target = null;
  }
}
