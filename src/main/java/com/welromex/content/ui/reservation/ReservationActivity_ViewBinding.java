/*
 * Binds the views of a reservation screen layout to fields on a ReservationActivity and sends
 * their clicks back to it. The constructor looks up each required view by resource ID through the
 * Finder, casts it where a specific type is needed and stores it on the target. For clickable
 * views it also keeps a private reference and installs a DebouncingOnClickListener that forwards
 * to target.onClick, or to showServicesList for the services text. unbind reverses this: it clears
 * every target field, detaches the listeners through the kept references and drops the target, so
 * it works only once after construction.
 */
package com.welromex.content.ui.reservation;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.nailspa.R;

/**
 * T is bounded by ReservationActivity so the constructor can assign its view fields and call
 * onClick and showServicesList directly.
 */
public class ReservationActivity_ViewBinding<T extends ReservationActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks bindings as already cleared.
   */
  protected T target;

  /**
   * These private fields keep each view that got a click listener, so unbind can still reach them
   * to remove listeners after the target's own fields are nulled.
   */
  private View view2131690121;

  private View view2131690136;

  private View view2131690124;

  private View view2131690130;

  private View view2131689831;

  private View view2131690131;

  private View view2131690125;

  private View view2131689830;

  public ReservationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description if the layout has no view with
    // the ID, so a renamed or removed ID surfaces at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.reservation_date_button, "field 'mDateButton' and method 'onClick'");
    // castView checks that the found view is a Button and reports the field description if it is
    // not.
    target.mDateButton = finder.castView(view, R.id.reservation_date_button, "field 'mDateButton'", Button.class);
    view2131690121 = view;
    // The debouncing listener suppresses rapid repeat clicks before delegating to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view except the services text shares target.onClick, so that method must
        // tell the views apart by ID.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reservation_from_time_button, "field 'mFromTimeButton' and method 'onClick'");
    target.mFromTimeButton = finder.castView(view, R.id.reservation_from_time_button, "field 'mFromTimeButton'", Button.class);
    view2131690136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reservation_shop_button, "field 'mSelectShopButton' and method 'onClick'");
    target.mSelectShopButton = finder.castView(view, R.id.reservation_shop_button, "field 'mSelectShopButton'", Button.class);
    view2131690124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reservation_staff_button, "field 'mStaffButton' and method 'onClick'");
    target.mStaffButton = finder.castView(view, R.id.reservation_staff_button, "field 'mStaffButton'", Button.class);
    view2131690130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and type-checked in one step and need no kept
    // reference for unbind.
    target.mMessageEditText = finder.findRequiredViewAsType(source, R.id.reservation_message_editText, "field 'mMessageEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.reservation_send_button, "field 'mSendButton' and method 'onClick'");
    target.mSendButton = finder.castView(view, R.id.reservation_send_button, "field 'mSendButton'", ActionProcessButton.class);
    view2131689831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The staff container LinearLayout is clickable in its own right, not only its button.
    view = finder.findRequiredView(source, R.id.reservation_staff_view, "field 'mStaffView' and method 'onClick'");
    target.mStaffView = finder.castView(view, R.id.reservation_staff_view, "field 'mStaffView'", LinearLayout.class);
    view2131690131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAvatarStaffImageView = finder.findRequiredViewAsType(source, R.id.avatar_staff_imageView, "field 'mAvatarStaffImageView'", ImageView.class);
    target.mNameStaffTextView = finder.findRequiredViewAsType(source, R.id.staff_name_textView, "field 'mNameStaffTextView'", TextView.class);
    target.mDescriptionStaffTextView = finder.findRequiredViewAsType(source, R.id.staff_description_textView, "field 'mDescriptionStaffTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.reservation_shop_view, "field 'mShopView' and method 'onClick'");
    target.mShopView = finder.castView(view, R.id.reservation_shop_view, "field 'mShopView'", LinearLayout.class);
    view2131690125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAvatarShopImageView = finder.findRequiredViewAsType(source, R.id.avatar_shop_imageView, "field 'mAvatarShopImageView'", ImageView.class);
    target.mNameShopTextView = finder.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'mNameShopTextView'", TextView.class);
    target.mDescriptionShopTextView = finder.findRequiredViewAsType(source, R.id.shop_description_textView, "field 'mDescriptionShopTextView'", TextView.class);
    target.mCreateDescriptionTextView = finder.findRequiredViewAsType(source, R.id.title_reservation_textView, "field 'mCreateDescriptionTextView'", TextView.class);
    // mCreateView is bound as a plain View, so no cast or type check is applied.
    target.mCreateView = finder.findRequiredView(source, R.id.reservation_create_view, "field 'mCreateView'");
    view = finder.findRequiredView(source, R.id.services_interested_textView, "field 'mServicesInterestedTextView' and method 'showServicesList'");
    target.mServicesInterestedTextView = finder.castView(view, R.id.services_interested_textView, "field 'mServicesInterestedTextView'", TextView.class);
    view2131689830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored here because showServicesList takes no argument.
        target.showServicesList();
      }
    });
    target.mMessageLabel = finder.findRequiredViewAsType(source, R.id.your_message_label, "field 'mMessageLabel'", TextInputLayout.class);
    target.mCreateDescriptionView = finder.findRequiredView(source, R.id.description_view, "field 'mCreateDescriptionView'");
    target.mReservationView = finder.findRequiredView(source, R.id.reservation_view, "field 'mReservationView'");
    target.mMessageView = finder.findRequiredView(source, R.id.reservation_message_view, "field 'mMessageView'");
    target.mNewMessageEditText = finder.findRequiredViewAsType(source, R.id.text_message_editText, "field 'mNewMessageEditText'", EditText.class);
    target.mSendMessageImg = finder.findRequiredViewAsType(source, R.id.send_message_imageView, "field 'mSendMessageImg'", ImageView.class);
    target.mMessageListView = finder.findRequiredViewAsType(source, R.id.reservation_message_listView, "field 'mMessageListView'", ListView.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local first lets the null check reject a second unbind before any
    // field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding views after unbinding.
    target.mDateButton = null;
    target.mFromTimeButton = null;
    target.mSelectShopButton = null;
    target.mStaffButton = null;
    target.mMessageEditText = null;
    target.mSendButton = null;
    target.mStaffView = null;
    target.mAvatarStaffImageView = null;
    target.mNameStaffTextView = null;
    target.mDescriptionStaffTextView = null;
    target.mShopView = null;
    target.mAvatarShopImageView = null;
    target.mNameShopTextView = null;
    target.mDescriptionShopTextView = null;
    target.mCreateDescriptionTextView = null;
    target.mCreateView = null;
    target.mServicesInterestedTextView = null;
    target.mMessageLabel = null;
    target.mCreateDescriptionView = null;
    target.mReservationView = null;
    target.mMessageView = null;
    target.mNewMessageEditText = null;
    target.mSendMessageImg = null;
    target.mMessageListView = null;

    // Each listener is an anonymous class that captures target, so removing it keeps the views
    // from keeping the activity reachable.
    view2131690121.setOnClickListener(null);
    view2131690121 = null;
    view2131690136.setOnClickListener(null);
    view2131690136 = null;
    view2131690124.setOnClickListener(null);
    view2131690124 = null;
    view2131690130.setOnClickListener(null);
    view2131690130 = null;
    view2131689831.setOnClickListener(null);
    view2131689831 = null;
    view2131690131.setOnClickListener(null);
    view2131690131 = null;
    view2131690125.setOnClickListener(null);
    view2131690125 = null;
    view2131689830.setOnClickListener(null);
    view2131689830 = null;

    // Nulling target last is what makes a later unbind hit the IllegalStateException above.
    this.target = null;
  }
}
