/*
 * Shows the pictures in the base class's pager. Its transformer shrinks and fades each page by its
 * distance from the centre, and side padding leaves room for the neighbours to show.
 */
package com.welromex.content.ui.gallery;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welromex.nailspa.R;

/**
 * Cover flow: the pictures side by side, the middle one in front at full size and its neighbours
 * smaller and dimmer beside it.
 */
public class CoverFlowFragment extends GalleryStyleFragment {
    private ViewPager mViewPager;

    public static CoverFlowFragment newInstance(String galleryName, int galleryId) {
        return withArguments(new CoverFlowFragment(), galleryName, galleryId);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        mViewPager = newPager(new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale falls linearly from 1 at the centre to 0.7 one page away and stays at 0.7
                // beyond that. For example, position 0.5 gives scale 0.85 and alpha 0.4 + 0.6 ×
                // 0.85 = 0.91.
                float scale = 1f - 0.3f * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(0.4f + 0.6f * scale);
            }
        });
        int side = getResources().getDimensionPixelSize(R.dimen.cover_flow_side);
        // With padding but no clipping, the side pages draw into the padded strips. An offscreen
        // limit of two keeps two pages on each side attached so they can be drawn.
        mViewPager.setPadding(side, 0, side, 0);
        mViewPager.setClipToPadding(false);
        mViewPager.setOffscreenPageLimit(2);
        return mViewPager;
    }

    @Override
    protected void showImages() {
        mViewPager.getAdapter().notifyDataSetChanged();
    }
}
