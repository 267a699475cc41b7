/*
 * Finds three views of LocationFragment's layout by id in source and stores each in the matching
 * field of target. Each cast throws ClassCastException if the view found has another type.
 */
package com.dorvivex.yh.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class LocationFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.LocationFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_subcribe_edit_address);
    target.xzj_subcribe_edit_address = (EditText) view;
    view = finder.findById(source, R.id.xzj_location_lv);
    target.xzj_location_lv = (ListView) view;
    view = finder.findById(source, R.id.xzj_back);
    target.xzj_back = (ImageView) view;
  }
}
