package com.welromex.content.ui.gallery;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welromex.nailspa.R;

/**
 * Swipe stack: the pictures as a pile of cards; swiping the top card away puts it under the pile
 * and shows the next.
 */
public class SwipeStackFragment extends GalleryStyleFragment {
    private static final int SHOWN_CARDS = 3;
    private FrameLayout mStackView;
    private int mTop = 0;

    public static SwipeStackFragment newInstance(String galleryName, int galleryId) {
        return withArguments(new SwipeStackFragment(), galleryName, galleryId);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        mStackView = new FrameLayout(getActivity());
        return mStackView;
    }

    @Override
    protected void showImages() {
        mStackView.removeAllViews();
        if (mImageModels.isEmpty()) {
            return;
        }
        mTop = mTop % mImageModels.size();
        int offset = getResources().getDimensionPixelSize(R.dimen.gallery_spacing);
        int count = Math.min(SHOWN_CARDS, mImageModels.size());
        // Added from the bottom of the pile up; each card under another is narrower and peeks out
        // below it.
        for (int i = count - 1; i >= 0; i--) {
            ImageView card = newImageView((mTop + i) % mImageModels.size());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(offset * i, offset * i, offset * i, offset * (count - 1 - i));
            mStackView.addView(card, params);
            if (i == 0) {
                swipeAway(card);
            }
        }
    }

    private void swipeAway(View card) {
        final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                showNext();
                return true;
            }
        });
        card.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A fling is the card's; any other touch stays a tap on it.
                return detector.onTouchEvent(event);
            }
        });
    }

    /** Puts the top card under the pile. */
    public void showNext() {
        mTop = mImageModels.isEmpty() ? 0 : (mTop + 1) % mImageModels.size();
        showImages();
    }
}
