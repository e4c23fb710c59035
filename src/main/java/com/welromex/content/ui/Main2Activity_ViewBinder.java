/*
 * Lets ButterKnife bind a Main2Activity by building a Main2Activity_ViewBinding, which is returned
 * as the Unbinder that later releases its views.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to Main2Activity_ViewBinding.
 */
public final class Main2Activity_ViewBinder implements ViewBinder<Main2Activity> {
  @Override
  public Unbinder bind(Finder finder, Main2Activity target, Object source) {
    return new Main2Activity_ViewBinding<>(target, finder, source);
  }
}
