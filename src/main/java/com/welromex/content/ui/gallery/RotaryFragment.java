package com.welromex.content.ui.gallery;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Rotary (also shown for the cylinder style): the pictures on the faces of a drum that turns to
 * bring the next one to the front.
 */
public class RotaryFragment extends GalleryStyleFragment {
    private ViewPager mViewPager;

    public static RotaryFragment newInstance(String galleryName, int galleryId) {
        return withArguments(new RotaryFragment(), galleryName, galleryId);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        mViewPager = newPager(new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Each page turns about the edge it shares with its neighbour.
                page.setPivotX(position < 0 ? page.getWidth() : 0);
                page.setPivotY(page.getHeight() / 2f);
                page.setRotationY(90f * Math.max(-1f, Math.min(1f, position)));
            }
        });
        return mViewPager;
    }

    @Override
    protected void showImages() {
        mViewPager.getAdapter().notifyDataSetChanged();
    }
}
