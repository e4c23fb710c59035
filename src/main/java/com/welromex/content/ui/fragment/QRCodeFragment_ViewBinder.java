/*
 * Binder that ButterKnife looks up for QRCodeFragment; each bind builds a fresh
 * QRCodeFragment_ViewBinding, which serves as its Unbinder.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to QRCodeFragment_ViewBinding.
 */
public final class QRCodeFragment_ViewBinder implements ViewBinder<QRCodeFragment> {
  @Override
  public Unbinder bind(Finder finder, QRCodeFragment target, Object source) {
    return new QRCodeFragment_ViewBinding<>(target, finder, source);
  }
}
