/*
 * Binds the home screen's views: each field of HomeHomeFragment is looked up by its layout id
 * through the finder and cast to the field's widget type. A layout view of a different class would
 * throw ClassCastException at the cast.
 */
package com.dorvivex.yh.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Views;

import com.dorvivex.yh.R;
import com.dorvivex.yh.widget.AutoScrollViewPager;
import com.dorvivex.yh.widget.CirclePageIndicatorB;

public class HomeHomeFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final HomeHomeFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.home_pager_advert);
    target.home_pager_advert = (AutoScrollViewPager)view;
    view = finder.findById(source, R.id.home_pager_indicator);
    target.home_pager_indicator = (CirclePageIndicatorB)view;
    view = finder.findById(source, R.id.home_home_yuyue);
    target.home_home_yuyue = (LinearLayout)view;
    view = finder.findById(source, R.id.home_home_nurse);
    target.home_home_nurse = (RelativeLayout)view;
    view = finder.findById(source, R.id.home_home_healthcare);
    target.home_home_healthcare = (RelativeLayout)view;
    view = finder.findById(source, R.id.xzj_subcribe_dismiss);
    target.xzj_subcribe_dismiss = (Button)view;
    // The field name differs from its id: call_phone_helper is stored in mCallPhone.
    view = finder.findById(source, R.id.call_phone_helper);
    target.mCallPhone = (ImageView)view;
  }
}
