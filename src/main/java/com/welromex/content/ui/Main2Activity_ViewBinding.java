/*
 * Connects a Main2Activity to its layout: it looks up the menu bar, drawer, toolbar, navigation
 * header, cart, pager and tab-bar items by resource id, stores typed references on the activity's
 * fields, and forwards clicks to the activity's handlers through debouncing listeners. Views that
 * receive a listener are also kept in this binding's own fields so that unbind can detach them.
 * unbind clears the activity fields, removes the listeners and drops the target, and throws if it
 * is called a second time.
 */
package com.welromex.content.ui;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.makeramen.RoundedImageView;
import com.michaldrabik.tapbarmenulib.TapBarMenu;
import com.welromex.content.shared.ImageLinearLayout;
import com.welromex.nailspa.R;

/**
 * Bound fields are written directly on target, so they must be accessible from this package.
 */
public class Main2Activity_ViewBinding<T extends Main2Activity> implements Unbinder {
  protected T target;

  /**
   * Clickable views held only so unbind can detach their listeners; the four tab-bar items have no
   * activity field and are referenced only here.
   */
  private View tapBarMenu;

  private View avatarRoundedImageView;

  private View itemFacebookTabBarView;

  private View itemWebTabBarView;

  private View itemEmailTabBarView;

  private View itemCallTabBarView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws
   * IllegalStateException during construction, citing the quoted field or method.
   */
  public Main2Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.tapBarMenu, "field 'mTapBarMenu' and method 'onMenuButtonClick'");
    target.mTapBarMenu = finder.castView(view, R.id.tapBarMenu, "field 'mTapBarMenu'", TapBarMenu.class);
    tapBarMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onMenuButtonClick and AvatarClick take no argument, so the clicked view is not passed on
        // to them.
        target.onMenuButtonClick();
      }
    });
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    view = finder.findRequiredView(source, R.id.avatar_roundedImageView, "field 'mAvatarImageView' and method 'AvatarClick'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar_roundedImageView, "field 'mAvatarImageView'", RoundedImageView.class);
    avatarRoundedImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AvatarClick();
      }
    });
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.main_title_textView, "field 'mTitleTextView'", TextView.class);
    target.mAppNameHevTextView = finder.findRequiredViewAsType(source, R.id.app_name_hev_textView, "field 'mAppNameHevTextView'", TextView.class);
    // Both left-menu views are cast to ImageLinearLayout, so the layout must declare that class
    // for these ids.
    target.mMenuLeftView = finder.findRequiredViewAsType(source, R.id.left_menu_view, "field 'mMenuLeftView'", ImageLinearLayout.class);
    target.mMenuLeftHeaderView = finder.findRequiredViewAsType(source, R.id.header_left_menu_view, "field 'mMenuLeftHeaderView'", ImageLinearLayout.class);
    target.mMenuListView = finder.findRequiredViewAsType(source, R.id.menu_listView, "field 'mMenuListView'", ListView.class);
    target.mUserNameTextView = finder.findRequiredViewAsType(source, R.id.nav_user_name_textView, "field 'mUserNameTextView'", TextView.class);
    target.mEmailTextView = finder.findRequiredViewAsType(source, R.id.nav_email_textView, "field 'mEmailTextView'", TextView.class);
    target.mLoginView = finder.findRequiredViewAsType(source, R.id.nav_login_view, "field 'mLoginView'", LinearLayout.class);
    target.mUserInfoView = finder.findRequiredViewAsType(source, R.id.nav_user_info_view, "field 'mUserInfoView'", LinearLayout.class);
    target.mBottomMenuView = finder.findRequiredViewAsType(source, R.id.bottom_menu_view, "field 'mBottomMenuView'", RelativeLayout.class);
    target.mLogoImageView = finder.findRequiredViewAsType(source, R.id.logo_imageView, "field 'mLogoImageView'", ImageView.class);
    // mCartView and mMenuView are kept as plain View with no cast.
    target.mCartView = finder.findRequiredView(source, R.id.cart_view, "field 'mCartView'");
    target.mTotalSelectedItemsView = finder.findRequiredViewAsType(source, R.id.total_selected_textView, "field 'mTotalSelectedItemsView'", TextView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mMenuView = finder.findRequiredView(source, R.id.menu_view, "field 'mMenuView'");
    // The four tab-bar items share onMenuItemClick and pass the clicked view; for example, a tap
    // on item_call_tabBarView hands that view over, so the handler must tell the items apart by
    // it.
    view = finder.findRequiredView(source, R.id.item_facebook_tabBarView, "method 'onMenuItemClick'");
    itemFacebookTabBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_web_tabBarView, "method 'onMenuItemClick'");
    itemWebTabBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_email_tabBarView, "method 'onMenuItemClick'");
    itemEmailTabBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_call_tabBarView, "method 'onMenuItemClick'");
    itemCallTabBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws before touching the listener fields,
    // which the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTapBarMenu = null;
    target.mDrawerLayout = null;
    target.mAvatarImageView = null;
    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mAppNameHevTextView = null;
    target.mMenuLeftView = null;
    target.mMenuLeftHeaderView = null;
    target.mMenuListView = null;
    target.mUserNameTextView = null;
    target.mEmailTextView = null;
    target.mLoginView = null;
    target.mUserInfoView = null;
    target.mBottomMenuView = null;
    target.mLogoImageView = null;
    target.mCartView = null;
    target.mTotalSelectedItemsView = null;
    target.mViewPager = null;
    target.mMenuView = null;

    // Detaching drops each listener's captured reference to the activity; the constructor set all
    // six fields, so none is null on the first call.
    tapBarMenu.setOnClickListener(null);
    tapBarMenu = null;
    avatarRoundedImageView.setOnClickListener(null);
    avatarRoundedImageView = null;
    itemFacebookTabBarView.setOnClickListener(null);
    itemFacebookTabBarView = null;
    itemWebTabBarView.setOnClickListener(null);
    itemWebTabBarView = null;
    itemEmailTabBarView.setOnClickListener(null);
    itemEmailTabBarView = null;
    itemCallTabBarView.setOnClickListener(null);
    itemCallTabBarView = null;

    // Set last, so any later unbind call hits the check at the top.
    this.target = null;
  }
}
