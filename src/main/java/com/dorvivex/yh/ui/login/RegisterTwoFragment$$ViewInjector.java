/*
 * Binds each view the register-password fragment uses, looking it up by resource id in the given
 * source and casting it to the field's declared type before storing it on the target.
 */
package com.dorvivex.yh.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class RegisterTwoFragment$$ViewInjector {
  /**
   * Each lookup writes a different field. A view of another widget type than the field declares
   * fails with ClassCastException at its cast.
   */
  public static void inject(Views.Finder finder, RegisterTwoFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.login_back);
    target.login_back = (ImageView) view;
    view = finder.findById(source, R.id.input_pwd_title);
    target.input_pwd_title = (TextView) view;
    view = finder.findById(source, R.id.xzj_register_two_mianzhe);
    target.xzj_register_two_mianzhe = (TextView) view;
    view = finder.findById(source, R.id.reg_pwd_1);
    target.mRegPwd1 = (EditText) view;
    view = finder.findById(source, R.id.reg_pwd_2);
    target.mRegPwd2 = (EditText) view;
    view = finder.findById(source, R.id.reg_button);
    target.mRegButton = (Button) view;
    view = finder.findById(source, R.id.login_check_cb);
    target.login_check_cb = (CheckBox) view;
  }
}
