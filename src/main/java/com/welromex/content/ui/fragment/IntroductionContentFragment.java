/*
 * Shows one introduction page: a background image and a logo loaded by Picasso from URLs, plus two
 * slogan lines in a given text colour. newInstance stores the five values in the argument bundle,
 * onCreate reads them back into fields, and onCreateView applies them to the views. The values
 * travel through arguments because those come back when the system re-creates the fragment with
 * its empty constructor. onDestroyView drops the background URL from Picasso's memory cache.
 */
package com.welromex.content.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.welromex.content.shared.ZoomImageView;
import com.welromex.nailspa.R;
import com.wang.avi.AVLoadingIndicatorView;

public class IntroductionContentFragment extends Fragment {

    /**
     * newInstance and onCreate share these keys, so renaming one on only one side loses that
     * value.
     */
    private static final String ARG_URL = "url_image";
    private static final String ARG_SLOGAN1 = "slogan1";
    private static final String ARG_SLOGAN2 = "slogan2";
    private static final String ARG_LOGO = "url_logo";
    private static final String ARG_COLOR = "color";

    private static final String TAG = IntroductionContentFragment.class.getSimpleName();
    private String mUrlImage,mSlogan1,mSlogan2,mUrlLogo;
    private int mSloganColor;



    /**
     * Callers should use this and not the constructor, since only this sets the arguments. The
     * image and logo URLs must not be null, because onCreateView calls isEmpty on both.
     */
    public static IntroductionContentFragment newInstance(String urlImage,String slogan1,String slogan2,String urlLogo,int color) {
        IntroductionContentFragment fragment = new IntroductionContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, urlImage);
        bundle.putString(ARG_SLOGAN1, slogan1);
        bundle.putString(ARG_SLOGAN2, slogan2);
        bundle.putString(ARG_LOGO, urlLogo);
        bundle.putInt(ARG_COLOR,color);

        fragment.setArguments(bundle);
        return fragment;
    }

    public IntroductionContentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mUrlImage = getArguments().getString(ARG_URL);
            mSlogan1 = getArguments().getString(ARG_SLOGAN1);
            mSlogan2 = getArguments().getString(ARG_SLOGAN2);
            mUrlLogo = getArguments().getString(ARG_LOGO);
            mSloganColor = getArguments().getInt(ARG_COLOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);

        ZoomImageView backgroundImageView = (ZoomImageView) view.findViewById(R.id.background_imageView);
        AVLoadingIndicatorView progressBar = (AVLoadingIndicatorView)
                view.findViewById(R.id.introduction_progressBar);

        if (backgroundImageView != null) {
            backgroundImageView.setScale(true);
            // A non-empty URL loads with MemoryPolicy.NO_CACHE, so Picasso neither reads nor
            // stores this image in its memory cache. An empty URL just hides the progress bar.
            if (!mUrlImage.isEmpty()) {
                Picasso.with(getActivity()).load(mUrlImage)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(backgroundImageView);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }


        TextView slogan1TextView = (TextView) view.findViewById(R.id.slogan1_textView);
        TextView slogan2TextView = (TextView) view.findViewById(R.id.slogan2_textView);
        ImageView logoImageView = (ImageView) view.findViewById(R.id.introduction_logo_imageView);

        slogan1TextView.setTextColor(mSloganColor);
        slogan2TextView.setTextColor(mSloganColor);
        slogan1TextView.setText(mSlogan1);
        slogan2TextView.setText(mSlogan2);

        // An empty logo URL falls back to the launcher icon.
        if (mUrlLogo.isEmpty()) {
            logoImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        } else
            Picasso.with(getActivity()).load(mUrlLogo).into(logoImageView);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any memory-cached copy of the background for this URL once its view is gone.
        Picasso.with(getActivity()).invalidate(mUrlImage);
    }
}
