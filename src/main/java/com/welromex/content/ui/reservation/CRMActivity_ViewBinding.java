/*
 * Binds CRMActivity's views and two click handlers to its layout by resource id, and clears them
 * again in unbind. The constructor sets each target field from the source. It also keeps the send
 * button and the services-interested text view in private fields so that their listeners can be
 * removed later. unbind nulls the target's fields and then removes those two listeners; a second
 * call throws because target is already null.
 */
package com.welromex.content.ui.reservation;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.nailspa.R;

/**
 * Stores all binding UI fields and actions on CRMActivity
 */

public class CRMActivity_ViewBinding<T extends CRMActivity> implements Unbinder {
    /**
     * This is non-null from construction until unbind, and null means the bindings were cleared.
     */
    protected T target;
    private View sendButtonView;
    private View servicesInterestedTextViewView;

    public CRMActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

      // This is a required lookup: a missing id throws at bind time with the quoted field name in
      // the message, and the view must also be an EditText.
      target.mMessageEditText           = finder.findRequiredViewAsType(source, R.id.reservation_message_editText,  "field 'mMessageEditText'",           EditText.class);

      View view = finder.findRequiredView(source, R.id.reservation_send_button, "field 'mSendButton' and method 'onClick'");
      target.mSendButton = finder.castView(view, R.id.reservation_send_button, "field 'mSendButton'", ActionProcessButton.class);
      sendButtonView = view;
      // The clicked view is passed through so that onClick can tell which view fired; in this
      // binding, only the send button is routed to it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });

        // This TextView acts as a button: tapping it calls showServicesList through a debouncing
        // listener.
        view = finder.findRequiredView(source, R.id.services_interested_textView, "field 'mServicesInterestedTextView' and method 'showServicesList'");
        target.mServicesInterestedTextView = finder.castView(view, R.id.services_interested_textView, "field 'mServicesInterestedTextView'", TextView.class);
        servicesInterestedTextViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showServicesList();
            }
        });

      target.mMessageLabel              = finder.findRequiredViewAsType(source, R.id.your_message_label,            "field 'mMessageLabel'",              TextInputLayout.class);
      // The view is bound as a plain View with no type check, so any widget with this id is
      // accepted; the same holds for mLoadingView.
      target.mMessageView               = finder.findRequiredView(source, R.id.reservation_message_view,            "field 'mMessageView'");
      target.mNewMessageEditText        = finder.findRequiredViewAsType(source, R.id.text_message_editText,         "field 'mNewMessageEditText'",        EditText.class);
      target.mSendMessageImg            = finder.findRequiredViewAsType(source, R.id.send_message_imageView,        "field 'mSendMessageImg'",            ImageView.class);
      target.mMessageRecyclerView       = finder.findRequiredViewAsType(source, R.id.message_recyclerView,          "field 'mMessageRecyclerView'",       RecyclerView.class);
      target.mLoadingView               = finder.findRequiredView(source, R.id.loading_view,                        "field 'mLoadingView'");
      target.mLoadingTextView           = finder.findRequiredViewAsType(source, R.id.loading_textView,              "field 'mLoadingTextView'",           TextView.class);
      target.mEmailTextView             = finder.findRequiredViewAsType(source, R.id.email_textView,                "field 'mEmailTextView'",             TextView.class);
      target.mPublicConversationLabel   = finder.findRequiredViewAsType(source, R.id.public_conversation_label,     "field 'mPublicConversationLabel'",   TextView.class);
      target.mPhotosView                = finder.findRequiredViewAsType(source, R.id.photos_recyclerView,           "field 'mPhotosView'",                RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // This guards against a repeat call, because this.target is nulled at the end of the first
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMessageEditText           = null;
        target.mSendButton                = null;
        target.mServicesInterestedTextView= null;
        target.mMessageLabel              = null;
        target.mMessageView               = null;
        target.mNewMessageEditText        = null;
        target.mSendMessageImg            = null;
        target.mMessageRecyclerView       = null;
        target.mLoadingView               = null;
        target.mLoadingTextView           = null;
        target.mEmailTextView             = null;
        target.mPublicConversationLabel   = null;
        target.mPhotosView                = null;

        // The listeners are removed through the private references because the target's button and
        // text view fields were already nulled. Otherwise the anonymous listeners, which capture
        // target, would keep the activity reachable from these views.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        servicesInterestedTextViewView.setOnClickListener(null);
        servicesInterestedTextViewView = null;
        // This is cleared last, which marks the binding as spent for the guard at the top of
        // unbind.
        this.target = null;
    }
}
