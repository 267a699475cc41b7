/*
 * Finds the order pager and its tab strip in the source and assigns them to OrderParentFragment's
 * fields, casting each view to its field type.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;
import com.dorvivex.yh.widget.PagerSlidingTabStrip;

public class OrderParentFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.yuyueorder.OrderParentFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_viewpager);
    target.orderViewPager = (ViewPager) view;
    view = finder.findById(source, R.id.order_tabs_indicator);
    target.tabsStrip = (PagerSlidingTabStrip) view;
  }
}
