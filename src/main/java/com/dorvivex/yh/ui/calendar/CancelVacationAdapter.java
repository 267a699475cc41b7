/*
 * Grid adapter that shows a list of JishiDate items as text cells and colors clicked ones green.
 * The calendar fragment uses it for the dates that can be cancelled and reads hasItemClicked to
 * decide whether the cancel button is enabled.
 */
package com.dorvivex.yh.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivex.yh.R;

import java.util.List;

public class CancelVacationAdapter extends BaseAdapter {

	private final Context mContext;
	private List<JishiDate> mData;
	private static final int DAY_OFFSET = 1;

	public CancelVacationAdapter(Context context, List<JishiDate> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}
	
	/**
	 * Stops at the first clicked item. An empty list returns false.
	 */
	public boolean hasItemClicked() {
		boolean result = false;
		for(JishiDate d : mData) {
			if(d.isClicked) {
				result = true;
				break;
			}
		}
		return result;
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
		// Each call inflates a new row and ignores convertView, so a green color set for a clicked
		// item never carries over to an unclicked one.
		View view = View.inflate(mContext, R.layout.item_jishi_calendar_new, null);
		TextView display = (TextView) view.findViewById(R.id.tv);
		display.setText(iteminfo.displayAsText);
		if (iteminfo.isClicked) {
			display.setTextColor(Color.parseColor("#6fc005"));
		}
		return view;
	}
}
