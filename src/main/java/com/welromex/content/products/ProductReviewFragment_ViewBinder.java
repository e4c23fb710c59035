/*
 * ButterKnife's binder for ProductReviewFragment: bind returns a new
 * ProductReviewFragment_ViewBinding, which the caller keeps as the Unbinder for releasing the
 * fragment's views later.
 */
package com.welromex.content.products;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to ProductReviewFragment_ViewBinding.
 */
public final class ProductReviewFragment_ViewBinder implements ViewBinder<ProductReviewFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductReviewFragment target, Object source) {
    return new ProductReviewFragment_ViewBinding<>(target, finder, source);
  }
}
