/*
 * Shows a booking-time picker: a horizontal strip of the next seven days and a grid of hourly
 * slots for the chosen day, whose taken hours come from the server. onViewCreated builds all days
 * and hours locally, wires the clicks, then starts a background fetch whose result first marks
 * server-reported hours unavailable and then fills both adapters. Picking an open hour writes its
 * time into the shared order model, posts a bus event chosen by the "from" argument and closes the
 * fragment. hourItems is keyed by the DateItem objects held in dateItems, so the two must stay in
 * step.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Bus;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.Ln;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.TimeHorzontalAdapter;
import com.dorvivex.yh.adapter.YuyueTimeGridAdapter;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.utils.TimeUtils;
import com.dorvivex.yh.widget.HorizontalListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class YuyueTimePickerFragment extends XzjBaseFragment {
	@Inject
	protected Bus bus;
	HorizontalListView xzj_time_popup_listview;
	public List<DateItem> dateItems = new ArrayList<DateItem>();
	/**
	 * DateItem does not override equals or hashCode, so lookups work only with the very instances
	 * stored in dateItems.
	 */
	public Map<DateItem, List<HourItem>> hourItems = new HashMap<DateItem, List<HourItem>>();
	YuyueTimeGridAdapter hoursAdapter;
	TimeHorzontalAdapter dateAdapter;

	/**
	 * Non-null while a fetch is running; getYueyueTime uses it to skip a second start.
	 */
	SafeAsyncTask<JsonElement> getYuyueTimeTaks;

	private GridView gridView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills bus through the injector; hourChanged needs it to post the chosen time.
        Injector.inject(this);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_yuyue_time_popup, container,
				false);

	}

	// 服务器中数据示例："20150105":[13,14,17,18,19]
	public static class DateItem {
		public Date date;

		/**
		 * Formats as month.day with two digits each, e.g. 5 March gives "03.05"; getMonth is
		 * zero-based, hence the + 1.
		 */
		public String getStrDate() {
			Ln.d(date.toLocaleString());
			SimpleDateFormat sdf = new SimpleDateFormat("dd");
			int day = Integer.parseInt(sdf.format(date));
			return addZero(date.getMonth() + 1) + "."
					+ addZero(day);

		}
	}

	public static class HourItem {
		public Date date;
		public boolean isTitle = false;
		public boolean isAvaiable = true;

		/**
		 * No padding here, so the eight o'clock slot shows as "8:00".
		 */
		public String getStrHour() {
			return date.getHours() + ":00";
		}
	}

	/**
	 * Pads single digits only: 9 gives "09", 12 gives "12".
	 */
	private static String addZero(int i) {
		if (i <= 9) {
			return "0" + i;
		} else {
			return String.valueOf(i);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs before the fetch starts so the lists exist when updateUI reads them.
		initData();

		View v = view.findViewById(R.id.xzj_time_popup_container);
		// A tap on the outer container dismisses the picker as Back would.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		gridView = (GridView) view.findViewById(R.id.xzj_time_popup_grid);

		xzj_time_popup_listview = (HorizontalListView) view
				.findViewById(R.id.xzj_time_popup_listview);

		xzj_time_popup_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dateChanged(position);
					}
				});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hourChanged(position);
			}
		});
		// Adapters are set only in updateUI after the server replies; until then the strip and
		// grid show nothing.
		getYueyueTime();

	}

	/**
	 * Builds today plus the next six days, each at the current time of day, with its hour list
	 * computed once here.
	 */
	private void initData() {
		Date today = new Date();
		for (int i = 0; i < 7; i++) {
			DateItem d = new DateItem();
			// Offset in milliseconds; for i = 6 it is 518,400,000, well inside int range.
			d.date = new Date(today.getTime() + i * 24 * 3600 * 1000);

			dateItems.add(d);
			hourItems.put(d, getHoursFromDate(d));
		}
	};

	/**
	 * Returns 15 slots on the given day, 8:00 through 22:00, each marked available only if it
	 * starts more than an hour from now.
	 */
	private List<HourItem> getHoursFromDate(DateItem date) {
		List<HourItem> res = new ArrayList<HourItem>();
		int start = 8;
		for (int i = 0; i < 15; i++) {
			HourItem d = new HourItem();
			d.date = new Date(date.date.getYear(), date.date.getMonth(),
					TimeUtils.getDayOfMonth(date.date), start + i, 0);
			// Only hours starting more than one hour from now can be booked
			d.isAvaiable = d.date.getTime() > (new Date().getTime() + 1 * 60 * 60 * 1000);
			res.add(d);
		}
		return res;
	}

	/**
	 * Swaps the grid to the clicked day's slot list and highlights that day; relies on the
	 * dateAdapter built by updateUI.
	 */
	private void dateChanged(int position) {
		hoursAdapter = new YuyueTimeGridAdapter(getActivity(),
				hourItems.get(dateItems.get(position)));
		gridView.setAdapter(hoursAdapter);
		dateAdapter.selectIndex(position);
	}

	/**
	 * Only positions 0 to 13 (8:00 to 21:00) react; a tap on the last slot, 22:00, or on an
	 * unavailable one never books.
	 */
	private void hourChanged(int position) {
		HourItem hour = hoursAdapter.getItem(position);
		if (position < 14) {
			if (hour.isAvaiable) {
				// Stored as whole seconds, e.g. 1420434000000 ms becomes "1420434000".
				OrderModel.sGlobalYuyue.appointment_time = String
						.valueOf(hour.date.getTime() / 1000);
				// Any other "from" value posts nothing but still closes.
				if("time".equals(getArguments().getString("from"))){
				XzjBusEvent.YuyueTime yuyueTimeEvent = new XzjBusEvent.YuyueTime();
				bus.post(yuyueTimeEvent);
				}else if("project".equals(getArguments().getString("from"))){
					XzjBusEvent.ProjectYuyueTime projectYuyueTime = new XzjBusEvent.ProjectYuyueTime();
					bus.post(projectYuyueTime);
				}
				close();
			} else {
				Toast.makeText(getActivity(), "这个时间段不可以预约！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads the taken hours for the item passed as the "id" argument.
	 */
	private void getYueyueTime() {
		final String id = getArguments().getString("id");

		if (getYuyueTimeTaks == null) {
			getYuyueTimeTaks = new SafeAsyncTask<JsonElement>() {

				@Override
				public JsonElement call() throws Exception {
					return ProjectInfoModel.sInstance
							.getYuyueTime(id);
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					showMsg(e);
				}

				@Override
				public void onSuccess(JsonElement data) {
					updateUI(data);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					hideProgress();
					// Cleared after success or failure so a later call may fetch again.
					getYuyueTimeTaks = null;
				}
			};
			showProgress(getYuyueTimeTaks, "", "请稍等");
			getYuyueTimeTaks.execute();
		}
	}

	/**
	 * Server data is applied before the grid adapter is made, so the first day's grid already
	 * shows taken hours.
	 */
	protected void updateUI(JsonElement response) {
		dateAdapter = new TimeHorzontalAdapter(getActivity(), dateItems);
		xzj_time_popup_listview.setAdapter(dateAdapter);
		dateAdapter.selectIndex(0);
		updateAvaiableHourWithServerData(response);
		hoursAdapter = new YuyueTimeGridAdapter(getActivity(),
				hourItems.get(dateItems.get(0)));
		hoursAdapter.setItems(hourItems.get(dateItems.get(0)));
		gridView.setAdapter(hoursAdapter);
	}

	private void updateAvaiableHourWithServerData(JsonElement response) {
		// An array reply leaves every slot as computed locally; any other reply is cast to an
		// object of date keys to hour lists.
		if (!(response instanceof JsonArray)) {
			JsonObject json = (JsonObject) response;
			Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();
			for (Map.Entry<String, JsonElement> entry : entrySet) {
				String date = entry.getKey();
				JsonArray hours = (JsonArray) entry.getValue();
				Iterator<JsonElement> hoursIterator = hours.iterator();
				List<Integer> hourValues = new ArrayList<Integer>();
				while (hoursIterator.hasNext()) {
					hourValues.add(hoursIterator.next().getAsInt());
				}
				updateHours(date, hourValues);
			}
		}
	}

	// Marks the hours the server reports as taken on the given yyyyMMdd date as unavailable
	private void updateHours(String date, List<Integer> hourValues) {
		for (DateItem dateItem : dateItems) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// Dates outside the seven-day window match no DateItem and are ignored; availability
			// is only ever cleared here, never restored.
			if (date.equalsIgnoreCase(sdf.format(dateItem.date))) {
				List<HourItem> oldItems = hourItems.get(dateItem);
				for (HourItem hourItem : oldItems) {
					// Compares the slot's hour of day, so a reported 13 marks the 13:00 slot.
					if (hourValues.contains(hourItem.date.getHours())) {
						hourItem.isAvaiable = false;
					}
				}
			}
		}
	}

}
