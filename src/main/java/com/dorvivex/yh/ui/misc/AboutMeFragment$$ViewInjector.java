/*
 * Binds the profile page's views by resource id onto the fragment's fields, casting each one to
 * its declared type. update_pwd_area is kept as a plain View, so any widget type works for that
 * area.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;
import com.dorvivex.yh.widget.CircleImageView;

public class AboutMeFragment$$ViewInjector {
  /**
   * The order of lookups has no effect because each one writes its own field. A wrong widget type
   * for the icon, the text views or the rows fails at its cast.
   */
  public static void inject(Views.Finder finder, AboutMeFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_about_me_icon);
    target.fragment_about_me_icon = (CircleImageView) view;
    view = finder.findById(source, R.id.fragment_about_me_nikename);
    target.fragment_about_me_nikename = (TextView) view;
    view = finder.findById(source, R.id.fragment_about_myinfo_new);
    target.fragment_about_myinfo_new = (TextView) view;
    view = finder.findById(source, R.id.fragment_about_coupon_new);
    target.fragment_about_coupon_new = (TextView) view;
    view = finder.findById(source, R.id.fragment_about_me_address_rl);
    target.fragment_about_me_address_rl = (RelativeLayout) view;
    view = finder.findById(source, R.id.fragment_about_me_info_rl);
    target.fragment_about_me_info_rl = (RelativeLayout) view;
    view = finder.findById(source, R.id.fragment_about_me_coupon_rl);
    target.fragment_about_me_coupon_rl = (RelativeLayout) view;
    view = finder.findById(source, R.id.update_pwd_area);
    target.update_pwd_area = view;
  }
}
