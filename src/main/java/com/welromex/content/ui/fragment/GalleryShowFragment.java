/*
 * Shows an image gallery in a host activity, with an optional header and a loyalty panel for the
 * customer id and point balance. Callers hand in image models through loadAndShowPhotos or
 * showPromotions. These swap the loading view for the root view, then showGalleryWithStyle maps a
 * style string to a gallery child fragment, reusing a child already tagged with the same id and
 * style. The loyalty panel is filled on each resume when the company profile has loyalty enabled.
 * The balance comes from the user's cached credit or from GetTotalLoyaltyAsyncTask, which is
 * retried every two seconds while it returns -1. Methods that touch bound views need onCreateView
 * to have run first.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.GetTotalLoyaltyAsyncTask;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.ui.MainActivity;
import com.welromex.content.ui.MemberShipCardActivity;
import com.welromex.content.ui.gallery.CarouselFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.FlipCurlFragment;
import com.welromex.content.ui.gallery.RotaryFragment;
import com.welromex.content.ui.gallery.SliderFragment;
import com.welromex.content.ui.gallery.SwipeStackFragment;
import com.welromex.nailspa.R;

import java.util.ArrayList;

public class GalleryShowFragment extends Fragment {

    private static String TAG = GalleryShowFragment.class.getSimpleName();
    private OnFragmentInteractionListener mListener;
    private StartUpFragment mStartUpFragment;
    /**
     * When mHeader is non-null, onCreateView shows the header and stretches the root view.
     * mGalleryName keeps the last gallery name, which showPromotions reuses.
     */
    private String mHeader, mGalleryName, mGalleryStyle;
    @BindView(R.id.header_textView)
    TextView mHeaderTextView;
    @BindView(R.id.header_view)
    View mHeaderView;
    /**
     * Filled in onAttach by casting the same host context that supplies mListener.
     */
    public GalleryShowFragment.OnOpenDetails mOnOpenDetails;
    /**
     * Starts empty and becomes null in onDetach. loadAndShowPhotos(null) falls back to whatever it
     * holds at that time.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    /**
     * Non-null only while a balance request runs. loadMyPoints starts nothing while it is set, so
     * at most one request runs at a time; the finish and cancel callbacks clear it.
     */
    private GetTotalLoyaltyAsyncTask mGetTotalLoyaltyAsyncTask;
    /**
     * Stays -1 until loadAndShowPhotos runs, which sets it to the host's gallery id or to 0.
     */
    private int mGalleryId = -1;
    /**
     * When false, both onResume and loadCustomerInfo leave the loyalty panel unfilled.
     */
    private boolean isLoadUserInfo = true;
    //Bind components
    @BindView(R.id.main_view)
    View mMainView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.loyalty_view)
    View mLoyaltyView;
    @BindView(R.id.customer_id_textView)
    TextView mCustomerIdTextView;
    @BindView(R.id.my_points_textView)
    TextView mMyPointsTextView;
    @BindView(R.id.membership_card_label)
    TextView mMCLabel;
    @BindView(R.id.membership_card_imageView)
    ImageView mMCImageView;

    /**
     * isShowCustomerPoint is a second gate on the loyalty panel in loadCustomerInfo. isFullScreen
     * records whether the root view was given full startup height.
     */
    private boolean isShowCustomerPoint = true, isFullScreen = false;

    public GalleryShowFragment() {
    }

    public static GalleryShowFragment newInstance() {
        return new GalleryShowFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GalleryShowFragment.OnFragmentInteractionListener) {
            mListener = (GalleryShowFragment.OnFragmentInteractionListener) context;
            mOnOpenDetails=(GalleryShowFragment.OnOpenDetails)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_show, container, false);
        ButterKnife.bind(this, view);

        mMCLabel.setText(NailSpaApplication.getInstance().getStringTranslated("membership_card"));
        mMCImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());

        if (mHeader != null) {
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderTextView.setText(mHeader);
            isFullScreen = true;
        } else {
            mHeaderView.setVisibility(View.GONE);
            isFullScreen = false;
        }

        // setFullScreen changes mRootView, so it can only run after the bind above.
        if (isFullScreen)
            setFullScreen();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NailSpaApplication.getInstance().getCompanyProfile()!=null
                && NailSpaApplication.getInstance().getCompanyProfile().isLoyalty()
                && isLoadUserInfo) {
            loadCustomerInfo();
        } else
            mLoyaltyView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.gc();
        // After this, loadAndShowPhotos(null) passes null on, and the emptiness check in the
        // four-argument overload then shows nothing.
        mImageModels = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing when no listener was set in onAttach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Writes straight to the header views, so it must be called after onCreateView. The stored
     * header is reapplied if the view is rebuilt, and the StartUpFragment is the one a header
     * click scrolls.
     */
    public void setHeaderText(String header, StartUpFragment startUpFragment) {
        mHeader = header;
        mHeaderView.setVisibility(View.VISIBLE);
        mHeaderTextView.setText(header);
        isFullScreen = true;
        mStartUpFragment = startUpFragment;
    }

    /**
     * Uses getActivity(), so the fragment must be attached. The root view height is set from
     * DeviceUtil.getFullScreenStartupContent with false as its second argument.
     */
    public void setFullScreen() {
        isFullScreen = true;
        mRootView.getLayoutParams().height = DeviceUtil.getFullScreenStartupContent(getActivity(),false);
    }

    /**
     * Wired to the header by the binding class. Does nothing until setHeaderText supplies a
     * StartUpFragment.
     */
    @OnClick(R.id.header_view)
    public void scrollToThis() {
        if (mStartUpFragment != null)
            mStartUpFragment.scrollToBottom();
    }

    public void setShowCustomerPoint(boolean isShow) {
        isShowCustomerPoint = isShow;
    }

    public void setLoadUserInfo(boolean loadUserInfo) {
        isLoadUserInfo = loadUserInfo;
    }

    /**
     * Shows the panel only for a logged-in user with both flags true. If the user's customer id is
     * empty, the panel falls back to "customer_id" in the "NS_PREFERENCES" preferences, defaulting
     * to "...". The skin background is applied whether or not the panel is shown.
     */
    public void loadCustomerInfo() {
        if (NailSpaApplication.getInstance().getCurrentUser() != null
                && isShowCustomerPoint && isLoadUserInfo) {
            mLoyaltyView.setVisibility(View.VISIBLE);
            if (!NailSpaApplication.getInstance().getCurrentUser().getCustomerId().isEmpty())
                mCustomerIdTextView.setText(NailSpaApplication.getInstance().getCurrentUser().getCustomerId());
            else
                mCustomerIdTextView.setText(getActivity().
                        getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).getString("customer_id", "..."));
            loadMyPoints();
        } else
            mLoyaltyView.setVisibility(View.GONE);
        mMainView.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getMainScreenBackgroundColor());
    }

    @OnClick(R.id.membership_card_view)
    public void openMembershipCard() {
        Intent intent = new Intent(getActivity(), MemberShipCardActivity.class);
        startActivity(intent);
    }

    /**
     * Lets a cached balance be shown without a request.
     */
    public void loadMyPoints() {
        loadMyPoints(false);
    }

    /**
     * Offline, the translated "please_connect_internet" text replaces the balance. Online, a
     * credit other than -1 with isReload false shows the cached formatted balance at once.
     * Otherwise a request starts, unless one is already running, in which case the call does
     * nothing. For example, credit 120 with isReload true skips the cache and requests. A current
     * user must exist, since getCurrentUser() is dereferenced.
     */
    public void loadMyPoints(boolean isReload) {
        if (Utils.isNetworkAvailable(getActivity())) {
            if (NailSpaApplication.getInstance().getCurrentUser().getCredit() != -1 && !isReload)
                updateMyPoints(NailSpaApplication.getInstance().getCurrentUser().getBalanceFormated());
            else {
                if (mGetTotalLoyaltyAsyncTask == null) {
                    // The user id becomes the task's string argument by concatenation, e.g. 42
                    // becomes "42".
                    mGetTotalLoyaltyAsyncTask = new GetTotalLoyaltyAsyncTask(getActivity(), "" + NailSpaApplication.getInstance().getCurrentUser().getId());
                    mGetTotalLoyaltyAsyncTask.setListener(new GetTotalLoyaltyAsyncTask.MyAsyncTaskListener() {
                        @Override
                        public void onPreExecuteConcluded() {
                            // Repeats the cache check when the task starts. If that check still
                            // fails, "..." stands in while the request runs.
                            if (NailSpaApplication.getInstance().getCurrentUser().getCredit() != -1 && !isReload)
                                updateMyPoints(NailSpaApplication.getInstance().getCurrentUser().getBalanceFormated());
                            else
                                updateMyPoints("...");
                        }

                        @Override
                        public void onCancelledConcluded() {
                            // Clearing the reference lets the next loadMyPoints call start a fresh
                            // request. The empty text removes the "..." placeholder.
                            mGetTotalLoyaltyAsyncTask = null;
                            updateMyPoints("");
                        }

                        @Override
                        public void onPostExecuteConcluded(Float result) {

                            // A result of -1 counts as failure. The view then shows "..." and
                            // loadMyPoints() runs again after 2000 ms on a Handler tied to the
                            // calling thread's Looper. That retry passes isReload false, so a
                            // credit set in the meantime is shown from cache instead of requested.
                            // Any other result shows the user's formatted balance, not the raw
                            // float.
                            if (result != -1) {
                                updateMyPoints(NailSpaApplication.getInstance().getCurrentUser().getBalanceFormated());
                            } else {
                                updateMyPoints("...");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadMyPoints();
                                    }
                                }, 2000);
                            }
                            // Cleared after the retry is posted, so the delayed call finds no
                            // running task and may start a new one.
                            mGetTotalLoyaltyAsyncTask = null;
                        }
                    });

                    mGetTotalLoyaltyAsyncTask.execute();
                }
            }
        } else {
            updateMyPoints(NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"));
        }
    }

    /**
     * Posting to the UI thread lets task callbacks call this from any thread. Nothing happens when
     * the fragment has no activity.
     */
    private void updateMyPoints(final String points) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMyPointsTextView.setText(points);
                }
            });
    }

    /**
     * The null checks let this run before the views are bound.
     */
    public void showLoadingProgress() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.VISIBLE);
        if (mRootView != null)
            mRootView.setVisibility(View.GONE);
    }

    private void showGalleryFragment() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
        if (mRootView != null)
            mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses gallery id -1, so the child tag becomes, e.g., "-1Slider". The gallery name is the one
     * kept from the last loadAndShowPhotos call, or null if none.
     */
    public void showPromotions(ArrayList<ImageModel> imageModels, String galleryStyle) {
        mImageModels = imageModels;
        mGalleryStyle = galleryStyle;
        showGalleryFragment();
        showGalleryWithStyle(mGalleryStyle, -1, mGalleryName, mImageModels);
    }

    public void loadAndShowPhotos(ArrayList<ImageModel> imageModels) {
        if (imageModels == null)
            imageModels = mImageModels;
        loadAndShowPhotos(imageModels, -1, null, null);
    }

    /**
     * A galleryId of -1 asks the host, cast to MainActivity, for the id, name and style. If that
     * throws, the id becomes 0 and the given name and style are used. Any other galleryId is not
     * kept; the id becomes 0 as well. The loading view is hidden even when nothing is shown.
     * Nothing is shown when the id ends up -1, e.g. returned by the host, or when the list is null
     * or empty.
     */
    public void loadAndShowPhotos(ArrayList<ImageModel> imageModels, int galleryId, String galleryName, String galleryStyle) {
        showGalleryFragment();
        if (galleryId == -1) {
            try {
                mGalleryId = ((MainActivity) getActivity()).getGalleryId();
                mGalleryName = ((MainActivity) getActivity()).getGalleryName();
                mGalleryStyle = ((MainActivity) getActivity()).getGalleryStyle();
            } catch (Exception e) {
                mGalleryId = 0;
                mGalleryName = galleryName;
                mGalleryStyle = galleryStyle;
            }

        } else {
            mGalleryId = 0;
            mGalleryName = galleryName;
            mGalleryStyle = galleryStyle;
        }
        if (mGalleryId != -1 && imageModels != null && !imageModels.isEmpty()) {
            mImageModels = imageModels;
            showGalleryWithStyle(mGalleryStyle, mGalleryId, mGalleryName, mImageModels);
        }
    }

    /**
     * The lookup tag joins the id and style, e.g. 0 and "Carousel" give "0Carousel". An existing
     * child only receives the new image models; otherwise a new child is built. "Tile" builds a
     * SliderFragment with true as the third argument, and "Cylinder" builds the same
     * RotaryFragment as "Rotary". Any other string gives -1, so no child is made and nothing is
     * committed.
     */
    private void showGalleryWithStyle(String galleryStyle, int galleryId, String galleryName, ArrayList<ImageModel> imageModels) {
        Fragment fragment;

        // Switch case labels need compile-time constants, and final locals initialised with
        // literals qualify.
        final int coverFlow = 0, carousel = 1, slider = 2, tile = 3, rotary = 4,
                cylinder = 5, stackView = 6, flip = 7;
        // Assigned exactly once in every branch of the string switch, default included, which the
        // compiler requires before the int switch reads it.
        final int style;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Reusing a tagged child keeps repeated calls with the same id and style from stacking
        // duplicate galleries.
        fragment = getChildFragmentManager().findFragmentByTag(galleryId + galleryStyle);
        if (fragment == null) {
            switch (galleryStyle) {
                case "CoverFlow":
                    style = coverFlow;
                    break;
                case "Carousel":
                    style = carousel;
                    break;
                case "Slider":
                    style = slider;
                    break;
                case "Tile":
                    style = tile;
                    break;
                case "Rotary":
                    style = rotary;
                    break;
                case "Cylinder":
                    style = cylinder;
                    break;
                case "StackView":
                    style = stackView;
                    break;
                case "Flip":
                    style = flip;
                    break;
                default:
                    style = -1;
            }
            switch (style) {
                case coverFlow:
                    // Only the CoverFlow style also resizes the root view, to the same height
                    // setFullScreen uses.
                    mRootView.getLayoutParams().height=DeviceUtil.getFullScreenStartupContent(getActivity(),false);

                    fragment = CoverFlowFragment.newInstance(galleryName, galleryId);
                    ((CoverFlowFragment) fragment).setImageModels(imageModels);
                    break;
                case carousel:
                    fragment = CarouselFragment.newInstance(galleryName, galleryId);
                    ((CarouselFragment) fragment).setImageModels(imageModels);
                    break;
                case slider:
                    fragment = SliderFragment.newInstance(galleryName, galleryId, false);
                    ((SliderFragment) fragment).setImageModels(imageModels);
                    break;
                case tile:
                    fragment = SliderFragment.newInstance(galleryName, galleryId, true);
                    ((SliderFragment) fragment).setImageModels(imageModels);
                    break;
                case rotary:
                    fragment = RotaryFragment.newInstance(galleryName, galleryId);
                    ((RotaryFragment) fragment).setImageModels(imageModels);
                    break;
                case cylinder:
                    fragment = RotaryFragment.newInstance(galleryName, galleryId);
                    ((RotaryFragment) fragment).setImageModels(imageModels);
                    break;
                case stackView:
                    fragment = SwipeStackFragment.newInstance(galleryName, galleryId);
                    ((SwipeStackFragment) fragment).setImageModels(imageModels);
                    break;
                case flip:
                    fragment = FlipCurlFragment.newInstance(galleryName, galleryId);
                    ((FlipCurlFragment) fragment).setImageModels(imageModels);
                    break;
            }


        } else {
            // The tag encodes the style, so the found child has the type that the first branch
            // creates for that style, and the cast matches.
            switch (galleryStyle) {
                case "CoverFlow":
                    style = coverFlow;
                    break;
                case "Carousel":
                    style = carousel;
                    break;
                case "Slider":
                    style = slider;
                    break;
                case "Tile":
                    style = tile;
                    break;
                case "Rotary":
                    style = rotary;
                    break;
                case "Cylinder":
                    style = cylinder;
                    break;
                case "StackView":
                    style = stackView;
                    break;
                case "Flip":
                    style = flip;
                    break;
                default:
                    style = -1;
            }
            switch (style) {
                case coverFlow:
                    ((CoverFlowFragment) fragment).setImageModels(imageModels);
                    break;
                case carousel:
                    ((CarouselFragment) fragment).setImageModels(imageModels);
                    break;
                case slider:
                    ((SliderFragment) fragment).setImageModels(imageModels);
                    break;
                case tile:
                    ((SliderFragment) fragment).setImageModels(imageModels);
                    break;
                case rotary:
                    ((RotaryFragment) fragment).setImageModels(imageModels);
                    break;
                case cylinder:
                    ((RotaryFragment) fragment).setImageModels(imageModels);
                    break;
                case stackView:
                    ((SwipeStackFragment) fragment).setImageModels(imageModels);
                    break;
                case flip:
                    ((FlipCurlFragment) fragment).setImageModels(imageModels);
                    break;
            }
        }

        // A child not shown yet is placed under the lookup tag and put on the back stack under the
        // bare id, e.g. "12"; an unknown style has no child.
        // commitAllowingStateLoss lets this run after state was saved, but the change can then be
        // lost on restore. executePendingTransactions applies it immediately instead of on a later
        // pass.
        if (fragment != null && !fragment.isAdded()) {
            transaction.replace(R.id.root_view, fragment, galleryId + galleryStyle);
            transaction.addToBackStack("" + galleryId);
            transaction.commitAllowingStateLoss();
        }
        getChildFragmentManager().executePendingTransactions();
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The receiver gets the image list and a position. Its implementation is taken from the host
     * context in onAttach.
     */
    public interface OnOpenDetails{
        void onOpenDetails(ArrayList<ImageModel> imageModels,int position);
    }
}
