/*
 * Binds each view of the order detail layout to the matching field of OrderDetailFragment. It
 * looks up each resource id through the finder on the given source and casts the result to the
 * field's widget type. Fields are set one after another and nothing here checks for null. A view
 * whose class does not match the field's type throws ClassCastException at its cast.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.view.View;

import butterknife.Views;

import com.dorvivex.yh.R;

public class OrderDetailFragment$$ViewInjector {
  /**
   * source is whatever the finder searches for ids. target receives every reference, so this must
   * run after the layout exists and before the fragment reads any of these fields.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.yuyueorder.OrderDetailFragment target, Object source) {
      // A single local is reused for every lookup; each result is cast and stored before the next
      // lookup overwrites it.
      View view;
      // The six order action buttons come first. The fragment sets their visibility from the order
      // status and sends their clicks to one listener.
      view = finder.findById(source, R.id.xzj_order_item_cancel_bt);
    target.xzj_order_item_cancel_bt = (android.widget.Button) view;
      view = finder.findById(source, R.id.xzj_order_item_sure_bt);
    target.xzj_order_item_sure_bt = (android.widget.Button) view;
      view = finder.findById(source, R.id.xzj_order_item_pay_bt);
    target.xzj_order_item_pay_bt = (android.widget.Button) view;
      view = finder.findById(source, R.id.xzj_order_item_delete_it);
    target.xzj_order_item_delete_it = (android.widget.Button) view;
      view = finder.findById(source, R.id.xzj_order_item_add_it);
    target.xzj_order_item_add_it = (android.widget.Button) view;
      view = finder.findById(source, R.id.xzj_order_item_again_bt);
    target.xzj_order_item_again_bt = (android.widget.Button) view;
      // Header texts for contact, order number, status label, appointment time and address.
      view = finder.findById(source, R.id.xzj_order_detail_name_number);
    target.xzj_order_detail_name_number = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_order_detail_id);
    target.xzj_order_detail_id = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_order_detail_stutes);
    target.xzj_order_detail_stutes = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_order_detail_time);
    target.xzj_order_detail_time = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_order_detail_address);
    target.xzj_order_detail_address = (android.widget.TextView) view;
      // Project, technician and price texts. The fragment later sets a strike-through paint flag
      // on detail_old_price.
      view = finder.findById(source, R.id.detail_project_name);
    target.detail_project_name = (android.widget.TextView) view;
      view = finder.findById(source, R.id.worker_name);
    target.worker_name = (android.widget.TextView) view;
      view = finder.findById(source, R.id.worker_level);
    target.worker_level = (android.widget.TextView) view;
      view = finder.findById(source, R.id.detail_cur_price);
    target.detail_cur_price = (android.widget.TextView) view;
      view = finder.findById(source, R.id.detail_old_price);
    target.detail_old_price = (android.widget.TextView) view;
      view = finder.findById(source, R.id.detail_cur_payvalue);
    target.detail_cur_payvalue = (android.widget.TextView) view;
      view = finder.findById(source, R.id.detail_complete_time);
    target.detail_complete_time = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_order_detail_coupon);
    target.xzj_order_detail_coupon = (android.widget.TextView) view;
      // xzj_order_back is an ImageView, yet the fragment still attaches its click listener to it.
      view = finder.findById(source, R.id.xzj_order_back);
    target.xzj_order_back = (android.widget.ImageView) view;
      // order_icon is cast to the app's RoundImageView, so the layout must declare that class for
      // this id.
      view = finder.findById(source, R.id.order_icon);
    target.order_icon = (com.dorvivex.yh.widget.RoundImageView) view;
      // Three phase dots and the line segments between them; UpdateUI gives them new backgrounds
      // as phases are reached.
      view = finder.findById(source, R.id.xzj_time_point);
    target.xzj_time_point = (android.widget.ImageView) view;
      view = finder.findById(source, R.id.xzj_time_poin_one);
    target.xzj_time_poin_one = (android.widget.ImageView) view;
      view = finder.findById(source, R.id.xzj_time_point_two);
    target.xzj_time_point_two = (android.widget.ImageView) view;
      view = finder.findById(source, R.id.xzj_time_progress_one_down);
    target.xzj_time_progress_one_down = (android.widget.ImageView) view;
      view = finder.findById(source, R.id.xzj_time_progress_two_down);
    target.xzj_time_progress_two_down = (android.widget.ImageView) view;
      view = finder.findById(source, R.id.xzj_time_progress_two_up);
    target.xzj_time_progress_two_up = (android.widget.ImageView) view;
      view = finder.findById(source, R.id.xzj_time_progress_three_up);
    target.xzj_time_progress_three_up = (android.widget.ImageView) view;
      // Phase labels, their time texts and a second time text for each phase, all declared as
      // TextView.
      view = finder.findById(source, R.id.xzj_progress_tv_one);
    target.xzj_progress_tv_one = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_progress_tv_two);
    target.xzj_progress_tv_two = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_progress_tv_three);
    target.xzj_progress_tv_three = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_progress_time_tv_one);
    target.xzj_progress_time_tv_one = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_progress_time_tv_two);
    target.xzj_progress_time_tv_two = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_progress_time_tv_three);
    target.xzj_progress_time_tv_three = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_progress_bt_one);
    target.xzj_progress_bt_one = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_progress_bt_two);
    target.xzj_progress_bt_two = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_progress_bt_three);
    target.xzj_progress_bt_three = (android.widget.TextView) view;
      // Container and texts for an appended order. The fragment only makes the container visible
      // when the order carries one.
      view = finder.findById(source, R.id.xzj_add_view);
    target.xzj_add_view = (android.widget.LinearLayout) view;
      view = finder.findById(source, R.id.xzj_order_add_name);
    target.xzj_order_add_name = (android.widget.TextView) view;
      view = finder.findById(source, R.id.xzj_order_add_price);
    target.xzj_order_add_price = (android.widget.TextView) view;
  }
}
