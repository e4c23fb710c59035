// Stand-in for Simple Facebook's PictureAttributes (Facebook sign-in is a service): the size and
// shape of a profile picture to ask for.
package com.sromku.simple.fb.utils;

public class PictureAttributes {
    public enum PictureType {SMALL, NORMAL, LARGE, SQUARE}

    private int mHeight;
    private int mWidth;
    private PictureType mType = PictureType.NORMAL;

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setType(PictureType type) {
        mType = type;
    }
}
