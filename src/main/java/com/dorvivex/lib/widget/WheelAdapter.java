package com.dorvivex.lib.widget;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	/**@return the view item */
	public String getItem(int index);

	/**
	 * @return the number of available items
	 */
	public int getItemsCount();

	/**
	 * @return the maximum length of item texts
	 */
	public int getMaximumLength();

}
