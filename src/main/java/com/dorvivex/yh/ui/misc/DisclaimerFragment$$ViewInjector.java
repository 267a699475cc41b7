/*
 * Fills four view fields of a DisclaimerFragment. Each id is looked up in source through the
 * finder and cast to the field's widget type, so a view of another type makes the cast throw
 * ClassCastException.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class DisclaimerFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.misc.DisclaimerFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_discclaimer_wv);
    target.xzj_discclaimer_wv = (WebView) view;
    view = finder.findById(source, R.id.xzj_title);
    target.xzj_title = (TextView) view;
    view = finder.findById(source, R.id.xzj_order_reading);
    target.xzj_order_reading = (ScrollView) view;
    view = finder.findById(source, R.id.xzj_back);
    target.xzj_back = (ImageView) view;
  }
}
