/*
 * Turns a month's data into the cell list for a month calendar grid and reads the user's choices
 * back out of that grid. getDefaultJishDate builds seven weekday headers, then leading blanks,
 * then one cell per day, marking each day from the month's order and vacation lists;
 * MonthCalendarAdapter displays that list. The filter, rule-check and server-string methods then
 * walk the adapter's cells in list order. The GridView methods cast the adapter to
 * MonthCalendarAdapter, so they throw if the grid holds any other adapter.
 */
package com.dorvivex.yh.ui.calendar;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.dorvivex.yh.pojo.JishiMonthCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 静态帮助类
 */
public class JishiCalendarHelper {
	private static final String[] weekDays = new String[] { "日", "一", "二", "三",
            "四", "五", "六" };
	
	/**
	 * Cells come out as seven headers, then blanks, then days 1..N, so list order after the blanks
	 * equals day order, which checkVacationRule relies on.
	 */
	public static List<JishiDate> getDefaultJishDate(JishiMonthCalendar monthCalendar) { 
		List<JishiDate> res = new ArrayList<JishiDate>();
		Calendar today=Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(monthCalendar.date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so dayOfWeek-1 blanks put day 1 under its
		// weekday header: if the 1st is a Wednesday (4), three blanks are added and day 1 lands at
		// index 7+3=10.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int daysInMonth = calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < weekDays.length; i++) {
			JishiDate d = new JishiDate();
			d.isHeader = true;
			d.display = weekDays[i];
			res.add(d);
		}
			//加入第几天前面的空白天（比如15号 星期三，前面就加入3个空白，因为01号是星期天）
		
		for (int i = 0; i < dayOfWeek -1; i++) {
			JishiDate d = new JishiDate();
			d.isEmpty = true;
			res.add(d);
		}
		for (int i = 0; i < daysInMonth; i++) {
			JishiDate d = new JishiDate();
			// Only the day field changes, so the time of day from monthCalendar.date carries into
			// every cell, into dateValue and into the expiry test.
			calendar.set(Calendar.DAY_OF_MONTH, i + 1);
			d.isEmpty = false;
			d.display = String.valueOf(i + 1);
			// Compares full instants with now, time of day included, so days before today are
			// expired and days after it are not.
			d.isExpired=today.after(calendar);
			d.dateValue = calendar.getTime().getTime();
			// yyyyMMdd is the key both for server requests and for matching orderDays and
			// vacationDays, e.g. 20141203.
			SimpleDateFormat smf = new SimpleDateFormat("yyyyMMdd");
			String serverAcceptString = smf.format(calendar.getTime());
			d.serverAcceptString = serverAcceptString;
			
			SimpleDateFormat smf2 = new SimpleDateFormat("MM月dd日");
			d.displayAsText = smf2.format(calendar.getTime());
			
			// Membership is an exact string match, so both lists must hold the same yyyyMMdd form.
			d.isOrdered=isContainOneDay(monthCalendar.orderDays, serverAcceptString);
			d.isAlreadyOff=isContainOneDay(monthCalendar.vacationDays, serverAcceptString);
			res.add(d);
		}
		return res;
	}

	private static boolean isContainOneDay(List<String> dates,String oneDay) {
		// A null list counts as containing nothing instead of throwing.
		if(dates==null){
			return false;
		}
		return dates.contains(oneDay);
	}
	/**
	 * 获取传入日历对象的日期数据列表
	 */
	public static List<JishiDate> filterCancelDateFromCalendarGridView(GridView gv){
		List<JishiDate> res=new ArrayList<JishiDate>();
		MonthCalendarAdapter monthAdapter = (MonthCalendarAdapter) gv.getAdapter();
		int cnt = monthAdapter.getCount();
		for (int i = 0; i < cnt; i++) {
			JishiDate jishiDate = (JishiDate) monthAdapter.getItem(i);
			if(jishiDate.isAlreadyOff ){
				res.add(jishiDate);
			}
		}
		return res;
	}
	/**
	 * 新建休假
	 */
	private static boolean isNewOffDate(JishiDate jishiDate) {
		// Headers and blank cells are excluded.
		return !jishiDate.isExpired && !jishiDate.isHeader && !jishiDate.isEmpty&&!jishiDate.isOrdered && !jishiDate.isAlreadyOff && jishiDate.isClicked;
	}
	
	/**
	 * Returns false if the grid holds more than seven off days in a row, counting already-off days
	 * and newly picked days alike; any other day cell resets the run. Headers and blanks all come
	 * before day 1, so they never break a run between days, and runs cross week rows. Example:
	 * days 3 to 10 all off or picked give a run of 8 at day 10, so false is returned there.
	 */
	public static boolean checkVacationRule(GridView gv) {
		MonthCalendarAdapter monthAdapter = (MonthCalendarAdapter) gv.getAdapter();
		int cnt = monthAdapter.getCount();
		int continueOffDays=0;
		for (int i = 0; i < cnt; i++) {
			JishiDate jishiDate = (JishiDate) monthAdapter.getItem(i);
			if(jishiDate.isAlreadyOff || isNewOffDate(jishiDate)){
				continueOffDays++;
			}else{
				continueOffDays =0;
			}
			if(continueOffDays>7){
				return false;
			}
		}
		return true;
	}
	/**
	 * 获取传入日历对象的日期数据列表
	 */
	public static List<JishiDate> filterNewDateFromCalendarGridView(GridView gv){
		List<JishiDate> res=new ArrayList<JishiDate>();
		MonthCalendarAdapter monthAdapter = (MonthCalendarAdapter) gv.getAdapter();
		int cnt = monthAdapter.getCount();
		for (int i = 0; i < cnt; i++) {
			JishiDate jishiDate = (JishiDate) monthAdapter.getItem(i);
			if(isNewOffDate(jishiDate)){
				res.add(jishiDate);
			}
		}
		return res;
	}
	/**
	 * 获取列表中所有日期的服务器日期字符串
	 */
	public static List getNewVacationListStringToServer(ListAdapter adapter){
		// Takes every item regardless of its flags, unlike the cancel variant below, which keeps
		// only clicked items.
		List<String> res = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			res.add(((JishiDate) adapter.getItem(i)).serverAcceptString);
		}
		return res;
	}

	public static List getCancelVacationListStringToServer(ListAdapter adapter) {
		List<String> res = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only clicked items are sent for cancellation, in adapter order.
			if(((JishiDate) adapter.getItem(i)).isClicked){
				res.add(((JishiDate) adapter.getItem(i)).serverAcceptString);				
			}
		}
		return res;
	}
}
