package com.dorvivex.yh.widget;

/**
 * 
 * @Description: 需要为每一页提供图标时实现此接口，
 *               getIconResId() 返回该页图标的资源ID
 * 
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	/**
	 * Get the number of pages in the adapter
	 * 
	 * @return Number of pages the adapter will produce for display.
	 */
	int getCount();
}
