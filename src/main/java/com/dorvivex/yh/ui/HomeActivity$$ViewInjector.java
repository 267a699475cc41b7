/*
 * Binds HomeActivity's four tab buttons and four image views by resource id. Each view is found
 * through the ButterKnife finder on the source and cast to its field's type.
 */
package com.dorvivex.yh.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class HomeActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.HomeActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.btn_home_home);
    target.homeButton = (CheckedTextView) view;
    view = finder.findById(source, R.id.btn_home_order);
    target.orderButton = (CheckedTextView) view;
    view = finder.findById(source, R.id.btn_home_new);
    target.newButton = (CheckedTextView) view;
    view = finder.findById(source, R.id.btn_home_me);
    target.meButton = (CheckedTextView) view;
    view = finder.findById(source, R.id.tv_home_home);
    target.tv_home_home = (ImageView) view;
    view = finder.findById(source, R.id.tv_home_order);
    target.tv_home_order = (ImageView) view;
    view = finder.findById(source, R.id.tv_home_new);
    target.tv_home_new = (ImageView) view;
    view = finder.findById(source, R.id.tv_home_me);
    // A cast fails with ClassCastException if a layout gives one of these ids a different widget
    // type.
    target.tv_home_me = (ImageView) view;
  }
}
