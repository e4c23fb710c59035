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
 * Binds the views of QRCodeFragment and its clicks: the dim view, flash, picture, history and the
 * help button (id 2131690440, pinned in res/values/public.xml).
 */
public class QRCodeFragment_ViewBinding<T extends QRCodeFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views, kept so unbind can remove their listeners.
   */
  private View viewFlash, viewPicture, viewDim, viewHistory, viewHelp;

  public QRCodeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mQRCodeReaderView = finder.findRequiredViewAsType(source, R.id.surface_view, "field 'mQRCodeReaderView'", QRCodeReaderView.class);
    view = finder.findRequiredView(source, R.id.flash_toggle_button, "field 'mFlashToggleButton' and method 'toggleFlash'");
    target.mFlashToggleButton = finder.castView(view, R.id.flash_toggle_button, "field 'mFlashToggleButton'", Button.class);
    viewFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFlash();
      }
    });
    view = finder.findRequiredView(source, R.id.picture_button, "field 'mPictureButton' and method 'selectFromMemory'");
    target.mPictureButton = finder.castView(view, R.id.picture_button, "field 'mPictureButton'", Button.class);
    viewPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFromMemory();
      }
    });
    view = finder.findRequiredView(source, R.id.dim_view, "field 'mDimView' and method 'dimeViewClick'");
    target.mDimView = view;
    viewDim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dimeViewClick();
      }
    });
    target.mTitleLabel = finder.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextView.class);
    view = finder.findRequiredView(source, R.id.history_button, "field 'mHistoryButton' and method 'showHistory'");
    target.mHistoryButton = finder.castView(view, R.id.history_button, "field 'mHistoryButton'", Button.class);
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHistory();
      }
    });
    view = finder.findRequiredView(source, 2131690440, "method 'showHelp'");
    viewHelp = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQRCodeReaderView = null;
    target.mFlashToggleButton = null;
    target.mPictureButton = null;
    target.mDimView = null;
    target.mTitleLabel = null;
    target.mHistoryButton = null;

    viewFlash.setOnClickListener(null);
    viewFlash = null;
    viewPicture.setOnClickListener(null);
    viewPicture = null;
    viewDim.setOnClickListener(null);
    viewDim = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;

    this.target = null;
  }
}
