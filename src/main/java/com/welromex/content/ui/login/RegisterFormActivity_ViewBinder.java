/*
 * Gives ButterKnife its factory for RegisterFormActivity: bind builds a
 * RegisterFormActivity_ViewBinding, which finds the views right away and serves as the Unbinder.
 */
package com.welromex.content.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to RegisterFormActivity_ViewBinding.
 */
public final class RegisterFormActivity_ViewBinder implements ViewBinder<RegisterFormActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterFormActivity target, Object source) {
    return new RegisterFormActivity_ViewBinding<>(target, finder, source);
  }
}
