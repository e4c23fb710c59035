package com.welromex.content.ui.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to CRMActivity_ViewBinding.
 */
public final class CRMActivity_ViewBinder implements ViewBinder<CRMActivity> {
  @Override
  public Unbinder bind(Finder finder, CRMActivity target, Object source) {
    return new CRMActivity_ViewBinding<>(target, finder, source);
  }
}
