/*
 * Fills six view fields of a MoreFragment: four menu rows held as RelativeLayouts, the logout
 * button, and the text view that shows the version line. Each is found by id in source and cast to
 * the field's type, so a view of another type throws ClassCastException.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class MoreFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.misc.MoreFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_fragment_more_setting);
    target.xzj_fragment_more_setting = (RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_fragment_more_employment);
    target.xzj_fragment_more_employment = (RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_fragment_more_aboutme);
    target.xzj_fragment_more_aboutme = (RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_fragment_more_feekback);
    target.xzj_fragment_more_feekback = (RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_more_outlogin);
    target.xzj_more_outlogin = (Button) view;
    view = finder.findById(source, R.id.fragment_more_setting_tv);
    target.fragment_more_setting_tv = (TextView) view;
  }
}
