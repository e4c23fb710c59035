/*
 * Reads the picture list and a start index from the intent that newIntent builds. It fills a pager
 * with one zoomable image view per picture, loaded by Picasso. A page-change listener keeps the
 * caption text in step with the page the user swipes to. The caption for the starting page is set
 * by a direct call.
 */
package com.welromex.content.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.shared.ZoomImageView;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The pictures of a gallery full screen, one a page from the one tapped, each zoomable, with its
 * name and place under it.
 */
public class ImageDetailsActivity extends AppCompatActivity {
    /**
     * Extra keys shared by newIntent and onCreate; both sides must use the same strings.
     */
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";

    private ArrayList<ImageModel> mImageModels;
    private TextView mNameTextView;

    public static Intent newIntent(Context context, ArrayList<ImageModel> imageModels, int position) {
        return new Intent(context, ImageDetailsActivity.class)
                .putExtra(EXTRA_IMAGES, imageModels)
                .putExtra(EXTRA_POSITION, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        // The list arrives as a Serializable extra, so this cast is unchecked; the pager and
        // showName index straight into it.
        mImageModels = (ArrayList<ImageModel>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        mNameTextView = (TextView) findViewById(R.id.name_textView);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageModels.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView imageView = new ZoomImageView(ImageDetailsActivity.this);
                imageView.setScale(false);
                // A picture with an empty URL is not loaded, so its page stays blank while still
                // counting in the pager and the caption.
                if (!mImageModels.get(position).getUrl().isEmpty()) {
                    Picasso.with(ImageDetailsActivity.this).load(mImageModels.get(position).getUrl()).into(imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Each page is the image view itself, so isViewFromObject compares by identity and
                // destroyItem removes that same object.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showName(position);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // Jumps to the tapped picture without the slide animation; if the extra is missing, the
        // pager starts at the first picture.
        viewPager.setCurrentItem(position, false);
        showName(position);
    }

    private void showName(int position) {
        // The caption is the name plus its one-based place, e.g. index 2 of 5 shows "Name (3/5)";
        // Locale.US keeps the digits ASCII whatever the device locale.
        mNameTextView.setText(String.format(Locale.US, "%s (%d/%d)", mImageModels.get(position).getName(), position + 1, mImageModels.size()));
    }
}
