/*
 * Binds the back ImageView of JishiCalendarFragment by id, and a view of another type fails at the
 * cast.
 */
package com.dorvivex.yh.ui.calendar;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class JishiCalendarFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final JishiCalendarFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_back_iv);
        target.xzj_back_iv = (ImageView)view;
  }
}
