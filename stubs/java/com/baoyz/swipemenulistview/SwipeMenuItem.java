// Stand-in for SwipeMenuListView's SwipeMenuItem (not served by a registry): one item of a row's
// menu, a titled button of its own width and colours.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context mContext;
    String mTitle;
    int mTitleColor;
    int mTitleSize = 14;
    Drawable mBackground;
    int mWidth;

    public SwipeMenuItem(Context context) {
        this.mContext = context;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitleColor(int color) {
        this.mTitleColor = color;
    }

    /** @param size in sp */
    public void setTitleSize(int size) {
        this.mTitleSize = size;
    }

    public void setBackground(Drawable background) {
        this.mBackground = background;
    }

    /** @param width in pixels */
    public void setWidth(int width) {
        this.mWidth = width;
    }
}
