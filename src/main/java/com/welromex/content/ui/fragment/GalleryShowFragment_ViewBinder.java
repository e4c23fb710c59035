/*
 * Binder that ButterKnife looks up for GalleryShowFragment; each bind builds a fresh
 * GalleryShowFragment_ViewBinding, which also serves as the Unbinder.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to GalleryShowFragment_ViewBinding.
 */
public final class GalleryShowFragment_ViewBinder implements ViewBinder<GalleryShowFragment> {
  /**
   * The source is passed through unchanged; the Finder decides how views are looked up in it.
   */
  @Override
  public Unbinder bind(Finder finder, GalleryShowFragment target, Object source) {
    return new GalleryShowFragment_ViewBinding<>(target, finder, source);
  }
}
