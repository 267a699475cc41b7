/*
 * Month calendar for booking and cancelling days off. A month is loaded from MiscModel into a grid
 * of JishiDate items, and tapping a cell flips its isClicked flag. The two lower grids and their
 * buttons are then rebuilt from the month grid through the JishiCalendarHelper filters. Submitting
 * either list sends it to MiscModel and then reloads the current month. mCurrentMonth changes only
 * after a month loads, and each task field works as a busy flag that drops repeated requests.
 */
package com.dorvivex.yh.ui.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.pojo.JishiMonthCalendar;
import com.dorvivex.yh.ui.XzjBaseFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JishiCalendarFragment extends XzjBaseFragment {
	/**
	 * Month whose data is shown. The header text is formatted from this field, not from the loaded
	 * calendar.
	 */
	private Calendar mCurrentMonth;
	private SafeAsyncTask<JishiMonthCalendar> mGetJishiCalendarTask;
	private GridView mMonthCalendar, mCancelOffGridView, mNewOffGridView;
	private Button mPreMonth, mNextMonth, mNewVacationButton, mCancelVacationButton;
	private TextView mCurrentMonthTv;
	private View mProgressBar;
	private static final DateFormat FORMATTER = SimpleDateFormat
			.getDateInstance();
	private SafeAsyncTask<String> mNewVacationTask, mCancelVacationTask;
	/**
	 * Replaced on every refreshLayout, so it always matches the adapter of mMonthCalendar.
	 */
	private MonthCalendarAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_jishi_calender, container,
				false);

	}

	@InjectView(R.id.xzj_back_iv)
	protected ImageView xzj_back_iv;


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mCurrentMonth = Calendar.getInstance();

		mMonthCalendar = (GridView) view.findViewById(R.id.month_calendar);
		mNewOffGridView = (GridView) view.findViewById(R.id.new_off);
		mCancelOffGridView = (GridView) view.findViewById(R.id.cancel_off);
		mNewVacationButton = (Button) view
				.findViewById(R.id.new_vacation_btn);
		mCancelVacationButton = (Button) view
				.findViewById(R.id.cancel_vacation_btn);

		mMonthCalendar
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MonthCalendarAdapter montAdapter = (MonthCalendarAdapter) mMonthCalendar
								.getAdapter();
						JishiDate jishiDate = (JishiDate) montAdapter.getItem(position);
						// The flag is flipped on the shared JishiDate object. The lower grids are
						// rebuilt from it before the month adapter is told which position changed.
						jishiDate.isClicked = !jishiDate.isClicked;
						updateOtherTwoGridView();
						mAdapter.notifyNum(position);
					}
				});

		mProgressBar = view.findViewById(R.id.pb_loading);
		mCurrentMonthTv = (TextView) view.findViewById(R.id.tv_current_month);
		mPreMonth = (Button) view.findViewById(R.id.pre_month);
		mNextMonth = (Button) view.findViewById(R.id.next_month);
		mPreMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works on a copy, so a failed load leaves mCurrentMonth unchanged. For example,
				// from March a previous tap requests February, and if that load fails the header
				// stays on March.
				Calendar month = (Calendar) mCurrentMonth.clone();
				month.add(Calendar.MONTH, -1);
				getJishiCalendar(month);
			}
		});
		mNextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar month = (Calendar) mCurrentMonth.clone();
				month.add(Calendar.MONTH, 1);
				getJishiCalendar(month);
			}
		});
		mCancelVacationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelVacation();
			}
		});
		mNewVacationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newVacation();
			}
		});
		// The load runs in the background. The empty calendar below is shown first, and it also
		// makes mAdapter non-null before any cell can be tapped.
		getJishiCalendar(mCurrentMonth);
		xzj_back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		refreshLayout(new JishiMonthCalendar());
	}

	private void newVacation() {

		// If the helper's rule check on the selected dates fails, a message is shown and nothing
		// is sent.
		if (!JishiCalendarHelper.checkVacationRule(mMonthCalendar)) {
			showMsg("连续请假最多七天！");
			return;
		}
		// Only one submit of each kind can run at a time. The list sent to the server is built
		// from the adapter of the lower grid when the task runs.
		if (mNewVacationTask == null) {
			mNewVacationTask = new SafeAsyncTask<String>() {

				@Override
				public String call() throws Exception {
					return MiscModel
							.getInstance()
							.jishiAddNewVacation(
									JishiCalendarHelper.getNewVacationListStringToServer(mNewOffGridView
											.getAdapter()));
				}

				@Override
				protected void onPreExecute() throws Exception {
					mProgressBar.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					showMsg(e);
				}

				@Override
				public void onSuccess(String calendar) {
					// Reloads the same month so the grids show the server's updated state.
					getJishiCalendar(mCurrentMonth);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					mNewVacationTask = null;
					mProgressBar.setVisibility(View.INVISIBLE);
				}
			};
			mNewVacationTask.execute();
		}

	}

	private void cancelVacation() {
		if (mCancelVacationTask == null) {
			mCancelVacationTask = new SafeAsyncTask<String>() {

				@Override
				public String call() throws Exception {
					return MiscModel.getInstance()
							.jishiCancelVacation(
									JishiCalendarHelper.getCancelVacationListStringToServer(mCancelOffGridView
											.getAdapter()));
				}

				@Override
				protected void onPreExecute() throws Exception {
					mProgressBar.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					showMsg(e);
				}

				@Override
				public void onSuccess(String calendar) {
					getJishiCalendar(mCurrentMonth);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					mCancelVacationTask = null;
					mProgressBar.setVisibility(View.INVISIBLE);
				}
			};
			mCancelVacationTask.execute();
		}
	}

	private void getJishiCalendar(final Calendar oneMonth) {
		// A month requested while another load is running is dropped, not queued.
		if (mGetJishiCalendarTask == null) {
			mGetJishiCalendarTask = new SafeAsyncTask<JishiMonthCalendar>() {

				@Override
				public JishiMonthCalendar call() throws Exception {
					Date date = oneMonth.getTime();
					JishiMonthCalendar res = MiscModel.getInstance()
							.getJishiMonthCalendar(date);
					// Stamps the result with the requested date.
					res.date = date;
					return res;
				}

				@Override
				protected void onPreExecute() throws Exception {
					mProgressBar.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					showMsg(e);
				}

				@Override
				public void onSuccess(JishiMonthCalendar calendar) {
					// Must be set before refreshLayout, because the header is formatted from
					// mCurrentMonth.
					mCurrentMonth = oneMonth;
					refreshLayout(calendar);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					// The busy flag is cleared on success and on failure, so the next month
					// request can start.
					mGetJishiCalendarTask = null;
					mProgressBar.setVisibility(View.INVISIBLE);
				}
			};
			mGetJishiCalendarTask.execute();
		}
	}
	private void refreshLayout(JishiMonthCalendar calendar) {
		// Each refresh builds a new item list and a new adapter, so earlier clicks are cleared.
		List<JishiDate> data = JishiCalendarHelper
				.getDefaultJishDate(calendar);
		mAdapter = new MonthCalendarAdapter(getXzjActivity(), data);
		mMonthCalendar.setAdapter(mAdapter);
		SimpleDateFormat smf = new SimpleDateFormat("yyyy年M月");
		// Formats the header as year and month, for example "2024年3月" for March of that year.
		mMonthCalendar.requestLayout();
		mCurrentMonthTv.setText(smf.format(mCurrentMonth.getTime()));
		updateOtherTwoGridView();
	}

	/**
	 * Rebuilds both lower grids from the current state of the month grid and sets each button from
	 * the filtered result.
	 */
	private void updateOtherTwoGridView() {
		CancelVacationAdapter cancelOffAdapter = new CancelVacationAdapter(
				getActivity(), JishiCalendarHelper
				.filterCancelDateFromCalendarGridView(mMonthCalendar));
		mCancelOffGridView.setAdapter(cancelOffAdapter);
		// The cancel button is enabled only when some item in the cancel list is clicked. The new
		// button is enabled when the new list has at least one item, so an empty list disables it.
		mCancelVacationButton.setEnabled(cancelOffAdapter.hasItemClicked());
		NewVacationAdapter newOffAdapter = new NewVacationAdapter(getActivity(),
				JishiCalendarHelper.filterNewDateFromCalendarGridView(mMonthCalendar));
		mNewOffGridView.setAdapter(newOffAdapter);
		mNewVacationButton.setEnabled(newOffAdapter.getCount() > 0);
	}
}
