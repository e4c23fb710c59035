/*
 * Builds a scroll view that holds a pager of the company's introduction pages, taken from the
 * cached company profile, and a container with a child GalleryShowFragment. It then fetches the
 * galleries and shows the first one, full screen, as promotions with its own style. The pager is
 * as tall as the startup content area, or zero when there are no introductions, so the gallery
 * moves to the top. The gallery container is hidden on a failed request, a false success flag or
 * an empty list. Replies that arrive after the child's view is gone are ignored.
 */
package com.welromex.content.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Gallery;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home tab: the company's introduction pages in a pager filling the screen, and below them the
 * first gallery, whose header peeks out under the pages and scrolls down to it when tapped.
 */
public class StartUpFragment extends Fragment {
    private ScrollView mScrollView;
    private View mGalleryContainer;
    private GalleryShowFragment mGalleryShowFragment;

    public static StartUpFragment newInstance() {
        return new StartUpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_up, container, false);
        mScrollView = (ScrollView) view.findViewById(R.id.startup_scrollView);
        mGalleryContainer = view.findViewById(R.id.gallery_container);

        // The list is read once when the view is created and is final so the adapter can use it;
        // later profile changes are not seen by this pager.
        final List<CompanyProfile.Introduction> introductions = NailSpaApplication.getInstance().getCompanyProfile().getIntroductions();
        ViewPager introductionViewPager = (ViewPager) view.findViewById(R.id.introduction_viewPager);
        // The height goes into the layout params before the first layout pass.
        introductionViewPager.getLayoutParams().height = introductions.isEmpty() ? 0 : DeviceUtil.getFullScreenStartupContent(getActivity(), true);
        // The child fragment manager makes the pages belong to this fragment; the state adapter
        // destroys off-screen pages and keeps their saved state.
        introductionViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position runs from 0 to size minus 1, as bounded by getCount.
                CompanyProfile.Introduction introduction = introductions.get(position);
                return IntroductionContentFragment.newInstance(introduction.image, introduction.slogan1, introduction.slogan2,
                        introduction.logo, introduction.getSloganColor());
            }

            @Override
            public int getCount() {
                return introductions.size();
            }
        });

        mGalleryShowFragment = GalleryShowFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.gallery_container, mGalleryShowFragment).commit();
        loadGallery();
        return view;
    }

    /** Shows the first of the company's galleries under the introduction pages. */
    private void loadGallery() {
        mGalleryShowFragment.showLoadingProgress();
        RetrofitAPI.getInstance(getActivity()).getGalleries(APIs.getApplicationId(getActivity())).enqueue(new Callback<Gallery.Response>() {
            @Override
            public void onResponse(Call<Gallery.Response> call, Response<Gallery.Response> response) {
                // A null child view means the view was torn down, so nothing is touched.
                if (mGalleryShowFragment.getView() == null) {
                    return;
                }
                // get(0) needs a non-empty list, which is checked first; any galleries after the
                // first are not used.
                if (response.isSuccessful() && response.body().success && !response.body().data.isEmpty()) {
                    Gallery gallery = response.body().data.get(0);
                    // This fragment is passed to the child so a tap on the header can reach
                    // scrollToBottom.
                    mGalleryShowFragment.setHeaderText(gallery.name, StartUpFragment.this);
                    mGalleryShowFragment.setFullScreen();
                    mGalleryShowFragment.showPromotions(gallery.images, gallery.style);
                } else {
                    // Any unsuccessful reply removes the whole gallery area, leaving only the
                    // introduction pages.
                    mGalleryContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Gallery.Response> call, Throwable t) {
                if (mGalleryShowFragment.getView() != null) {
                    mGalleryContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Scrolls the page down to the gallery. */
    public void scrollToBottom() {
        // x stays 0; y is the container's top offset from its last layout.
        mScrollView.smoothScrollTo(0, mGalleryContainer.getTop());
    }
}
