/*
 * Binds the eight view fields of SynopsisFragment by looking up each R.id in the source and
 * casting the view to TextView. Each assignment is independent, and a view of another type makes
 * its cast throw ClassCastException.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;

public class SynopsisFragment$$ViewInjector {
  /**
   * The fields remain unset until this method runs against the inflated synopsis layout.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.projectAndWorker.SynopsisFragment target, Object source) {
    View view;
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
  }
}
