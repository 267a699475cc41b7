/*
 * Binds a list of PayBackInfo orders to rows and routes each row's action buttons to order screens
 * or to server requests. getView fills a row through the ViewHorder cached in its tag and sets
 * button visibility from the order's status code. It then lets updateForJishiApp rewrite the row
 * when isJishiApp() is true, and toggles the red dot from RedDotDb. Taps go through
 * OrderButtonOnClickListener, which looks up the order by position and either navigates through
 * the HomeActivity context or starts a confirm or delete request. Each request keeps a task field
 * that blocks overlapping runs, and on success asks the owning OrderListFragment to reload.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.PayModel;
import com.dorvivex.yh.model.RedDotDb;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.yuyueorder.AdditionalOrderFragment;
import com.dorvivex.yh.ui.yuyueorder.CancelOrderFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfirmOrderFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment;
import com.dorvivex.yh.ui.yuyueorder.OrderListFragment;
import com.dorvivex.yh.utils.TimeUtils;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.RoundImageView;

import java.util.List;

public class SuperOrderListAdapter extends XzjBaseAdapter<PayBackInfo> {

    /**
     * Cast to HomeActivity by every navigation method, so the adapter must be built with that
     * activity as its context; it is also used for inflating rows and for toasts.
     */
    private Context context;
    /**
     * Receives UpdataUI() after a successful confirm or delete so the list is reloaded.
     */
    private OrderListFragment mFragment;


    public SuperOrderListAdapter(Context context, List<PayBackInfo> list, OrderListFragment fragment) {
        this.context = context;
        this.mFragment = fragment;
        setItems(list);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an order when the item array is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHorder viewHorder = null;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // stored in its tag, so every per-order setting below must be applied on each bind.
        if (convertView == null) {
            viewHorder = new ViewHorder();
            convertView = View.inflate(context, R.layout.xzj_fragment_order_list_item, null);
            initUI(convertView, viewHorder);
            convertView.setTag(viewHorder);
        } else {
            viewHorder = (ViewHorder) convertView.getTag();
        }

        PayBackInfo info = getItem(position);

        viewHorder.xzj_order_number_tv.setText("订单号：" + info.order_no);
        viewHorder.xzj_order_iv_title.setText(info.project_name);
        viewHorder.xzj_order_iv_worker.setText(info.technician_name);
        viewHorder.xzj_order_iv_time.setText(TimeUtils.getStrTime1(info.appointment_time));
        viewHorder.xzj_order_iv_address.setText(info.appointment_address);
        viewHorder.xzj_order_iv_vaule.setText("￥" + info.order_amount);
        viewHorder.order_old_price.setText("原价：" + info.order_origin_amount);
        // The image loader is handed the row's image view on each bind, so a recycled row gets the
        // new order's picture.
        XzjUtils.projectListPicasso(info.project_img, viewHorder.xzj_order_item_content_iv);

        // Listeners are rebound on each bind because a recycled row now shows a different
        // position.
        initOnclick(viewHorder, position);
        // Hidden first because a recycled row may still show the add-on of the order it held
        // before.
        viewHorder.xzj_add_view.setVisibility(View.GONE);
        if (info.append_order != null) {
            viewHorder.xzj_add_view.setVisibility(View.VISIBLE);
            viewHorder.xzj_order_add_name.setText(info.append_order.project_name);
            viewHorder.xzj_order_add_price.setText(info.append_order.order_amount);
        }
        // For a status outside "1" to "8", orderState changes neither the buttons nor the state
        // label, so the row keeps whatever its previous order set.
        orderState(viewHorder, info.status);

        // Must run after the worker text and the status buttons are set, because it overwrites the
        // worker text with the contact and hides the whole button panel.
        updateForJishiApp(convertView, info);

        View redDot = convertView.findViewById(R.id.red_dot);
        if (RedDotDb.shouldShowRedDotForOneOrder(info)) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

        return convertView;
    }

   /**
    * Only acts when isJishiApp() is true: the worker label becomes the booking contact and the
    * buttons, their divider and the second line are hidden.
    */
   private void updateForJishiApp(View rootView, PayBackInfo payBackInfo) {
        if (isJishiApp()) {
            ((TextView) rootView.findViewById(R.id.worker_title)).setText("预约人:");

            TextView tvWorkerName = (TextView) rootView.findViewById(R.id.xzj_order_iv_worker);
            tvWorkerName.setText(payBackInfo.appointment_contact);

            rootView.findViewById(R.id.buttons_panel).setVisibility(View.GONE);
            rootView.findViewById(R.id.divider_above_buttons).setVisibility(View.GONE);
            rootView.findViewById(R.id.xzj_order_line_two).setVisibility(View.GONE);
        }
    }

    /**
     * Called once per inflated row; the holder then keeps these view references for every later
     * bind of that row.
     */
    private void initUI(View convertView, ViewHorder viewHorder) {
        viewHorder.xzj_order_number_tv = (TextView) convertView.findViewById(R.id.xzj_order_number_tv);
        viewHorder.xzj_order_iv_state = (TextView) convertView.findViewById(R.id.xzj_order_iv_state);
        viewHorder.xzj_order_iv_title = (TextView) convertView.findViewById(R.id.xzj_order_iv_title);
        viewHorder.xzj_order_iv_worker = (TextView) convertView.findViewById(R.id.xzj_order_iv_worker);
        viewHorder.xzj_order_iv_time = (TextView) convertView.findViewById(R.id.xzj_order_iv_time);
        viewHorder.xzj_order_iv_address = (TextView) convertView.findViewById(R.id.xzj_order_iv_address);
        viewHorder.xzj_order_iv_vaule = (TextView) convertView.findViewById(R.id.xzj_order_iv_vaule);
        viewHorder.order_old_price = (TextView) convertView.findViewById(R.id.order_old_price);
        viewHorder.xzj_order_add_name = (TextView) convertView.findViewById(R.id.xzj_order_add_name);
        viewHorder.xzj_order_add_price = (TextView) convertView.findViewById(R.id.xzj_order_add_price);
        viewHorder.xzj_order_line_two = convertView.findViewById(R.id.xzj_order_line_two);
        // Done here and not per bind because the paint stays with the view, so the strike-through
        // on the original price carries over to recycled rows.
        viewHorder.order_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        viewHorder.xzj_order_item_cancel_bt = (Button) convertView.findViewById(R.id.xzj_order_item_cancel_bt);
        viewHorder.xzj_order_item_pay_bt = (Button) convertView.findViewById(R.id.xzj_order_item_pay_bt);
        viewHorder.xzj_order_item_delete_it = (Button) convertView.findViewById(R.id.xzj_order_item_delete_it);
        viewHorder.xzj_order_item_add_it = (Button) convertView.findViewById(R.id.xzj_order_item_add_it);
        viewHorder.xzj_order_item_sure_bt = (Button) convertView.findViewById(R.id.xzj_order_item_sure_bt);
        viewHorder.xzj_order_item_again_bt = (Button) convertView.findViewById(R.id.xzj_order_item_again_bt);
        viewHorder.xzj_order_item_content_iv = (RoundImageView) convertView.findViewById(R.id.xzj_order_item_content_iv);
        viewHorder.xzj_add_view = (LinearLayout) convertView.findViewById(R.id.xzj_add_view);
    }

    /**
     * Maps the status code to a label and a button set; for example, "1" shows cancel and pay, "2"
     * and "3" show cancel, add and confirm, "4", "5", "6" and "8" show delete and again, and "7"
     * shows none.
     */
    private void orderState(ViewHorder viewHorder, String status) {
        if ("1".equals(status)) {
            buttonVisible(viewHorder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            viewHorder.xzj_order_iv_state.setText("待付款");
        } else if ("2".equals(status)) {
            buttonVisible(viewHorder, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
            viewHorder.xzj_order_iv_state.setText("已支付");
        } else if ("3".equals(status)) {
            buttonVisible(viewHorder, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
            viewHorder.xzj_order_iv_state.setText("进行中");
        } else if ("4".equals(status)) {
            buttonVisible(viewHorder, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            viewHorder.xzj_order_iv_state.setText("过期订单");
        } else if ("5".equals(status)) {
            buttonVisible(viewHorder, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            viewHorder.xzj_order_iv_state.setText("已取消");
        } else if ("6".equals(status)) {
            buttonVisible(viewHorder, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            viewHorder.xzj_order_iv_state.setText("已完成");
        } else if ("7".equals(status)) {
            buttonVisible(viewHorder, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            viewHorder.xzj_order_iv_state.setText("退款中");
        } else if ("8".equals(status)) {
            buttonVisible(viewHorder, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            viewHorder.xzj_order_iv_state.setText("已退款");
        }
    }

    /**
     * Argument order is cancel, pay, delete, add, confirm, again, matching the button assignments
     * below; swapping two arguments shows the wrong button.
     */
    private void buttonVisible(ViewHorder viewHorder, int cancel, int pay, int delete, int add, int confirm, int again) {
        viewHorder.xzj_order_item_cancel_bt.setVisibility(cancel);
        viewHorder.xzj_order_item_pay_bt.setVisibility(pay);
        viewHorder.xzj_order_item_delete_it.setVisibility(delete);
        viewHorder.xzj_order_item_add_it.setVisibility(add);
        viewHorder.xzj_order_item_sure_bt.setVisibility(confirm);
        viewHorder.xzj_order_item_again_bt.setVisibility(again);
    }

    /**
     * One listener class serves all six buttons and tells them apart by view id, each instance
     * holding the row's position.
     */
    private void initOnclick(ViewHorder viewHorder, int position) {
        viewHorder.xzj_order_item_cancel_bt.setOnClickListener(new OrderButtonOnClickListener(position));
        viewHorder.xzj_order_item_pay_bt.setOnClickListener(new OrderButtonOnClickListener(position));
        viewHorder.xzj_order_item_delete_it.setOnClickListener(new OrderButtonOnClickListener(position));
        viewHorder.xzj_order_item_add_it.setOnClickListener(new OrderButtonOnClickListener(position));
        viewHorder.xzj_order_item_sure_bt.setOnClickListener(new OrderButtonOnClickListener(position));
        viewHorder.xzj_order_item_again_bt.setOnClickListener(new OrderButtonOnClickListener(position));
    }

    /**
     * The order is fetched with getItem at tap time, so if setItems has replaced the data since
     * the row was bound, the tap acts on whatever item is now at that position.
     */
    class OrderButtonOnClickListener implements View.OnClickListener {
        private int position;

        OrderButtonOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.xzj_order_item_cancel_bt:
                    gotoCancel(getItem(position));
                    break;
                case R.id.xzj_order_item_pay_bt:
                    gotoPay(getItem(position));
                    break;
                case R.id.xzj_order_item_delete_it:
                    gotoDelete(getItem(position));
                    break;
                case R.id.xzj_order_item_add_it:
                    gotoAdditional(getItem(position));
                    break;
                case R.id.xzj_order_item_sure_bt:
                    handleFinish(getItem(position));
                    break;
                case R.id.xzj_order_item_again_bt:
                    gotoAgainYuyue(getItem(position));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Deleting runs the server request straight away with no screen in between.
     */
    private void gotoDelete(PayBackInfo order) {
        handleDelete(order);
    }

    /**
     * The coupon fields are cleared on the list's own order object before it is passed on, so that
     * item loses them too.
     */
    private void gotoAdditional(PayBackInfo order) {
        Bundle bundle = new Bundle();
        order.coupon_id = null;
        order.coupon_amount = null;
        bundle.putSerializable("work_appoint", order);
        ((HomeActivity) context).gotoSecondFragment(AdditionalOrderFragment.class, bundle);
    }

    /**
     * The bundle carries only the "where_come" marker; the order's details are copied into
     * OrderModel.sGlobalYuyue first by saveData, so the two calls must stay in this order.
     */
    private void gotoAgainYuyue(PayBackInfo order) {
        saveData(order);
        Bundle bundle = new Bundle();
        bundle.putString("where_come", "againOrder");
        ((HomeActivity) context).gotoSecondFragment(ConfrimCompleteFragment.SubscribeConfirmFragment.class, bundle);
    }

    /**
     * The technician's level and name go into appointment_level and appointment_name, and
     * appointment_time is set to null so the repeat booking starts without a time.
     */
    private void saveData(PayBackInfo order) {
        OrderModel.resetGlobalYuyue(); // a new booking: no add-on fields left from an earlier one
        OrderModel.sGlobalYuyue.project_name = order.project_name;
        OrderModel.sGlobalYuyue.project_id = order.project_id;
        OrderModel.sGlobalYuyue.appointment_contact = order.appointment_contact;
        OrderModel.sGlobalYuyue.appointment_address = order.appointment_address;
        OrderModel.sGlobalYuyue.appointment_mobile = order.appointment_mobile;
        OrderModel.sGlobalYuyue.appointment_time = null;
        OrderModel.sGlobalYuyue.appointment_level = order.technician_level;
        OrderModel.sGlobalYuyue.is_delegate = order.is_delegate;
        OrderModel.sGlobalYuyue.technician_id = order.technician_id;
        OrderModel.sGlobalYuyue.appointment_name = order.technician_name;
    }

    /**
     * Reached only from handleFinish after the server accepts the confirmation, with the same
     * order object.
     */
    private void gotoComplete(PayBackInfo order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("work_appoint", order);
        ((HomeActivity) context).gotoSecondFragment(ConfrimCompleteFragment.class, bundle);
    }

    /**
     * The whole order object, not just its number, is stored under the "order_no" key, so the
     * receiving screen must read a PayBackInfo from it.
     */
    private void gotoCancel(PayBackInfo order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_no", order);
        ((HomeActivity) context).gotoSecondFragment(CancelOrderFragment.class, bundle);
    }

    /**
     * pay_modle is set to "2" on the list's own order object before it is passed to the payment
     * screen.
     */
    private void gotoPay(PayBackInfo order) {
        Bundle bundle = new Bundle();
        order.pay_modle = "2";
        bundle.putSerializable("work_appoint", order);
        ((HomeActivity) context).gotoSecondFragment(ConfirmOrderFragment.class, bundle);
    }

    /**
     * Non-null while a confirm request is running; set back to null in onFinally.
     */
    private SafeAsyncTask<String> mFinishTask;

    /**
     * Only one confirm request runs at a time: while mFinishTask is set, further taps are
     * ignored, even for a different order.
     */
    private void handleFinish(final PayBackInfo order) {
        if (mFinishTask == null) {
            mFinishTask = new SafeAsyncTask<String>() {
                @Override
                public String call() throws Exception {
                    return PayModel.sInstance.postOrderFinished(order.order_no);
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    // The exception's text is shown as is; the list is not reloaded.
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String message) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    // The list is reloaded before the completion screen opens.
                    mFragment.UpdataUI();
                    gotoComplete(order);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Runs after success or failure; without this reset every later confirm tap
                    // would be ignored.
                    mFinishTask = null;
                }
            };
            mFinishTask.execute();
        }
    }

    /**
     * Non-null while a delete request is running; onFinally sets it back to null.
     */
    private SafeAsyncTask<String> mDeleteTaks;

    /**
     * Same single-flight guard as handleFinish: a delete tap while another delete is pending does
     * nothing.
     */
    private void handleDelete(PayBackInfo order) {
        if (mDeleteTaks == null) {
            mDeleteTaks = new SafeAsyncTask<String>() {
                @Override
                public String call() throws Exception {
                    return PayModel.sInstance.postDeleteOrders(order.order_no);
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String message) {
                    // On success the list is reloaded and the server's message shown; the user
                    // stays on the list.
                    mFragment.UpdataUI();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Clearing the field lets the next delete tap start a new request.
                    mDeleteTaks = null;
                }
            };
            mDeleteTaks.execute();
        }
    }

    /**
     * Created once per inflated row and stored as its tag, so getView can skip the findViewById
     * lookups on recycled rows.
     */
    public final class ViewHorder {
        ImageView xzj_order_iv_icon;
        TextView xzj_order_number_tv;
        TextView xzj_order_iv_state;
        TextView xzj_order_iv_title;
        TextView xzj_order_iv_worker;
        TextView xzj_order_iv_time;
        TextView xzj_order_iv_address;
        TextView xzj_order_iv_vaule;
        TextView order_old_price;
        TextView xzj_order_add_name;
        TextView xzj_order_add_price;
        Button xzj_order_item_cancel_bt;
        Button xzj_order_item_pay_bt;
        Button xzj_order_item_delete_it;
        Button xzj_order_item_add_it;
        Button xzj_order_item_sure_bt;
        Button xzj_order_item_again_bt;
        RoundImageView xzj_order_item_content_iv;
        View xzj_order_line_two;
        LinearLayout xzj_add_view;

    }

}
