/*
 * Looks up each widget of MyInfoFragment's layout by resource id through the given finder and
 * stores it, cast to its concrete widget type, in the matching protected field of the fragment.
 * The fields filled here are the ones MyInfoFragment marks with @InjectView, so adding a bound
 * view means adding both the annotated field and a lookup here. Each cast must match the widget
 * type the layout declares; a mismatch throws ClassCastException at that line.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;
import com.dorvivex.yh.widget.CircleImageView;

public class MyInfoFragment$$ViewInjector {
  /**
   * The local view variable is reused for every lookup, and each lookup is independent of the
   * others, so their order does not matter.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.misc.MyInfoFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.my_info_icon);
    target.my_info_icon = (RelativeLayout) view;
    view = finder.findById(source, R.id.my_info_name);
    target.my_info_name = (EditText) view;
    view = finder.findById(source, R.id.my_info_sex);
    target.my_info_sex = (TextView) view;
    view = finder.findById(source, R.id.xzj_my_info_complete);
    target.xzj_my_info_complete = (TextView) view;
    view = finder.findById(source, R.id.my_info_number);
    target.my_info_number = (EditText) view;
    view = finder.findById(source, R.id.et_myinfo_other);
    target.et_myinfo_other = (EditText) view;
    view = finder.findById(source, R.id.xzj_back_iv);
    target.xzj_back_iv = (ImageView) view;
    view = finder.findById(source, R.id.xzj_myinfo_baojian);
    target.xzj_myinfo_baojian = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_myinfo_canhou);
    target.xzj_myinfo_canhou = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_myinfo_health_good);
    target.xzj_myinfo_health_good = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_myinfo_health_common);
    target.xzj_myinfo_health_common = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_myinfo_health_other);
    target.xzj_myinfo_health_other = (RadioButton) view;
    view = finder.findById(source, R.id.fragment_about_me_icon);
    target.fragment_about_me_icon = (CircleImageView) view;
  }
}
