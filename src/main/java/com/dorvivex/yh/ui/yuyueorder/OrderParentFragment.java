/*
 * Hosts a tabbed pager of order lists. Each of the four tabs is an OrderListFragment whose list
 * type is the tab's index. Once the view exists, the adapter is built on the child fragment
 * manager and the tab strip is then bound to the pager.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.widget.PagerSlidingTabStrip;

public class OrderParentFragment extends XzjBaseFragment {

    private final String POSITION_KEY = "itemPosition";
    @InjectView(R.id.order_viewpager)
    protected ViewPager orderViewPager;
    @InjectView(R.id.order_tabs_indicator)
    protected PagerSlidingTabStrip tabsStrip;
    private PagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated against the container but not attached, because the fragment framework attaches
        // the returned view.
        return inflater.inflate(R.layout.xzj_fragment_parent_order, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        pagerAdapter = new OrderSlidePagerAdapter(getChildFragmentManager());
        orderViewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter, so the pager already has its pages when the strip is bound.
        tabsStrip.setViewPager(orderViewPager);
        tabsStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pagerAdapter.getItemPosition(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private class OrderSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Tab order fixes the list type: the index 0 to 3 here is the type that each page's
         * OrderListFragment sends.
         */
        private int[] tabTitlesRes = {
                R.string.xzj_order_pager_indicator_all,
                R.string.xzj_order_pager_indicator_pending,
                R.string.xzj_order_pager_indicator_progressing,
                R.string.xzj_order_pager_indicator_finished};

        public OrderSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new fragment for each request with the position as its list type; for
            // example, position 2 gives type 2.
            Fragment f = new OrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(OrderListFragment.KEY_LIST_TYPE, position);
            f.setArguments(bundle);
            return f;
        }

        @Override
        public int getCount() {
            // The page count comes from the title array, so a new tab needs a new title here.
            return tabTitlesRes.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return OrderParentFragment.this.getResources().getString(tabTitlesRes[position]);
        }
    }
}
