/*
 * Binder that ButterKnife looks up for ShopsFragment; each bind builds a fresh
 * ShopsFragment_ViewBinding, which serves as its Unbinder.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to ShopsFragment_ViewBinding.
 */
public final class ShopsFragment_ViewBinder implements ViewBinder<ShopsFragment> {
  @Override
  public Unbinder bind(Finder finder, ShopsFragment target, Object source) {
    return new ShopsFragment_ViewBinding<>(target, finder, source);
  }
}
