/*
 * Shows a fixed sample screen: it only inflates the sample layout, with no views bound and no data
 * loaded.
 */
package com.dorvivex.yh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvivex.yh.R;

public class HomeSampleFragment extends XzjBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_fragment_sample, container, false);
    }
}
