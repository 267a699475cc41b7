/*
 * Binds each view of the record form to its ChanhouLogFragment field by looking up a fixed view id
 * in source through the given finder. Every lookup is cast to the field's declared type, so a
 * layout whose view under one of these ids has another class fails with ClassCastException inside
 * inject. Each field gets exactly one id, and the fields in onClick and initLayout are read only
 * after the binding has happened. Adding a field to the fragment means adding a matching pair of
 * lines here, with the same id as its @InjectView annotation.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class ChanhouLogFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final ChanhouLogFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_log_brith);
    target.xzj_log_brith = (TextView) view;
    view = finder.findById(source, R.id.xzj_user_name);
    target.xzj_user_name = (TextView) view;
    view = finder.findById(source, R.id.xzj_log_child_brith);
    target.xzj_log_child_brith = (TextView) view;
    view = finder.findById(source, R.id.xzj_log_remark);
    target.xzj_log_remark = (TextView) view;
    view = finder.findById(source, R.id.xzj_yun_can_one);
    target.xzj_yun_can_one = (EditText) view;
    view = finder.findById(source, R.id.xzj_yun_can_two);
    target.xzj_yun_can_two = (EditText) view;
    view = finder.findById(source, R.id.xzj_log_server_project);
    target.xzj_log_server_project = (TextView) view;
    view = finder.findById(source, R.id.xzj_temp_ok);
    target.xzj_temp_ok = (Button) view;
    view = finder.findById(source, R.id.xzj_myinfo_shun);
    target.xzj_myinfo_shun = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_myinfo_po);
    target.xzj_myinfo_po = (RadioButton) view;
    view = finder.findById(source, R.id.xzj_record_com_project);
    target.xzj_record_com_project = (LinearLayout) view;
    view = finder.findById(source, R.id.xzj_back_iv);
    target.xzj_back_iv = (ImageView) view;
  }
}
