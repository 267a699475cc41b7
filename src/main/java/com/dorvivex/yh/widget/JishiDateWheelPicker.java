/*
 * Each call to dateTimeDialog builds new year, month and day wheels in a horizontal row. It stores
 * them in fields, which updateDays and the change listener read. The day wheel is rebuilt whenever
 * the year or month wheel moves, so it always holds the days of the chosen month. The text view is
 * both the input (parsed with FORMAT) and the output (written on the positive button).
 */
package com.dorvivex.yh.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivex.lib.widget.OnWheelChangedListener;
import com.dorvivex.lib.widget.WheelView;
import com.dorvivex.lib.widget.adapters.ArrayWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date dialog of the technician screens: year, month and day wheels (the days follow the chosen month),
 * starting on the date already in the text view, else today (held within the years). "设置" writes the
 * picked date into the text view as "yyyy.MM.dd", the form TimeUtils.getStrTime5 reads back.
 */
public class JishiDateWheelPicker {

    /**
     * Used to parse the text view; the positive button writes the same pattern with String.format.
     */
    private static final String FORMAT = "yyyy.MM.dd";

    private final Activity activity;
    private final TextView textView;
    private final int startYear;
    private final int endYear;
    private WheelView year;
    private WheelView month;
    private WheelView day;

    /** Years from startYear to next year. */
    public JishiDateWheelPicker(Activity activity, TextView textView, int startYear) {
        // The end year is never below startYear, so the years array has at least one entry even
        // when startYear lies beyond next year.
        this(activity, textView, startYear, Math.max(startYear, Calendar.getInstance().get(Calendar.YEAR) + 1));
    }

    /** Years from startYear to endYear, both included. */
    public JishiDateWheelPicker(Activity activity, TextView textView, int startYear, int endYear) {
        this.activity = activity;
        this.textView = textView;
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public AlertDialog dateTimeDialog() {
        Calendar initial = Calendar.getInstance();
        try {
            // Locale.US keeps the parse independent of the device locale. On a parse failure,
            // initial keeps the current date.
            initial.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(textView.getText().toString().trim()));
        } catch (ParseException e) {
            // no date in the text yet: start on today
        }
        // Clamps the starting year into the wheel's range: a year past endYear starts on the last
        // entry, one before startYear on the first. The month and day still come from initial.
        int initialYear = Math.max(startYear, Math.min(endYear, initial.get(Calendar.YEAR)));

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        // Width 0 with weights splits the row, so the year wheel gets 1.4 of 3.4 parts.
        year = addWheel(layout, 1.4f);
        month = addWheel(layout, 1f);
        day = addWheel(layout, 1f);

        String[] years = new String[endYear - startYear + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (startYear + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }
        year.setViewAdapter(textAdapter(years));
        // The year wheel's index counts from startYear, so year = startYear + index everywhere
        // below.
        year.setCurrentItem(initialYear - startYear);
        month.setViewAdapter(textAdapter(months));
        month.setCyclic(true);
        month.setCurrentItem(initial.get(Calendar.MONTH));
        day.setCyclic(true);
        // Called only after the year and month wheels are set, because updateDays reads their
        // current items.
        updateDays(initial.get(Calendar.DAY_OF_MONTH) - 1);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeps the chosen day index; updateDays lowers it if the new month is shorter.
                updateDays(day.getCurrentItem());
            }
        };
        year.addChangingListener(listener);
        month.addChangingListener(listener);

        AlertDialog ad = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择日期")
                .setView(layout).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Locale.US gives ASCII digits whatever the device locale. The zero
                        // padding matches FORMAT, so the text parses back on the next open.
                        textView.setText(String.format(Locale.US, "%04d.%02d.%02d", startYear + year.getCurrentItem(),
                                month.getCurrentItem() + 1, day.getCurrentItem() + 1));
                    }
                }).setNegativeButton("取消", null).show();
        ad.setCanceledOnTouchOutside(true);
        return ad;
    }

    private WheelView addWheel(LinearLayout layout, float weight) {
        WheelView wheel = new WheelView(activity);
        layout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    private ArrayWheelAdapter<String> textAdapter(String[] items) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(activity, items);
        adapter.setTextSize(20);
        return adapter;
    }

    /** Fills the day wheel with the days of the chosen month and selects dayIndex, or the last day. */
    private void updateDays(int dayIndex) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // clear() zeroes the time fields and day 1 is set, so getActualMaximum reports the length
        // of the chosen month and does not roll into the next one.
        cal.set(startYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        String[] days = new String[cal.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "日";
        }
        day.setViewAdapter(textAdapter(days));
        // Example: a 31st kept while moving to a 29-day month gives min(30, 28) = 28, the 29th.
        day.setCurrentItem(Math.min(dayIndex, days.length - 1));
    }
}
