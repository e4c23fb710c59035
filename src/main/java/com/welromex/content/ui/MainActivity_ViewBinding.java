/*
 * Binds the main screen's view fields and click handlers to a MainActivity, and later releases
 * them. The constructor asks the Finder for each required view by resource id, casts it to the
 * field's type where needed, and stores it on the target. For views that take clicks it also keeps
 * a private reference, so unbind can detach the listener later. Each handler calls a method on the
 * target: cart_imageView and items_view both open the cart, and the four tab-bar items share
 * onMenuItemClick, which receives the tapped view. unbind is meant to run once after the
 * constructor; a second call throws.
 */
package com.welromex.content.ui;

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
 * Typed on T rather than MainActivity so that the same binding fills in the fields of a
 * MainActivity subclass as well.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The activity whose fields are written. It is set to null by unbind, and that null is the only
   * marker telling a later unbind call that the bindings were already cleared.
   */
  protected T target;

  /**
   * This field and the twelve below it hold only views that got a click listener, so unbind can
   * remove each listener. Some of these views, such as home_view, cart_imageView, items_view and
   * the four tab-bar items, have no field on the activity, so this is the only reference to them.
   */
  private View tapBarMenuClickView;

  private View servicesViewClickView;

  private View findUsViewClickView;

  private View galleriesViewClickView;

  private View storeViewClickView;

  private View avatarClickView;

  private View homeViewClickView;

  private View cartImageViewClickView;

  private View itemsViewClickView;

  private View facebookTabBarClickView;

  private View webTabBarClickView;

  private View emailTabBarClickView;

  private View callTabBarClickView;

  /**
   * source is the object the Finder searches for ids, such as the activity itself or a root view.
   * Each findRequired call throws IllegalStateException when the id is absent, and the quoted
   * string names the field or method in that message. If a lookup fails partway, the fields
   * assigned before it stay set.
   */
  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The view is looked up once as a plain View and then cast. The same instance serves both as
    // the mTapBarMenu field and as the source of clicks for onMenuButtonClick.
    view = finder.findRequiredView(source, R.id.tapBarMenu, "field 'mTapBarMenu' and method 'onMenuButtonClick'");
    target.mTapBarMenu = finder.castView(view, R.id.tapBarMenu, "field 'mTapBarMenu'", TapBarMenu.class);
    tapBarMenuClickView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled on the same frame. A quick double tap therefore calls onMenuButtonClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuButtonClick();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast. It throws if the view under
    // drawer_layout is not a DrawerLayout, rather than failing later at first use.
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mHomeImageView = finder.findRequiredViewAsType(source, R.id.home_imageView, "field 'mHomeImageView'", ImageView.class);
    target.mFindsUsImageView = finder.findRequiredViewAsType(source, R.id.finds_us_imageView, "field 'mFindsUsImageView'", ImageView.class);
    target.mServicesImageView = finder.findRequiredViewAsType(source, R.id.services_imageView, "field 'mServicesImageView'", ImageView.class);
    target.mGalleriesImageView = finder.findRequiredViewAsType(source, R.id.galleries_imageView, "field 'mGalleriesImageView'", ImageView.class);
    target.mStoreImageView = finder.findRequiredViewAsType(source, R.id.store_imageView, "field 'mStoreImageView'", ImageView.class);
    target.mHomeLine1View = finder.findRequiredViewAsType(source, R.id.home_line_view, "field 'mHomeLine1View'", ImageView.class);
    target.mFindsUsLine1View = finder.findRequiredViewAsType(source, R.id.finds_us_line_view, "field 'mFindsUsLine1View'", ImageView.class);
    target.mServicesLine1View = finder.findRequiredViewAsType(source, R.id.services_line_view, "field 'mServicesLine1View'", ImageView.class);
    target.mGalleriesLine1View = finder.findRequiredViewAsType(source, R.id.gallery_line_view, "field 'mGalleriesLine1View'", ImageView.class);
    target.mStoreLine1View = finder.findRequiredViewAsType(source, R.id.store_line_view, "field 'mStoreLine1View'", ImageView.class);
    target.mHomeLine2View = finder.findRequiredViewAsType(source, R.id.home_line_selected_view, "field 'mHomeLine2View'", ImageView.class);
    target.mFindsUsLine2View = finder.findRequiredViewAsType(source, R.id.finds_us_line_selected_view, "field 'mFindsUsLine2View'", ImageView.class);
    target.mServicesLine2View = finder.findRequiredViewAsType(source, R.id.services_line_selected_view, "field 'mServicesLine2View'", ImageView.class);
    target.mGalleriesLine2View = finder.findRequiredViewAsType(source, R.id.gallery_line_selected_view, "field 'mGalleriesLine2View'", ImageView.class);
    target.mStoreLine2View = finder.findRequiredViewAsType(source, R.id.store_line_selected_view, "field 'mStoreLine2View'", ImageView.class);
    // mServicesView is declared as a plain View, so no cast is needed; the same lookup also wires
    // showServicesFragment.
    view = finder.findRequiredView(source, R.id.services_view, "field 'mServicesView' and method 'showServicesFragment'");
    target.mServicesView = view;
    servicesViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showServicesFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.find_us_view, "field 'mFindUsView' and method 'showFindsUsFragment'");
    target.mFindUsView = view;
    findUsViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFindsUsFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.galleries_view, "field 'mGalleriesView' and method 'showGalleriesFragment'");
    target.mGalleriesView = view;
    galleriesViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGalleriesFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.store_view, "field 'mStoreView' and method 'showSupplierFragment'");
    target.mStoreView = view;
    storeViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSupplierFragment();
      }
    });
    // The avatar is cast to RoundedImageView for the field, while the listener is attached to the
    // same view and calls AvatarClick.
    view = finder.findRequiredView(source, R.id.avatar_roundedImageView, "field 'mAvatarImageView' and method 'AvatarClick'");
    target.mAvatarImageView = finder.castView(view, R.id.avatar_roundedImageView, "field 'mAvatarImageView'", RoundedImageView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AvatarClick();
      }
    });
    // The five tab labels are bound in order, tab1 to tab5, to mTap1TextView through
    // mTap5TextView.
    target.mTap1TextView = finder.findRequiredViewAsType(source, R.id.tab1_textView, "field 'mTap1TextView'", TextView.class);
    target.mTap2TextView = finder.findRequiredViewAsType(source, R.id.tab2_textView, "field 'mTap2TextView'", TextView.class);
    target.mTap3TextView = finder.findRequiredViewAsType(source, R.id.tab3_textView, "field 'mTap3TextView'", TextView.class);
    target.mTap4TextView = finder.findRequiredViewAsType(source, R.id.tab4_textView, "field 'mTap4TextView'", TextView.class);
    target.mTap5TextView = finder.findRequiredViewAsType(source, R.id.tab5_textView, "field 'mTap5TextView'", TextView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.main_title_textView, "field 'mTitleTextView'", TextView.class);
    target.mAppNameHevTextView = finder.findRequiredViewAsType(source, R.id.app_name_hev_textView, "field 'mAppNameHevTextView'", TextView.class);
    target.mAdModView = finder.findRequiredViewAsType(source, R.id.ad_mob_view, "field 'mAdModView'", RelativeLayout.class);
    target.mLogoImageView = finder.findRequiredViewAsType(source, R.id.logo_imageView, "field 'mLogoImageView'", ImageView.class);
    target.mMenuMainView = finder.findRequiredViewAsType(source, R.id.menu_main_linearLayout, "field 'mMenuMainView'", ImageLinearLayout.class);
    target.mMenuLeftView = finder.findRequiredViewAsType(source, R.id.left_menu_view, "field 'mMenuLeftView'", ImageLinearLayout.class);
    target.mMenuLeftHeaderView = finder.findRequiredViewAsType(source, R.id.header_left_menu_view, "field 'mMenuLeftHeaderView'", ImageLinearLayout.class);
    target.mMenuListView = finder.findRequiredViewAsType(source, R.id.menu_listView, "field 'mMenuListView'", ListView.class);
    target.mUserNameTextView = finder.findRequiredViewAsType(source, R.id.nav_user_name_textView, "field 'mUserNameTextView'", TextView.class);
    target.mEmailTextView = finder.findRequiredViewAsType(source, R.id.nav_email_textView, "field 'mEmailTextView'", TextView.class);
    target.mLoginView = finder.findRequiredViewAsType(source, R.id.nav_login_view, "field 'mLoginView'", LinearLayout.class);
    target.mUserInfoView = finder.findRequiredViewAsType(source, R.id.nav_user_info_view, "field 'mUserInfoView'", LinearLayout.class);
    target.mBottomMenuView = finder.findRequiredViewAsType(source, R.id.bottom_menu_view, "field 'mBottomMenuView'", RelativeLayout.class);
    // mCartView is bound as a plain View and gets no listener here. Taps that open the cart are
    // wired instead on cart_imageView and items_view below.
    target.mCartView = finder.findRequiredView(source, R.id.cart_view, "field 'mCartView'");
    target.mTotalSelectedItemsView = finder.findRequiredViewAsType(source, R.id.total_selected_textView, "field 'mTotalSelectedItemsView'", TextView.class);
    // home_view is looked up only to attach homeViewClick. No activity field receives it, so
    // homeViewClickView keeps it for unbind.
    view = finder.findRequiredView(source, R.id.home_view, "method 'homeViewClick'");
    homeViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cart_imageView, "method 'openMainCart'");
    cartImageViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMainCart();
      }
    });
    // This is a second, separate view that also calls openMainCart, so tapping either the cart
    // image or the items view has the same effect.
    view = finder.findRequiredView(source, R.id.items_view, "method 'openMainCart'");
    itemsViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMainCart();
      }
    });
    // The four tab-bar items all call onMenuItemClick and pass the clicked view p0. That view is
    // the only thing distinguishing these four calls.
    view = finder.findRequiredView(source, R.id.item_facebook_tabBarView, "method 'onMenuItemClick'");
    facebookTabBarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_web_tabBarView, "method 'onMenuItemClick'");
    webTabBarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_email_tabBarView, "method 'onMenuItemClick'");
    emailTabBarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_call_tabBarView, "method 'onMenuItemClick'");
    callTabBarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set up, in three steps: it clears the activity's fields,
   * then detaches and forgets each click listener, and finally drops the target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields lets the views be freed with the layout. Any later use of
    // these fields fails with a NullPointerException instead of touching stale views.
    target.mTapBarMenu = null;
    target.mDrawerLayout = null;
    target.mHomeImageView = null;
    target.mFindsUsImageView = null;
    target.mServicesImageView = null;
    target.mGalleriesImageView = null;
    target.mStoreImageView = null;
    target.mHomeLine1View = null;
    target.mFindsUsLine1View = null;
    target.mServicesLine1View = null;
    target.mGalleriesLine1View = null;
    target.mStoreLine1View = null;
    target.mHomeLine2View = null;
    target.mFindsUsLine2View = null;
    target.mServicesLine2View = null;
    target.mGalleriesLine2View = null;
    target.mStoreLine2View = null;
    target.mServicesView = null;
    target.mFindUsView = null;
    target.mGalleriesView = null;
    target.mStoreView = null;
    target.mAvatarImageView = null;
    target.mTap1TextView = null;
    target.mTap2TextView = null;
    target.mTap3TextView = null;
    target.mTap4TextView = null;
    target.mTap5TextView = null;
    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mAppNameHevTextView = null;
    target.mAdModView = null;
    target.mLogoImageView = null;
    target.mMenuMainView = null;
    target.mMenuLeftView = null;
    target.mMenuLeftHeaderView = null;
    target.mMenuListView = null;
    target.mUserNameTextView = null;
    target.mEmailTextView = null;
    target.mLoginView = null;
    target.mUserInfoView = null;
    target.mBottomMenuView = null;
    target.mCartView = null;
    target.mTotalSelectedItemsView = null;

    // Each listener captured target, so removing it stops the views from keeping the activity
    // reachable; the stored reference is then dropped too.
    tapBarMenuClickView.setOnClickListener(null);
    tapBarMenuClickView = null;
    servicesViewClickView.setOnClickListener(null);
    servicesViewClickView = null;
    findUsViewClickView.setOnClickListener(null);
    findUsViewClickView = null;
    galleriesViewClickView.setOnClickListener(null);
    galleriesViewClickView = null;
    storeViewClickView.setOnClickListener(null);
    storeViewClickView = null;
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    homeViewClickView.setOnClickListener(null);
    homeViewClickView = null;
    cartImageViewClickView.setOnClickListener(null);
    cartImageViewClickView = null;
    itemsViewClickView.setOnClickListener(null);
    itemsViewClickView = null;
    facebookTabBarClickView.setOnClickListener(null);
    facebookTabBarClickView = null;
    webTabBarClickView.setOnClickListener(null);
    webTabBarClickView = null;
    emailTabBarClickView.setOnClickListener(null);
    emailTabBarClickView = null;
    callTabBarClickView.setOnClickListener(null);
    callTabBarClickView = null;

    this.target = null;
  }
}
