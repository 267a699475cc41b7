/*
 * Looks up the back-button view by id in the given source and stores it in the fragment's
 * xzj_comment_back field.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class CommentFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.yuyueorder.CommentFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_comment_back);
    // The cast throws ClassCastException if the view with that id is not an ImageView.
    target. xzj_comment_back = (ImageView)view;
  }
}
