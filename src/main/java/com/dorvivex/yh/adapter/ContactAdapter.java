package com.dorvivex.yh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivex.yh.R;

import java.util.List;

/**
 * The phone numbers of one contact, one a row, for the user to pick the one to book for.
 */
public class ContactAdapter extends XzjBaseAdapter<String> {
	private Context context;

	public ContactAdapter(Context context, List<String> lists) {
		this.context = context;
		setItems(lists);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.xzj_contact_list_item, null);
		}
		TextView number = (TextView) convertView.findViewById(R.id.xzj_contact_number_tv);
		// Set on every call, because a recycled row still holds the number of the row it showed
		// before.
		number.setText(getItem(position));
		return convertView;
	}
}
