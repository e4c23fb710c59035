/*
 * Shows a tab strip of gallery names above a child GalleryShowFragment. Creating the view installs
 * the child, asks the server for this application's galleries, and adds one tab per gallery once a
 * successful reply arrives. Selecting a tab makes that gallery MainActivity's current gallery and
 * has the child load its images. mGalleries is assigned just before the tabs are added, so any
 * selected tab can index into it.
 */
package com.welromex.content.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.Gallery;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MainActivity;
import com.welromex.nailspa.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The galleries tab: the names of the company's galleries above the one chosen, which becomes the
 * main screen's current gallery and is shown in its style.
 */
public class GalleriesFragment extends Fragment {
    private TabLayout mTabLayout;
    private GalleryShowFragment mGalleryShowFragment;
    private List<Gallery> mGalleries;

    public static GalleriesFragment newInstance() {
        return new GalleriesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_galleries, container, false);
        mTabLayout = (TabLayout) view.findViewById(R.id.galleries_tabLayout);
        // Only selection acts; reselecting the current tab does nothing, so tapping it again does
        // not reload its photos.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showGallery(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // A new child is made each time the view is created and replaces whatever sits in
        // gallery_container.
        mGalleryShowFragment = GalleryShowFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.gallery_container, mGalleryShowFragment).commit();
        loadGalleries();
        return view;
    }

    private void loadGalleries() {
        mGalleryShowFragment.showLoadingProgress();
        RetrofitAPI.getInstance(getActivity()).getGalleries(APIs.getApplicationId(getActivity())).enqueue(new Callback<Gallery.Response>() {
            @Override
            public void onResponse(Call<Gallery.Response> call, Response<Gallery.Response> response) {
                // A null child view means the view was torn down before the reply came, and the
                // reply is dropped. The body is read only after isSuccessful, and the server's own
                // success flag must also be set.
                if (mGalleryShowFragment.getView() != null && response.isSuccessful() && response.body().success) {
                    mGalleries = response.body().data;
                    // Adding the first tab selects it, which shows its gallery.
                    for (Gallery gallery : mGalleries) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(gallery.name));
                    }
                }
            }

            @Override
            public void onFailure(Call<Gallery.Response> call, Throwable t) {
            }
        });
    }

    /**
     * The position is a tab index, which matches the index in mGalleries because tabs are added in
     * list order.
     */
    private void showGallery(int position) {
        ((MainActivity) getActivity()).setCurrentGallery(mGalleries.get(position));
        mGalleryShowFragment.loadAndShowPhotos(mGalleries.get(position).images);
    }
}
