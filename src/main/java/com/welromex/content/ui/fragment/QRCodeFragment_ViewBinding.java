/*
 * The constructor looks up each required view in source and stores it in the target's fields. For
 * each clickable view it sets a debounced listener that calls the matching target method, and it
 * keeps that view in its own field. unbind nulls the target's fields, removes those listeners and
 * drops the target, so a second unbind throws.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.welromex.nailspa.R;

/**
 * Binds the views of QRCodeFragment and its clicks: flash, picture, dim view, history and the
 * help button (id 2131690440, pinned in res/values/public.xml).
 */
public class QRCodeFragment_ViewBinding<T extends QRCodeFragment> implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View flashToggleButtonClickView;

  private View pictureButtonClickView;

  private View dimViewClickView;

  private View historyButtonClickView;

  private View view2131690440;

  public QRCodeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The required lookups fail with an error naming the quoted description when the view is
    // absent from the layout.
    target.mQRCodeReaderView = finder.findRequiredViewAsType(source, R.id.surface_view, "field 'mQRCodeReaderView'", QRCodeReaderView.class);
    view = finder.findRequiredView(source, R.id.flash_toggle_button, "field 'mFlashToggleButton' and method 'toggleFlash'");
    target.mFlashToggleButton = finder.castView(view, R.id.flash_toggle_button, "field 'mFlashToggleButton'", Button.class);
    flashToggleButtonClickView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so
    // toggleFlash is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFlash();
      }
    });
    view = finder.findRequiredView(source, R.id.picture_button, "field 'mPictureButton' and method 'selectFromMemory'");
    target.mPictureButton = finder.castView(view, R.id.picture_button, "field 'mPictureButton'", Button.class);
    pictureButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFromMemory();
      }
    });
    // The dim view is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.dim_view, "field 'mDimView' and method 'dimeViewClick'");
    target.mDimView = view;
    dimViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dimeViewClick();
      }
    });
    target.mTitleLabel = finder.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextView.class);
    view = finder.findRequiredView(source, R.id.history_button, "field 'mHistoryButton' and method 'showHistory'");
    target.mHistoryButton = finder.castView(view, R.id.history_button, "field 'mHistoryButton'", Button.class);
    historyButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHistory();
      }
    });
    // The help view is not stored on the target; only its click is bound, so unbind has no target
    // field to clear for it.
    view = finder.findRequiredView(source, 2131690440, "method 'showHelp'");
    view2131690440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after everything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQRCodeReaderView = null;
    target.mFlashToggleButton = null;
    target.mPictureButton = null;
    target.mDimView = null;
    target.mTitleLabel = null;
    target.mHistoryButton = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the target.
    flashToggleButtonClickView.setOnClickListener(null);
    flashToggleButtonClickView = null;
    pictureButtonClickView.setOnClickListener(null);
    pictureButtonClickView = null;
    dimViewClickView.setOnClickListener(null);
    dimViewClickView = null;
    historyButtonClickView.setOnClickListener(null);
    historyButtonClickView = null;
    view2131690440.setOnClickListener(null);
    view2131690440 = null;

    this.target = null;
  }
}
