/*
 * Binds three views from the inflated layout to AdditionalOrderFragment's fields by resource id,
 * casting each one to its declared widget type; a view of another type in the layout makes the
 * cast throw.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class AdditionalOrderFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final AdditionalOrderFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_add_order_bt);
    target.xzj_add_order_bt = (Button) view;
    view = finder.findById(source, R.id.xzj_title_name);
    target.xzj_title_name = (TextView) view;
    view = finder.findById(source, R.id.xzj_add_back);
    target.xzj_add_back = (ImageView) view;
  }
}
