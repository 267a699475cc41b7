/*
 * Binds the hour, day and month wheels of the date-time dialog layout to the matching fields of a
 * DateTimeDialogUtil, looking each up by id in the source and casting it to WheelView.
 */
package com.dorvivex.yh.widget;

import android.view.View;

import butterknife.Views;

import com.dorvivex.lib.widget.WheelView;
import com.dorvivex.yh.R;

public class DateTimeDialogUtil$$ViewInjector {
  public static void inject(final Views.Finder finder, final com.dorvivex.yh.widget.DateTimeDialogUtil target, Object source) {
    View view;
    view = finder.findById(source, R.id.hour);
    target.hour = (WheelView) view;
    view = finder.findById(source, R.id.day);
    target.day = (WheelView) view;
    view = finder.findById(source, R.id.month);
    target.month = (WheelView) view;
  }
}
