// Stand-in for ShowHidePasswordEditText (not served by a registry): a password field with an eye at
// its end; a tap on the eye shows or hides the typed text.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ShowHidePasswordEditText extends AppCompatEditText {
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    private final GradientDrawable mEye = new GradientDrawable();
    private boolean mShowing;

    public ShowHidePasswordEditText(Context context) {
        this(context, null);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = Math.round(20 * context.getResources().getDisplayMetrics().density);
        mEye.setShape(GradientDrawable.OVAL);
        mEye.setSize(size, size);
        setShowing(false);
    }

    public boolean isShowingPassword() {
        return mShowing;
    }

    /** Shows the text as typed (true) or as dots (false), keeping the cursor where it was. */
    public void setShowing(boolean showing) {
        mShowing = showing;
        int selection = getSelectionEnd();
        setInputType(showing ? SHOWN : HIDDEN);
        if (selection >= 0) {
            setSelection(selection);
        }
        mEye.setColor(showing ? Color.DKGRAY : Color.LTGRAY);
        setCompoundDrawablesWithIntrinsicBounds(null, null, mEye, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - mEye.getIntrinsicWidth()) {
            setShowing(!mShowing);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
