/*
 * Lists coupons of one type and, when opened for choosing, lets the user pick one for an order.
 * The arguments select the mode ("coupon_where"), the type ("coupon_type"), an already chosen
 * coupon ("coupon_info") and the order amount. The loader fetches coupons from MiscModel and, if a
 * coupon was passed in, marks the matching item with its position. A tap on an unexpired coupon
 * that is worth less than the order toggles the selection, goes back and posts the coupon on the
 * bus.
 */
package com.dorvivex.yh.ui.misc;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.ui.ThrowableLoader;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.CouponAdapter;
import com.dorvivex.yh.adapter.XzjBaseAdapter;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.pojo.CouponInfo;
import com.dorvivex.yh.ui.XzjListFragment;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CouponFragment extends XzjListFragment<CouponInfo> { 

    @Inject
    protected Bus bus;
    
    CouponAdapter mAdapter;
    /**
     * Set from "coupon_info" only when "coupon_where" is true; when non-null it is handed to the
     * adapter and matched by id in init.
     */
    CouponInfo meCoupon;
    
    /**
     * True when the screen is opened for choosing; when false, a tap only clears the adapter's
     * mark.
     */
    private boolean mFlag;
    /**
     * Last chosen position, or -1 after the chosen row is tapped again; copied into the posted
     * coupon's select.
     */
    private int mPosition;
    private String couponType;
    
    @InjectView(R.id.xzj_back_iv)
    protected ImageView xzj_back_iv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_fragment_coupon, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.xzj_coupon_empty_order);
        initLayout();
    }
    
    private void initLayout(){
        Bundle arguments = getArguments();
        // getBoolean gives false when the key is absent; getArguments() must be non-null here.
        mFlag = arguments.getBoolean("coupon_where");
        this.couponType = arguments.getString("coupon_type");
        if(mFlag){
            if(arguments.getSerializable("coupon_info") != null){
                meCoupon = (CouponInfo) arguments.getSerializable("coupon_info");
            }
        }
        xzj_back_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects in onCreate, so bus is set before any list click can post to it.
        Injector.inject(this);
    }

    @Override
    protected int getErrorMessage(Exception exception) {
        return R.string.error_order;
    }

    @Override
    protected XzjBaseAdapter<CouponInfo> createAdapter(List<CouponInfo> items) {
        if(meCoupon != null)
            mAdapter = new CouponAdapter(getActivity(), items,meCoupon);
        else
            mAdapter = new CouponAdapter(getActivity(), items);
        return mAdapter;
    }

    @Override
    public Loader<List<CouponInfo>> onCreateLoader(int id, Bundle args) {
        // On a load error the loader keeps the error, which the screen shows, and returns the
        // items it was created with.
        return new ThrowableLoader<List<CouponInfo>>(getActivity(), items) {
            @Override
            public List<CouponInfo> loadData() throws Exception {
                if (getActivity() != null) { 
                    if(meCoupon != null){
                        // The type maps "1" to ONE and "2" to TWO; any other value, null included,
                        // loads THREE.
                        if("1".equals(couponType))
                            return init(meCoupon, MiscModel.getInstance().getCoupons(MiscModel.CouponType.ONE));
                        else if("2".equals(couponType))
                            return init(meCoupon,MiscModel.getInstance().getCoupons(MiscModel.CouponType.TWO));
                        else
                            return init(meCoupon,MiscModel.getInstance().getCoupons(MiscModel.CouponType.THREE));
                    }else{
                        if("1".equals(couponType))
                            return MiscModel.getInstance().getCoupons(MiscModel.CouponType.ONE);
                        else if("2".equals(couponType))
                            return MiscModel.getInstance().getCoupons(MiscModel.CouponType.TWO);
                        else
                            return MiscModel.getInstance().getCoupons(
                                    MiscModel.CouponType.THREE);
                    }
                } else {
                    // A detached fragment gets an empty list without calling MiscModel.
                    return Collections.emptyList();
                }
            }
        };
    }

    // Marks the coupon matching the one already chosen with its list position
    private List<CouponInfo> init(CouponInfo coupon,List<CouponInfo> list){
        for (int i = 0; i < list.size(); i++) {
            // Only matching items are changed, for example a match at index 3 gets select "3"; all
            // other items keep their select value as loaded.
            if (list.get(i).id.equals(coupon.id))
                list.get(i).select = String.valueOf(i); 
        }
        return list;
    }
    
    @Override
    public void onDestroyView() {
        // Detaches the adapter before the base class tears down the list view.
        setListAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if(mFlag) { 
            CouponInfo p = getListAdapter().getItem(position);
            // This branch runs for an expired coupon.
            if(!isUnexpired(p.failure_time)){
                Toast.makeText(getActivity(), "优惠券已过期", Toast.LENGTH_SHORT).show();
            }else{
                String order_amount = getArguments().getString("order_amount");
                // order_amount and the coupon price must both be numeric strings; with an amount
                // of 50, a coupon priced 50 is refused because the check uses <=, while an amount
                // of 80 goes on.
                Double mAmount = Double.parseDouble(order_amount);
                Double mCoupon = Double.parseDouble(p.price);
                if(mAmount <= mCoupon){
                    mAdapter.notifyNum(-1);
                    Toast.makeText(getActivity(), "使用优惠券不成功", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    return;
                }
                // Tapping the row that is already chosen deselects it, so mPosition becomes -1;
                // any other row becomes the new choice.
                if (mAdapter.getmSelect() == position) {
                    mPosition = -1;
                    mAdapter.notifyNum(-1);
                } else {
                    mAdapter.notifyNum(position);
                    mPosition = position;
                }
                p.select = String.valueOf(mPosition);
                onBackPressed();
                // Posted after onBackPressed; subscribers get the coupon with select set to the
                // position, or "-1" when it was deselected.
                bus.post(p);
            }
        }else{
            mAdapter.notifyNum(-1);
        }
    }
    
    // True while the coupon's expiry time (in seconds) is still in the future
    private boolean isUnexpired(String failure_time){
        // Compares whole seconds: with failure_time "1000", a current time of 999 is unexpired,
        // and 1000 counts as expired.
        long curtime  = System.currentTimeMillis()/1000;
        long failure = Long.parseLong(failure_time);
        if (curtime < failure)
            return true;
        return false;
    }

}
