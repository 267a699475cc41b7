/*
 * Fragment that lists thirteen one-hour slots of a single day and works in one of two modes,
 * chosen by the "model" argument. In "suredata" mode it edits leave times and posts a
 * QTimeMessager with the chosen slots on the bus. In any other mode it sends the checked slots to
 * MiscModel to cancel leave, then posts a cancelTime event. The loader builds itemlists and
 * checkMap, which share slot indexes, and marks slots from the Vacate list in the "selectdata"
 * argument. The handler relabels the save button depending on whether any slot is checked.
 */
package com.dorvivex.yh.ui.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.ui.ThrowableLoader;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.QTimeAdapter;
import com.dorvivex.yh.adapter.XzjBaseAdapter;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.pojo.QTime;
import com.dorvivex.yh.pojo.QTimeMessager;
import com.dorvivex.yh.pojo.Vacate;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.XzjListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SelectQTimeFragment extends XzjListFragment<QTime> {
	@InjectView(R.id.xzj_back_iv)
	protected ImageView xzj_back_iv;
	@InjectView(R.id.xzj_time_save)
	protected TextView xzj_time_save;
	@InjectView(R.id.xzj_qtime_delete)
	protected TextView xzj_qtime_delete;
	@InjectView(R.id.xzj_title)
	protected TextView xzj_title;
	@Inject
	protected Bus bus;
	/**
	 * 取消请假提交任务
	 */
	private SafeAsyncTask<String> mCancelVacationTask;
	private QTimeAdapter mAdapter;
	/**
	 * Holds one QTime per time_section entry, and index i here is also key i in checkMap.
	 */
	private List<QTime> itemlists = new ArrayList<QTime>();
	/**
	 * Spaces are removed from these labels before they are compared with a Vacate quantum and
	 * before they are sent, so "08:00 - 09:00" becomes "08:00-09:00".
	 */
	private String[] time_section = { "08:00 - 09:00", "09:00 - 10:00",
			"10:00 - 11:00", "11:00 - 12:00", "12:00 - 13:00", "13:00 - 14:00",
			"14:00 - 15:00", "15:00 - 16:00", "16:00 - 17:00", "17:00 - 18:00",
			"18:00 - 19:00", "19:00 - 20:00", "20:00 - 21:00" };
	/**
	 * The handler is created with the fragment, so the label change runs on that thread even when
	 * initSelectText is called from the loader's loadData.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// With no slot checked, the label offers select-all, which matches the click handler:
			// when nothing is checked, a click selects every slot instead of submitting.
			if (isSelect(checkMap)) {
				/*
				 * 表示进入的时间编辑
				 */
				if ("suredata".equals(getArguments().getString("model"))) {
					xzj_time_save.setText("保存");
				} else {
					xzj_time_save.setText("确定");
				}
			} else {
				xzj_time_save.setText("全选");
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_qtime, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// selectlist has to be read here because initSelect iterates over it when the loader runs.
		initSelectData();
		initSetting();
		xzj_back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		xzj_time_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("suredata".equals(getArguments().getString("model"))) {
					/*
					 * 表示进入的时间编辑
					 */
					if (isSelect(checkMap)) {
						// Copies checkMap into iselect only for slots whose unselect is true; a
						// hidden slot is reported as unchosen even if selectAll marked it in
						// checkMap.
						onBackPressed();
						QTimeMessager qTimeMessager = new QTimeMessager();
						for (int i = 0; i < itemlists.size(); i++) {
							Boolean aBoolean = checkMap.get(i);
							if (itemlists.get(i).unselect) {
								itemlists.get(i).iselect = aBoolean;
							} else {
								itemlists.get(i).iselect = false;
							}
						}
						qTimeMessager.itemlists = itemlists;
						bus.post(qTimeMessager);
					} else {
						// When nothing is checked, the click checks every slot and refreshes the
						// label and the list instead of saving.
						selectAll();
						initSelectText();
						mAdapter.notifyDataSetChanged();
					}
				} else {
					/*
					 * 取消请假
					 */
					if (isSelect(checkMap)) {
						cancelDayVacation();
					} else {
						selectAll();
						initSelectText();
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void initSetting() {
		if ("suredata".equals(getArguments().getString("model"))) {
			xzj_time_save.setText("保存");
			xzj_title.setText("请假");
		} else {
			xzj_time_save.setText("确定");
			xzj_title.setText("取消请假");
		}
		String restimes = getArguments().getString("time");
		// Expects "time" to start with eight digits in yyyyMMdd form and shows it as yyyy-MM-dd; a
		// shorter string throws StringIndexOutOfBoundsException.
		String temptime = restimes.substring(0, 4) + "-"
				+ restimes.substring(4, 6) + "-" + restimes.substring(6, 8);
		xzj_qtime_delete.setText(temptime);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initSelectData() {
		// Only the first element of the parcelable list is used, cast to a List of Vacate; if the
		// argument is missing, selectlist stays null.
		ArrayList list = getArguments().getParcelableArrayList(
				"selectdata");
		if (list != null) {
			selectlist = (List<Vacate>) list.get(0);
		}
	}

	List<Vacate> selectlist;

	/**
	 * Marks each slot that matches a Vacate's quantum, ignoring spaces ("08:00 - 09:00" is the
	 * server's "08:00-09:00", the form getMap sends). In edit
	 * mode a matched slot is hidden, because that time is already taken as leave; in cancel mode
	 * only matched slots can be chosen.
	 */
	private void initSelect() {
		for (int i = 0; i < selectlist.size(); i++) {
			for (int j = 0; j < time_section.length; j++) {
				if (time_section[j].replaceAll(" ", "").equals(
						selectlist.get(i).getQuantum().trim())) {
					if ("suredata".equals(getArguments().getString("model"))) {
						itemlists.get(j).unselect = false;// 表示编辑时间，已经选择请假的时间不让出现
					} else {
						itemlists.get(j).unselect = true;// 表示进入的取消请假，
					}
				}
			}
		}
	}

	@Override
	protected int getErrorMessage(Exception exception) {
		return R.string.error_order;
	}

	public static HashMap<Integer, Boolean> checkMap;

	/**
	 * Appends thirteen QTime entries to itemlists, none checked, with the starting unselect value
	 * depending on the mode, then builds checkMap with keys 0 to 12, all false.
	 */
	private void initData() {
		for (int i = 0; i < time_section.length; i++) {
			QTime qTime = new QTime();
			qTime.time = time_section[i];
			qTime.iselect = false;
			/*
			 * 设置时间model时unselect全部为true，取消请假model时为false，
			 * 之后根据已请假列表来更新
			 */
			if ("suredata".equals(getArguments().getString("model"))) {
				qTime.unselect = true;
			} else {
				qTime.unselect = false;
			}
			if (i >= time_section.length) {
				qTime.unselect = false;
			}
			itemlists.add(qTime);
		}
		// checkMap is static and is replaced here by a new map.
		checkMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < itemlists.size(); i++) {
			checkMap.put(i, itemlists.get(i).iselect);
		}
	}

	@Override
	protected XzjBaseAdapter<QTime> createAdapter(List<QTime> items) {
		mAdapter = new QTimeAdapter(items, getActivity(), this);
		return mAdapter;
	}

	@Override
	public Loader<List<QTime>> onCreateLoader(int id, Bundle args) {
		// If loading throws, the loader keeps the list's earlier contents and the error is shown.
		return new ThrowableLoader<List<QTime>>(getActivity(), items) {

			@SuppressWarnings("unchecked")
			@Override
			public List<QTime> loadData() throws Exception {
				// Returns an empty list when the fragment is detached, so nothing is built without
				// arguments to read.
				if (getActivity() != null) {
					initData();
					// Must run after initData, because it sets unselect on itemlists entries by
					// slot index.
					initSelect();
					initSelectText();
					return itemlists;
				} else {
					return Collections.emptyList();
				}
			}
		};
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * 提交取消请假
	 */
	private void cancelDayVacation() {
		// While a task is running, further clicks do nothing; onFinally clears the field so the
		// next click can submit again.
		if (mCancelVacationTask == null) {
			mCancelVacationTask = new SafeAsyncTask<String>() {
				public String call() throws Exception {
					String data = getArguments().getString("time");
					return MiscModel.getInstance().jishiCancelDayVacation(
							getMap(data));
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					showMsg(e);
				}

				@Override
				public void onSuccess(String version) {
					/*
					 * 取消请假成功之后返回并发送通知
					 */
					Toast.makeText(getActivity(), "取消请假成功",
							Toast.LENGTH_SHORT).show();
					
					onBackPressed();
					// The cancel event is posted only after the server call succeeds; on failure
					// showMsg reports the error and the screen stays open.
					bus.post(new XzjBusEvent.cancelTime());
				}

				@Override
				protected void onFinally() throws RuntimeException {
					hideProgress();
					// Runs after success or failure alike, so the progress dialog always closes
					// and the guard in cancelDayVacation is released.
					mCancelVacationTask = null;
				}
			};
			showProgress(mCancelVacationTask, "提交取消请假", "请稍等");
			mCancelVacationTask.execute();
		}
	}

	/**
	 * Collects the checked labels for selectable slots, with spaces removed, under the raw "time"
	 * argument. For example, if slots 0 and 2 are checked, the result is {time: ["08:00-09:00",
	 * "10:00-11:00"]}. If none are checked, the time maps to an empty list.
	 */
	private Map<String, List<String>> getMap(String stringTime) {
		Map<String, List<String>> vacation = new HashMap<String, List<String>>();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < itemlists.size(); i++) {
			Boolean aBoolean = checkMap.get(i);
			if (itemlists.get(i).unselect) {
				itemlists.get(i).iselect = aBoolean;
			} else {
				itemlists.get(i).iselect = false;
			}
		}
		for (QTime qTime : itemlists) {
			if (qTime.iselect) {
				list.add(qTime.time.replaceAll(" ", ""));
			}
		}
		vacation.put(stringTime, list);
		return vacation;
	}

	/**
	 * Returns true as soon as any value is true; a null map, an empty map or all false values give
	 * false.
	 */
	private boolean isSelect(HashMap<Integer, Boolean> checkMap) {
		Boolean aBoolean = false;
		if (checkMap != null) {
			for (Boolean select : checkMap.values()) {
				if (select) {
					return select;
				}
			}
		}
		return aBoolean;
	}

	/**
	 * Checks every index, including hidden slots; getMap and the edit-mode save later drop those
	 * because they copy iselect only where unselect is true.
	 */
	private void selectAll() {
		if (checkMap != null) {
			for (int i = 0; i < itemlists.size(); i++) {
				checkMap.put(i, true);
			}
		}
	}

	public void initSelectText() {
		// The message content is ignored; the handler recomputes the label from checkMap each
		// time.
		handler.sendEmptyMessage(0);
	}
}
