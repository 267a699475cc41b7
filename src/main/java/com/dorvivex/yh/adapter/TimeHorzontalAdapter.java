/*
 * Shows a row of date labels and marks one as selected by colour. selectIndex stores the chosen
 * position and calls notifyDataSetChanged, so getView redraws each row green when its position
 * matches and grey otherwise. The starting index of -1 matches no position, so no row is marked
 * until a choice is made.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.ui.projectAndWorker.YuyueTimePickerFragment;

import java.util.List;

public class TimeHorzontalAdapter extends XzjBaseAdapter<YuyueTimePickerFragment.DateItem> {
	private int selectIndex = -1;
    private Context context;

    /**
     * The activity is kept only to inflate the row layout.
     */
    public TimeHorzontalAdapter(FragmentActivity ac, List<YuyueTimePickerFragment.DateItem> list) {
        this.context = ac;
        setItems(list);
    }

    public void selectIndex(int i) {
        selectIndex = i;
        notifyDataSetChanged();
    }
    public int getSelectedIndex() {
        return selectIndex;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the text and colour below are set on every bind,
        // so no earlier state carries over.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.xzj_time_list_item, null);
        }
        YuyueTimePickerFragment.DateItem info = getItem(position);

        TextView time_tv = (TextView) convertView.findViewById(R.id.time_tv);
        time_tv.setText(info.getStrDate());
        time_tv.setTextColor(position == selectIndex ? Color.rgb(106, 159, 66) : Color.GRAY);

        return convertView;
    }

    public final class ViewHorder {
        TextView time_tv;
    }
}
