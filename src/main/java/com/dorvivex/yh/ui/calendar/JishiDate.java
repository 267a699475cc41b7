/*
 * State holder for one calendar grid cell: a header, a blank, or a day with flags for expiry,
 * orders, existing leave and selection.
 */
package com.dorvivex.yh.ui.calendar;

public class JishiDate {
	boolean isHeader = false;
	boolean isEmpty = false;
	public	boolean isClicked = false;
	boolean isOrdered = false;
	boolean isAlreadyOff = false;
	boolean isWillOff = false;
	boolean isWillCancelOff = false;
	boolean isExpired;
	String date;
	String display;
	public long dateValue;//日期类的原始值 到毫秒
	public String serverAcceptString;//服务器端允许的日期字符串：20141203
	public String displayAsText;//12月25日
}
