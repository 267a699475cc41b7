/*
 * Shows workers as ranked rows: level badge, rating, photo, name, order count, rank text and
 * balance. getView caches a few views in a ViewHorder stored in the row's tag and looks the others
 * up on every bind. A gap view is shown only on the first row, and only when that worker's id
 * equals the logged-in user's id. selectedIndex is only stored and read back through its
 * accessors; getView does not use it.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.projectAndWorker.YuyueTimePickerFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.RatingView;

import java.util.List;

public class TopListWorkerAdapter
        extends XzjBaseAdapter<Worker>
{

    private Context context;

    /**
     * -1 means no worker is selected.
     */
    int selectedIndex = -1;

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }

    private boolean mIsSelectItem = false;

    public TopListWorkerAdapter(Context context, List<Worker> list) {
        this.context = context;
        setItems(list);

    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The levels "1" and "2" pick one of two badge images; any other level clears the background.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHorder viewHorder = null;
        if (convertView == null) {
            viewHorder = new ViewHorder();
            convertView = View.inflate(this.context, R.layout.xzj_worker_item_jishi, null);
            viewHorder.worker_sort = (TextView) convertView.findViewById(R.id.worker_sort);
            viewHorder.xzj_item_lpv = (ImageView) convertView.findViewById(R.id.worker_item_lpv);
            viewHorder.xzj_item_rv = (RatingView) convertView.findViewById(R.id.work_time_rateview);
            viewHorder.xzj_project_detail_service_iv = (ImageView) convertView.findViewById(R.id.xzj_project_detail_service_iv);
            convertView.setTag(viewHorder);
        } else {
            viewHorder = (ViewHorder) convertView.getTag();
        }
        // Butter Knife injects into the adapter from the row being bound.
        Views.inject(this, convertView);
        final Worker info = getItem(position);
        // Levels other than "1" and "2" show no badge, also in a recycled row.
        if ("1".equals(info.level)) {
            viewHorder.xzj_item_lpv.setBackgroundResource(R.drawable.xzj_worker_level_one);
        } else if ("2".equals(info.level)) {
            viewHorder.xzj_item_lpv.setBackgroundResource(R.drawable.xzj_worker_level_two);
        } else {
            viewHorder.xzj_item_lpv.setBackgroundResource(0);
        }
        // praise must be a decimal integer string; any other text makes Integer.valueOf throw
        // NumberFormatException and the row fails to bind.
        viewHorder.xzj_item_rv.setMark(Integer.valueOf(info.praise));

        ImageView img = (ImageView) convertView.findViewById(R.id.worker_item_img);
        XzjUtils.picasso(info.myphoto, img);
        TextView nameTextView = (TextView) convertView.findViewById(R.id.worker_item_name);
        nameTextView.setText(info.technician_name);
        TextView jiedanshuTextView = (TextView) convertView.findViewById(R.id.worker_item_jiedanshu);
        jiedanshuTextView.setText(info.order_num);
        viewHorder.worker_sort.setText(info.sort);
        TextView priceTextView = (TextView) convertView.findViewById(R.id.zongshouru);
        // The balance is shown as stored after the currency sign, with no number formatting.
        priceTextView.setText("￥" + info.account_balance);

        // info.id must be non-null and a user must be logged in, otherwise this comparison throws;
        // the right side is only evaluated for position 0.
        boolean isShowTheGap = position == 0 && info.id.equals(LoginModel.sInstance.getLoginBean().id);
        convertView.findViewById(R.id.gap_cotainer).setVisibility(isShowTheGap ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private void showPopupWindow(String workerid) {
        Bundle bundle = new Bundle();
        bundle.putString("id", workerid);
        ((HomeActivity)context).showPopup(YuyueTimePickerFragment.class, bundle);
    }

    /**
     * Stored as the row's tag when the row is inflated and reused when the row is recycled.
     */
    public final class ViewHorder {
        TextView worker_sort;
        ImageView xzj_item_lpv;
        RatingView xzj_item_rv;
        TextView worker_item_service;
        Button worker_item_select;
        ImageView xzj_project_detail_service_iv;

        public ViewHorder() {}
    }
}
