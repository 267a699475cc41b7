/*
 * Binds the twelve view fields of SampleProjectFragment. For each field it asks the finder for the
 * view with the matching R.id inside the source and casts that view to the field's declared type.
 * Each lookup stands on its own, so the order of the pairs does not matter.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;

public class SampleProjectFragment$$ViewInjector {
  /**
   * source is whatever the finder searches, such as the inflated fragment view. Until this method
   * runs, the target's view fields stay unset. If a view's real type differs from its cast, the
   * cast throws ClassCastException.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.projectAndWorker.SampleProjectFragment target, Object source) {
    View view;
    // The two LevelAndPriceView rows use separate ids, so the layout must define both.
    view = finder.findById(source, R.id.xzj_project_level_and_price);
    target.xzj_project_level_and_price = (com.dorvivex.yh.widget.LevelAndPriceView) view;
    view = finder.findById(source, R.id.xzj_project_level_and_price_two);
    target.xzj_project_level_and_price_two = (com.dorvivex.yh.widget.LevelAndPriceView) view;
    view = finder.findById(source, R.id.projectname);
    target.projectname = (android.widget.TextView) view;
    view = finder.findById(source, R.id.service_time);
    target.service_time = (android.widget.TextView) view;
    view = finder.findById(source, R.id.main_effect);
    target.main_effect = (android.widget.TextView) view;
    view = finder.findById(source, R.id.projectimg);
    target.projectimg = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_project_back);
    target.xzj_project_back = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.effect);
    target.effect = (android.widget.TextView) view;
    view = finder.findById(source, R.id.indication);
    target.indication = (android.widget.TextView) view;
    view = finder.findById(source, R.id.contraindication);
    target.contraindication = (android.widget.TextView) view;
    view = finder.findById(source, R.id.addservice);
    target.addservice = (android.widget.TextView) view;
    view = finder.findById(source, R.id.project_chara);
    target.project_chara = (android.widget.TextView) view;
  }
}
