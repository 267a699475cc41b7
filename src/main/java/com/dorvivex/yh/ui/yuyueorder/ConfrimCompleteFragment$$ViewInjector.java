/*
 * Binds the rating screen's views into ConfrimCompleteFragment: inject resolves each id in source
 * through the ButterKnife finder and stores the cast view in the matching field of target. The
 * fragment's initLayout dereferences these fields, so this must run before it.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;

public class ConfrimCompleteFragment$$ViewInjector {
  /**
   * Each lookup result is cast straight to the field's widget class with no null check, so the
   * layout must declare every id with a matching widget type or a ClassCastException follows.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_rating_haoping_ll);
    target.xzj_rating_haoping_ll = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.xzj_rating_zhongping_ll);
    target.xzj_rating_zhongping_ll = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.xzj_rating_chagping_ll);
    target.xzj_rating_chagping_ll = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.xzj_rating_zhongping_iv);
    target.xzj_rating_zhongping_iv = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_rating_haoping_iv);
    target.xzj_rating_haoping_iv = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_rating_chagping_iv);
    target.xzj_rating_chagping_iv = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_order_comment_back);
    target.xzj_order_comment_back = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_rating_content);
    target.xzj_rating_content = (android.widget.EditText) view;
    view = finder.findById(source, R.id.xzj_sure_bt);
    target.xzj_sure_bt = (android.widget.Button) view;
  }
}
