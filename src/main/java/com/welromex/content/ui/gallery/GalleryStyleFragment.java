package com.welromex.content.ui.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.nailspa.R;

import java.util.ArrayList;

/**
 * What the gallery styles of GalleryShowFragment share: the gallery's name and id as arguments,
 * the pictures handed by setImageModels (shown again when they change), and a tap on a picture
 * opening the pictures full screen from it through the activity's OnOpenDetails.
 */
public abstract class GalleryStyleFragment extends Fragment {
    private static final String ARG_NAME = "gallery_name";
    private static final String ARG_ID = "gallery_id";
    protected ArrayList<ImageModel> mImageModels = new ArrayList<>();

    static <T extends GalleryStyleFragment> T withArguments(T fragment, String galleryName, int galleryId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_NAME, galleryName);
        bundle.putInt(ARG_ID, galleryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels == null ? new ArrayList<ImageModel>() : imageModels;
        if (getView() != null) {
            showImages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container);
        view.setContentDescription(getArguments() == null ? null : getArguments().getString(ARG_NAME));
        showImages();
        return view;
    }

    /** Builds the style's view; showImages() fills it. */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    /** Shows mImageModels in the view. */
    protected abstract void showImages();

    /** A picture of the gallery that opens the details when tapped. */
    protected ImageView newImageView(final int position) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(mImageModels.get(position).getName());
        if (!mImageModels.get(position).getUrl().isEmpty()) {
            Picasso.with(getActivity()).load(mImageModels.get(position).getUrl())
                    .placeholder(R.drawable.placeholder_gray).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetails(position);
            }
        });
        return imageView;
    }

    protected void openDetails(int position) {
        ((GalleryShowFragment.OnOpenDetails) getActivity()).onOpenDetails(mImageModels, position);
    }

    /** A pager of the pictures, one a page, whose pages the transformer moves (may be null). */
    protected ViewPager newPager(ViewPager.PageTransformer transformer) {
        ViewPager pager = new ViewPager(getActivity());
        pager.setPageTransformer(false, transformer);
        pager.setAdapter(new PagerAdapter() {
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
                ImageView imageView = newImageView(position);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        return pager;
    }
}
