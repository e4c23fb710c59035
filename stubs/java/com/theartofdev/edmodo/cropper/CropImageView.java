// Stand-in for the Android Image Cropper's CropImageView (not served by a registry): shows a
// picture with a crop window of the asked aspect ratio, the largest that fits, centred; a drag moves
// the window. getCroppedImage cuts the window out of the picture.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Keeps the crop window as a rectangle in bitmap pixels. It is recentred at the largest size of
 * the aspect ratio whenever the bitmap or the ratio changes, mapped through the image matrix to be
 * drawn, and drags are turned into pixel moves through the inverted matrix. Unlike the library's
 * view, which is a FrameLayout that dims the picture outside the window, this stub is an ImageView
 * and draws only the window's outline and guidelines.
 */
public class CropImageView extends ImageView {
    public enum Guidelines {OFF, ON_TOUCH, ON}

    private final Paint mPaint = new Paint();
    private Bitmap mBitmap;
    private Guidelines mGuidelines = Guidelines.ON_TOUCH;
    private int mAspectX;
    private int mAspectY;
    /** The crop window in the picture's pixels. */
    private final Rect mCropRect = new Rect();
    private float mLastX;
    private float mLastY;
    private boolean mTouching;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /** A ratio of 0 lets the window take the whole picture. */
    public void setAspectRatio(int aspectX, int aspectY) {
        mAspectX = aspectX;
        mAspectY = aspectY;
        resetCropRect();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        resetCropRect();
    }

    public Rect getCropRect() {
        return new Rect(mCropRect);
    }

    /** The window's part of the picture, scaled down to fit inside width x height (0 keeps its size). */
    public Bitmap getCroppedImage(int width, int height) {
        Bitmap cropped = Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
        float scale = Math.min(width > 0 ? (float) width / cropped.getWidth() : 1f, height > 0 ? (float) height / cropped.getHeight() : 1f);
        if (scale >= 1f) {
            return cropped;
        }
        return Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                Math.max(1, Math.round(cropped.getHeight() * scale)), true);
    }

    private void resetCropRect() {
        if (mBitmap == null) {
            return;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        if (mAspectX > 0 && mAspectY > 0) {
            if ((long) width * mAspectY > (long) height * mAspectX) {
                width = height * mAspectX / mAspectY;
            } else {
                height = width * mAspectY / mAspectX;
            }
        }
        int left = (mBitmap.getWidth() - width) / 2;
        int top = (mBitmap.getHeight() - height) / 2;
        mCropRect.set(left, top, left + width, top + height);
        invalidate();
    }

    /**
     * A drag here only moves the window, clamped inside the bitmap; the library's view also
     * resizes the window when an edge or corner is dragged, which this stub never does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float[] delta = {event.getX() - mLastX, event.getY() - mLastY};
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                inverse.mapVectors(delta);
                int dx = Math.max(-mCropRect.left, Math.min(Math.round(delta[0]), mBitmap.getWidth() - mCropRect.right));
                int dy = Math.max(-mCropRect.top, Math.min(Math.round(delta[1]), mBitmap.getHeight() - mCropRect.bottom));
                mCropRect.offset(dx, dy);
                break;
            default:
                mTouching = false;
                break;
        }
        mLastX = event.getX();
        mLastY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        RectF window = new RectF(mCropRect);
        getImageMatrix().mapRect(window);
        canvas.drawRect(window, mPaint);
        if (mGuidelines == Guidelines.ON || (mGuidelines == Guidelines.ON_TOUCH && mTouching)) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, mPaint);
                canvas.drawLine(window.left, y, window.right, y, mPaint);
            }
        }
    }
}
