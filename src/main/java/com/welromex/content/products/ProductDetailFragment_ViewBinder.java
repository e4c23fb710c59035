/*
 * ButterKnife's binder for ProductDetailFragment: bind returns a new
 * ProductDetailFragment_ViewBinding, which the caller keeps as the Unbinder for releasing the
 * fragment's views later.
 */
package com.welromex.content.products;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to ProductDetailFragment_ViewBinding.
 */
public final class ProductDetailFragment_ViewBinder implements ViewBinder<ProductDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductDetailFragment target, Object source) {
    return new ProductDetailFragment_ViewBinding<>(target, finder, source);
  }
}
