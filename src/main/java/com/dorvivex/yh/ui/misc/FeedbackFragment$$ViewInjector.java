/*
 * Fills the submit button, feedback text field and back icon of a FeedbackFragment. Each id is
 * found in source and cast to the field's type, so a widget of another type throws
 * ClassCastException.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class FeedbackFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.misc.FeedbackFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.btn_commit_feedback);
    target.btn_commit_feedback = (Button) view;
    view = finder.findById(source, R.id.et_context_feedback);
    target.et_context_feedback = (EditText) view;
    view = finder.findById(source, R.id.xzj_feedback_back);
    target.xzj_feedback_back = (ImageView) view;
  }
}
