/*
 * Binds ProjectInfo rows to inflated item views that show the project name, service time and a
 * price, and marks at most one row as selected. The selected index lives in mSelect. Callers
 * change it through notifyNum, which redraws the whole list so every visible row re-checks its
 * mark. Child views are cached in a ViewHorder kept in each row's tag, so a recycled row skips the
 * findViewById lookups.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.ProjectInfo;

import java.util.List;

public class AdditionalAdapter extends XzjBaseAdapter<ProjectInfo>{
	
	private Context context;
	private List<ProjectInfo> lists;
	
	/**
	 * -1 matches no position, so no row shows the checked drawable until notifyNum sets an index.
	 */
	private int mSelect = -1;
	
    public AdditionalAdapter(Context context, List<ProjectInfo> lists) {
        this.context = context;
        this.lists = lists;
        setItems(lists);
    }
    
	public void notifyNum(int num) {
		mSelect = num;
		notifyDataSetChanged();
	}
	
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	final ProjectInfo iteminfo = getItem(position);
    	ViewHorder viewHorder;
    	if (convertView == null) {
    		viewHorder = new ViewHorder();
    		convertView = View.inflate(context, R.layout.xzj_additional_list_item, null);
    		viewHorder.xzj_add_order_project_name = (TextView) convertView.findViewById(R.id.xzj_add_order_project_name);
    		viewHorder.xzj_add_order_project_time = (TextView) convertView.findViewById(R.id.xzj_add_order_project_time);
    		viewHorder.xzj_add_order_project_money = (TextView) convertView.findViewById(R.id.xzj_add_order_project_money);
    		viewHorder.project_name_mark = (ImageView) convertView.findViewById(R.id.project_name_mark);
    		convertView.setTag(viewHorder);
    	} else {
    		viewHorder = (ViewHorder) convertView.getTag();
    	}
    	// Both branches set a drawable because a recycled row still carries the previous row's
    	// mark.
    	if (mSelect == position) {
    		viewHorder.project_name_mark.setBackgroundResource(R.drawable.xzj_project_zongh_select_check);
    	} else {
    		viewHorder.project_name_mark.setBackgroundResource(R.drawable.xzj_project_zongh_select_uncheck);
    	}
		viewHorder.xzj_add_order_project_name.setText(iteminfo.project_name);
		viewHorder.xzj_add_order_project_time.setText(iteminfo.service_time);
		// The price prefers primary_cost and falls back to middle_price when primary_cost is null
		// or empty; for example, primary_cost "" with middle_price "80" shows ￥80.
		if(!TextUtils.isEmpty(iteminfo.primary_cost)){
			viewHorder.xzj_add_order_project_money.setText("￥" + iteminfo.primary_cost);
		}else {
			viewHorder.xzj_add_order_project_money.setText("￥" + iteminfo.middle_price);
		}
		
    	return convertView;
    }
    
    public final class ViewHorder {
    	TextView xzj_add_order_project_name;
    	TextView xzj_add_order_project_time;
    	TextView xzj_add_order_project_money;
    	ImageView project_name_mark;
    }
    
}
