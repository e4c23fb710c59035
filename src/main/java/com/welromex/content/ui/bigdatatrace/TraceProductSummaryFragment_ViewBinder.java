package com.welromex.content.ui.bigdatatrace;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to TraceProductSummaryFragment_ViewBinding.
 */
public final class TraceProductSummaryFragment_ViewBinder implements ViewBinder<TraceProductSummaryFragment> {
  @Override
  public Unbinder bind(Finder finder, TraceProductSummaryFragment target, Object source) {
    return new TraceProductSummaryFragment_ViewBinding<>(target, finder, source);
  }
}
