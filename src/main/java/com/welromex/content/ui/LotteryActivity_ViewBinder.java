/*
 * Lets ButterKnife bind a LotteryActivity by building a LotteryActivity_ViewBinding, which is
 * returned as the Unbinder that later releases the bound views.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to LotteryActivity_ViewBinding.
 */
public final class LotteryActivity_ViewBinder implements ViewBinder<LotteryActivity> {
  @Override
  public Unbinder bind(Finder finder, LotteryActivity target, Object source) {
    return new LotteryActivity_ViewBinding<>(target, finder, source);
  }
}
