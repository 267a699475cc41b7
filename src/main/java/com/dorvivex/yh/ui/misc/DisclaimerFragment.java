/*
 * Shows either an order-notice scroll view or an HTML disclaimer from the app's assets in a
 * WebView, chosen by the "read_type" argument, and wires up the back icon. onCreateView inflates
 * the layout, and onViewCreated then calls initLayout. initLayout uses the annotated view fields,
 * so they must be filled before it runs.
 */
package com.dorvivex.yh.ui.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.ui.XzjBaseFragment;

/**
 * 免责申明和预约单须知
 *
 */
public class DisclaimerFragment extends XzjBaseFragment {
    @InjectView(R.id.xzj_discclaimer_wv)
    protected WebView xzj_discclaimer_wv;
    @InjectView(R.id.xzj_title)
    protected TextView xzj_title;
    @InjectView(R.id.xzj_order_reading)
    protected ScrollView xzj_order_reading;
    @InjectView(R.id.xzj_back)
    protected ImageView xzj_back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_fragment_disclaimer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout();
    }

    private void initLayout() {
        // getArguments() must be non-null here. A missing key yields null, and
        // "order".equals(null) is false, so having no read_type shows the disclaimer.
        String read_type = getArguments().getString("read_type");
        String url = null;
        if ("order".equals(read_type)) {
            xzj_order_reading.setVisibility(View.VISIBLE);
            xzj_discclaimer_wv.setVisibility(View.GONE);
            xzj_title.setText("订单须知");
        } else {
            xzj_order_reading.setVisibility(View.GONE);
            xzj_discclaimer_wv.setVisibility(View.VISIBLE);
            // The file is loaded from the app's assets folder.
            url = "file:///android_asset/discaimer_one.htm";
            xzj_title.setText("免责申明");
            xzj_discclaimer_wv.setHorizontalScrollBarEnabled(false);
            xzj_discclaimer_wv.loadUrl(url);
        }
        // The listener is set after both branches, so back works on either screen.
        xzj_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
