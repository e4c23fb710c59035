/*
 * Each bind call builds a new ListReservationActivity_ViewBinding from the finder, target and
 * source it is given and returns it as the Unbinder, keeping no state itself.
 */
package com.welromex.content.ui.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to ListReservationActivity_ViewBinding.
 */
public final class ListReservationActivity_ViewBinder implements ViewBinder<ListReservationActivity> {
  @Override
  public Unbinder bind(Finder finder, ListReservationActivity target, Object source) {
    return new ListReservationActivity_ViewBinding<>(target, finder, source);
  }
}
