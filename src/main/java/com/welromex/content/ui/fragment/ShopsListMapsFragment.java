/*
 * Hosts the shop browser: a FloatingSearchView above a container that shows either a
 * ShopsPagingFragment list or a NavigatorFragment map, with both children reading the public
 * mShopList owned here. Shops come either all at once from the application's cache or page by page
 * from the server through getShops. getShops uses mItemLoaded as the offset, appends each page to
 * mShopList and then asks the visible child to refresh through showResultLoadMore. Searching,
 * clearing and switching between list and map all go through the search bar's listeners, and
 * mCurrentShowStyle decides which overflow menu is shown and which child is notified.
 */
package com.welromex.content.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopsListMapsFragment extends BaseExampleFragment {
    /**
     * Request code passed to startActivityForResult for speech input and checked again in
     * onActivityResult.
     */
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    private static final String TAG_LIST = "list";
    private static final String TAG_MAPS = "maps";
    private static final String TAG = "ServicesFragment";
    private static final String ARGS_SINGLE = "single_category";
    /**
     * Shared with the child fragments, which read it directly; this class clears and refills it in
     * place and only assigns it when it is null, so the children's references stay valid.
     */
    public List<Shop> mShopList;
    /**
     * These public fields are not assigned in this class. mCurrentCategoryID is sent as the
     * category filter when isSingleCategory is false, and mCategoryName goes into the search hint.
     * isRestartSearch makes the next onStart close the search, and isLazyLoad keeps already loaded
     * shops when the view is recreated.
     */
    public int mCurrentCategoryID = 0;
    public String mCategoryName = "";
    public boolean isRestartSearch = false;
    /**
     * Total number of matching shops reported by the server; -1 means unknown until the first
     * successful response after a reset.
     */
    public int mTotalItem = -1;
    public boolean isLazyLoad = false;
    private OnFragmentInteractionListener mListener;
    private FloatingSearchView mSearchView;
    private String mCurrentSearchString = "";
    private boolean isLoading = true;
    private boolean isEndList = false;
    /**
     * Count of shops appended since the last reset, sent as the paging offset of the next request.
     */
    private int mItemLoaded = 0;
    /**
     * Which child is showing, TAG_LIST or TAG_MAPS; it picks the overflow menu and the child
     * refreshed after a load.
     */
    private String mCurrentShowStyle = TAG_LIST;

    private boolean isSingleCategory = false;

    /**
     * Stores the flag in the arguments bundle so onCreate reads it back and it survives the
     * fragment being recreated; the no-argument factory leaves it false.
     */
    public static ShopsListMapsFragment newInstance(boolean isSingleCategory) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_SINGLE, isSingleCategory);

        ShopsListMapsFragment fragment = new ShopsListMapsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ShopsListMapsFragment newInstance() {
        return new ShopsListMapsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSingleCategory = getArguments().getBoolean(ARGS_SINGLE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_list_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchView = (FloatingSearchView) view.findViewById(R.id.floating_search_view);
        // The query is reset for each new view so the menus and the first request start without a
        // search.
        mCurrentSearchString = "";
        setupSearchBar();

        // An existing list is kept so lazy loading can reuse shops from an earlier view.
        if (mShopList == null) {
            mShopList = new ArrayList<>();
        }

        // Shops are reloaded unless lazy loading is on and shops are already present. The
        // application's cached shops replace the list when there are some and enable_category is
        // not 1. They arrive all at once, so isEndList is set and no request is made. Otherwise the
        // first page is fetched from the server.
        if (!isLazyLoad || mShopList.isEmpty()) {
            if (!NailSpaApplication.getInstance().getShops().isEmpty() && NailSpaApplication.getInstance().getCompanyProfile().enable_category != 1) {
                GPSTracker gpsTracker = new GPSTracker(getActivity());
                LatLng currentLatLng = gpsTracker.getPosition();
                Calendar today = Calendar.getInstance();

                mShopList.clear();
                for (Shop shop : NailSpaApplication.getInstance().getShops()) {
                    if (shop.getDistance() == -1f) {
                        shop.setDistance(Utils.calculateDistance(currentLatLng, shop.getLatLng()));
                    }
                    shop.getStatus(today, false);
                    mShopList.add(shop);
                }

                isEndList = true;
                // On first creation no child is attached yet, so this refresh finds none and does
                // nothing; the child shown next is created after the list is filled.
                showResultLoadMore(true);
            } else {
                getShops(true, false);
            }
        }

        // The last mode chosen is stored on the application, so the next time this fragment opens
        // it starts in the same list or map view.
        if (NailSpaApplication.getInstance().isShopMapsFirst) {
            showShopByMaps();
        } else {
            showShopByList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        String searchHint;
        if (!mCategoryName.isEmpty()) {
            searchHint = NailSpaApplication.getInstance().getStringTranslated("search_in") + " " + mCategoryName;
        } else {
            searchHint = NailSpaApplication.getInstance().getStringTranslated("search");
        }

        mSearchView.setSearchHint(searchHint);

        // One-shot request: the search is closed and the flag cleared, but no reload is started
        // here.
        if (isRestartSearch) {
            closeSearch();
            isRestartSearch = false;
        }
    }

    private void showShopByList() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // An existing list child is reused; its spinner is hidden when shops are already loaded
        // and shown when the list is still empty.
        ShopsPagingFragment shopsPagingFragment = (ShopsPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
        if (shopsPagingFragment == null) {
            shopsPagingFragment = ShopsPagingFragment.newInstance();
        } else {
            if (!mShopList.isEmpty()) {
                shopsPagingFragment.hideLoading();
            } else {
                shopsPagingFragment.showLoadingMore(false);
            }
        }
        transaction.replace(R.id.root_view, shopsPagingFragment, TAG_LIST);
        transaction.addToBackStack(TAG_LIST);
        transaction.commit();
        // Runs the replace now, so getShops and showResultLoadMore can find the child by tag right
        // away.
        getChildFragmentManager().executePendingTransactions();

        mCurrentShowStyle = TAG_LIST;
        // With an active query the menu offers clearing the search in place of the plain entries.
        if (mCurrentSearchString.isEmpty()) {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_list_view);
        } else {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_list_view);
        }

        NailSpaApplication.getInstance().isShopMapsFirst = false;
    }

    private void showShopByMaps() {
        FragmentTransaction mapsTransaction = getChildFragmentManager().beginTransaction();
        Fragment navigatorFragment = getChildFragmentManager().findFragmentByTag(TAG_MAPS);
        if (navigatorFragment == null) {
            navigatorFragment = NavigatorFragment.newInstance();
        }
        mapsTransaction.replace(R.id.root_view, navigatorFragment, TAG_MAPS);
        mapsTransaction.addToBackStack(TAG_MAPS);
        mapsTransaction.commit();
        getChildFragmentManager().executePendingTransactions();

        mCurrentShowStyle = TAG_MAPS;
        if (mCurrentSearchString.isEmpty()) {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_map_view);
        } else {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_map_view);
        }

        NailSpaApplication.getInstance().isShopMapsFirst = true;
    }

    public void showShopDetail(int position) {
        // Positions past the end are ignored, which covers a click arriving after a restart
        // emptied the list.
        if (position < mShopList.size()) {
            Intent intentShopDetails = new Intent(getActivity(), ShopDetailsActivity.class);
            intentShopDetails.putExtra(ShopsFragment.EXTRA_SHOP_JSON, new Gson().toJson(mShopList.get(position)));
            intentShopDetails.putExtra(ShopsFragment.EXTRA_SHOP_ID, mShopList.get(position).getId());
            intentShopDetails.putExtra(ShopsFragment.EXTRA_SHOP_NAME, mShopList.get(position).getName());
            startActivity(intentShopDetails);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean onActivityBackPress() {
        //if mSearchView.setSearchFocused(false) causes the focused search
        //to close, then we don't want to close the activity, if false,
        //we do want to close it.
        return mSearchView.setSearchFocused(false);
    }

    private void setupSearchBar() {
        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

            }

            @Override
            public void onSearchAction(String currentQuery) {
                // A blank or whitespace-only query clears the search and reloads the unfiltered
                // first page instead of searching.
                if (!currentQuery.trim().isEmpty()) {
                    queryShopsList(currentQuery.trim());
                } else {
                    clearSearch();
                }
            }
        });

        mSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {

                switch (item.getItemId()) {
                    // The menu items route to voice input, clearing the search, or switching
                    // between the map and the list.
                    case R.id.action_voice_rec:
                        startVoiceRecognitionActivity();
                        break;
                    case R.id.action_clear_search:
                        clearSearch();
                        break;
                    case R.id.action_maps:
                        showShopByMaps();
                        break;
                    case R.id.action_list:
                        showShopByList();
                        break;
                }
            }
        });
    }

    public void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, NailSpaApplication.getInstance().getStringTranslated("voice_search"));
        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The recognizer returns a list of candidate phrases; the first one is put into the
            // search bar.
            ArrayList<String> matches = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS
            );

            mSearchView.setSearchText(matches.get(0).toString());
        }
    }

    private void queryShopsList(String query) {
        // Set before the request because getShops sends mCurrentSearchString as the search term.
        mCurrentSearchString = query;

        if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST)) {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_list_view);
        } else {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_map_view);
        }
        // A new query restarts paging from offset 0 with an emptied list.
        getShops(true, true);
    }

    /**
     * Resets the query text and menu without loading anything; clearSearch adds the reload. The
     * null check lets it run before the view exists.
     */
    public void closeSearch() {
        mCurrentSearchString = "";
        if (mSearchView != null) {
            mSearchView.setSearchText("");
            if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST)) {
                mSearchView.inflateOverflowMenu(R.menu.menu_search_list_view);
            } else {
                mSearchView.inflateOverflowMenu(R.menu.menu_search_map_view);
            }
        }
    }

    private void clearSearch() {
        closeSearch();
        getShops(true, false);
    }

    public void getMoreShops() {
        getShops(false, false);
    }

    private void getShops(boolean isRestart, boolean isSearch) {
        // A restart empties mShopList in place, sets the offset to 0 and the total to unknown, so
        // the next response sets a fresh total.
        if (isRestart) {
            isEndList = false;
            mItemLoaded = 0;
            mTotalItem = -1;
            mShopList.clear();
        }
        isLoading = true;

        if (isSearch) {
            mSearchView.showProgress();
        }

        // Only the visible child gets the loading indicator; for the list, a search also makes it
        // redraw so the emptied list shows at once.
        if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST)) {
            ShopsPagingFragment shopsPagingFragment = (ShopsPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
            if (shopsPagingFragment != null) {
                shopsPagingFragment.showLoadingMore(isSearch);
            }
        } else {
            NavigatorFragment navigatorFragment = (NavigatorFragment) getChildFragmentManager().findFragmentByTag(TAG_MAPS);
            if (navigatorFragment != null) {
                navigatorFragment.showLoadingMore();
            }
        }

        GPSTracker gpsTracker = new GPSTracker(getActivity());
        // The position is read once per request and captured by the callback for the distances of
        // every shop in the reply.
        final LatLng currentLatLng = gpsTracker.getPosition();

        Call<ShopResponse> call;
        // Single-category mode sends no category id; otherwise mCurrentCategoryID narrows the
        // result.
        if (isSingleCategory) {
            call = RetrofitAPI.getInstance(getActivity()).getListShop(
                    APIs.getApplicationId(getActivity()),
                    DeviceUtil.getTimeZoneID(),
                    mCurrentSearchString,
                    mItemLoaded
            );
        } else {
            call = RetrofitAPI.getInstance(getActivity()).getListShop(
                    APIs.getApplicationId(getActivity()),
                    DeviceUtil.getTimeZoneID(),
                    mCurrentCategoryID,
                    mCurrentSearchString,
                    mItemLoaded
            );
        }

        Callback<ShopResponse> callback = new Callback<ShopResponse>() {
            @Override
            public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                if (response.isSuccessful() && response.body().success) {
                    Calendar today = Calendar.getInstance();
                    // mItemLoaded grows by one per shop received, so it always equals the offset
                    // for the next page.
                    for (Shop shop : response.body().shops) {
                        mItemLoaded += 1;
                        if (shop.getDistance() == -1f) {
                            shop.setDistance(Utils.calculateDistance(currentLatLng, shop.getLatLng()));
                        }
                        shop.getStatus(today, false);
                        mShopList.add(shop);
                    }

                    // mTotalItem takes the server's count of all matching shops from the first
                    // successful response after a reset; the list ends once that many are loaded.
                    if (mTotalItem == -1) {
                        mTotalItem = response.body().total;
                    }

                    // Example: with a total of 25 and 10 shops per reply, mItemLoaded goes 10, 20,
                    // 25, and the list ends on the third reply when 25 >= 25.
                    if (mItemLoaded >= mTotalItem) {
                        isEndList = true;
                    }
                    showResultLoadMore(true);
                } else {
                    // A failed or unsuccessful reply still refreshes the visible child, which
                    // hides its spinner, but leaves the list and counters unchanged.
                    showResultLoadMore(false);
                }
                isLoading = false;

                if (isSearch) {
                    mSearchView.hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ShopResponse> call, Throwable t) {
                isLoading = false;
                showResultLoadMore(false);
                if (isSearch) {
                    mSearchView.hideProgress();
                }
            }
        };

        call.enqueue(callback);
    }

    /**
     * Refreshes only the child matching mCurrentShowStyle; if that child is not attached, nothing
     * happens.
     */
    private void showResultLoadMore(boolean isSuccess) {
        if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST)) {
            ShopsPagingFragment shopsPagingFragment = (ShopsPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
            if (shopsPagingFragment != null) {
                shopsPagingFragment.notifyDataSetChanged();
            }
        } else {
            NavigatorFragment navigatorFragment = (NavigatorFragment) getChildFragmentManager().findFragmentByTag(TAG_MAPS);
            if (navigatorFragment != null) {
                navigatorFragment.notifyDataSetChanged();
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
