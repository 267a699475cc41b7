package com.dorvivex.yh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.ui.projectAndWorker.YuyueTimePickerFragment;

import java.util.List;

/**
 * One day's hourly slots for the booking time popup; a slot that can't be booked (taken, too
 * soon, or the last one of the day, which the popup ignores) is greyed.
 */
public class YuyueTimeGridAdapter extends XzjBaseAdapter<YuyueTimePickerFragment.HourItem> {
	/** The last slot that can be picked (21:00); the 22:00 slot after it can't, see YuyueTimePickerFragment. */
	private static final int LAST_PICKABLE = 13;
	private Context context;

	public YuyueTimeGridAdapter(Context context, List<YuyueTimePickerFragment.HourItem> list) {
		this.context = context;
		setItems(list);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.xzj_yuyue_time_grid_item, null);
		}
		YuyueTimePickerFragment.HourItem hour = getItem(position);
		TextView hour_tv = (TextView) convertView.findViewById(R.id.xzj_yuyue_hour_tv);
		hour_tv.setText(hour.getStrHour());
		// A slot is greyed unless it is free and among positions 0 to 13. The position limit
		// applies even to a free slot.
		boolean pickable = hour.isAvaiable && position <= LAST_PICKABLE;
		// The colour is set in both branches, because a recycled row keeps the colour of the slot
		// it showed before.
		hour_tv.setTextColor(pickable ? Color.rgb(106, 159, 66) : Color.LTGRAY);
		return convertView;
	}
}
