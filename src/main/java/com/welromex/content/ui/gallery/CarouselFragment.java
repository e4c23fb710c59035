/*
 * Builds one sideways-scrolling row of image cards. createView makes the scroll container and
 * keeps a reference to its inner row. The base class calls showImages once the view exists and
 * again whenever setImageModels hands in new pictures. Each showImages call rebuilds the row from
 * mImageModels.
 */
package com.welromex.content.ui.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welromex.nailspa.R;

/**
 * Carousel: the pictures in a row of equal cards that scrolls sideways.
 */
public class CarouselFragment extends GalleryStyleFragment {
    /**
     * The inner row holding the cards. It is created in createView, then emptied and refilled by
     * each showImages call.
     */
    private LinearLayout mRowView;

    public static CarouselFragment newInstance(String galleryName, int galleryId) {
        return withArguments(new CarouselFragment(), galleryName, galleryId);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
        mRowView = new LinearLayout(getActivity());
        scrollView.addView(mRowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return scrollView;
    }

    @Override
    protected void showImages() {
        // Emptying the row first stops a repeat call from appending a second set of cards after
        // the pictures change.
        mRowView.removeAllViews();
        int width = getResources().getDimensionPixelSize(R.dimen.carousel_card_width);
        int margin = getResources().getDimensionPixelSize(R.dimen.gallery_spacing);
        for (int i = 0; i < mImageModels.size(); i++) {
            ImageView imageView = newImageView(i);
            // Every card gets the same resource width and the row's full height. The margin is
            // applied on all four sides, so neighbouring cards sit two margins apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(margin, margin, margin, margin);
            mRowView.addView(imageView, params);
        }
    }
}
