package com.dorvivex.yh.ui.calendar;

import android.content.Context;

import java.util.List;

/**
 * Lists the days picked on the month grid that will be sent as new leave. Every one of them is
 * picked, so CancelVacationAdapter's rows show each in the picked green.
 */
public class NewVacationAdapter extends CancelVacationAdapter {

	/**
	 * Passes the rows on unchanged; all behaviour comes from CancelVacationAdapter.
	 */
	public NewVacationAdapter(Context context, List<JishiDate> data) {
		super(context, data);
	}
}
