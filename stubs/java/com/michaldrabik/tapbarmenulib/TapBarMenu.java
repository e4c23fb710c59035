// Stand-in for com.michaldrabik.tapbarmenulib.TapBarMenu (TapBarMenu library, not served by a
// registry): a bar that opens to show its item views (its children) and closes to hide them,
// showing a menu icon (three lines) while closed.
package com.michaldrabik.tapbarmenulib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TapBarMenu extends LinearLayout {
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mOpened;

    public TapBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mIconPaint.setColor(Color.WHITE);
        mIconPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showItems();
    }

    public void toggle() {
        mOpened = !mOpened;
        showItems();
    }

    public void close() {
        mOpened = false;
        showItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mOpened) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, half = Math.min(getWidth(), getHeight()) / 5f;
            for (int line = -1; line <= 1; line++) {
                canvas.drawLine(cx - half, cy + line * half * 0.7f, cx + half, cy + line * half * 0.7f, mIconPaint);
            }
        }
    }

    private void showItems() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(mOpened ? View.VISIBLE : View.GONE);
        }
        invalidate();
    }
}
