package com.dorvivex.yh.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * PagerAdapter that works like a list adapter: subclasses bind pages in getView, and a page view the
 * pager lets go of is kept and handed back as convertView for the next page it asks for.
 * notifyDataSetChanged rebinds every page (through the kept views).
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ArrayDeque<View> recycledViews = new ArrayDeque<View>();

    /** Returns the view of the page at position, reusing convertView when it is not null. */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll gives null when no view is kept, so getView must then build a new one.
        View view = getView(position, recycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // A stack hands back the most recently removed page first.
        recycledViews.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // and each page is rebound through the kept views.
        return POSITION_NONE;
    }
}
