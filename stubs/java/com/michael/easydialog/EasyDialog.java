// Stand-in for EasyDialog (not served by a registry): a tip popup anchored to a view. Its layout
// shows on a coloured card above (gravity 0) or below (gravity 1) the attached view, over the
// outside colour, fading in and out; a touch outside the card closes it when allowed.
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EasyDialog {
    private final Dialog mDialog;
    private final FrameLayout mOutside;
    private final FrameLayout mContent;
    private final FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private View mAttachedView;
    private int mGravity = 1;
    private boolean mTouchOutsideDismiss = true;
    private float[] mShow = {0, 1, 1};
    private float[] mDismiss = {0, 1, 1};

    public EasyDialog(Context context) {
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mOutside = new FrameLayout(context);
        mOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTouchOutsideDismiss) {
                    dismiss();
                }
            }
        });
        mContent = new FrameLayout(context);
        mContent.setClickable(true);
        mOutside.addView(mContent);
        mDialog.setContentView(mOutside);
    }

    public EasyDialog setLayout(View layout) {
        mContent.addView(layout);
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        mContent.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        mOutside.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) {
        mAttachedView = view;
        return this;
    }

    /** Fades the card from one alpha to another over duration ms when it shows. */
    public EasyDialog setAnimationAlphaShow(int duration, float from, float to) {
        mShow = new float[]{duration, from, to};
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float from, float to) {
        mDismiss = new float[]{duration, from, to};
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        mTouchOutsideDismiss = dismiss;
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        mParams.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        mParams.leftMargin = left;
        mParams.rightMargin = right;
        return this;
    }

    public void show() {
        int[] location = new int[2];
        mAttachedView.getLocationOnScreen(location);
        // Only gravity 0 puts the card above the view; any other value, including EasyDialog's
        // left and right gravities, puts it below.
        if (mGravity == 0) {
            mParams.gravity = Gravity.BOTTOM;
            mParams.bottomMargin = mDialog.getContext().getResources().getDisplayMetrics().heightPixels - location[1];
        } else {
            mParams.topMargin = location[1] + mAttachedView.getHeight();
        }
        // Unlike EasyDialog, no triangle is drawn pointing at the attached view, and only the
        // view's vertical position is used.
        mContent.setLayoutParams(mParams);
        mDialog.show();
        mContent.setAlpha(mShow[1]);
        mContent.animate().alpha(mShow[2]).setDuration((long) mShow[0]);
    }

    public void dismiss() {
        mContent.setAlpha(mDismiss[1]);
        mContent.animate().alpha(mDismiss[2]).setDuration((long) mDismiss[0]).withEndAction(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        });
    }
}
