package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to CreateEventActivity_ViewBinding.
 */
public final class CreateEventActivity_ViewBinder implements ViewBinder<CreateEventActivity> {
  @Override
  public Unbinder bind(Finder finder, CreateEventActivity target, Object source) {
    return new CreateEventActivity_ViewBinding<>(target, finder, source);
  }
}
