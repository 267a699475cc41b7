/*
 * Looks up six views in the inflated layout by resource id and stores them in
 * CancelOrderFragment's fields: the cancel button, four reason text views and the back image. Each
 * cast requires the view in the layout to have the matching widget type.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class CancelOrderFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final CancelOrderFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_cancel_bt);
    target.xzj_cancel_bt = (Button) view;
    view = finder.findById(source, R.id.yuanyin_one);
    target.yuanyin_one = (TextView) view;
    view = finder.findById(source, R.id.yuanyin_two);
    target.yuanyin_two = (TextView) view;
    view = finder.findById(source, R.id.yuanyin_three);
    target.yuanyin_three = (TextView) view;
    view = finder.findById(source, R.id.yuanyin_four);
    target.yuanyin_four = (TextView) view;
    view = finder.findById(source, R.id.login_back);
    target.login_back = (ImageView) view;
  }
}
