/*
 * Lists CouponInfo rows with price, explanation, validity range and applicable type, and tracks
 * one selected row in mSelect. The three-argument constructor restores an earlier choice from the
 * coupons' select fields. notifyNum changes the choice and redraws, and getmSelect lets the caller
 * read the chosen index back. A row that is not selected shows an expired drawable when its status
 * is "2" and a plain unselected colour otherwise.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.CouponInfo;
import com.dorvivex.yh.utils.TimeUtils;

import java.util.List;

public class CouponAdapter extends XzjBaseAdapter<CouponInfo>{

	private Context context;
	private List<CouponInfo> lists;
	
	private CouponInfo meCoupon;
	/**
	 * -1 means no coupon is selected, because it never equals a row position.
	 */
	private int mSelect = -1;
	
    public CouponAdapter(Context context, List<CouponInfo> lists) {
        this.context = context;
        this.lists = lists;
        setItems(lists);
    }
    
    public CouponAdapter(Context context, List<CouponInfo> lists, CouponInfo meCoupon) {
        this.context = context;
        this.lists = lists;
        this.meCoupon = meCoupon;
        // The coupon already chosen (its select holds its position) starts selected.
        for (CouponInfo item : lists) {
            // If several coupons carry a select value, the last one in list order wins. A value
            // that is not numeric makes Integer.valueOf throw NumberFormatException.
            if (item.select!=null && !"".equals(item.select)) {
                mSelect = Integer.valueOf(item.select);
            }
        }
        setItems(lists);
    }
    
	/**
	 * Sets the selected row and redraws.
	 */
	public void notifyNum(int num) {
		mSelect = num;
		notifyDataSetChanged();
	}
    
    public int getmSelect() {
		return mSelect;
	}

	@Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHorder viewHorder;
    	if (convertView == null) {
    		viewHorder = new ViewHorder();
    		convertView = View.inflate(context, R.layout.xzj_fragment_coupon_list_item, null);
    		viewHorder.coupon_price = (TextView) convertView.findViewById(R.id.coupon_price);
    		viewHorder.coupon_time = (TextView) convertView.findViewById(R.id.coupon_time);
    		viewHorder.coupon_type_tv = (TextView) convertView.findViewById(R.id.coupon_type_tv);
    		viewHorder.coupon_content = (TextView) convertView.findViewById(R.id.coupon_content);
    		viewHorder.coupon_all_ll = (LinearLayout) convertView.findViewById(R.id.coupon_all_ll);
    		viewHorder.xzj_coupon_select_iv = (ImageView) convertView.findViewById(R.id.xzj_coupon_select_iv);
    		convertView.setTag(viewHorder);
    	} else {
    		viewHorder = (ViewHorder) convertView.getTag();
    	}
    	CouponInfo item = getItem(position);	
    	
        // Selection takes precedence over expiry, so a selected coupon with status "2" still shows
        // the selected drawable.
        if (mSelect == position) {
        	viewHorder.xzj_coupon_select_iv.setBackgroundResource(R.drawable.xzj_coupon_select_bg);
        } else {
        	if ("2".equals(item.status)) {
        		viewHorder.xzj_coupon_select_iv.setBackgroundResource(R.drawable.xzj_coupon_guoqi);
        	} else {
        		viewHorder.xzj_coupon_select_iv.setBackgroundResource(R.color.coupon_unselect);
        	}
        }
        
    	viewHorder.coupon_price.setText(item.price);
    	viewHorder.coupon_content.setText(item.explain);
    	// The validity shows as start-end, each timestamp formatted by TimeUtils.getStrTime.
    	viewHorder.coupon_time.setText(TimeUtils.getStrTime(item.create_time)+"-"+TimeUtils.getStrTime(item.failure_time));
    	viewHorder.coupon_all_ll.setBackgroundResource(R.drawable.xzj_coupon_item_bg);
    	// Types "1", "2" and "3" label the coupon as valid for postpartum, for health care or
    	// storewide. Any other type leaves the text a recycled row already had.
    	if (item.type.equals("1")) {
    		viewHorder.coupon_type_tv.setText("产后适用");
    	} else if (item.type.equals("2")) {
    		viewHorder.coupon_type_tv.setText("保健适用");
    	} else if (item.type.equals("3")) {
    		viewHorder.coupon_type_tv.setText("全场适用");
    	}
    	
    	return convertView;
    }
    
    public final class ViewHorder {
    	TextView coupon_price;
    	TextView coupon_time;
    	TextView coupon_type_tv;
    	TextView coupon_content;
    	LinearLayout coupon_all_ll;
    	ImageView xzj_coupon_select_iv;
    }
    
}
