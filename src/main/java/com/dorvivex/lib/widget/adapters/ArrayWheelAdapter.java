package com.dorvivex.lib.widget.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array: item i shows items[i] as text. getItemText is public so that code
 * outside the adapter can read the text of the selected item.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        // The array is held, not copied, so later changes to it show on the next draw.
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items are kept as they are, so styled text survives; other items use
            // toString().
            return item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
