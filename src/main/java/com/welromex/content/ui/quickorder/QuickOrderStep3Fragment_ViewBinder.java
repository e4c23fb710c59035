package com.welromex.content.ui.quickorder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to QuickOrderStep3Fragment_ViewBinding.
 */
public final class QuickOrderStep3Fragment_ViewBinder implements ViewBinder<QuickOrderStep3Fragment> {
  @Override
  public Unbinder bind(Finder finder, QuickOrderStep3Fragment target, Object source) {
    return new QuickOrderStep3Fragment_ViewBinding<>(target, finder, source);
  }
}
