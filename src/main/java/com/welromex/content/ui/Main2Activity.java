/*
 * Turns the main screen into a swipeable pager of four pages (home, services, galleries, find us)
 * whose tabs in mMenuView follow the pager. It keeps the inherited screen setup and replaces only
 * its layout and the tab filling. The toolbar title follows the selected page.
 */
package com.welromex.content.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.fragment.GalleriesFragment;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.content.ui.fragment.ShopsFragment;
import com.welromex.content.ui.fragment.StartUpFragment;
import com.welromex.nailspa.R;

/**
 * The pager variant of the main screen, opened when the company profile asks for it: the same
 * drawer, header, tap bar and toolbar, with the tab pages side by side in mViewPager under the
 * tabs of mMenuView. What a page opens over it goes to root_layout, above the pager.
 */
public class Main2Activity extends MainActivity {
    /**
     * Title keys by page index, and the pager's page count; getItem must return the matching
     * fragment for each index.
     */
    private static final String[] PAGE_TITLES = {"home", "services", "galleries", "find_us"};

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.menu_view)
    View mMenuView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void showTabs() {
        mCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainCart();
            }
        });
        // With a limit equal to the page count, every page stays alive: with 4 pages the farthest
        // one is 3 pages away, within the limit of 4.
        mViewPager.setOffscreenPageLimit(PAGE_TITLES.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Index 2 falls to the default and gets GalleriesFragment, matching its
                // "galleries" title; index 3, "find_us", gets ShopsFragment.
                switch (position) {
                    case 0:
                        return StartUpFragment.newInstance();
                    case 1:
                        return PackageServicesFragment.newInstance();
                    case 3:
                        return ShopsFragment.newInstance();
                    default:
                        return GalleriesFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return NailSpaApplication.getInstance().getStringTranslated(PAGE_TITLES[position]);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The title is read back from the adapter, so it is the same translated string the
                // tab shows.
                mTitleTextView.setText(mViewPager.getAdapter().getPageTitle(position));
            }
        });
        ((TabLayout) mMenuView).setupWithViewPager(mViewPager);
        // The page listener does not fire for the page shown at start, so the title of page 0 is
        // set here.
        mTitleTextView.setText(mViewPager.getAdapter().getPageTitle(0));
    }
}
