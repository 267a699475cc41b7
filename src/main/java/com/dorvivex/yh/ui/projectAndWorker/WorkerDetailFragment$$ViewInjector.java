/*
 * Finds each view that WorkerDetailFragment's annotated fields expect by asking the finder for its
 * ID in source. Each view is cast to the field's declared type and stored on target. The IDs and
 * casts match the fields one for one, so when a layout holds a view of another class under one of
 * these IDs, the cast throws ClassCastException.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;

public class WorkerDetailFragment$$ViewInjector {
  /**
   * source is passed to the finder unchanged, so what it may be depends on the Finder given. Every
   * call overwrites all fifteen fields on target.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.projectAndWorker.WorkerDetailFragment target, Object source) {
    // One local is reused for every lookup; each result is cast and stored before the next lookup.
    View view;
    view = finder.findById(source, R.id.fragment_about_me_icon);
    target.fragment_about_me_icon = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.worker_viewpager);
    target.workerViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, R.id.worker_tabs_indicator);
    // The custom widgets on this and the next two lookups are cast exactly like framework views,
    // so their classes must match the layout's tags.
    target.tabsStrip = (com.dorvivex.yh.widget.PagerSlidingTabStrip) view;
    view = finder.findById(source, R.id.xzj_worker_level);
    target.xzj_worker_level = (com.dorvivex.yh.widget.LevelAndPriceView) view;
    view = finder.findById(source, R.id.xzj_worker_rv);
    target.xzj_worker_rv = (com.dorvivex.yh.widget.RatingView) view;
    view = finder.findById(source, R.id.xzj_fragment_comment_rl);
    target.xzj_fragment_comment_rl = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_fragment_detail_bt);
    target.xzj_fragment_detail_bt = (android.widget.Button) view;
    view = finder.findById(source, R.id.xzj_worker_detail_yuyue_time_rl);
    target.xzj_worker_detail_yuyue_time_rl = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.worker_name);
    target.worker_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.worker_jiedanshu);
    target.worker_jiedanshu = (android.widget.TextView) view;
    view = finder.findById(source, R.id.worker_junjia);
    target.worker_junjia = (android.widget.TextView) view;
    view = finder.findById(source, R.id.worker_fuwushangquan);
    target.worker_fuwushangquan = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_detail_yuyue_time);
    target.xzj_detail_yuyue_time = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_worker_back);
    target.xzj_worker_back = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_shangquan_arrow_iv);
    target.xzj_shangquan_arrow_iv = (android.widget.ImageView) view;
  }
}
