/*
 * Looks up four views by resource id through the Butter Knife finder and stores each one in the
 * matching field of the target fragment. It must run after the fragment's view exists, and a cast
 * fails if the layout gives an id to a view of another type.
 */
package com.dorvivex.yh.ui.calendar;

import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;

public class SelectQTimeFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.calendar.SelectQTimeFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_back_iv);
    target.xzj_back_iv = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_time_save);
    target.xzj_time_save = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_qtime_delete);
    target.xzj_qtime_delete = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_title);
    target.xzj_title = (android.widget.TextView) view;
  }
}
