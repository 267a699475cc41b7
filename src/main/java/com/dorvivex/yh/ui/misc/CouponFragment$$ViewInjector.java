/*
 * Looks up the back icon view by id in source and stores it, cast to ImageView, in CouponFragment.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class CouponFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final CouponFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_back_iv);
    target.xzj_back_iv = (ImageView) view;
  }
}
