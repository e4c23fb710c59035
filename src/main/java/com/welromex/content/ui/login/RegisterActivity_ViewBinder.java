/*
 * Gives ButterKnife its factory for RegisterActivity: bind builds a RegisterActivity_ViewBinding,
 * which looks up the views at once and is returned as the Unbinder.
 */
package com.welromex.content.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to RegisterActivity_ViewBinding.
 */
public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivity_ViewBinding<>(target, finder, source);
  }
}
