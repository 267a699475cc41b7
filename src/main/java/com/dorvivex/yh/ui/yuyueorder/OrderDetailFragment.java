/*
 * Shows one appointment order passed in the fragment arguments and offers the actions its status
 * allows. onCreate injects the Bus, and onViewCreated reads the PayBackInfo before initLayout
 * fills the texts. initLayout then picks the button set through orderState, draws the progress
 * timeline through UpdateUI and only then wires clicks. A click either navigates through the
 * hosting activity with the order in a Bundle, or starts a single-flight SafeAsyncTask that
 * finishes or deletes the order through PayModel and posts ListRefresh on the Bus. paybackinfo is
 * the one piece of state that every handler reads.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.PayModel;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.utils.TimeUtils;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.RoundImageView;

import javax.inject.Inject;

/**
 * One onClick serves the six action buttons and the back image, telling them apart by view id.
 */
public class OrderDetailFragment extends XzjBaseFragment implements View.OnClickListener {

    /**
     * These fields are filled by OrderDetailFragment$$ViewInjector and are null until it runs.
     * initLayout reads them without null checks.
     */
    @InjectView(R.id.xzj_order_item_cancel_bt)
    protected Button xzj_order_item_cancel_bt;
    @InjectView(R.id.xzj_order_item_sure_bt)
    protected Button xzj_order_item_sure_bt;
    @InjectView(R.id.xzj_order_item_pay_bt)
    protected Button xzj_order_item_pay_bt;
    @InjectView(R.id.xzj_order_item_delete_it)
    protected Button xzj_order_item_delete_it;
    @InjectView(R.id.xzj_order_item_add_it)
    protected Button xzj_order_item_add_it;
    @InjectView(R.id.xzj_order_item_again_bt)
    protected Button xzj_order_item_again_bt;
    @InjectView(R.id.xzj_order_detail_name_number)
    protected TextView xzj_order_detail_name_number;
    @InjectView(R.id.xzj_order_detail_id)
    protected TextView xzj_order_detail_id;
    @InjectView(R.id.xzj_order_detail_stutes)
    protected TextView xzj_order_detail_stutes;
    @InjectView(R.id.xzj_order_detail_time)
    protected TextView xzj_order_detail_time;
    @InjectView(R.id.xzj_order_detail_address)
    protected TextView xzj_order_detail_address;
    @InjectView(R.id.detail_project_name)
    protected TextView detail_project_name;
    @InjectView(R.id.worker_name)
    protected TextView worker_name;
    @InjectView(R.id.worker_level)
    protected TextView worker_level;
    @InjectView(R.id.detail_cur_price)
    protected TextView detail_cur_price;
    @InjectView(R.id.detail_old_price)
    protected TextView detail_old_price;
    @InjectView(R.id.detail_cur_payvalue)
    protected TextView detail_cur_payvalue;
    @InjectView(R.id.detail_complete_time)
    protected TextView detail_complete_time;
    @InjectView(R.id.xzj_order_detail_coupon)
    protected TextView xzj_order_detail_coupon;
    @InjectView(R.id.xzj_order_back)
    protected ImageView xzj_order_back;
    @InjectView(R.id.order_icon)
    protected RoundImageView order_icon;
    @InjectView(R.id.xzj_time_point)
    protected ImageView xzj_time_point;
    @InjectView(R.id.xzj_time_poin_one)
    protected ImageView xzj_time_poin_one;
    @InjectView(R.id.xzj_time_point_two)
    protected ImageView xzj_time_point_two;
    @InjectView(R.id.xzj_time_progress_one_down)
    protected ImageView xzj_time_progress_one_down;
    @InjectView(R.id.xzj_time_progress_two_down)
    protected ImageView xzj_time_progress_two_down;
    @InjectView(R.id.xzj_time_progress_two_up)
    protected ImageView xzj_time_progress_two_up;
    @InjectView(R.id.xzj_time_progress_three_up)
    protected ImageView xzj_time_progress_three_up;
    @InjectView(R.id.xzj_progress_tv_one)
    protected TextView xzj_progress_tv_one;
    @InjectView(R.id.xzj_progress_tv_two)
    protected TextView xzj_progress_tv_two;
    @InjectView(R.id.xzj_progress_tv_three)
    protected TextView xzj_progress_tv_three;
    @InjectView(R.id.xzj_progress_time_tv_one)
    protected TextView xzj_progress_time_tv_one;
    @InjectView(R.id.xzj_progress_time_tv_two)
    protected TextView xzj_progress_time_tv_two;
    @InjectView(R.id.xzj_progress_time_tv_three)
    protected TextView xzj_progress_time_tv_three;
    @InjectView(R.id.xzj_progress_bt_one)
    protected TextView xzj_progress_bt_one;
    @InjectView(R.id.xzj_progress_bt_two)
    protected TextView xzj_progress_bt_two;
    @InjectView(R.id.xzj_progress_bt_three)
    protected TextView xzj_progress_bt_three;
    //追加
    @InjectView(R.id.xzj_add_view)
    protected LinearLayout xzj_add_view;
    @InjectView(R.id.xzj_order_add_name)
    protected TextView xzj_order_add_name;
    @InjectView(R.id.xzj_order_add_price)
    protected TextView xzj_order_add_price;


    /**
     * Non-null only while a delete request is pending. handleDelete ignores taps during that time,
     * and onFinally clears the field.
     */
    private SafeAsyncTask<String> mDeleteTaks;
    /**
     * Plays the same role for the finish request started by handleFinish.
     */
    private SafeAsyncTask<String> mFinishTask;
    /**
     * The order on screen, read from the arguments in onViewCreated. Every click handler passes
     * this same object on.
     */
    PayBackInfo paybackinfo;

    /**
     * Used only in task success callbacks, to post ListRefresh after a finish or delete.
     */
    @Inject
    protected Bus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here in onCreate, before any view or click code can reach bus.
        Injector.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The object stored under item_position is the whole order. getArguments must be non-null
        // here, and a missing entry leaves paybackinfo null, which initLayout then dereferences on
        // its first line.
        paybackinfo = (PayBackInfo) getArguments().getSerializable("item_position");
        updateForJishiApp(view);
        initLayout();
    }

    private void updateForJishiApp(View view) {
        if (isJishiApp()) {
            // detail_button has no injected field, so it is looked up on the root view directly;
            // isJishiApp comes from the base fragment.
            view.findViewById(R.id.detail_button).setVisibility(View.GONE);
        }
    }

    private void initLayout() {
        // Contact and mobile are joined with one space; a null field appears as the text null,
        // because string concatenation converts it that way.
        xzj_order_detail_name_number.setText(paybackinfo.appointment_contact + " " + paybackinfo.appointment_mobile);
        xzj_order_detail_id.setText("订单号：" + paybackinfo.order_no);
        // The same TimeUtils.getStrTime1 formatter is reused for payment_time further down.
        xzj_order_detail_time.setText(TimeUtils.getStrTime1(paybackinfo.appointment_time));
        xzj_order_detail_address.setText(paybackinfo.appointment_address);

        detail_project_name.setText(paybackinfo.project_name);
        worker_name.setText(paybackinfo.technician_name);
        // Amounts are shown as received, with a ￥ or 原价 (original price) prefix; no number
        // formatting happens here.
        detail_cur_price.setText("￥" + paybackinfo.order_amount);
        detail_old_price.setText("原价：" + paybackinfo.order_origin_amount);
        detail_cur_payvalue.setText("￥" + paybackinfo.payment_amount);

        // Only level "1" shows 初级 (junior); any other value, including null, shows 中级
        // (intermediate).
        if ("1".equals(paybackinfo.technician_level)) {
            worker_level.setText("初级");
        } else {
            worker_level.setText("中级");
        }
        // An empty or null coupon_id shows 未使用优惠券 (no coupon used); otherwise the coupon amount is
        // shown after ￥.
        if (TextUtils.isEmpty(paybackinfo.coupon_id)) {
            xzj_order_detail_coupon.setText("未使用优惠券");
        } else {
            xzj_order_detail_coupon.setText("￥" +paybackinfo.coupon_amount );
        }

        detail_complete_time.setText(TimeUtils.getStrTime1(paybackinfo.payment_time));
        // setFlags replaces the paint's flags with strike-through alone, which crosses out the
        // original price.
        detail_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        XzjUtils.projectListPicasso(paybackinfo.project_img, order_icon);
        // The add-on row is only made visible here, never hidden. Its amount is set as plain text
        // with no ￥ prefix.
        if (paybackinfo.append_order != null) {
            xzj_add_view.setVisibility(View.VISIBLE);
            xzj_order_add_name.setText(paybackinfo.append_order.project_name);
            xzj_order_add_price.setText(paybackinfo.append_order.order_amount);
        }
        orderState(paybackinfo.status);
        // Phases are nested, so a later phase is drawn only when every earlier timestamp is
        // non-empty. Each UpdateUI call overwrites the previous one. For example, if begin and
        // on_the_way are set but in_progress is empty, the calls are UpdateUI(1) and then
        // UpdateUI(2), which leaves two phases lit.
        if (!TextUtils.isEmpty(paybackinfo.order_phase_begin)) {
            UpdateUI(1);
            if (!TextUtils.isEmpty(paybackinfo.order_phase_on_the_way)) {
                UpdateUI(2);
                if (!TextUtils.isEmpty(paybackinfo.order_phase_in_progress)) {
                    UpdateUI(3);
                }
            }
        }

        // Listeners are attached after visibility is settled. Hidden buttons get them too, but a
        // GONE view cannot be tapped.
        initOnclick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.xzj_fragment_order_detail,
                container, false);
    }

    /**
     * Maps status codes "1" to "8" onto a button set and a label. Any other value, including null,
     * leaves the buttons and the label as the layout defines them.
     */
    private void orderState(String state) {
        // "1" means awaiting payment (待付款) and shows cancel and pay.
        if ("1".equals(state)) {
            buttonVisible(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            xzj_order_detail_stutes.setText("待付款");
        } else if ("2".equals(state)) {
            // "2" paid (已支付) and "3" in progress (进行中) show cancel, add and confirm.
            buttonVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
            xzj_order_detail_stutes.setText("已支付");
        } else if ("3".equals(state)) {
            buttonVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
            xzj_order_detail_stutes.setText("进行中");
        } else if ("4".equals(state)) {
            // "4" expired, "5" cancelled, "6" completed and "8" refunded all show delete and
            // book-again.
            buttonVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            xzj_order_detail_stutes.setText("过期订单");
        } else if ("5".equals(state)) {
            buttonVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            xzj_order_detail_stutes.setText("已取消");
        } else if ("6".equals(state)) {
            buttonVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            xzj_order_detail_stutes.setText("已完成");
        } else if ("7".equals(state)) {
            // "7" refunding (退款中) hides all six buttons.
            buttonVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            xzj_order_detail_stutes.setText("退款中");
        } else if ("8".equals(state)) {
            buttonVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            xzj_order_detail_stutes.setText("已退款");
        }
    }

    /**
     * Arguments follow the order cancel, pay, delete, add, confirm, again, which differs from the
     * field order. For example, status "2" passes VISIBLE in slots one, four and five.
     */
    private void buttonVisible(int one, int two, int three, int four, int five, int six) {
        xzj_order_item_cancel_bt.setVisibility(one);
        xzj_order_item_pay_bt.setVisibility(two);
        xzj_order_item_delete_it.setVisibility(three);
        xzj_order_item_add_it.setVisibility(four);
        xzj_order_item_sure_bt.setVisibility(five);
        xzj_order_item_again_bt.setVisibility(six);
    }

    private void initOnclick() {
        xzj_order_item_cancel_bt.setOnClickListener(this);
        xzj_order_item_pay_bt.setOnClickListener(this);
        xzj_order_item_delete_it.setOnClickListener(this);
        xzj_order_item_add_it.setOnClickListener(this);
        xzj_order_item_sure_bt.setOnClickListener(this);
        xzj_order_item_again_bt.setOnClickListener(this);
        xzj_order_back.setOnClickListener(this);
    }

    private void gotoDelete(final PayBackInfo authSuccess) {
        // Starts the delete request at once, with no confirmation step in this class.
        handleDelete(authSuccess);
    }

    private void gotoCancel(PayBackInfo authSuccess) {
        Bundle bundle = new Bundle();
        // The whole order goes under the key order_no, not just its number. The host must be a
        // HomeActivity, or the cast throws ClassCastException.
        bundle.putSerializable("order_no", authSuccess);
        ((HomeActivity) getActivity()).gotoSecondFragment(
                CancelOrderFragment.class, bundle);
    }

    private void gotoPay(final PayBackInfo authSuccess) {
        Bundle bundle = new Bundle();
        // pay_modle is written into paybackinfo itself, so this fragment's order keeps the value
        // after the pay screen is opened.
        authSuccess.pay_modle = "2";
        bundle.putSerializable("work_appoint", authSuccess);
        ((HomeActivity) getActivity()).gotoSecondFragment(
                ConfirmOrderFragment.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.xzj_order_back:
                onBackPressed();
                break;
            case R.id.xzj_order_item_cancel_bt:
                gotoCancel(paybackinfo);
                break;
            case R.id.xzj_order_item_pay_bt:
                gotoPay(paybackinfo);
                break;
            case R.id.xzj_order_item_delete_it:
                gotoDelete(paybackinfo);
                break;
            case R.id.xzj_order_item_add_it:
                gotoAdditional(paybackinfo);
                break;
            case R.id.xzj_order_item_sure_bt:
                handleFinish(paybackinfo);
                break;
            case R.id.xzj_order_item_again_bt:
                gotoAgainYuyue(paybackinfo);
                break;
        }
    }

    private void gotoComplete(PayBackInfo authSuccess) {
        Bundle bundle = new Bundle();
        // Opened after a successful finish request, with the order under work_appoint, the same
        // key the pay and add-on screens receive.
        bundle.putSerializable("work_appoint", authSuccess);
        getXzjActivity().gotoSecondFragment(ConfrimCompleteFragment.class, bundle);
    }

    private void gotoAgainYuyue(PayBackInfo authSuccess) {
        // The order data reaches the next screen through OrderModel.sGlobalYuyue; the bundle
        // carries only the againOrder marker.
        saveData(authSuccess);
        Bundle bundle = new Bundle();
        bundle.putString("where_come", "againOrder");
        getXzjActivity().gotoSecondFragment(ConfrimCompleteFragment.SubscribeConfirmFragment.class, bundle);
    }

    private void gotoAdditional(PayBackInfo authSuccess) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("work_appoint", authSuccess);
        getXzjActivity().gotoSecondFragment(AdditionalOrderFragment.class, bundle);
    }

    private void handleFinish(PayBackInfo authSuccess) {
        // While mFinishTask is non-null a second tap is ignored. onFinally resets the field so a
        // later tap can retry.
        if (mFinishTask == null) {
            mFinishTask = new SafeAsyncTask<String>() {

                @Override
                public String call() throws Exception {
                    // Only order_no is sent, and the returned string becomes the toast text.
                    return PayModel.sInstance.postOrderFinished(authSuccess.order_no);
                }

                @Override
                protected void onException(final Exception e) {
                    // Failure shows the exception text; nothing is refreshed and the screen stays
                    // open.
                    Toast.makeText(getXzjActivity(), e.toString(), Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onSuccess(final String message) {
                    Toast.makeText(getXzjActivity(), message, Toast.LENGTH_SHORT).show();
                    // Otto delivers the post synchronously on the calling thread, so subscribers
                    // handle ListRefresh before the completion screen opens.
                    bus.post(new XzjBusEvent.ListRefresh());
                    //去确认完工
                    gotoComplete(paybackinfo);
                }

                @Override
                protected void onFinally() {
                    // Cleared on success and failure alike, so the guard always reopens.
                    mFinishTask = null;
                }
            };
            mFinishTask.execute();
        }
    }

    private void saveData(PayBackInfo authSuccess) {
        OrderModel.resetGlobalYuyue(); // a new booking: no add-on fields left from an earlier one
        OrderModel.sGlobalYuyue.project_name = authSuccess.project_name;
        OrderModel.sGlobalYuyue.project_id = authSuccess.project_id;
        OrderModel.sGlobalYuyue.appointment_contact = authSuccess.appointment_contact;
        OrderModel.sGlobalYuyue.appointment_address = authSuccess.appointment_address;
        OrderModel.sGlobalYuyue.appointment_mobile = authSuccess.appointment_mobile;
        // Only the time is nulled rather than copied, so the new booking keeps everything from the
        // old order except the slot.
        OrderModel.sGlobalYuyue.appointment_time = null;
        // technician_level is stored as appointment_level and technician_name as appointment_name.
        OrderModel.sGlobalYuyue.appointment_level = authSuccess.technician_level;
        OrderModel.sGlobalYuyue.is_delegate = authSuccess.is_delegate;
        OrderModel.sGlobalYuyue.technician_id = authSuccess.technician_id;
        OrderModel.sGlobalYuyue.appointment_name = authSuccess.technician_name;
    }

    /**
     * Same single-flight guard as handleFinish: a tap while a delete is pending does nothing.
     */
    private void handleDelete(final PayBackInfo authSuccess) {
        if (mDeleteTaks == null) {
            mDeleteTaks = new SafeAsyncTask<String>() {

                @Override
                public String call() throws Exception {
                    return PayModel.sInstance.postDeleteOrders(authSuccess.order_no);
                }

                @Override
                protected void onFinally() {
                    // Reopens the guard whether the delete succeeded or failed.
                    mDeleteTaks = null;
                }

                @Override
                protected void onException(final Exception e)
                 {
                    // A failed delete shows the exception text and leaves this screen open.
                    Toast.makeText(getActivity(),
                            e.toString(), Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onSuccess(final String message) {
                    // ListRefresh is posted before this fragment is popped. Unlike handleFinish, a
                    // successful delete shows no toast.
                    bus.post(new XzjBusEvent.ListRefresh());
                    onBackPressed();
                }


            };
            mDeleteTaks.execute();
        }
    }

    /**
     * stute is the number of phases reached, from 1 to 3. Any other value reaches UpTime and the
     * default branch, and neither changes anything.
     */
    private void UpdateUI(int stute) {
        // Time texts are written first. The switch then resets every segment, dot, label colour
        // and time visibility, so each call leaves a complete state.
        UpTime(stute);
        switch (stute) {
            case 1:
                // Phase 1 gives all four segments order_add_time, marks only the first dot with
                // xzj_order_progress and colours only the first label #6fc005; #838383 marks
                // unreached labels.
                xzj_time_progress_one_down.setBackgroundResource(R.color.order_add_time);
                xzj_time_progress_two_up.setBackgroundResource(R.color.order_add_time);
                xzj_time_progress_two_down.setBackgroundResource(R.color.order_add_time);
                xzj_time_progress_three_up.setBackgroundResource(R.color.order_add_time);
                xzj_time_point.setBackgroundResource(R.drawable.xzj_order_progress);
                xzj_time_poin_one.setBackgroundResource(R.drawable.xzj_order_progress_un);
                xzj_time_point_two.setBackgroundResource(R.drawable.xzj_order_progress_un);
                xzj_progress_tv_one.setTextColor(Color.parseColor("#6fc005"));
                xzj_progress_tv_two.setTextColor(Color.parseColor("#838383"));
                xzj_progress_tv_three.setTextColor(Color.parseColor("#838383"));
                xzj_progress_time_tv_one.setVisibility(View.VISIBLE);
                xzj_progress_time_tv_two.setVisibility(View.INVISIBLE);
                xzj_progress_time_tv_three.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // Phase 2 switches the two segments joining dots one and two to
                // order_progress_text, and the second dot and label join the reached style.
                xzj_time_progress_one_down.setBackgroundResource(R.color.order_progress_text);
                xzj_time_progress_two_up.setBackgroundResource(R.color.order_progress_text);
                xzj_time_progress_two_down.setBackgroundResource(R.color.order_add_time);
                xzj_time_progress_three_up.setBackgroundResource(R.color.order_add_time);
                xzj_time_point.setBackgroundResource(R.drawable.xzj_order_progress);
                xzj_time_poin_one.setBackgroundResource(R.drawable.xzj_order_progress);
                xzj_time_point_two.setBackgroundResource(R.drawable.xzj_order_progress_un);
                xzj_progress_tv_one.setTextColor(Color.parseColor("#6fc005"));
                xzj_progress_tv_two.setTextColor(Color.parseColor("#6fc005"));
                xzj_progress_tv_three.setTextColor(Color.parseColor("#838383"));
                xzj_progress_time_tv_one.setVisibility(View.VISIBLE);
                xzj_progress_time_tv_two.setVisibility(View.VISIBLE);
                xzj_progress_time_tv_three.setVisibility(View.INVISIBLE);
                break;
            case 3:
                // Phase 3 puts every segment, dot and label in the reached style and shows all
                // three time texts.
                xzj_time_progress_one_down.setBackgroundResource(R.color.order_progress_text);
                xzj_time_progress_two_up.setBackgroundResource(R.color.order_progress_text);
                xzj_time_progress_two_down.setBackgroundResource(R.color.order_progress_text);
                xzj_time_progress_three_up.setBackgroundResource(R.color.order_progress_text);
                xzj_time_point.setBackgroundResource(R.drawable.xzj_order_progress);
                xzj_time_poin_one.setBackgroundResource(R.drawable.xzj_order_progress);
                xzj_time_point_two.setBackgroundResource(R.drawable.xzj_order_progress);
                xzj_progress_tv_one.setTextColor(Color.parseColor("#6fc005"));
                xzj_progress_tv_two.setTextColor(Color.parseColor("#6fc005"));
                xzj_progress_tv_three.setTextColor(Color.parseColor("#6fc005"));
                xzj_progress_time_tv_one.setVisibility(View.VISIBLE);
                xzj_progress_time_tv_two.setVisibility(View.VISIBLE);
                xzj_progress_time_tv_three.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void UpTime(int stute) {
        // Each case rewrites the texts of every reached phase, not only the newest, so a single
        // call with 3 still fills all three.
        switch (stute){
            case 1:
                // The same timestamp feeds the time text through getStrTime6 and the matching bt
                // text through getStrTime7.
                xzj_progress_time_tv_one.setText(TimeUtils.getStrTime6(paybackinfo.order_phase_begin));
                xzj_progress_bt_one.setText(TimeUtils.getStrTime7(paybackinfo.order_phase_begin));
                break;
            case 2:
                xzj_progress_time_tv_one.setText(TimeUtils.getStrTime6(paybackinfo.order_phase_begin));
                xzj_progress_time_tv_two.setText(TimeUtils.getStrTime6(paybackinfo.order_phase_on_the_way));
                xzj_progress_bt_one.setText(TimeUtils.getStrTime7(paybackinfo.order_phase_begin));
                xzj_progress_bt_two.setText(TimeUtils.getStrTime7(paybackinfo.order_phase_on_the_way));
                break;
            case 3:
                xzj_progress_time_tv_one.setText(TimeUtils.getStrTime6(paybackinfo.order_phase_begin));
                xzj_progress_time_tv_two.setText(TimeUtils.getStrTime6(paybackinfo.order_phase_on_the_way));
                xzj_progress_time_tv_three.setText(TimeUtils.getStrTime6(paybackinfo.order_phase_in_progress));
                xzj_progress_bt_one.setText(TimeUtils.getStrTime7(paybackinfo.order_phase_begin));
                xzj_progress_bt_two.setText(TimeUtils.getStrTime7(paybackinfo.order_phase_on_the_way));
                xzj_progress_bt_three.setText(TimeUtils.getStrTime7(paybackinfo.order_phase_in_progress));
                break;
        }
    }
}
