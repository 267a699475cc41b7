/*
 * Base for the adapters above: holds the items as an Object array, gives getCount and an unchecked
 * typed getItem, and redraws on every setItems.
 */
package com.dorvivex.yh.adapter;

import android.widget.BaseAdapter;

import com.dorvivex.yh.common.Constants;

import java.util.Collection;

public abstract class XzjBaseAdapter<E> extends BaseAdapter {

	private static final Object[] EMPTY = new Object[0];

	/** Items */
	private Object[] items = EMPTY;


	/**
	 * A null or empty collection becomes the shared empty array; otherwise toArray gives an array
	 * not tied to the collection, so later changes to it show only after another setItems call.
	 */
	public void setItems(Collection<?> items) {
		if (items == null || items.isEmpty())
			setItems(EMPTY);
		else
			setItems(items.toArray());
	}

	@Override
	public int getCount() {
		return items.length;
	}


    @Override
    @SuppressWarnings("unchecked")
	public E getItem(int index) {
		// An index outside 0..getCount()-1 throws ArrayIndexOutOfBoundsException.
		return (E) items[index];
	}

    /**
     * A null array is replaced by the empty array, so getCount never reads a null array.
     */
    public void setItems(Object[] newItems) {
        if (newItems != null)
            items = newItems;
        else
            items = EMPTY;
        notifyDataSetChanged();
    }

    public boolean isJishiApp() {
        return Constants.sApplication.isJishiApp();
    }
}
