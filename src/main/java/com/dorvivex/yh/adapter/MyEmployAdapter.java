/*
 * Shows a list of plain strings, one per row, in a single text view.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivex.yh.R;

import java.util.List;

public class MyEmployAdapter extends XzjBaseAdapter<String> {
	private Context context;
	private List<String> lists;
	private TextView zhonghe_list_tv;

	public MyEmployAdapter(Context context, List<String> lists) {
		this.context = context;
		this.lists = lists;
		setItems(lists);
	}

	// 刷新数据源
	public void reflash(List<String> lists) {
		// Both the local list and the base adapter's items are replaced, because getView reads
		// text straight from the local list, so the two must hold the same data.
		this.lists = lists;
		setItems(lists);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.xzj_zonghe_list_item, null);
		}
		zhonghe_list_tv = (TextView) convertView.findViewById(R.id.zhonghe_list_tv);
		zhonghe_list_tv.setText(lists.get(position));
		return convertView;
	}

}
