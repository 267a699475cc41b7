package com.dorvivex.yh.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivex.yh.R;

import java.util.List;

/**
 * Lists the days picked on the month grid that will be sent as new leave; every one of them is
 * picked, so each shows in the picked green.
 */
public class NewVacationAdapter extends BaseAdapter {

	private final Context mContext;
	private List<JishiDate> mData;

	public NewVacationAdapter(Context context, List<JishiDate> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JishiDate iteminfo = (JishiDate) getItem(position);
		View view = View.inflate(mContext, R.layout.item_jishi_calendar_new, null);
		TextView display = (TextView) view.findViewById(R.id.tv);
		display.setText(iteminfo.displayAsText);
		display.setTextColor(Color.parseColor("#6fc005"));
		return view;
	}
}
