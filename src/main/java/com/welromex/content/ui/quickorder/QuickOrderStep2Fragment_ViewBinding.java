/*
 * Binds a QuickOrderStep2Fragment's view fields to views found in a source object, and sends
 * clicks on its back and next buttons to the fragment's backStep and nextStep methods. The
 * constructor does every lookup and wires both listeners at once. unbind reverses this: it nulls
 * each field, clears both click listeners and drops the target. A second unbind throws, because
 * target is already null by then.
 */
package com.welromex.content.ui.quickorder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.nailspa.R;

public class QuickOrderStep2Fragment_ViewBinding<T extends QuickOrderStep2Fragment> implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the bindings as cleared.
   */
  protected T target;

  private View view2131690363;

  private View view2131689953;

  public QuickOrderStep2Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing view or a view of the wrong type makes the library
    // throw instead of leaving the field null.
    target.mCouponsListView = finder.findRequiredViewAsType(source, R.id.my_coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mMyPointsTextView = finder.findRequiredViewAsType(source, R.id.my_points_textView, "field 'mMyPointsTextView'", TextView.class);
    target.mWantToPayEditText = finder.findRequiredViewAsType(source, R.id.i_want_to_pay_editText, "field 'mWantToPayEditText'", EditText.class);
    target.mTotalPayTextView = finder.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mTotalPayLabel = finder.findRequiredViewAsType(source, R.id.total_payable_label, "field 'mTotalPayLabel'", TextView.class);
    target.mMyPointLabel = finder.findRequiredViewAsType(source, R.id.my_point_label, "field 'mMyPointLabel'", TextView.class);
    target.mMyCounponsLabel = finder.findRequiredViewAsType(source, R.id.my_coupons_label, "field 'mMyCounponsLabel'", TextView.class);
    target.mValueLabel = finder.findRequiredViewAsType(source, R.id.value_label, "field 'mValueLabel'", TextView.class);
    target.mExpDateLabel = finder.findRequiredViewAsType(source, R.id.exp_date_label, "field 'mExpDateLabel'", TextView.class);
    target.mWantLabel = finder.findRequiredViewAsType(source, R.id.want_to_label, "field 'mWantLabel'", TextView.class);
    // The button is fetched as a plain View first so that one reference can take both the cast
    // field and the click listener.
    View view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backStep'");
    target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'", Button.class);
    // The view is kept so unbind can detach its listener.
    view2131690363 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // does not run backStep twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backStep();
      }
    });
    // The same local is reused for the next button, and its reference is stored separately for
    // unbind.
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextStep'");
    target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view2131689953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCouponsListView = null;
    target.mMyPointsTextView = null;
    target.mWantToPayEditText = null;
    target.mTotalPayTextView = null;
    target.mTotalPayLabel = null;
    target.mMyPointLabel = null;
    target.mMyCounponsLabel = null;
    target.mValueLabel = null;
    target.mExpDateLabel = null;
    target.mWantLabel = null;
    target.mBackButton = null;
    target.mNextButton = null;

    // Each anonymous listener captures target, so clearing it stops the views from keeping the
    // fragment reachable.
    view2131690363.setOnClickListener(null);
    view2131690363 = null;
    view2131689953.setOnClickListener(null);
    view2131689953 = null;

    this.target = null;
  }
}
