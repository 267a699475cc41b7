/*
 * Renders JishiDate cells as calendar tiles and tracks one selected position. Positions that must
 * not be selected (headers, blanks, expired or ordered days) are recorded once in the constructor,
 * notifyNum moves the selection only onto other positions, and getView colours each tile from its
 * flags and from whether it is the selection.
 */
package com.dorvivex.yh.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivex.yh.R;

import java.util.ArrayList;
import java.util.List;

public class MonthCalendarAdapter extends BaseAdapter {

    private static final int DAY_OFFSET = 1;
    
    private final Context mContext;
    private List<JishiDate> mData;
    private int mSelect = -1;
    /**
     * Built only from the list given to the constructor; a cell matching several tests is added
     * more than once, which contains() tolerates.
     */
    private List<Integer> numlist = new ArrayList<Integer>();
    public MonthCalendarAdapter(Context context,List<JishiDate> list) {
        mContext = context;
        mData = list;
        for (int i = 0; i < list.size(); i++) {
			if(list.get(i).isExpired || list.get(i).isOrdered){
				numlist.add(i);
			}
			if(list.get(i).isHeader){
				numlist.add(i);
			}
			if(list.get(i).isEmpty){
				numlist.add(i);
			}
		}
    }
    
    /**
     * A blocked position leaves the previous selection unchanged; mSelect starts at -1, meaning
     * nothing is selected.
     */
    public void notifyNum(int num){
    	if(!numlist.contains(num)){
    		mSelect = num;
    		notifyDataSetChanged();
    	}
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
        final JishiDate iteminfo = (JishiDate) getItem(position);
        View view = View.inflate(mContext, R.layout.item_jishi_calendar, null);
        TextView display = (TextView) view.findViewById(R.id.date_number);
        TextView date_off= (TextView) view.findViewById(R.id.date_off);
        display.setBackgroundDrawable(null);
        display.setText(iteminfo.display);
        date_off.setVisibility(View.INVISIBLE);
        
        
        // The selected tile shows white text on the pressed background, and its off marker still
        // shows if the day is already off.
        if (mSelect == position) {
        	if(iteminfo.isAlreadyOff){
        		date_off.setVisibility(View.VISIBLE);
        	}
            display.setTextColor(Color.WHITE);
            display.setBackgroundResource(R.drawable.xzj_calender_pressed_bg);
        } else {
        	// Later checks win: the header green replaces grey, and the already-off red replaces
        	// the expired or ordered grey.
        	if(iteminfo.isExpired || iteminfo.isOrdered){
        		display.setTextColor(Color.LTGRAY);
        	}else{
        		display.setTextColor(Color.parseColor("#838383"));
        	}
        	if(iteminfo.isHeader){
        		display.setTextColor(Color.parseColor("#6fc005"));
        	}
        	if(iteminfo.isAlreadyOff){
        		date_off.setVisibility(View.VISIBLE);
        		display.setTextColor(Color.parseColor("#d12432"));
        	}
        	display.setBackgroundResource(R.color.coupon_unselect);
        }
        return view;
    }

}
