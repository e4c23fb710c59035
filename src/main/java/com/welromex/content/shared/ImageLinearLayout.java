package com.welromex.content.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A LinearLayout that can show a picture from an address as its background.
 */
public class ImageLinearLayout extends LinearLayout {
    // Picasso keeps targets weakly: the layout keeps its own.
    private final Target mTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public ImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the picture and shows it behind the children; an empty address keeps the background.
     */
    public void setBackgroundImage(String url) {
        if (url != null && !url.isEmpty()) {
            Picasso.with(getContext()).load(url).into(mTarget);
        }
    }
}
