/*
 * Binds SelectYuYueItemFragment's two choice rows and its dismiss button from source through the
 * ButterKnife finder; onViewCreated attaches listeners to all three fields, so this must have
 * filled them first.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;

public class ConfrimCompleteFragment$SelectYuYueItemFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment.SelectYuYueItemFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_subcribe_popup_recovery);
    target.xzj_subcribe_popup_recovery = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.xzj_subcribe_popup_healthcare);
    target.xzj_subcribe_popup_healthcare = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.xzj_subcribe_dismiss);
    target.xzj_subcribe_dismiss = (android.widget.Button) view;
  }
}
