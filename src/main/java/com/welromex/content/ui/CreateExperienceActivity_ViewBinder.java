package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to CreateExperienceActivity_ViewBinding.
 */
public final class CreateExperienceActivity_ViewBinder implements ViewBinder<CreateExperienceActivity> {
  @Override
  public Unbinder bind(Finder finder, CreateExperienceActivity target, Object source) {
    return new CreateExperienceActivity_ViewBinding<>(target, finder, source);
  }
}
