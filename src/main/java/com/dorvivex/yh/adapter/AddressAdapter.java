/*
 * Renders each AddressInfo as a row with its full address. Status "1" draws the address as the
 * chosen one, with dark text and a checked icon, and any other status greys it out with an
 * unchecked icon. The row's tag is set to the address id, so a click handler can read which
 * address was tapped from the view itself.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.AddressInfo;

import java.util.List;

public class AddressAdapter extends XzjBaseAdapter<AddressInfo>{

	private Context context;
	
    public AddressAdapter(Context context, List<AddressInfo> lists) {
        this.context = context;
        setItems(lists);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	if (convertView == null) {
    		convertView = View.inflate(context, R.layout.xzj_fragment_address_item, null);
    	}
    	// The tag holds the address id rather than a view holder, so both child views are looked
    	// up again on every bind.
    	TextView xzj_select_iv = (TextView) convertView.findViewById(R.id.xzj_select_iv);
    	TextView tvFull = (TextView) convertView.findViewById(R.id.address_full);
    	if (getItem(position).status.equals("1")) {
    		tvFull.setTextColor(Color.parseColor("#333333"));
    		xzj_select_iv.setBackgroundResource(R.drawable.xzj_address_select_check);
    	} else {
    		tvFull.setTextColor(Color.parseColor("#a6a6a6"));
    		xzj_select_iv.setBackgroundResource(R.drawable.xzj_address_select_uncheck);
    	}
    	tvFull.setText(getItem(position).address);
    	
    	convertView.setTag(getItem(position).id);
    	return convertView;
    }
    
}
