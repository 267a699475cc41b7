/*
 * Shows time slots, each with a check box whose state lives in the static
 * SelectQTimeFragment.checkMap keyed by row position, so the fragment and this adapter share one
 * selection. Every user toggle writes the new state into that map and calls the fragment's
 * initSelectText.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.QTime;
import com.dorvivex.yh.ui.calendar.SelectQTimeFragment;

import java.util.HashMap;
import java.util.List;

/**
 * 排期适配器
 * 
 */

public class QTimeAdapter extends XzjBaseAdapter<QTime> {
    private Context context;
    private List<QTime> lists;
    private SelectQTimeFragment fragment;

    // 初始化数据源
    public QTimeAdapter(List<QTime> lists, Context context, SelectQTimeFragment fragment) {
        this.lists = lists;
        this.context = context;
        this.fragment = fragment;
        setItems(lists);
    }

    // 获得Checkbox的选中状态
    public static HashMap<Integer, Boolean> getIsSelected() {
        // Returns the fragment's static map itself, so changes made through it reach every reader;
        // setIsSelected swaps in a different map for all of them.
        return SelectQTimeFragment.checkMap;
    }

    // 设置Checkbox的状态
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        SelectQTimeFragment.checkMap = isSelected;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // checkMap must hold an entry for every position before binding, because its Boolean is
        // unboxed for setChecked and for the colour test, and a missing key throws
        // NullPointerException.
        final QTime qTime = getItem(position);
        final ViewHolder viewHorder;
        if (convertView == null) {
            viewHorder = new ViewHolder();
            convertView = View.inflate(context, R.layout.xzj_qtime_select_item, null);
            viewHorder.xzj_select_time = (TextView) convertView
                    .findViewById(R.id.xzj_select_time);
            viewHorder.xzj_time_select_ck = (CheckBox) convertView
                    .findViewById(R.id.xzj_time_select_ck);
            convertView.setTag(viewHorder);
        } else {
            viewHorder = (ViewHolder) convertView.getTag();
        }
        // A slot whose unselect flag is true gets a visible check box; otherwise the box is
        // INVISIBLE, so it keeps its space but cannot be tapped.
        viewHorder.xzj_time_select_ck.setVisibility(qTime.unselect?View.VISIBLE:View.INVISIBLE);
        // 先移除监听，避免setChecked触发旧的回调
        viewHorder.xzj_time_select_ck.setOnCheckedChangeListener(null);
        // 根据checkMap来设置checkbox的选中状况
        viewHorder.xzj_time_select_ck.setChecked(SelectQTimeFragment.checkMap.get(position));
        viewHorder.xzj_select_time.setText(qTime.time);
        // 可选时按选中状态显示绿色或深灰色，不可选为浅灰色
        if (qTime.unselect) {
            viewHorder.xzj_select_time
                    .setTextColor(SelectQTimeFragment.checkMap.get(position) ? Color
                            .parseColor("#6fc005") : Color.parseColor("#838383"));
        } else {
            viewHorder.xzj_select_time.setTextColor(Color.parseColor("#cccccc"));
        }
        viewHorder.xzj_time_select_ck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // The position is final and captured on each bind, so the map entry
                        // written belongs to the row currently shown; initSelectText then lets the
                        // fragment react to the updated map.
                        viewHorder.xzj_select_time.setTextColor(isChecked ? Color
                                .parseColor("#6fc005") : Color.parseColor("#838383"));
                        // 保存新的点击状态
                        SelectQTimeFragment.checkMap.put(position, isChecked);
                        fragment.initSelectText();
                    }
                });

        return convertView;
    }

    public final class ViewHolder {
        public TextView xzj_select_time;
        public CheckBox xzj_time_select_ck;
    }
}
