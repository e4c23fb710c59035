package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to MemberShipCardActivity_ViewBinding.
 */
public final class MemberShipCardActivity_ViewBinder implements ViewBinder<MemberShipCardActivity> {
  @Override
  public Unbinder bind(Finder finder, MemberShipCardActivity target, Object source) {
    return new MemberShipCardActivity_ViewBinding<>(target, finder, source);
  }
}
