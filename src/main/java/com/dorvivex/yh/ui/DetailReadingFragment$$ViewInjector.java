/*
 * Copies two views from the reading layout into the fragment's fields. Each id is looked up
 * through the ButterKnife finder on the source and cast to the field's widget type.
 */
package com.dorvivex.yh.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class DetailReadingFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.DetailReadingFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_reading_ll);
    target.xzj_reading_ll = (LinearLayout) view;
    view = finder.findById(source, R.id.title);
    target.title = (TextView) view;
  }
}
