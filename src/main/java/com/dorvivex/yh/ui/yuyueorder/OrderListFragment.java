/*
 * Shows one category of orders in a pull-to-refresh list, and opens a detail screen when a row is
 * tapped. The category, listType, comes from the fragment arguments or from saved state, and the
 * loader sends it as a string to OrderModel. A swipe, the two bus events and UpdataUI all reload
 * the list. Bus events reach this fragment only between onResume and onPause. Tapping a row writes
 * that order's last-check time to RedDotDb before the detail fragment opens.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.ui.ThrowableLoader;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.SuperOrderListAdapter;
import com.dorvivex.yh.adapter.XzjBaseAdapter;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.RedDotDb;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.XzjBaseActivity;
import com.dorvivex.yh.ui.XzjListFragment;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class OrderListFragment extends XzjListFragment<PayBackInfo> {

    public static final String KEY_LIST_TYPE = "KEY_ORDER_LIST_TYPE";
    /**
     * Injector.inject fills this in the constructor, so it is set before onResume registers the
     * fragment.
     */
    @Inject
    protected Bus bus;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SuperOrderListAdapter mAdapter;
    /**
     * Stays 0 until handleListType finds a non-negative value; OrderParentFragment passes the tab
     * index, 0 to 3.
     */
    private int listType;

    /**
     * Registers on the bus in onResume; onPause unregisters it.
     */
    public OrderListFragment() {
        Injector.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated fragment reloads the same category.
        outState.putInt(KEY_LIST_TYPE, listType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read after saved state, so when both carry a type the argument wins. A
        // missing bundle, or a missing key (read as -1), leaves the current value.
        handleListType(savedInstanceState);
        handleListType(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_item_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        // All four colour steps of the refresh spinner use the same colour resource.
        mSwipeRefreshLayout.setColorScheme(R.color.comfirm_counp, R.color.comfirm_counp,
                R.color.comfirm_counp, R.color.comfirm_counp);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                forceRefresh();
            }
        });
    }

    private void handleListType(Bundle bundle) {
        if (bundle != null) {
            int oldListType = bundle.getInt(KEY_LIST_TYPE, -1);
            if (oldListType >= 0) {
                listType = oldListType;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.empty_order);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before the base class tears down the view.
        setListAdapter(null);
        super.onDestroyView();
    }

    @Override
    public XzjBaseActivity getXzjActivity() {
        return super.getXzjActivity();
    }

    @Override
    public Loader<List<PayBackInfo>> onCreateLoader(int id, Bundle args) {
        // Captured when the loader is created; loadData returns this list if fetching throws.
        final List<PayBackInfo> initialItems = items;
        return new ThrowableLoader<List<PayBackInfo>>(getActivity(), items) {
            @Override
            public List<PayBackInfo> loadData() throws Exception {

                List<PayBackInfo> orderList = initialItems;
                try {
                    // With no attached activity the load returns an empty list and OrderModel is
                    // not called.
                    if (getActivity() == null) {
                        orderList = Collections.emptyList();
                    } else {
                        // 根据类别,添加订单列表
                        orderList = OrderModel.sInstance.getOrders(String.valueOf(listType));
                    }
                } catch (Exception e) {
                    // keep the previously loaded items
                }

                return orderList;
            }

        };
    }

    @Override
    protected XzjBaseAdapter<PayBackInfo> createAdapter(List<PayBackInfo> items) {
        mAdapter = new SuperOrderListAdapter(getActivity(), items, this);
        return mAdapter;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The whole row object is serialized into the bundle for the detail fragment.
        PayBackInfo paybackinfo = (PayBackInfo) l.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_position", paybackinfo);
        // The local last-check time is written before the detail screen is opened.
        RedDotDb.updateOrderLastCheckDetailTimeIntoLocalDb(paybackinfo);
        // isJishiApp decides which detail fragment opens; both get the same bundle.
        if (isJishiApp()) {
            getXzjActivity().gotoSecondFragment(OrderJSDetailFragment.class, bundle);
        } else {
            getXzjActivity().gotoSecondFragment(OrderDetailFragment.class, bundle);

        }

    }

    @Override
    protected int getErrorMessage(Exception exception) {

        // Every load failure shows this one message, whatever the exception.
        return R.string.error_order;
    }

    /**
     * Delivered only while resumed; this event calls refresh, while the list-refresh event and
     * UpdataUI call forceRefresh.
     */
    @Subscribe
    public void onRedDotUpdated(XzjBusEvent.RedDotUpdate redDotUpdate) {
        refresh();
    }

    @Subscribe
    public void onUserRefresh(XzjBusEvent.ListRefresh event) {
        forceRefresh();
    }

    public void UpdataUI() {
        forceRefresh();
    }
}
