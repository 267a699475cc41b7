/*
 * Lets the user pick a place by keyword: each change to the edit box starts a Baidu nearby POI
 * search. The search listener replaces or empties allPoi and sends message 0 to the handler, which
 * refreshes the list adapter. A location client runs from view creation until onDestroy and fills
 * cityCode, latitude and longitude, and no search starts until cityCode is set. Tapping a row
 * writes its name into the edit box, leaves the screen and, depending on the "from" argument,
 * posts an add or an edit event on the bus. allPoi is the one list shared by the search callback,
 * the adapter and the click handler.
 */
package com.dorvivex.yh.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.squareup.otto.Bus;
import com.dorvivex.lib.Injector;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.utils.XzjUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LocationFragment extends XzjBaseFragment {
	@Inject protected Bus bus;
	@InjectView(R.id.xzj_subcribe_edit_address) protected EditText xzj_subcribe_edit_address;
	@InjectView(R.id.xzj_location_lv) protected ListView  xzj_location_lv;
	MyListView myListView ;
	@InjectView(R.id.xzj_back) protected ImageView xzj_back;
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Read only by citySearch, as the city to search in.
	 */
	private String cityString = "北京";
	/**
	 * Passed as the page number of each search started from the text watcher; nothing in this
	 * class changes it, so it stays 1.
	 */
	private int currentPage = 1;
	private int page_max = 20;
	private String cityCode;
	private double latitude;
	private double longitude;
	/**
	 * A result can replace this list instead of changing it, so every reader goes through the
	 * field each time rather than keeping its own reference.
	 */
	List<PoiInfo> allPoi = new ArrayList<PoiInfo>();
    private PoiSearch poiSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.inject(this);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_location, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initData();
		initLayout();

		
	}
	private void initData()
	{
		// The listener and options are set before start, so the first fix already reaches
		// myListener with the address option applied.
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(myListener);
		setLocationOption();
		mLocationClient.start();
		xzj_subcribe_edit_address.addTextChangedListener(mTextWatcher);
		poiSearch = PoiSearch.newInstance();
		// Every search result from poiSearch arrives in mOnGetPoiSearchResultListener.
		poiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
	}
	private void initLayout()
	{
		
		myListView = new MyListView(getActivity());
		xzj_location_lv.setAdapter(myListView);
		xzj_location_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// setText fires mTextWatcher again, so choosing a row also starts a new nearby
				// search for that name.
				xzj_subcribe_edit_address.setText(allPoi.get(position).name);
				XzjUtils.hideKeyboard(getActivity(), xzj_location_lv);
				onBackPressed();
				// "add" posts AddNewAddress and "edit" posts EditAddress, each with the place name
				// as key; any other value posts nothing.
				if("add".equals(getArguments().getString("from")))
				{
					XzjBusEvent.AddNewAddress addNewAddress = new XzjBusEvent.AddNewAddress();
					addNewAddress.key = allPoi.get(position).name;
					bus.post(addNewAddress);
				}else if ("edit".equals(getArguments().getString("from"))) {
					XzjBusEvent.EditAddress editAddress  = new XzjBusEvent.EditAddress();
					editAddress.key = allPoi.get(position).name;
					bus.post(editAddress);
				}
			}
		});
		xzj_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XzjUtils.hideKeyboard(getActivity(), xzj_back);
				onBackPressed();
			}
		});
	}
	/*****
	 * 
	 * 实现实位回调监听
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation location) {
			// Receive Location
			cityCode = location.getCityCode();
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			
		}
	}
	
    @Override
    public void onDestroy() {
        // Stops location updates and releases the place search, so neither calls this fragment
        // after it is gone.
        mLocationClient.stop();
        poiSearch.destroy();
        super.onDestroy();
    }
	/*****
	 * 
	 * 设置相关参数
	 * 
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	private final TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text, or no fix received yet, starts no search; nearbySearch takes its centre
			// from ProjectInfoModel rather than from the 0.0 values passed here.
			if (s.length()>0&&cityCode!=null) {
				String keyString = s.toString();
				nearbySearch(keyString, currentPage, 0.0, 0.0);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	/**
	 * The result listener does not touch the adapter; it sends message 0 here, and the refresh
	 * runs through this handler's queue.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				myListView.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	};
	protected OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// A null result or RESULT_NOT_FOUND empties the list. NO_ERROR takes the result's
			// list, and any other error also empties it. Each path sends message 0 so the rows
			// follow the list.
			if (poiResult == null
					|| poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				allPoi.clear();
				handler.sendEmptyMessage(0);
				return;
			}
			if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
				// This replaces the field's reference; the adapter and the click handler see the
				// new list because they read allPoi on every call.
				allPoi = poiResult.getAllPoi();
			}else {
				allPoi.clear();
			}
			handler.sendEmptyMessage(0);

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}
	};
	
	/**
	 * 城市内搜索
	 * @param keyString
	 */
	private void citySearch(String keyString,int page)
	{
		PoiCitySearchOption poiCitySearchOption= new PoiCitySearchOption(); 
		poiCitySearchOption.city(cityString);
		poiCitySearchOption.keyword(keyString);
		poiCitySearchOption.pageCapacity(10);
		poiCitySearchOption.pageNum(page);
		poiSearch.searchInCity(poiCitySearchOption);
		
	}
	/**
	 * 范围搜索
	 */
	private void boundSearch(String keyString, int page, double longitude,
			double latitude) {
		PoiBoundSearchOption poiBoundSearchOption = new PoiBoundSearchOption();
		// The box spans 0.01 of latitude and 0.012 of longitude each way; for example, latitude
		// 39.90 and longitude 116.40 give corners (39.89, 116.388) and (39.91, 116.412).
		LatLng southwest = new LatLng(latitude - 0.01, longitude - 0.012);
		LatLng northeast = new LatLng(latitude + 0.01, longitude + 0.012);
		LatLngBounds bounds = new LatLngBounds.Builder().include(southwest)
				.include(northeast).build();// 得到一个地理范围对象
		poiBoundSearchOption.bound(bounds);// 设置poi检索范围
		poiBoundSearchOption.keyword(keyString);// 检索关键字
		poiBoundSearchOption.pageNum(page);
		poiSearch.searchInBound(poiBoundSearchOption);// 发起poi范围检索请求
	}

	
	/**
	 * 点范围检索
	 */
	private void nearbySearch(String keyString, int page, double longitude,
			double latitude) {
		PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
		// Centred on ProjectInfoModel's stored coordinates, with radius 1000, 10 results per page
		// and the given page number.
		poiNearbySearchOption.location(new LatLng(
				ProjectInfoModel.mLatitude, ProjectInfoModel.mLongitude));
		poiNearbySearchOption.keyword(keyString);
		poiNearbySearchOption.radius(1000);// 检索半径
		poiNearbySearchOption.pageNum(page);
		poiNearbySearchOption.pageCapacity(10);
		poiSearch.searchNearby(poiNearbySearchOption);// 发起附近检索
	}

	private class MyListView extends BaseAdapter
	{
		private Context context ;
		
		
		private MyListView(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The row count follows the current allPoi, so after each refresh the rows match the
			// latest result or are empty.
			return allPoi.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHorder  viewHorder = null;
			// A new row view is inflated once and keeps its holder in the tag; a recycled view
			// reuses that holder, so findViewById runs only once per row view.
			if (convertView == null) {
				viewHorder = new ViewHorder();
				convertView = View.inflate(getActivity(), R.layout.xzj_address_list_item, null);
				viewHorder.list_item_tv = (TextView) convertView.findViewById(R.id.list_item_tv);
				viewHorder.list_item_name_tv = (TextView) convertView.findViewById(R.id.list_item_name_tv);
				convertView.setTag(viewHorder);
			}else {
				viewHorder = (ViewHorder) convertView.getTag();
			}
			// The address goes in list_item_tv and the place name in list_item_name_tv.
			viewHorder.list_item_tv.setText(allPoi.get(position).address);
			viewHorder.list_item_name_tv.setText(allPoi.get(position).name);
			return convertView;
		}
		public final class ViewHorder{
			TextView list_item_tv;
			TextView list_item_name_tv;
		}
	}

}
