/*
 * Fills each view field of an OrderJSDetailFragment from a view hierarchy. inject looks up every
 * layout id through the finder in the given source, casts the result to the field's declared type
 * and writes it straight into the target's field. The fields are protected and this class shares
 * the fragment's package, which is what lets it write them directly. It keeps no state of its own,
 * so it can run again against a new view.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;
import com.dorvivex.yh.widget.RoundImageView;

public class OrderJSDetailFragment$$ViewInjector {
  /**
   * Each lookup is followed at once by its assignment. If a cast does not match the view's real
   * class in the layout, a ClassCastException is thrown partway through, leaving the earlier
   * fields set and the later ones untouched.
   */
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.yuyueorder.OrderJSDetailFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_order_detail_name_number);
    target.xzj_order_detail_name_number = (TextView) view;
    view = finder.findById(source, R.id.xzj_order_detail_id);
    target.xzj_order_detail_id = (TextView) view;
    view = finder.findById(source, R.id.xzj_order_detail_stutes);
    target.xzj_order_detail_stutes = (TextView) view;
    view = finder.findById(source, R.id.xzj_order_detail_time);
    target.xzj_order_detail_time = (TextView) view;
    view = finder.findById(source, R.id.xzj_order_detail_address);
    target.xzj_order_detail_address = (TextView) view;
    view = finder.findById(source, R.id.detail_project_name);
    target.detail_project_name = (TextView) view;
    view = finder.findById(source, R.id.worker_name);
    target.worker_name = (TextView) view;
    view = finder.findById(source, R.id.worker_level);
    target.worker_level = (TextView) view;
    view = finder.findById(source, R.id.detail_cur_price);
    target.detail_cur_price = (TextView) view;
    view = finder.findById(source, R.id.detail_old_price);
    target.detail_old_price = (TextView) view;
    view = finder.findById(source, R.id.detail_cur_payvalue);
    target.detail_cur_payvalue = (TextView) view;
    view = finder.findById(source, R.id.detail_complete_time);
    target.detail_complete_time = (TextView) view;
    view = finder.findById(source, R.id.xzj_order_detail_coupon);
    target.xzj_order_detail_coupon = (TextView) view;
    view = finder.findById(source, R.id.xzj_order_back);
    target.xzj_order_back = (ImageView) view;
    // order_icon is cast to the custom RoundImageView, so the layout must use that widget for this
    // id and not a plain ImageView.
    view = finder.findById(source, R.id.order_icon);
    target.order_icon = (RoundImageView) view;
    view = finder.findById(source, R.id.xzj_time_point);
    target.xzj_time_point = (ImageView) view;
    view = finder.findById(source, R.id.xzj_time_poin_one);
    target.xzj_time_poin_one = (ImageView) view;
    view = finder.findById(source, R.id.xzj_time_point_two);
    target.xzj_time_point_two = (ImageView) view;
    view = finder.findById(source, R.id.xzj_time_progress_one_down);
    target.xzj_time_progress_one_down = (ImageView) view;
    view = finder.findById(source, R.id.xzj_time_progress_two_down);
    target.xzj_time_progress_two_down = (ImageView) view;
    view = finder.findById(source, R.id.xzj_time_progress_two_up);
    target.xzj_time_progress_two_up = (ImageView) view;
    view = finder.findById(source, R.id.xzj_time_progress_three_up);
    target.xzj_time_progress_three_up = (ImageView) view;
    view = finder.findById(source, R.id.xzj_progress_tv_one);
    target.xzj_progress_tv_one = (TextView) view;
    view = finder.findById(source, R.id.xzj_progress_tv_two);
    target.xzj_progress_tv_two = (TextView) view;
    view = finder.findById(source, R.id.xzj_progress_tv_three);
    target.xzj_progress_tv_three = (TextView) view;
    view = finder.findById(source, R.id.xzj_progress_time_tv_one);
    target.xzj_progress_time_tv_one = (TextView) view;
    view = finder.findById(source, R.id.xzj_progress_time_tv_two);
    target.xzj_progress_time_tv_two = (TextView) view;
    view = finder.findById(source, R.id.xzj_progress_time_tv_three);
    target.xzj_progress_time_tv_three = (TextView) view;
    // Only the first step button is cast to Button. The second and third are cast to TextView to
    // match their fields, and the fragment still attaches click listeners to them.
    view = finder.findById(source, R.id.xzj_progress_bt_one);
    target.xzj_progress_bt_one = (Button) view;
    view = finder.findById(source, R.id.xzj_progress_bt_two);
    target.xzj_progress_bt_two = (TextView) view;
    view = finder.findById(source, R.id.xzj_progress_bt_three);
    target.xzj_progress_bt_three = (TextView) view;
  }
}
