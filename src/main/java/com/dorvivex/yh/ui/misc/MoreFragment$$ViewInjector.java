package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class MoreFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.misc.MoreFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_fragment_more_setting);
    ((com.dorvivex.yh.ui.misc.MoreFragment) target).xzj_fragment_more_setting = (RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_fragment_more_employment);
    ((com.dorvivex.yh.ui.misc.MoreFragment) target).xzj_fragment_more_employment = (RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_fragment_more_aboutme);
    ((com.dorvivex.yh.ui.misc.MoreFragment) target).xzj_fragment_more_aboutme = (RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_fragment_more_feekback);
    ((com.dorvivex.yh.ui.misc.MoreFragment) target).xzj_fragment_more_feekback = (RelativeLayout) view;
    view = finder.findById(source, R.id.xzj_more_outlogin);
    ((com.dorvivex.yh.ui.misc.MoreFragment) target).xzj_more_outlogin = (Button) view;
    view = finder.findById(source, R.id.fragment_more_setting_tv);
    ((com.dorvivex.yh.ui.misc.MoreFragment) target).fragment_more_setting_tv = (TextView) view;
  }
}
