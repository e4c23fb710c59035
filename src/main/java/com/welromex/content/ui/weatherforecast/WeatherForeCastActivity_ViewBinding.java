/*
 * Binds the title TextView and title container View of WeatherForeCastActivity; unbind nulls both
 * and drops the target, so a second unbind throws IllegalStateException.
 */
package com.welromex.content.ui.weatherforecast;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.nailspa.R;

public class WeatherForeCastActivity_ViewBinding<T extends WeatherForeCastActivity> implements Unbinder {
  protected T target;

  public WeatherForeCastActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleTextView = finder.findRequiredViewAsType(source, R.id.title_textView, "field 'titleTextView'", TextView.class);
    // titleView is taken as a plain View, so no type check applies.
    target.titleView = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.titleView = null;

    this.target = null;
  }
}
