/*
 * Binds each view of ProjectAndWorkerFragment's layout to its field. For every resource id it asks
 * the Butter Knife finder for the view inside source and stores it on target, cast to the field's
 * declared type. The fragment's listeners and update methods dereference these fields, so they
 * rely on this having run once the layout exists.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;
import com.dorvivex.yh.widget.XzjSearchInput;

public class ProjectAndWorkerFragment$$ViewInjector {
  /**
   * A cast throws ClassCastException if the layout declares a different widget type for an id.
   * Fields typed as plain View (filter panel, search cover, search title panel, both dividers)
   * accept any widget, so they are stored without a cast.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.projectAndWorker.ProjectAndWorkerFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_project_worker_viewpager);
    target.xzj_project_worker_viewpager = (ViewPager) view;
    view = finder.findById(source, R.id.button_project);
    target.mProjectTitleBtn = (TextView) view;
    view = finder.findById(source, R.id.button_worker);
    target.mWorkerTitleBtn = (TextView) view;
    view = finder.findById(source, R.id.buttons_worker_filter);
    target.mFilterPanel = view;
    // The zonghe filter and the search cancel button are cast straight from findById instead of
    // going through the view variable; the result is the same.
    target.mFilterZonghe = (Button) finder.findById(source, R.id.xzj_worker_filter_zonghe);
    view = finder.findById(source, R.id.xzj_worker_filter_haping);
    target.mFilterHaoping = (Button) view;
    view = finder.findById(source, R.id.xzj_worker_filter_junjia);
    target.mFilterJunjia = (Button) view;
    view = finder.findById(source, R.id.xzj_worker_filter_jiedanshu);
    target.mFilterJiedanshu = (Button) view;
    view = finder.findById(source, R.id.xzj_worker_filter_xiangmu);
    target.mFilterXiangmu = (Button) view;
    view = finder.findById(source, R.id.search_button);
    target.mSearchButton = (ImageView) view;
    view = finder.findById(source, R.id.login_back);
    target.login_back = (ImageView) view;
    view = finder.findById(source, R.id.search_title_input);
    target.mSearchInput = (XzjSearchInput) view;
    view = finder.findById(source, R.id.search_cover);
    target.mSearchCover = view;
    view = finder.findById(source, R.id.search_title_panel);
    target.mSearchTitle = view;
    target.mSearchCancel = (Button) finder.findById(source, R.id.search_title_cancel);
    view = finder.findById(source, R.id.xzj_worker_filter_zonghe_ck);
    target.xzj_worker_filter_zonghe_ck = (ImageView) view;
    view = finder.findById(source, R.id.xzi_arrow_junjia_up);
    target.xzi_arrow_junjia_up = (ImageView) view;
    view = finder.findById(source, R.id.xzi_arrow_junjia_down);
    target.xzi_arrow_junjia_down = (ImageView) view;
    view = finder.findById(source, R.id.xzj_project_paixu);
    target.xzj_project_paixu = (ImageView) view;
    view = finder.findById(source, R.id.xzj_devider_view);
    target.xzj_devider_view = view;
    view = finder.findById(source, R.id.xzj_devider_view_one);
    target.xzj_devider_view_one = view;
  }
}
