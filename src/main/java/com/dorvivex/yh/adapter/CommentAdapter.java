/*
 * Shows technician comments as list rows: the commenter's phone number partly masked, a
 * praise-level icon, the comment text, a formatted creation time and the commenter's photo. Child
 * views are cached in a ViewHorder stored in the row's tag and reused when the list recycles a
 * row. Each bind rewrites the contact, content, time and photo, so a recycled row does not keep
 * the previous comment's text or picture.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.pojo.CommentsForJishi;
import com.dorvivex.yh.utils.TimeUtils;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.CircleImageView;

import java.util.List;

public class CommentAdapter extends XzjBaseAdapter<CommentsForJishi>{
	
	private Context context;
  private List<CommentsForJishi> lists;
	
    public CommentAdapter(Context context, List<CommentsForJishi> lists) {
        this.context = context;
        this.lists = lists;
        setItems(lists);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	CommentsForJishi item = getItem(position);
    	ViewHorder viewHorder;
    	if (convertView == null) {
    		viewHorder = new ViewHorder();
    		convertView = View.inflate(context, R.layout.xzj_fragment_comment_list_item, null);
    		viewHorder.xzj_comment_icon = (CircleImageView) convertView.findViewById(R.id.xzj_comment_icon);
    		viewHorder.xzj_comment_contact = (TextView) convertView.findViewById(R.id.xzj_comment_contact);
    		viewHorder.xzj_comment_level = (ImageView) convertView.findViewById(R.id.xzj_comment_level);
    		viewHorder.xzj_comment_content = (TextView) convertView.findViewById(R.id.xzj_comment_content);
    		viewHorder.xzj_comment_time = (TextView) convertView.findViewById(R.id.xzj_comment_time);
    		convertView.setTag(viewHorder);
    	} else {
    		viewHorder = (ViewHorder) convertView.getTag();
    	}
    	
    	String mPhone = item.phone;
		// Masking keeps the first three characters and everything from index 7 on, putting four
		// asterisks in between; for example, 12345678901 becomes 123****8901. A phone value
		// shorter than seven characters makes substring throw.
		if(!TextUtils.isEmpty(mPhone)){
			// mask the middle digits of the phone number
			viewHorder.xzj_comment_contact.setText(mPhone.substring(0, 3) + "****" + mPhone.substring(7));
		}else {
			viewHorder.xzj_comment_contact.setText("");
		}
    	// Praise "3", "2" and "1" select the good, zhong and cha drawables. Any other value sets
    	// nothing, so a recycled row keeps the icon it already had.
    	if (item.praise.equals("3")) {
    		viewHorder.xzj_comment_level.setBackgroundResource(R.drawable.xzj_comment_good);
		} else if (item.praise.equals("2")) {
			viewHorder.xzj_comment_level.setBackgroundResource(R.drawable.xzj_comment_zhong);
		} else if (item.praise.equals("1")) {
			viewHorder.xzj_comment_level.setBackgroundResource(R.drawable.xzj_comment_cha);
		}
    	viewHorder.xzj_comment_content.setText(item.content);
    	// create_time is formatted for display by TimeUtils.getStrTime4.
    	viewHorder.xzj_comment_time.setText(TimeUtils.getStrTime4(item.create_time));
		// With no photo the icon is cleared (and a load still running for a recycled row is
		// dropped), so no earlier commenter's picture stays beside this comment.
		if(item.myphoto!=null && !item.myphoto.equals("")){
			XzjUtils.picasso(item.myphoto, viewHorder.xzj_comment_icon);
		}else {
			Constants.getPicasso().cancelRequest(viewHorder.xzj_comment_icon);
			viewHorder.xzj_comment_icon.setImageDrawable(null);
		}
    	
    	return convertView;
    }
    
    public final class ViewHorder {
    	CircleImageView xzj_comment_icon;
    	TextView xzj_comment_contact;
    	ImageView xzj_comment_level;
    	TextView xzj_comment_content;
    	TextView xzj_comment_time;
    }
    
}
