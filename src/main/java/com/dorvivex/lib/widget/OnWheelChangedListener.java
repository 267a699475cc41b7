/*
 * Callback interface that receives a WheelView plus its old and new integer values.
 */
package com.dorvivex.lib.widget;

public interface OnWheelChangedListener {
	 public void onChanged(WheelView wheel, int oldValue, int newValue);
}
