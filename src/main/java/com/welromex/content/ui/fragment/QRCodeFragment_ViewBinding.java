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
  protected T target;

  /**
   * The clicked views, in the order above, kept so unbind can remove their listeners.
   */
  private View[] views;

  public QRCodeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mQRCodeReaderView = finder.findRequiredViewAsType(source, R.id.surface_view, "field 'mQRCodeReaderView'", QRCodeReaderView.class);
    target.mTitleLabel = finder.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextView.class);
    views = new View[]{
        finder.findRequiredView(source, R.id.flash_toggle_button, "field 'mFlashToggleButton' and method 'toggleFlash'"),
        finder.findRequiredView(source, R.id.picture_button, "field 'mPictureButton' and method 'selectFromMemory'"),
        finder.findRequiredView(source, R.id.dim_view, "field 'mDimView' and method 'dimeViewClick'"),
        finder.findRequiredView(source, R.id.history_button, "field 'mHistoryButton' and method 'showHistory'"),
        finder.findRequiredView(source, 2131690440, "method 'showHelp'")};
    target.mFlashToggleButton = finder.castView(views[0], R.id.flash_toggle_button, "field 'mFlashToggleButton'", Button.class);
    target.mPictureButton = finder.castView(views[1], R.id.picture_button, "field 'mPictureButton'", Button.class);
    target.mDimView = views[2];
    target.mHistoryButton = finder.castView(views[3], R.id.history_button, "field 'mHistoryButton'", Button.class);
    for (final View view : views) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          if (view == views[0]) target.toggleFlash();
          else if (view == views[1]) target.selectFromMemory();
          else if (view == views[2]) target.dimeViewClick();
          else if (view == views[3]) target.showHistory();
          else target.showHelp();
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQRCodeReaderView = null;
    target.mTitleLabel = null;
    target.mFlashToggleButton = null;
    target.mPictureButton = null;
    target.mDimView = null;
    target.mHistoryButton = null;
    for (View view : views) {
      view.setOnClickListener(null);
    }
    views = null;

    this.target = null;
  }
}
