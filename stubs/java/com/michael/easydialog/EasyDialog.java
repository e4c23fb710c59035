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
    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;

    private final Dialog mDialog;
    private final FrameLayout mContent;
    private View mAttachedView;
    private int mGravity = GRAVITY_BOTTOM;
    private boolean mTouchOutsideDismiss = true;
    private boolean mMatchParent = true;
    private int mMarginLeft;
    private int mMarginRight;
    private int mShowDuration;
    private float mShowFrom = 1f;
    private float mShowTo = 1f;
    private int mDismissDuration;
    private float mDismissTo = 1f;

    public EasyDialog(Context context) {
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout outside = new FrameLayout(context);
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTouchOutsideDismiss) {
                    dismiss();
                }
            }
        });
        mContent = new FrameLayout(context);
        mContent.setClickable(true);
        outside.addView(mContent);
        mDialog.setContentView(outside);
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

    public EasyDialog setLocationByAttachedView(View view) {
        mAttachedView = view;
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float from, float to) {
        mShowDuration = duration;
        mShowFrom = from;
        mShowTo = to;
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float from, float to) {
        mDismissDuration = duration;
        mDismissTo = to;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        mTouchOutsideDismiss = dismiss;
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        mMatchParent = matchParent;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        mMarginLeft = left;
        mMarginRight = right;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        ((View) mContent.getParent()).setBackgroundColor(color);
        return this;
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = mMarginLeft;
        params.rightMargin = mMarginRight;
        if (mAttachedView != null) {
            int[] location = new int[2];
            mAttachedView.getLocationOnScreen(location);
            params.leftMargin = Math.max(mMarginLeft, mMatchParent ? 0 : location[0]);
            if (mGravity == GRAVITY_TOP) {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = mDialog.getContext().getResources().getDisplayMetrics().heightPixels - location[1];
            } else {
                params.topMargin = location[1] + mAttachedView.getHeight();
            }
        }
        mContent.setLayoutParams(params);
        mDialog.show();
        mContent.setAlpha(mShowFrom);
        mContent.animate().alpha(mShowTo).setDuration(mShowDuration);
    }

    public void dismiss() {
        mContent.animate().alpha(mDismissTo).setDuration(mDismissDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        });
    }
}
