/*
 * Shows projects as names with check boxes and tracks chosen project ids in a set, so the marks
 * follow items rather than row positions. toggleSelection keeps just one id, the other methods
 * add, remove or clear ids, and getSelectProjectId reports "all" when nothing is chosen.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.ProjectInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 项目选择适配器
 * 
 */

public class ProjectSelectAdapter extends XzjBaseAdapter<ProjectInfo> {
	private Context context;
	
	private Set<String> selection = new HashSet<String>();
	
	public ProjectSelectAdapter(Context context, List<ProjectInfo> lists) {
		this.context = context;
		setItems(lists);
	}

	public void toggleSelection(int rowNumber) {
		selection.clear();
		selection.add(getItem(rowNumber).id);
		notifyDataSetChanged();
	}
	
	public String getSelectProjectId() {
		if(selection.isEmpty()){
			return "all";
		}else{
			// When several ids are selected, the one returned depends on HashSet iteration order,
			// so the result is only meaningful after a single-choice toggleSelection.
			return selection.iterator().next();
		}
	}
	
	public void deSelectAll(){
		selection.clear();
		notifyDataSetChanged();
	}
	
	public void selectAll(){
		int itemCnt = getCount();
		for (int i=0; i<itemCnt; i++) {  
			selection.add(getItem(i).id);
		}  
		notifyDataSetChanged();
	}
	
	public boolean isSelectAll(){
		// Counts, not ids, are compared: an empty list with no selection counts as all selected,
		// and items sharing an id leave the set smaller than the count.
		return selection.size() == getCount();
	}
	
	public void selectOne(int RowNumber){
		// Neither selectOne nor deSelectOne calls notifyDataSetChanged, so the check boxes update
		// only when the caller refreshes.
		selection.add(getItem(RowNumber).id);
	}
	
	public void deSelectOne(int RowNumber){
		selection.remove(getItem(RowNumber).id);
	}
	

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHorder viewHorder = null;
		if (convertView == null) {
			viewHorder = new ViewHorder();
			convertView = View.inflate(context, R.layout.xzj_project_select_item, null);
			convertView.setTag(viewHorder);
		} else {
			viewHorder = (ViewHorder) convertView.getTag();
		}
		TextView tv = (TextView)convertView.findViewById(R.id.project_name);
		tv.setText(getItem(position).project_name);
		
		CheckBox mark = (CheckBox)convertView.findViewById(R.id.project_name_mark);
		mark.setChecked(selection.contains(getItem(position).id));
		return convertView;
	}

	public final class ViewHorder {
	}
}
