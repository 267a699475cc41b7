/*
 * Binds the three views that RecycleShowWebFragment declares with @InjectView. Each id is looked
 * up in the source through the finder and cast to the field's type, so a view of another type
 * throws ClassCastException at injection.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Views;

import com.dorvivex.yh.R;

public class RecycleShowWebFragment$$ViewInjector {
    public static void inject(Views.Finder finder, RecycleShowWebFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.xzj_show_webview);
        target.xzj_show_webview = (WebView) view;
        view = finder.findById(source, R.id.xzj_webview_back);
        target.xzj_webview_back = (ImageView) view;
        view = finder.findById(source, R.id.xzi_show_pg);
        target.xzi_show_pg = (ProgressBar) view;
    }
}
