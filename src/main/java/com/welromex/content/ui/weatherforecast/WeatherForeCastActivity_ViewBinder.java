/*
 * For every bind call, a new WeatherForeCastActivity_ViewBinding is built from the finder, target
 * and source and returned to the caller as its Unbinder.
 */
package com.welromex.content.ui.weatherforecast;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind: hands the binding to WeatherForeCastActivity_ViewBinding.
 */
public final class WeatherForeCastActivity_ViewBinder implements ViewBinder<WeatherForeCastActivity> {
  @Override
  public Unbinder bind(Finder finder, WeatherForeCastActivity target, Object source) {
    return new WeatherForeCastActivity_ViewBinding<>(target, finder, source);
  }
}
