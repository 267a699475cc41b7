package com.dorvivex.lib.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel adapters whose items are text: each item is a one-line centred TextView holding
 * getItemText(index), styled by configureTextView (which subclasses may extend).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Default text colour and size (sp) of the items. */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    private int textSize = DEFAULT_TEXT_SIZE;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** Sets the item text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** @return the text shown for the item at index */
    protected abstract CharSequence getItemText(int index);

    /** Styles an item view; called each time an item is bound, so a recycled view is styled afresh. */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        // 6 dp of vertical padding, for example 18 px at density 3. Together with the text size,
        // it sets the row height the wheel measures.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, and the wheel skips null items.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Only a TextView is reused; any other convert view is replaced with a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItemText(index));
        // Styled on every bind, after the text is set, so a recycled view keeps no styling from
        // the item it showed before.
        configureTextView(view);
        return view;
    }

    /** No filler view: the wheel leaves the rows beyond the ends blank. */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
