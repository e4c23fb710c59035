package com.welromex.content.ui.gallery;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flip: the pictures as the leaves of a book, each turned over about its middle to show the next.
 */
public class FlipCurlFragment extends GalleryStyleFragment {
    private ViewPager mViewPager;

    public static FlipCurlFragment newInstance(String galleryName, int galleryId) {
        return withArguments(new FlipCurlFragment(), galleryName, galleryId);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        mViewPager = newPager(new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The pages stay in place and turn: only the half-turned front one shows.
                page.setTranslationX(-position * page.getWidth());
                page.setRotationY(180f * position);
                page.setVisibility(Math.abs(position) < 0.5f ? View.VISIBLE : View.INVISIBLE);
            }
        });
        return mViewPager;
    }

    @Override
    protected void showImages() {
        mViewPager.getAdapter().notifyDataSetChanged();
    }
}
