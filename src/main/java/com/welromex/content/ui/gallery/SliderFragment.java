/*
 * Picks its layout once per view from the tile flag stored in the arguments. Without the flag it
 * uses the base class's pager with no transformer. With it, a three-column grid sits inside a
 * vertical scroll view, and showImages sizes the cells from the screen width. showImages tells
 * which mode is live by whether mViewPager was set.
 */
package com.welromex.content.ui.gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.welromex.nailspa.R;

/**
 * Slider: one picture at a time across the whole width, slid sideways to the next. As tiles: the
 * pictures in a grid of equal squares that scrolls down.
 */
public class SliderFragment extends GalleryStyleFragment {
    /**
     * Argument key added to the bundle that withArguments creates, and read back by isTile.
     */
    private static final String ARG_TILE = "tile";
    private static final int TILE_COLUMNS = 3;
    private ViewPager mViewPager;
    private GridLayout mTilesView;

    public static SliderFragment newInstance(String galleryName, int galleryId, boolean isTile) {
        SliderFragment fragment = withArguments(new SliderFragment(), galleryName, galleryId);
        fragment.getArguments().putBoolean(ARG_TILE, isTile);
        return fragment;
    }

    private boolean isTile() {
        Bundle arguments = getArguments();
        // A missing bundle or a missing key reads as false, which gives the slider.
        return arguments != null && arguments.getBoolean(ARG_TILE);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        if (!isTile()) {
            mViewPager = newPager(null);
            return mViewPager;
        }
        ScrollView scrollView = new ScrollView(getActivity());
        mTilesView = new GridLayout(getActivity());
        mTilesView.setColumnCount(TILE_COLUMNS);
        scrollView.addView(mTilesView);
        return scrollView;
    }

    @Override
    protected void showImages() {
        if (mViewPager != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
            return;
        }
        // In tile mode the grid is cleared before refilling, so a new picture list replaces the
        // tiles rather than adding to them.
        mTilesView.removeAllViews();
        int margin = getResources().getDimensionPixelSize(R.dimen.gallery_spacing);
        // Each square's side is a third of the screen width minus both margins, so one cell with
        // its margins fills a column. For example, 1080 px wide with 8 px margins gives 360 − 16 =
        // 344 px.
        int size = getResources().getDisplayMetrics().widthPixels / TILE_COLUMNS - 2 * margin;
        for (int i = 0; i < mImageModels.size(); i++) {
            ImageView imageView = newImageView(i);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            mTilesView.addView(imageView, params);
        }
    }
}
