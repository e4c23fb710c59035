/*
 * Runs the main screen. onCreate binds the views and wires the drawer, then blocks the screen with
 * a progress dialog while the company profile is reloaded. Only the callback after that load fills
 * the screen. For a plain MainActivity whose profile gives main screen type 2, the callback starts
 * Main2Activity and finishes instead. Filling skins the toolbar and the drawer header, builds the
 * drawer menu for the current user in updateHeader, and calls showTabs, which subclasses override.
 * Each tab click marks its underline in selectTab and replaces the root_layout page through
 * showTabPage, which empties the back stack first. Screens opened from the menu are started for a
 * result, so a RESULT_OK rebuilds the drawer.
 */
package com.welromex.content.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.michaldrabik.tapbarmenulib.TapBarMenu;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Gallery;
import com.welromex.content.object.User;
import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.content.shared.ImageLinearLayout;
import com.welromex.content.ui.bigdatatrace.UpdateHistoryFarmingActivity;
import com.welromex.content.ui.fragment.GalleriesFragment;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.content.ui.fragment.NavigatorFragment;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.content.ui.fragment.QRCodeFragment;
import com.welromex.content.ui.fragment.ServicesCategoryFragment;
import com.welromex.content.ui.fragment.ShopsFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.fragment.StartUpFragment;
import com.welromex.content.ui.gallery.ImageDetailsActivity;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.content.ui.reservation.CRMActivity;
import com.welromex.content.ui.reservation.ListReservationActivity;
import com.welromex.content.ui.weatherforecast.WeatherForeCastActivity;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.List;

import pl.tajchert.nammu.Nammu;

/**
 * The main screen, where the app starts: the tabs (home, services, find us, galleries, store) in
 * root_layout above the bottom menu, the drawer with the account's header and the menu of the
 * screens nothing else opens, and the tap bar to reach the company. It first refreshes the company
 * profile, and hands over to Main2Activity when the profile asks for that main screen.
 */
public class MainActivity extends AppCompatActivity implements GalleryShowFragment.OnFragmentInteractionListener,
        GalleryShowFragment.OnOpenDetails, PackageServicesFragment.OnFragmentInteractionListener,
        ProductSummaryFragment.OnFragmentInteractionListener,
        ShopsListMapsFragment.OnFragmentInteractionListener, ShopsPagingFragment.OnFragmentInteractionListener,
        NavigatorFragment.OnFragmentInteractionListener, ShopsFragment.OnFragmentInteractionListener,
        QRCodeFragment.OnFragmentInteractionListener {

    /**
     * Screens opened from the drawer and the avatar: a RESULT_OK (a sign-in, a sign-up, a logout
     * from the profile) means the account changed.
     */
    private static final int REQUEST_MENU_SCREEN = 1001;

    @BindView(R.id.tapBarMenu)
    TapBarMenu mTapBarMenu;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.home_imageView)
    ImageView mHomeImageView;
    @BindView(R.id.finds_us_imageView)
    ImageView mFindsUsImageView;
    @BindView(R.id.services_imageView)
    ImageView mServicesImageView;
    @BindView(R.id.galleries_imageView)
    ImageView mGalleriesImageView;
    @BindView(R.id.store_imageView)
    ImageView mStoreImageView;
    /**
     * Plain underline of each tab. selectTab hides it on the selected tab and shows the matching
     * ..._selected_view line from the second group below.
     */
    @BindView(R.id.home_line_view)
    ImageView mHomeLine1View;
    @BindView(R.id.finds_us_line_view)
    ImageView mFindsUsLine1View;
    @BindView(R.id.services_line_view)
    ImageView mServicesLine1View;
    @BindView(R.id.gallery_line_view)
    ImageView mGalleriesLine1View;
    @BindView(R.id.store_line_view)
    ImageView mStoreLine1View;
    @BindView(R.id.home_line_selected_view)
    ImageView mHomeLine2View;
    @BindView(R.id.finds_us_line_selected_view)
    ImageView mFindsUsLine2View;
    @BindView(R.id.services_line_selected_view)
    ImageView mServicesLine2View;
    @BindView(R.id.gallery_line_selected_view)
    ImageView mGalleriesLine2View;
    @BindView(R.id.store_line_selected_view)
    ImageView mStoreLine2View;
    @BindView(R.id.services_view)
    View mServicesView;
    @BindView(R.id.find_us_view)
    View mFindUsView;
    @BindView(R.id.galleries_view)
    View mGalleriesView;
    @BindView(R.id.store_view)
    View mStoreView;
    @BindView(R.id.avatar_roundedImageView)
    RoundedImageView mAvatarImageView;
    @BindView(R.id.tab1_textView)
    TextView mTap1TextView;
    @BindView(R.id.tab2_textView)
    TextView mTap2TextView;
    @BindView(R.id.tab3_textView)
    TextView mTap3TextView;
    @BindView(R.id.tab4_textView)
    TextView mTap4TextView;
    @BindView(R.id.tab5_textView)
    TextView mTap5TextView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.main_title_textView)
    TextView mTitleTextView;
    @BindView(R.id.app_name_hev_textView)
    TextView mAppNameHevTextView;
    @BindView(R.id.ad_mob_view)
    RelativeLayout mAdModView;
    @BindView(R.id.logo_imageView)
    ImageView mLogoImageView;
    /**
     * Gets the skin's main screen background color in showTabs.
     */
    @BindView(R.id.menu_main_linearLayout)
    ImageLinearLayout mMenuMainView;
    @BindView(R.id.left_menu_view)
    ImageLinearLayout mMenuLeftView;
    @BindView(R.id.header_left_menu_view)
    ImageLinearLayout mMenuLeftHeaderView;
    /**
     * Its rows are mMenuTitles, so a clicked position also indexes mMenuTargets.
     */
    @BindView(R.id.menu_listView)
    ListView mMenuListView;
    @BindView(R.id.nav_user_name_textView)
    TextView mUserNameTextView;
    @BindView(R.id.nav_email_textView)
    TextView mEmailTextView;
    @BindView(R.id.nav_login_view)
    LinearLayout mLoginView;
    @BindView(R.id.nav_user_info_view)
    LinearLayout mUserInfoView;
    @BindView(R.id.bottom_menu_view)
    RelativeLayout mBottomMenuView;
    @BindView(R.id.cart_view)
    View mCartView;
    /**
     * Shows the quick order's total of selected items; onResume refreshes it.
     */
    @BindView(R.id.total_selected_textView)
    TextView mTotalSelectedItemsView;

    /**
     * Built on the first showProgressDialog and reused after that; null before then.
     */
    private ACProgressFlower mACProgressFlower;
    /**
     * Set by fragments through setCurrentGallery; while it is null, the gallery getters return -1
     * or null.
     */
    private Gallery mCurrentGallery;
    /**
     * Translated drawer titles, kept parallel to mMenuTargets: entry i of one belongs to entry i
     * of the other. updateHeader clears and refills both together.
     */
    private final List<String> mMenuTitles = new ArrayList<>();
    /** The screen of each drawer entry: an activity, or QRCodeFragment shown here. */
    private final List<Class<?>> mMenuTargets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can change the layout through getLayoutId, and the views are looked up in
        // whichever layout it names.
        setContentView(getLayoutId());
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The toolbar's own title is hidden because mTitleTextView shows the name of the
            // current tab or page.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The toggle puts the drawer button on the toolbar. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.open_menu, R.string.close_menu);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The sign-in row is visible only while nobody is signed in (see updateHeader). The
        // sign-in screen opens for a result, so a successful sign-in rebuilds the header.
        mLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenuScreen(LogInActivity.class);
            }
        });
        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // QRCodeFragment is the one target that is not an activity. It is put over the tab
                // page in root_layout and added to the back stack, so Back returns to the tab
                // page.
                if (mMenuTargets.get(position) == QRCodeFragment.class) {
                    mDrawerLayout.closeDrawers();
                    getSupportFragmentManager().beginTransaction().replace(R.id.root_layout, QRCodeFragment.newInstance())
                            .addToBackStack(null).commit();
                } else {
                    // The cast holds because every other target passed to addMenuEntry is an
                    // activity class.
                    openMenuScreen((Class<? extends Activity>) mMenuTargets.get(position));
                }
            }
        });
        // Runs last, so every view is bound and the drawer is wired before the callback fills
        // them.
        loadCompanyProfile();
    }

    /**
     * Main2Activity overrides this to inflate activity_main2.
     */
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The profile may have changed since the app started, and it says which main screen to show:
     * it is asked again before the screen is filled. Without an answer the known profile stands.
     */
    private void loadCompanyProfile() {
        // The dialog cannot be cancelled, so the screen stays blocked until the profile callback
        // dismisses it.
        showProgressDialog();
        NailSpaApplication.getInstance().loadCompanyProfile(new Runnable() {
            @Override
            public void run() {
                showMainScreen();
            }
        });
    }

    private void showMainScreen() {
        // Dismissed before any return, so neither the finishing path nor the hand-over to
        // Main2Activity leaves the dialog showing.
        dismissProgressDialog();
        // If the activity was closed while the profile loaded, there is nothing left to fill.
        if (isFinishing()) {
            return;
        }
        CompanyProfile profile = NailSpaApplication.getInstance().getCompanyProfile();
        // The class check stops a loop: Main2Activity is also a MainActivity. With type 2, a
        // MainActivity hands over, but in Main2Activity getClass() is Main2Activity, so it goes on
        // to fill its own screen.
        if (getClass() == MainActivity.class && profile.main_screen_type == 2) {
            startActivity(new Intent(this, Main2Activity.class));
            // Finishing keeps the unfilled MainActivity off the task, so Back from Main2Activity
            // does not return to it.
            finish();
            return;
        }
        Utils.applySkinFromServer(this, mToolbar, mBottomMenuView);
        // The drawer header takes the skin's primary dark color, with the profile's menu
        // background image drawn on it.
        mMenuLeftHeaderView.setBackgroundColor(profile.getSkin().getPrimaryDarkColor());
        mMenuLeftHeaderView.setBackgroundImage(profile.getMenuBackground());
        mAppNameHevTextView.setText(profile.getName());
        ((TextView) findViewById(R.id.nav_login_textView)).setText(NailSpaApplication.getInstance().getStringTranslated("sign_in"));
        updateHeader();
        // Runs last, so a subclass's showTabs finds the skin and the header already in place.
        showTabs();
    }

    /** Fills the tab bar and opens the home tab. */
    protected void showTabs() {
        mMenuMainView.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getMainScreenBackgroundColor());
        for (ImageView icon : new ImageView[]{mHomeImageView, mServicesImageView, mFindsUsImageView, mGalleriesImageView, mStoreImageView}) {
            // Each tab icon is tinted with the skin's icon filter color.
            icon.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
        }
        translateLanguage();
        // Opens the home tab as a tap would, setting its underline, its title and its page.
        homeViewClick();
    }

    private void translateLanguage() {
        mTap1TextView.setText(NailSpaApplication.getInstance().getStringTranslated("home"));
        mTap2TextView.setText(NailSpaApplication.getInstance().getStringTranslated("services"));
        mTap3TextView.setText(NailSpaApplication.getInstance().getStringTranslated("find_us"));
        mTap4TextView.setText(NailSpaApplication.getInstance().getStringTranslated("galleries"));
        mTap5TextView.setText(NailSpaApplication.getInstance().getStringTranslated("store"));
    }

    /** The drawer's header and menu for the signed-in user, or the sign-in view. */
    public void updateHeader() {
        // A null user means nobody is signed in. Both the header and the menu below depend on it.
        User user = NailSpaApplication.getInstance().getCurrentUser();
        mUserInfoView.setVisibility(user != null ? View.VISIBLE : View.GONE);
        mLoginView.setVisibility(user != null ? View.GONE : View.VISIBLE);
        // The avatar is reset first, so a previous user's picture does not stay after a logout or
        // for a user with no avatar URL.
        mAvatarImageView.setImageResource(R.drawable.ic_avatar_default);
        if (user != null) {
            mUserNameTextView.setText(user.getFullName());
            mEmailTextView.setText(user.getEmail());
            // An empty URL keeps the default avatar. Otherwise Picasso loads the picture with the
            // default shown until it arrives.
            if (!user.getAvatarUrl().isEmpty()) {
                Picasso.with(this).load(user.getAvatarUrl()).placeholder(R.drawable.ic_avatar_default).into(mAvatarImageView);
            }
        }

        // Both lists are emptied together so their indices stay aligned; each call rebuilds the
        // whole menu.
        mMenuTitles.clear();
        mMenuTargets.clear();
        // A signed-in user gets 9 account entries plus the 3 shared ones below, 12 rows in all.
        // When signed out there are 2 entries plus 3, 5 rows.
        if (user != null) addMenuEntry("profile", ProfileActivity.class);
        if (user != null) addMenuEntry("membership_card", MemberShipCardActivity.class);
        if (user != null) addMenuEntry("my_reservations", ListReservationActivity.class);
        if (user != null) addMenuEntry("contact_us", CRMActivity.class);
        if (user != null) addMenuEntry("events", EventListActivity.class);
        if (user != null) addMenuEntry("share_experience", CreateExperienceActivity.class);
        if (user != null) addMenuEntry("lottery", LotteryActivity.class);
        if (user != null) addMenuEntry("farming_history", UpdateHistoryFarmingActivity.class);
        if (user != null) addMenuEntry("scan_history", ScanHistoryActivity.class);
        if (user == null) addMenuEntry("sign_in", LogInActivity.class);
        if (user == null) addMenuEntry("sign_up", RegisterActivity.class);
        addMenuEntry("weather_forecast", WeatherForeCastActivity.class);
        addMenuEntry("pinterest_boards", PinterestBoardsActivity.class);
        // The only target that is not an activity; the item click listener shows it as a fragment
        // instead.
        addMenuEntry("scan_qr_code", QRCodeFragment.class);
        mMenuListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mMenuTitles));
    }

    /**
     * Adds the title and the target in one step; this keeps the two lists parallel.
     */
    private void addMenuEntry(String titleKey, Class<?> target) {
        mMenuTitles.add(NailSpaApplication.getInstance().getStringTranslated(titleKey));
        mMenuTargets.add(target);
    }

    private void openMenuScreen(Class<? extends Activity> target) {
        // The drawer is closed first, so it is shut when the user comes back from the opened
        // screen.
        mDrawerLayout.closeDrawers();
        startActivityForResult(new Intent(this, target), REQUEST_MENU_SCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only screens opened through openMenuScreen use this code. Any other result, such as
        // backing out with RESULT_CANCELED, leaves the header as it is.
        if (requestCode == REQUEST_MENU_SCREEN && resultCode == RESULT_OK) {
            updateHeader();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results also go to Nammu, which dispatches the permission requests made through it.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.root_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else if (!(page instanceof BaseExampleFragment) || !((BaseExampleFragment) page).onActivityBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Marks the tab of that index (home 0 ... store 4) as selected and shows its title.
     */
    private void selectTab(int index, String titleKey) {
        // Both arrays follow tab index order: home, services, find us, galleries, store.
        ImageView[] lines = {mHomeLine1View, mServicesLine1View, mFindsUsLine1View, mGalleriesLine1View, mStoreLine1View};
        ImageView[] selectedLines = {mHomeLine2View, mServicesLine2View, mFindsUsLine2View, mGalleriesLine2View, mStoreLine2View};
        for (int i = 0; i < lines.length; i++) {
            // Index 2 shows find us with its selected line and the plain lines on the other four;
            // any index outside 0 to 4 leaves all plain lines shown. INVISIBLE rather than GONE
            // keeps each line's space, so the bar does not shift.
            lines[i].setVisibility(i == index ? View.INVISIBLE : View.VISIBLE);
            selectedLines[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        mTitleTextView.setText(NailSpaApplication.getInstance().getStringTranslated(titleKey));
    }

    /** Shows a tab's page in root_layout, dropping what was opened over the previous tab. */
    private void showTabPage(Fragment fragment) {
        showTabPage(fragment, null);
    }

    private void showTabPage(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        // Everything stacked over the previous tab, such as the QR code page or a service category
        // list, is popped, so Back from a tab does not reveal another tab's pages.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Allowing state loss keeps this from throwing when a tab is shown after the state was
        // saved, for example from the profile callback. Such a change may not be restored.
        manager.beginTransaction().replace(R.id.root_layout, fragment, tag).commitAllowingStateLoss();
    }

    @OnClick(R.id.home_view)
    public void homeViewClick() {
        selectTab(0, "home");
        showTabPage(StartUpFragment.newInstance());
    }

    @OnClick(R.id.services_view)
    public void showServicesFragment() {
        selectTab(1, "services");
        showTabPage(PackageServicesFragment.newInstance());
    }

    @OnClick(R.id.find_us_view)
    public void showFindsUsFragment() {
        selectTab(2, "find_us");
        // The tag lets this page be found again through the fragment manager by "shop_category".
        showTabPage(ShopsListMapsFragment.newInstance(), "shop_category");
    }

    @OnClick(R.id.galleries_view)
    public void showGalleriesFragment() {
        selectTab(3, "galleries");
        showTabPage(GalleriesFragment.newInstance());
    }

    @OnClick(R.id.store_view)
    public void showSupplierFragment() {
        selectTab(4, "store");
        showTabPage(ProductSummaryFragment.newInstance());
    }

    /** Lists the services of a package in the container, over the packages when kept on the back stack. */
    public void showServicesCategoryFragment(int id, String name, int containerId, String tag, String appId, boolean addToBackStack) {
        // The caller picks the container. The new list replaces whatever that container holds.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, ServicesCategoryFragment.newInstance(id, name, appId), tag);
        if (addToBackStack) {
            // On the back stack under the tag, Back brings the replaced content back; without it,
            // that content is gone for good.
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    @OnClick(R.id.avatar_roundedImageView)
    public void AvatarClick() {
        // A signed-in user opens the profile, everyone else the sign-in screen, both for a result.
        openMenuScreen(NailSpaApplication.getInstance().getCurrentUser() != null ? ProfileActivity.class : LogInActivity.class);
    }

    @OnClick(R.id.tapBarMenu)
    public void onMenuButtonClick() {
        mTapBarMenu.toggle();
    }

    /** Opens the company's Facebook page, web site, a mail to it or a call, by the item tapped. */
    @OnClick({R.id.item_facebook_tabBarView, R.id.item_web_tabBarView, R.id.item_email_tabBarView,
            R.id.item_call_tabBarView})
    public void onMenuItemClick(View view) {
        // The profile is read at click time, so the links follow the latest loaded profile.
        CompanyProfile profile = NailSpaApplication.getInstance().getCompanyProfile();
        Intent intent;
        switch (view.getId()) {
            case R.id.item_facebook_tabBarView:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(profile.getFacebookPage()));
                break;
            case R.id.item_web_tabBarView:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(profile.getWebsite()));
                break;
            case R.id.item_email_tabBarView:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + profile.getEmail()));
                break;
            // The call item is the fourth bound id and the only one left, so it takes the default.
            default:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + profile.getPhone()));
                break;
        }
        // The tap bar is closed before the other app opens, so it is shut on return.
        mTapBarMenu.close();
        startActivity(intent);
    }

    @OnClick({R.id.cart_imageView, R.id.items_view})
    public void openMainCart() {
        startActivity(new Intent(this, CreateQuickOrderActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the count reflects changes made in
        // CreateQuickOrderActivity or elsewhere.
        mTotalSelectedItemsView.setText(String.valueOf(NailSpaApplication.getInstance().getQuickOrder().getTotalSelected()));
    }

    public void setCurrentGallery(Gallery gallery) {
        mCurrentGallery = gallery;
    }

    /** @return the current gallery's id, -1 when none is chosen */
    public int getGalleryId() {
        return mCurrentGallery == null ? -1 : mCurrentGallery.id;
    }

    public String getGalleryName() {
        // Null when no gallery has been chosen, as with getGalleryStyle.
        return mCurrentGallery == null ? null : mCurrentGallery.name;
    }

    public String getGalleryStyle() {
        return mCurrentGallery == null ? null : mCurrentGallery.style;
    }

    @Override
    public void onOpenDetails(ArrayList<ImageModel> imageModels, int position) {
        startActivity(ImageDetailsActivity.newIntent(this, imageModels, position));
    }

    /**
     * Fragment interactions carrying a Uri are ignored here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    public void showProgressDialog() {
        // The dialog is built once, with the translated "please wait" text, and kept for later
        // calls.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Cannot be dismissed by the user; only dismissProgressDialog closes it.
            mACProgressFlower.setCancelable(false);
        }
        // Repeated calls while it is shown do nothing.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Safe to call before any showProgressDialog or when the dialog is already closed; then it
        // does nothing.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
