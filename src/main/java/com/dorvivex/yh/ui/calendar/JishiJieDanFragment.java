/*
 * Screen for taking leave by time slot on one day: it loads the calendar of booked slots, lists
 * them grouped by day, and submits newly chosen slots. On view creation it fetches the calendar
 * from today through MiscModel on a background task, keeps the result in mCalendar and flattens it
 * into hasHeaderIdList for the sticky-header list. The user picks a date with the wheel picker,
 * opens SelectQTimeFragment with that date's slots, and gets the chosen slots back over the Otto
 * bus as a QTimeMessager. The confirm button then sends them as a date-to-slots map and reloads
 * the calendar.
 */
package com.dorvivex.yh.ui.calendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.MyStickyAdapter;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.pojo.JishiDayCalendar;
import com.dorvivex.yh.pojo.QTime;
import com.dorvivex.yh.pojo.QTimeMessager;
import com.dorvivex.yh.pojo.Vacate;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.widget.JishiDateWheelPicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Registers with the bus in onResume; onPause unregisters.
 */
public class JishiJieDanFragment extends  XzjBaseFragment implements View.OnClickListener{
	
	public JishiJieDanFragment(){
		Injector.inject(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered only between onResume and onPause, so the @Subscribe methods receive events
		// only while this fragment is resumed.
		bus.register(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		bus.unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_jiedan_setting, container,false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initData must come first because initLayout builds the adapter on hasHeaderIdList, and
		// the fetch comes last because its onSuccess calls myStickyAdapter.notifyDataSetChanged.
		initData();//初始化数据
		initLayout();//初始化布局
		getJishiCalendar(getTodayString());
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		hasHeaderIdList = new ArrayList<Vacate>();
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		xzj_jiedan_data.setOnClickListener(this);
		xzj_worker_detail_time_rl.setOnClickListener(this);
		// The adapter keeps this same list instance, which setCalendarData clears and refills, so
		// a notify is enough to refresh and no new adapter is needed.
		myStickyAdapter = new MyStickyAdapter(hasHeaderIdList, getActivity());
		qingjia_list.setAdapter(myStickyAdapter);
		
		xzj_back_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	qinjia_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Confirm needs at least one time slot shown in xzj_detail_time, which
				// onUserSelectTime fills.
				if(TextUtils.isEmpty(xzj_detail_time.getText().toString())){
					Toast.makeText(getActivity(), "请选择时间段", Toast.LENGTH_SHORT).show();
					return;
				}
				
				addDayVacation();
			}
		});
		// Restores the last chosen date from the static MiscModel.mSelecttime, which onClick saves
		// before navigating, so the date reappears when the view is created again.
		xzj_detail_qinjia_time.setText(MiscModel.mSelecttime);
	}
	
	/*BINDING*/
	@InjectView(R.id.qinjia_sure) protected ImageView qinjia_sure;
	@InjectView(R.id.xzj_back_iv) protected ImageView xzj_back_iv;
	@InjectView(R.id.qingjia_list) protected StickyListHeadersListView qingjia_list;
	@InjectView(R.id.xzj_jiedan_data) protected RelativeLayout xzj_jiedan_data;
	@InjectView(R.id.xzj_worker_detail_time_rl) protected RelativeLayout xzj_worker_detail_time_rl;
	
	@InjectView(R.id.xzj_detail_qinjia_time) protected TextView xzj_detail_qinjia_time;
	@InjectView(R.id.xzj_detail_time) protected TextView xzj_detail_time;
	@Inject protected Bus bus;
	private List<Vacate> vlist;
	private MyStickyAdapter myStickyAdapter;
	private List<Vacate> hasHeaderIdList;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xzj_worker_detail_time_rl:
				MiscModel.mSelecttime = xzj_detail_qinjia_time.getText().toString();
				String data=xzj_detail_qinjia_time.getText().toString().trim();
				if(!TextUtils.isEmpty(data)){
						Bundle bundle =new Bundle();
						// Dots are stripped from the picker text so it can equal the calendar's
						// date strings exactly; getSelectData also stores its result in vlist,
						// which the next lines read.
						getSelectData(data.replaceAll("\\.", ""),mCalendar);
						ArrayList list = new ArrayList();
						// putParcelableArrayList needs an ArrayList, so "selectdata" carries a
						// one-element list whose only element is vlist.
						list.add(vlist);
						bundle.putParcelableArrayList("selectdata", list);
						bundle.putString("model", "suredata");
						bundle.putString("time", data.replaceAll("\\.", ""));
						getXzjActivity().gotoSecondFragment(SelectQTimeFragment.class,bundle);
						
				}else{
					Toast.makeText(getActivity(), "没有选择日期", Toast.LENGTH_SHORT).show();
				}
			
			break;
			
		case R.id.xzj_jiedan_data:
			
			// The picker writes its result into xzj_detail_qinjia_time; 2015 is its first year.
			JishiDateWheelPicker dateTimePicKDialog=new JishiDateWheelPicker(getActivity(),xzj_detail_qinjia_time,2015);
			dateTimePicKDialog.dateTimeDialog();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Starts empty, so opening the slot picker before the first fetch finishes passes an empty
	 * slot list.
	 */
	private List<JishiDayCalendar> mCalendar=new ArrayList<JishiDayCalendar>(); //保存返回的日历数据
	private SafeAsyncTask<List<JishiDayCalendar>> mGetJishiCalendarTask;
	/**
	 * 获取日历日期数据
	 * @param data  yyyyMMdd
	 */
	private void getJishiCalendar(final String data){
		// A call while a fetch is running is dropped, including its date; onFinally clears the
		// field so the next call can start a new task.
		if(mGetJishiCalendarTask==null){
			mGetJishiCalendarTask=new SafeAsyncTask<List<JishiDayCalendar>>(){
				@Override
				public List<JishiDayCalendar> call() throws Exception {
					return MiscModel.getInstance().getJishiDayCalendar(data);
				}
				@Override
				protected void onPreExecute() throws Exception {
				}
				@Override
				protected void onException(Exception e) throws RuntimeException {
					showMsg(e);
				}
				@Override
				public void onSuccess(List<JishiDayCalendar> calendar) {
					setCalendarData(calendar);
					// Replaced only after the list is rebuilt, so later getSelectData calls search
					// the latest calendar.
					mCalendar=calendar;
				}
				@Override
				protected void onFinally() throws RuntimeException {
					mGetJishiCalendarTask=null;
				}
			};
			mGetJishiCalendarTask.execute();
		}
	}
	/**
	 * Gathers vacation, order and uncancellable slots for the day whose date matches, in that
	 * order, each tagged with the day's index in calendar as its header id. No model is set here,
	 * unlike setCalendarData.
	 */
	private List<Vacate> getSelectData(String data, List<JishiDayCalendar> calendar) {
		vlist = new ArrayList<Vacate>();
		for (int i = 0; i < calendar.size(); i++) {
			if(calendar.get(i).date.trim().equals(data.trim())){
				//普通休假数据
				if(calendar.get(i).vacationHours!=null){
					for (int j = 0; j < calendar.get(i).vacationHours.size(); j++) {
						Vacate vacate = new Vacate();
						vacate.setData(calendar.get(i).date);
						vacate.setHeaderId(i); //头的rowid 头为（2014.12.2）
						vacate.setQuantum(calendar.get(i).vacationHours.get(j));
						vlist.add(vacate);
					}
				}
				//接单数据
				if(calendar.get(i).orderHours!=null){
					for (int j = 0; j < calendar.get(i).orderHours.size(); j++) {
						Vacate vacate = new Vacate();
						vacate.setData(calendar.get(i).date);
						vacate.setHeaderId(i); //头的rowid 头为（2014.12.2）
						vacate.setQuantum(calendar.get(i).orderHours.get(j));
						vlist.add(vacate);
					}
				}
				//【不可操作】休假数据
				if(calendar.get(i).unCancelHours!=null){
					for (int j = 0; j < calendar.get(i).unCancelHours.size(); j++) {
						Vacate vacate = new Vacate();
						vacate.setData(calendar.get(i).date);
						
						vacate.setHeaderId(i); //头的rowid 头为（2014.12.2）
						vacate.setQuantum(calendar.get(i).unCancelHours.get(j));
						vlist.add(vacate);
					}
				}
			}
		}
		return vlist;
	}
	/**
	 * 展示日历数据
	 */
	private void setCalendarData(List<JishiDayCalendar> calendar) {
		// Rebuilt from scratch on every load: per day, vacation slots (model "2") and
		// uncancellable slots (model "3") are merged, sorted by start hour, and appended with the
		// day's index as header id, so rows stay grouped by day. Order hours are not listed here.
		hasHeaderIdList.clear();
		//数据计算处理 拼接到hasHeaderIdList里面去
		for (int i = 0; i < calendar.size(); i++) {
			List<Vacate> templist =new ArrayList<Vacate>();
			//标准休假数据显示
			if(calendar.get(i).vacationHours!=null){
				for (int j = 0; j < calendar.get(i).vacationHours.size(); j++) {
					Vacate vacate = new Vacate();
					vacate.setData(calendar.get(i).date);
					vacate.setHeaderId(i); //头的rowid 头为（2014.12.2）
					vacate.setQuantum(calendar.get(i).vacationHours.get(j));
					vacate.setModel("2");
					templist.add(vacate);
				}
			}
				//【不可操作】 不能删除的休假数据
				if(calendar.get(i).unCancelHours!=null){
					for (int j = 0; j < calendar.get(i).unCancelHours.size(); j++) {
						Vacate vacate = new Vacate();
						vacate.setData(calendar.get(i).date);
						vacate.setHeaderId(i); //头的rowid 头为（2014.12.2）
						vacate.setQuantum(calendar.get(i).unCancelHours.get(j));
						vacate.setModel("3");
						templist.add(vacate);
					}
				}
				
				//数据排序
				Collections.sort(templist, new Comparator<Vacate>() {
					@Override
					public int compare(Vacate lhs, Vacate rhs) {
						// Sorts by the hour in the first two characters of the slot: "09:00-10:00"
						// gives "09", the leading zero is dropped to "9", and 9 sorts before 14
						// from "14:00-15:00".
						String lhsstring=lhs.getQuantum().substring(0, 2);
						String rhsstring=rhs.getQuantum().substring(0, 2);
						
						if("0".equals(lhsstring.substring(0, 1))){
							lhsstring=lhs.getQuantum().substring(1, 2);
						}
						if("0".equals(rhsstring.substring(0, 1))){
							rhsstring=rhs.getQuantum().substring(1, 2);
						}
						// Equal start hours compare as 0, and Collections.sort is stable, so such
						// slots keep their input order.
						return Integer.valueOf(lhsstring)-Integer.valueOf(rhsstring);
					}
				});
			hasHeaderIdList.addAll(templist);
		}
		// The same list instance is held by the adapter, so notifying it redraws the rebuilt rows.
		myStickyAdapter.notifyDataSetChanged();
	}
	
	/*确认请假提交*/
	private SafeAsyncTask<String> mVacationTask;
	private void addDayVacation() {
		// The null check blocks a second submission while one is in flight; onFinally clears it.
		if(mVacationTask==null){
			mVacationTask = new SafeAsyncTask<String>(){
				@Override
				public String call() throws Exception {
					
					String data=xzj_detail_qinjia_time.getText().toString().trim();
					// The date is read at submit time and, with its dots removed, becomes the
					// single key of the map sent to the server.
					return MiscModel.getInstance().jishiAddNewDayVacation(getMap(data.replaceAll("\\.", "")));
				}
				@Override
				protected void onException(Exception e) throws RuntimeException {
					showMsg(e);
				}
				@Override
				public void onSuccess(String version) {
					Toast.makeText(getActivity(), "请假成功", Toast.LENGTH_SHORT).show();
					// Clearing the slot text means the confirm check fails until new slots arrive
					// over the bus; the calendar is then reloaded to show the new leave.
					xzj_detail_time.setText("");
					getJishiCalendar(getTodayString());
				}
				@Override
				protected void onFinally() throws RuntimeException {
					hideProgress();
					mVacationTask = null;
				}
			};
			// Progress is shown before execute and hidden in onFinally, which runs after either
			// success or failure.
			this.showProgress(mVacationTask, "提交请假", "请稍等");
			mVacationTask.execute();
		}
	}
	
	private Map<String, List<String>> testMap(){
		Map<String, List<String>> vacation = new HashMap<String, List<String>>();
		List<String>list =new ArrayList<String>();
		list.add("09:00-10:00");
		list.add("10:00-11:00");
		list.add("11:00-12:00");
		vacation.put("20151015", list);
		return vacation;
	}
	
	/**
	 *返回给后台的休假数据
	 * @param stringTime yyyyMMdd
	 * @return
	 */
	private Map<String, List<String>> getMap(String  stringTime){
		// One entry: key yyyyMMdd, value the selected slots from the last bus message with spaces
		// removed, e.g. "09:00 - 10:00" becomes "09:00-10:00".
		Map<String, List<String>> vacation = new HashMap<String, List<String>>();
		List<String>list =new ArrayList<String>();
		for (QTime qTime : mMessager.itemlists) {
			if(qTime.iselect){
				list.add(qTime.time.replaceAll(" ", ""));
			}
		}
		vacation.put(stringTime, list);
	    return vacation;
	}
	
	private QTimeMessager mMessager=new QTimeMessager();
	@Subscribe 
	public void onUserSelectTime(QTimeMessager qTimeMessager) {
		// Kept so getMap can build the request from the same selection at confirm time.
		mMessager=qTimeMessager;
		String selecttime="";
		for (QTime qTime : qTimeMessager.itemlists) {
			if(qTime.iselect){
				if(TextUtils.isEmpty(selecttime)){
					selecttime=qTime.time;
				}else{
					// Selected slots are joined with ", ", e.g. "09:00-10:00, 10:00-11:00"; the
					// empty check keeps a leading separator off the first one.
					selecttime= selecttime+", "+qTime.time;
				}
			}
		}
		xzj_detail_time.setText(selecttime);
	}
	
	@Subscribe 
	public void onUserCancelTime(XzjBusEvent.cancelTime event) {
		// A cancellation elsewhere changes the booked slots, so the calendar is fetched again from
		// today.
		getJishiCalendar(getTodayString());
	}
	
	private String getTodayString(){
		// The device's current date in yyyyMMdd, e.g. 20151015, used as the start date for every
		// calendar fetch.
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("yyyyMMdd");
	    return format.format(date);
	}
	
}
