/*
 * Shows a list of projects and lets the user pick one, in one of two modes chosen by isJishiApp.
 * The list comes from a ThrowableLoader whose results are kept in initialItems. Tapping a row
 * records its index in curSelect, and the confirm button reads that index back. In one mode the
 * chosen project is posted on the Otto bus after going back. In the other it is written into the
 * order passed in the arguments, copied into the shared OrderModel.sGlobalYuyue, and the confirm
 * screen is opened.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.ui.ThrowableLoader;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.AdditionalAdapter;
import com.dorvivex.yh.adapter.XzjBaseAdapter;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.XzjListFragment;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class AdditionalOrderFragment extends XzjListFragment<ProjectInfo> {

	@Inject
	protected Bus bus;

	@InjectView(R.id.xzj_title_name)
	protected TextView xzj_title_name;
	@InjectView(R.id.xzj_add_order_bt)
	protected Button xzj_add_order_bt;
	@InjectView(R.id.xzj_add_back)
	protected ImageView xzj_add_back;

	private String mGategory;
	private Worker mWorker;
	List<ProjectInfo> initialItems;
	private PayBackInfo mOrder;
	private AdditionalAdapter mAdapter;

	/**
	 * Index into initialItems of the tapped row; -1 means nothing is chosen yet, and the confirm
	 * button then shows a toast instead of going on.
	 */
	private int curSelect = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills bus through the object graph, which must happen before any click handler posts an
		// event.
		Injector.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_additonal, null);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The argument keys depend on the mode. Only one of mGategory and mOrder is set, so
		// the other stays null for the fragment's whole life.
		Bundle arguments = getArguments();
		if (isJishiApp()) {
			mGategory = arguments.getString("category");
		} else {
			mOrder = (PayBackInfo) arguments
					.getSerializable("work_appoint");
		}
		initLayout();
	}

	private void initLayout() {
		if (isJishiApp()) {
			xzj_title_name.setText("项目");
		} else {
			xzj_title_name.setText("追加订单");
		}

		xzj_add_order_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (curSelect != -1) {
					if (isJishiApp()) {
						XzjBusEvent.ProjectName event = new XzjBusEvent.ProjectName();
						event.projectInfo = (initialItems.get(curSelect));
						// Back first: the bus delivers after the pop, once the form listens again.
						onBackPressed();
						bus.post(event);
					} else {
						// The order matters here. saveData() must fill mOrder before
						// saveData(mOrder) copies those fields into the global order.
						saveData();
						saveData(mOrder);
						// Tags the navigation with where_come set to addOrder for the confirm
						// screen that is opened next.
						Bundle bundle = new Bundle();
						bundle.putString("where_come", "addOrder");
						getXzjActivity().gotoSecondFragment(
								ConfrimCompleteFragment.SubscribeConfirmFragment.class,
								bundle);
					}
				} else {
					Toast.makeText(getActivity(), "请选择项目", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		xzj_add_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

	}

	/**
	 * Turns the passed-in order into an append request. The chosen project replaces the old one,
	 * the old finish time becomes the new appointment time, and is_append_order is set to "1".
	 * curSelect must be a valid index into initialItems.
	 */
	private void saveData() {
		mOrder.appointment_time = mOrder.finish_time;
		mOrder.project_id = initialItems.get(curSelect).id;
		mOrder.project_name = initialItems.get(curSelect).project_name;
		mOrder.is_append_order = "1";
	}

	@Override
	protected int getErrorMessage(Exception exception) {
		// Every load failure maps to the same message resource, whatever the exception.
		return R.string.error_order;
	}

	@Override
	protected XzjBaseAdapter<ProjectInfo> createAdapter(List<ProjectInfo> items) {
		// Kept in a field so onListItemClick can tell the adapter which row is selected.
		mAdapter = new AdditionalAdapter(getActivity(), items);
		return mAdapter;
	}

	@Override
	public Loader<List<ProjectInfo>> onCreateLoader(int id, Bundle args) {
		// Holds the current list; when loading fails the loader returns the items it was created
		// with and reports the error.
		initialItems = items;
		return new ThrowableLoader<List<ProjectInfo>>(getActivity(), items) {

			@Override
			public List<ProjectInfo> loadData() throws Exception {
				// With no activity attached, the loader returns an empty list instead of querying.
				if (getActivity() != null) {
					if (isJishiApp()) {
						initialItems = ProjectInfoModel.sInstance
								.getWorkersProjectList(mGategory);
					} else {
						// In this mode the list that is returned and kept in initialItems is the
						// technician's own projects, taken from the worker detail.
						initialItems = ProjectInfoModel.sInstance
								.getProjectInfos(mOrder.project_category);
						initialItems = ProjectInfoModel.sInstance
								.getWorkerDetail(mOrder.technician_id).project;
					}
					return initialItems;
				} else {
					return Collections.emptyList();
				}
			}
		};
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Only the position is stored; the project itself is looked up in initialItems when the
		// button is pressed. For example, tapping the third row stores 2, and confirming reads
		// initialItems.get(2).
		curSelect = position;
		mAdapter.notifyNum(position);
	}

	/**
	 * Copies the order into the shared sGlobalYuyue. Some fields change names on the way:
	 * technician_level becomes appointment_level, technician_name becomes appointment_name, and
	 * the original order_no is carried as source_order_no.
	 */
	private void saveData(PayBackInfo authSuccess) {
		OrderModel.sGlobalYuyue.project_name = authSuccess.project_name;
		OrderModel.sGlobalYuyue.project_id = authSuccess.project_id;
		OrderModel.sGlobalYuyue.appointment_contact = authSuccess.appointment_contact;
		OrderModel.sGlobalYuyue.appointment_address = authSuccess.appointment_address;
		OrderModel.sGlobalYuyue.appointment_mobile = authSuccess.appointment_mobile;
		OrderModel.sGlobalYuyue.appointment_time = authSuccess.appointment_time;
		OrderModel.sGlobalYuyue.appointment_level = authSuccess.technician_level;
		OrderModel.sGlobalYuyue.is_delegate = authSuccess.is_delegate;

		OrderModel.sGlobalYuyue.technician_id = authSuccess.technician_id;
		OrderModel.sGlobalYuyue.appointment_name = authSuccess.technician_name;
		OrderModel.sGlobalYuyue.is_append_order = authSuccess.is_append_order;
		OrderModel.sGlobalYuyue.source_order_no = authSuccess.order_no;

	}
}
