/*
 * Binds the views of the address picker, PostpartumAddressFragment: three row layouts, each paired
 * with a CheckBox and a TextView, plus a free-text address field, add-new and confirm controls,
 * and a back image. inject resolves every id in source via the ButterKnife finder and assigns the
 * cast view to the target field of the same name. The fragment's onClick, updataAddUI and updataUI
 * read these fields directly, so all of them need this to have run first.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;

public class ConfrimCompleteFragment$PostpartumAddressFragment$$ViewInjector {
  /**
   * Pairing matters: the one, two and three CheckBoxes and TextViews map to list positions 0, 1
   * and 2 in updataAddUI, so swapping ids here would show one address while checking another.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment.PostpartumAddressFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_subcribe_address_click);
    target.xzj_subcribe_address_click = (android.widget.Button) view;
    view = finder.findById(source, R.id.xzj_address_addnew_rl);
    target.xzj_address_addnew_rl = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.xzj_postpartum_ll);
    target.xzj_postpartum_ll = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.xzj_address_first);
    target.xzj_address_first = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_address_second);
    target.xzj_address_second = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_address_third);
    target.xzj_address_third = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_subscribe_address_one);
    target.xzj_subscribe_address_one = (android.widget.CheckBox) view;
    view = finder.findById(source, R.id.xzj_subscribe_address_two);
    target.xzj_subscribe_address_two = (android.widget.CheckBox) view;
    view = finder.findById(source, R.id.xzj_subscribe_address_three);
    target.xzj_subscribe_address_three = (android.widget.CheckBox) view;
    view = finder.findById(source, R.id.xzj_subscribe_address_one_tv);
    target.xzj_subscribe_address_one_tv = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_subscribe_address_two_tv);
    target.xzj_subscribe_address_two_tv = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_subscribe_address_three_tv);
    target.xzj_subscribe_address_three_tv = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_subcribe_edit_address);
    target.xzj_subcribe_edit_address = (android.widget.EditText) view;
    view = finder.findById(source, R.id.login_back);
    target.login_back = (android.widget.ImageView) view;
  }
}
