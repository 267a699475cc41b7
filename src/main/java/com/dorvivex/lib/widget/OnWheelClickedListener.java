/*
 * Callback interface that receives a WheelView and the index of a clicked item.
 */
package com.dorvivex.lib.widget;

public interface OnWheelClickedListener {
	 public void onItemClicked(WheelView wheel, int itemIndex);
}
