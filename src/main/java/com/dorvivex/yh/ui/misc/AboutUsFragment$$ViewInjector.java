/*
 * Binds the About Us back button by resource id onto the fragment's xzj_aboutus_back field as an
 * ImageView.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class AboutUsFragment$$ViewInjector {
  public static void inject(Views.Finder finder, AboutUsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_aboutus_back);
    target.xzj_aboutus_back = (ImageView) view;
  }
}
