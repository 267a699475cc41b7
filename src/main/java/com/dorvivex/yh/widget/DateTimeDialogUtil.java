/*
 * Builds a dialog with three linked wheels: month, day (the seven days starting today) and hourly
 * slots from 08:00 to 21:00. On confirm it writes the chosen date and hour into
 * OrderModel.sGlobalYuyue.appointment_time and shows the formatted result in the TextView given to
 * the constructor. dateTimeDialog injects the wheels, then init fills the dates, the month and day
 * adapters and the hour slots. One shared listener keeps the wheels in step: a day change moves
 * the month wheel and rebuilds the hours, and a month change jumps the day wheel. selectedDate and
 * selecthour carry the current choice between the listener and the confirm handler.
 */
package com.dorvivex.yh.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.dorvivex.lib.widget.OnWheelChangedListener;
import com.dorvivex.lib.widget.WheelView;
import com.dorvivex.lib.widget.adapters.AbstractWheelTextAdapter;
import com.dorvivex.lib.widget.adapters.ArrayWheelAdapter;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.utils.TimeUtils;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * ****************************************************************************************************************************************
 * @Description: 自定义日期时间dialog
 * <p/>
 * *************************************************************************************************************************************
 */

public class DateTimeDialogUtil {

    @InjectView(R.id.hour)
    protected WheelView hour;

    @InjectView(R.id.day)
    protected WheelView day;

    @InjectView(R.id.month)
    protected WheelView month;

    private AlertDialog ad;
    private TextView xzj_select_time;
    private Calendar[] dates = new Calendar[7]; // 从今天起的七天
    private int thisMonth, nextMonth;
    private Activity activity;
    private Calendar selectedDate;// 选择到的实际日期，用于设置订单时间用

    private String selecthour; // 选择到的具体时间


    public DateTimeDialogUtil(Activity activity, TextView xzj_select_time) {
        this.activity = activity;
        this.xzj_select_time = xzj_select_time;
    }

    public AlertDialog dateTimeDialog() {

        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.xzj_dialog_datetime, null);
        // Injection must come before init, because init uses the month, day and hour fields it
        // fills.
        Views.inject(DateTimeDialogUtil.this, dateTimeLayout);
        init();

        ad = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setView(dateTimeLayout)
                .setInverseBackgroundForced(true).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 设置订单时间

                        try {
                            int selectYear = selectedDate.get(Calendar.YEAR);
                            // Calendar.MONTH is zero-based, hence the +1 below. Month 2 and day 5
                            // become "03" and "05" after padding.
                            int selectMonth = selectedDate.get(Calendar.MONTH);
                            int selectDay = selectedDate.get(Calendar.DAY_OF_MONTH);
                            // The text passed on has the form year-MM-dd followed by the selected
                            // hour label, such as "08:00".
                            OrderModel.sGlobalYuyue.appointment_time = TimeUtils.getStrTime3(selectYear + "-" + addPreZero(String.valueOf(selectMonth + 1)) + "-" + addPreZero(String.valueOf(selectDay)) + " " + (selecthour));
                            xzj_select_time.setText(TimeUtils.getStrTime1(OrderModel.sGlobalYuyue.appointment_time));
                        } catch (ParseException e) {
                            // No hour left on the chosen day: nothing is set, and the user is told.
                            e.printStackTrace();
                            Toast.makeText(activity, "该日已无可预约时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 取消按钮事件
                    }
                }).show();
        ad.setCanceledOnTouchOutside(true);
        return ad;
    }

    /**
     * Pads only one-character strings: "3" becomes "03", while "12" and the empty string come back
     * unchanged.
     */
    private String addPreZero(String string) {
        if (string.length() == 1)
            return "0" + string;
        else
            return string;
    }

    private void initDates() {
        // Each entry is its own Calendar set to now plus i days, so dates[0] is today and dates[6]
        // is six days ahead. Seven consecutive days span at most two months.
        for (int i = 0; i < dates.length; i++) {
            Calendar oneday = Calendar.getInstance();
            oneday.setTime(new Date());
            oneday.add(Calendar.DATE, i);
            dates[i] = oneday;
        }
        // thisMonth and nextMonth are equal when the week does not cross a month end.
        thisMonth = dates[0].get(Calendar.MONTH);
        nextMonth = dates[6].get(Calendar.MONTH);
    }

    private String[] getDisplayedMonth() {
        // Indexed by the zero-based Calendar.MONTH, so the twelve labels cover every value. Equal
        // labels mean the same month, which gives a one-item wheel.
        String[] months = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
        String firstMonth = months[thisMonth];
        String lastMonth = months[nextMonth];
        if (firstMonth.equalsIgnoreCase(lastMonth)) {
            return new String[]{firstMonth};
        } else {
            return new String[]{firstMonth, lastMonth};
        }
    }

    private void init() {
        initDates();
        month.setViewAdapter(new MonthArrayAdapter(activity, getDisplayedMonth(), 0));
        month.addChangingListener(listener);

        day.setViewAdapter(new SevenDateArrayAdapter(activity, 0));
        day.addChangingListener(listener);

        // Matches the day wheel's starting item 0, so confirming without scrolling books today.
        selectedDate = dates[0];

        setupHour(true);
    }

    /**
     * 某天的某小时
     */
    final String[] srhours = {"08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00",
            "17:00", "18:00", "19:00", "20:00", "21:00",};

    /**
     * Finds the previously chosen label in the new list, falling back to 0. For example, at 10:xx
     * a "09:00" chosen on a later day is missing from today's list, so today selects its first
     * remaining slot, "12:00".
     */
    private int matchIndex(String[] hours, String hour) {
        for (int i = 0; i < hours.length; i++) {
            if (hour.equalsIgnoreCase(hours[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * On the first call there is no previous hour adapter to read, so init passes true and index 0
     * is used.
     */
    private void setupHour(boolean init) {
        // When today has no remaining slots the wheel is left empty and no hour is selected.
        String[] hours = getHoursForOneDay(day.getCurrentItem());
        int selectIndex = 0;
        if (!init) {
            // Relies on the hour wheel already holding a HourArrayAdapter, which the first call
            // from init installs.
            HourArrayAdapter haa = (HourArrayAdapter) hour.getViewAdapter();
            if (haa.getItemsCount() > 0) {
                String currentSelectedHour = haa.getItemText(hour.getCurrentItem()).toString();
                selectIndex = matchIndex(hours, currentSelectedHour);
            }
        }

        hour.setViewAdapter(new HourArrayAdapter(activity, hours));
        if (hours.length > 0) {
            hour.setCurrentItem(selectIndex); // [note]会触发changed方法
            hour.addChangingListener(listener);
            // Set directly because on the first call the listener is attached only after
            // setCurrentItem, so that change would not reach it.
            selecthour = hours[selectIndex];
        } else {
            selecthour = null;
        }
    }

    /**
     * 每天有时间的小时数据
     */
    private String[] getHoursForOneDay(int day) {
        String[] shours;
        // Every day after today gets all fourteen slots, and the shared srhours array itself is
        // returned rather than a copy.
        if (day > 0) {
            shours = srhours;
        } else {
            // 对于当天，只能选择当前小时之后的时间
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            int currentHour = cal.get(Calendar.HOUR_OF_DAY);
            // Slot k in srhours is hour k + 8, so the first slot after the current hour is at
            // currentHour - 6. At 10:xx this gives index 4, "12:00"; before 07:00 every slot is
            // left; from hour 20 on, today is empty.
            if (currentHour < srhours.length + 6) {
                shours = Arrays.copyOfRange(srhours, Math.max(currentHour - 6, 0), srhours.length);
            } else {
                shours = new String[0];
            }
        }
        return shours;
    }

    /**
     * Dispatches on the id of the wheel that moved, so one instance serves all three wheels.
     */
    final OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            switch (wheel.getId()) {
                case R.id.hour:
                    HourArrayAdapter haa = (HourArrayAdapter) hour.getViewAdapter();
                    // The label is read back from the adapter, so selecthour always holds one of
                    // the slot strings.
                    selecthour = haa.getItemText(newValue).toString();
                    break;
                case R.id.day: {
                    // 此消息来自日期wheel
                    selectedDate = dates[newValue];

                    // 同时更新月份数据
                    if (selectedDate.get(Calendar.MONTH) == thisMonth) {
                        month.setCurrentItem(0);
                    } else {
                        month.setCurrentItem(1);
                    }

                    setupHour(false);
                }
                break;
                case R.id.month:
                    // 跳转到所选月份对应的日期
                    if (oldValue != newValue) {
                        gotoFirstDayOfTheMonth(newValue);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Item 0 moves to the last day of the week that is still in this month, and item 1 to the
     * first day in the next month. If the seven days run 29, 30, 31, 1, 2, 3, 4, item 0 selects
     * index 2 and item 1 selects index 3.
     */
    private void gotoFirstDayOfTheMonth(int newValue) {
        // [note] 目前只显示两个月份
        if (newValue == 0) {
            // 跳到本月的最后一天
            for (int i = 0; i < dates.length; i++) {
                // Scans from the end backwards, so the latest day of this month is found first.
                if (dates[dates.length - 1 - i].get(Calendar.MONTH) == thisMonth) {
                    day.setCurrentItem(dates.length - 1 - i);
                    return;
                }
            }
        } else {
            // 跳到下月的第一天
            for (int i = 0; i < dates.length; i++) {
                if (dates[i].get(Calendar.MONTH) == nextMonth) {
                    day.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Month adapter
     */
    private class MonthArrayAdapter extends ArrayWheelAdapter<String> {
        /**
         * getItem records the index being built, and configureTextView compares it with
         * currentValue, colouring only the item at currentValue opaque blue. Here that is index 0,
         * the first month.
         */
        int currentItem;
        int currentValue;

        public MonthArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    private class SevenDateArrayAdapter extends AbstractWheelTextAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        @Override
        public int getItemsCount() {
            // The count is fixed at seven, one per entry in dates, and each label is that day's
            // day-of-month number.
            return dates.length;
        }

        /**
         * Constructor
         */
        public SevenDateArrayAdapter(Context context, int current) {
            super(context);
            currentValue = current;
            setTextSize(20);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return String.valueOf(dates[index].get(Calendar.DATE));
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Uses the same index check as the month adapter, so only today, item 0, is
            // highlighted.
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    private class HourArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem;

        public HourArrayAdapter(Context context, String[] items) {
            super(context, items);
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The index is recorded here, but only the text size and typeface are changed for hour
            // labels.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
