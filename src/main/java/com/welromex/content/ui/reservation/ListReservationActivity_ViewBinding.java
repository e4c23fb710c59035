/*
 * Connects the reservation screen's views to the activity's fields and sends taps on the
 * empty-list label to addFirstReservation. The constructor does all the lookups and wiring. unbind
 * later clears those same fields and removes the listener. unbind may run only once after
 * construction.
 */
package com.welromex.content.ui.reservation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welromex.nailspa.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ListReservationActivity_ViewBinding<T extends ListReservationActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the empty-reservation label apart from the target's field, so unbind can still remove
   * its click listener after that field is nulled.
   */
  private View view2131689909;

  public ListReservationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequired lookup throws if the id is not found in source. A layout missing any of
    // these views therefore fails here, at bind time, rather than later through a null field.
    target.mReservationListView = finder.findRequiredViewAsType(source, R.id.reservation_listView, "field 'mReservationListView'", SwipeMenuListView.class);
    target.mEmptyReservationView = finder.findRequiredViewAsType(source, R.id.empty_reservation_view, "field 'mEmptyReservationView'", LinearLayout.class);
    view2131689909 = finder.findRequiredView(source, R.id.empty_reservation_textView, "field 'mEmptyReserationLabel' and method 'addFirstReservation'");
    target.mEmptyReserationLabel = finder.castView(view2131689909, R.id.empty_reservation_textView, "field 'mEmptyReserationLabel'", TextView.class);
    // DebouncingOnClickListener drops rapid repeat taps, so addFirstReservation runs once per
    // accepted tap and receives the label view as p.
    view2131689909.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.addFirstReservation(p);
      }
    });
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mContentView = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReservationListView = null;
    target.mEmptyReservationView = null;
    target.mEmptyReserationLabel = null;
    target.mLoadingView = null;
    target.mContentView = null;

    // Clearing the listener drops the anonymous class's captured reference to target, so the view
    // no longer keeps the activity reachable.
    view2131689909.setOnClickListener(null);
    view2131689909 = null;

    this.target = null;
  }
}
