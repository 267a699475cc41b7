/*
 * Looks up the back image and divider views by ID on the source and assigns them to the matching
 * fields of the target WorkListFragment.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class WorkListFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.projectAndWorker.WorkListFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.login_back);
    target.login_back = (ImageView) view;
    view = finder.findById(source, R.id.xzj_devider);
    target.xzj_devider = (View) view;
  }
}
