// Stand-in for Simple Facebook's Attributes (Facebook sign-in is a service): makes picture
// attributes.
package com.sromku.simple.fb.utils;

public class Attributes {
    public static PictureAttributes createPictureAttributes() {
        return new PictureAttributes();
    }
}
