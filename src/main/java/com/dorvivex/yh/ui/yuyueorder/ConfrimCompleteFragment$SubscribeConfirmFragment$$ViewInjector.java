/*
 * Binds the appointment-confirmation views of SubscribeConfirmFragment: the editable phone and
 * contact fields, the time and address rows, the delegate toggle row and its icon, the
 * contact-picker image, read-only labels for project, time, address, worker name and level, the
 * confirm button and the outer container. Each id from source is resolved through the ButterKnife
 * finder and cast to the field's widget class.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;

public class ConfrimCompleteFragment$SubscribeConfirmFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment.SubscribeConfirmFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_subcribe_confirm_bt);
    target.xzj_subcribe_confirm_bt = (android.widget.Button) view;
    view = finder.findById(source, R.id.xzj_subcribe_address_book);
    target.xzj_subcribe_address_book = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_subscribe_who_tv);
    // xzj_subscribe_who_tv and xzj_subscribe_name_tv must be EditText in the layout: the fragment
    // makes them non-focusable in some modes and reads their text on confirm.
    target.xzj_subscribe_who_tv = (android.widget.EditText) view;
    view = finder.findById(source, R.id.xzj_subscribe_name_tv);
    target.xzj_subscribe_name_tv = (android.widget.EditText) view;
    view = finder.findById(source, R.id.xzj_subscribe_confirm_time_rl);
    target.xzj_subscribe_confirm_time_rl = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_subscribe_confirm_address_rl);
    target.xzj_subscribe_confirm_address_rl = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_subscribe_which_type_ll);
    target.xzj_subscribe_which_type_ll = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.xzj_subscribe_which_type_iv);
    target.xzj_subscribe_which_type_iv = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_back_iv);
    target.xzj_back_iv = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_confirm_time_arrow);
    target.xzj_confirm_time_arrow = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.xzj_select_confirm_time);
    target.xzj_select_confirm_time = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_subscribe_project_name);
    target.xzj_subscribe_project_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_select_confirm_address);
    target.xzj_select_confirm_address = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_select_worker_name);
    target.xzj_select_worker_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.xzj_select_worker_level);
    target.xzj_select_worker_level = (android.widget.TextView) view;
    // appointment_confirm_container is kept as a plain View with no cast, so any widget type under
    // that id is accepted; the fragment only changes its clickability and matches its id in
    // onClick.
    view = finder.findById(source, R.id.appointment_confirm_container);
    target.appointment_confirm_container = view;
  }
}
