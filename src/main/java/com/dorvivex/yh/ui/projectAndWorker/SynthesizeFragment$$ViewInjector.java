/*
 * Looks up each view of the worker filter form by its resource ID on the given source. It then
 * stores that view, cast to its widget type, in the matching field of the target fragment: two
 * spinners, six radio buttons, four checkable text views and two buttons.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Views;

import com.dorvivex.yh.R;

public class SynthesizeFragment$$ViewInjector {
  /**
   * The casts are unchecked until runtime, so a layout whose view under one of these IDs has
   * another widget type throws ClassCastException here.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.projectAndWorker.SynthesizeFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_worker_spinner_one);
    target.xzj_worker_spinner_one = (Spinner) view;
    view = finder.findById(source, R.id.xzj_worker_spinner_two);
    target.xzj_worker_spinner_two = (Spinner) view;
    view = finder.findById(source, R.id.xzj_xinbei_no_select);
    target.xzj_xinbei_no_select = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_xinbei_boy_select);
    target.xzj_xinbei_boy_select = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_xinbei_gril_select);
    target.xzj_xinbei_gril_select = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_level_no_select);
    target.xzj_level_no_select = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_level_one_select);
    target.xzj_level_one_select = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_level_two_select);
    target.xzj_level_two_select = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_age_no_select);
    target.xzj_age_no_select = (CheckedTextView) view;
    view = finder.findById(source, R.id.xzj_age_one_select);
    target.xzj_age_one_select = (CheckedTextView) view;
    view = finder.findById(source, R.id.xzj_age_two_select);
    target.xzj_age_two_select = (CheckedTextView) view;
    view = finder.findById(source, R.id.xzj_age_three_select);
    target.xzj_age_three_select = (CheckedTextView) view;
    // The field name and the resource ID differ here: resetButton takes the view registered as
    // reset_zonghe.
    view = finder.findById(source, R.id.reset_zonghe);
    target.resetButton = (Button) view;
    view = finder.findById(source, R.id.ok);
    target.okButton = (Button) view;
  }
}
