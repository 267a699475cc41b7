/*
 * Feeds a sticky-header list of Vacate entries: each row shows an entry's time span, and
 * consecutive rows with the same header id share a header that shows the entry's date as dotted
 * year, month and day. The header's cancel icon gathers the model "2" entries for that date and
 * opens SelectQTimeFragment in cancel mode through the hosting XzjBaseActivity. All data lives in
 * the list passed to the constructor, which the adapter reads but does not change.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.Vacate;
import com.dorvivex.yh.ui.XzjBaseActivity;
import com.dorvivex.yh.ui.calendar.SelectQTimeFragment;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
	private LayoutInflater mInflater;
    private List<Vacate> hasHeaderIdList;

    public MyStickyAdapter(List<Vacate> hasHeaderIdList, Context context) {
        mInflater = LayoutInflater.from(context);
        this.hasHeaderIdList = hasHeaderIdList;
        this.context = context;

    }

    @Override
    public View getHeaderView(final int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder mHeaderHolder;
        if (view == null) {
            mHeaderHolder = new HeaderViewHolder();
            view = mInflater.inflate(R.layout.xzj_sticky_header, viewGroup, false);
            mHeaderHolder.header_textview = (TextView) view.findViewById(R.id.header_textview);
            mHeaderHolder.xzj_sticky_cancel = (ImageView) view.findViewById(R.id.xzj_sticky_cancel);
            view.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) view.getTag();
        }
        // getData must hold at least eight characters, read as a four-digit year, a two-digit
        // month and a two-digit day; for example "12345678" becomes "1234.56.78", and a shorter
        // string throws StringIndexOutOfBoundsException.
        String restimes = hasHeaderIdList.get(i).getData();
        String temptime = restimes.substring(0, 4) + "." + restimes.substring(4, 6) + "."
                + restimes.substring(6, 8);
        mHeaderHolder.header_textview.setText(temptime);
        // The listener is set anew on each bind, so a recycled header view captures the current
        // position i rather than the one it was first built for.
        mHeaderHolder.xzj_sticky_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The "selectdata" list holds one element, the whole list returned by
                // getCancelTime, not the entries one by one, and "time" carries the raw
                // eight-character date; the context must be an XzjBaseActivity or the cast fails.
                ArrayList list = new ArrayList();
                list.add(getCancelTime(i));
                bundle.putParcelableArrayList("selectdata", list);
                bundle.putString("model", "canceldata");
                bundle.putString("time", hasHeaderIdList.get(i).getData());
                ((XzjBaseActivity) context).gotoSecondFragment(SelectQTimeFragment.class,
                        bundle);
            }
        });
        return view;
    }

    /**
     * Collects every entry that shares the date at num and has model "2", wherever num stands in
     * that date's group (a sticky header's position is the first visible row).
     */
    private List<Vacate> getCancelTime(int num) {
        List<Vacate> vlist = new ArrayList<Vacate>();
        // The whole list is scanned, so matching entries are found even when they are not next to
        // num.
        for (int i = 0; i < hasHeaderIdList.size(); i++) {
            if (hasHeaderIdList.get(num).getData().equals(hasHeaderIdList.get(i).getData())
                    && "2".equals(hasHeaderIdList.get(i).getModel())) {
                vlist.add(hasHeaderIdList.get(i));
            }
        }
        return vlist;
    }

    @Override
    public long getHeaderId(int i) {
        // StickyListHeaders draws one header over each run of consecutive rows that return the
        // same id, so one date's entries need to sit together in the list.
        return hasHeaderIdList.get(i).getHeaderId();
    }

	@Override
    public int getCount() {
        return hasHeaderIdList.size();
    }

	@Override
    public Object getItem(int position) {
        return hasHeaderIdList.get(position);
    }

	@Override
    public long getItemId(int position) {
        return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xzj_sticky_content, parent, false);
            mViewHolder.xzj_sticky_detail_time = (TextView) convertView
                    .findViewById(R.id.xzj_sticky_detail_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        
        mViewHolder.xzj_sticky_detail_time.setText(hasHeaderIdList.get(position).getQuantum());

        return convertView;
    }

	public static class ViewHolder {
        public TextView xzj_sticky_detail_time;
    }

	public static class HeaderViewHolder {
        public TextView header_textview;
        public ImageView xzj_sticky_cancel;
    }

}
