/*
 * Binds the eighteen view fields of SampleWorkerFragment. For each field it asks the finder for
 * the view with the matching R.id in the source and casts that view to the field's declared type:
 * ImageView, TextView, RelativeLayout, or the app's LevelAndPriceView and RatingView. The lookups
 * are independent of one another. A layout view of a different type makes its cast throw
 * ClassCastException.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;

public class SampleWorkerFragment$$ViewInjector {
  /**
   * The target's fields are only usable after this method has run against the inflated view.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.projectAndWorker.SampleWorkerFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_about_me_icon);
    target.fragment_about_me_icon = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_worker_back);
    target.xzj_worker_back = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_worker_level);
    target.xzj_worker_level = (com.dorvivex.yh.widget.LevelAndPriceView) view;
    view = finder.findById(source, R.id.xzj_worker_rv);
    // The rating widget is bound by its own id and later receives the worker's praise mark.
    target.xzj_worker_rv = (com.dorvivex.yh.widget.RatingView) view;
    view = finder.findById(source, R.id.xzj_fragment_comment_rl);
    // The comment row is cast to RelativeLayout, so the layout element with this id must be that
    // type.
    target.xzj_fragment_comment_rl = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.worker_name);
    target.worker_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.worker_jiedanshu);
    target.worker_jiedanshu = (android.widget.TextView) view;
    view = finder.findById(source, R.id.worker_junjia);
    target.worker_junjia = (android.widget.TextView) view;
    view = finder.findById(source, R.id.worker_fuwushangquan);
    target.worker_fuwushangquan = (android.widget.TextView) view;
    view = finder.findById(source, R.id.worker_sex);
    target.worker_sex = (android.widget.TextView) view;
    view = finder.findById(source, R.id.worker_card);
    target.worker_card = (android.widget.TextView) view;
    view = finder.findById(source, R.id.work_age);
    target.work_age = (android.widget.TextView) view;
    view = finder.findById(source, R.id.person_show);
    target.person_show = (android.widget.TextView) view;
    view = finder.findById(source, R.id.work_card);
    target.work_card = (android.widget.TextView) view;
    view = finder.findById(source, R.id.jian_kang_num);
    target.jian_kang_num = (android.widget.TextView) view;
    view = finder.findById(source, R.id.look_worker_card);
    target.look_worker_card = (android.widget.TextView) view;
    view = finder.findById(source, R.id.look_jian_kang_num);
    target.look_jian_kang_num = (android.widget.TextView) view;
    // The arrow image beside the district text is the control that expands or collapses it.
    view = finder.findById(source, R.id.xzj_shangquan_arrow_iv);
    target.xzj_shangquan_arrow_iv = (android.widget.ImageView) view;
  }
}
