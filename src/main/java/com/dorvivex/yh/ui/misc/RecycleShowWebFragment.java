/*
 * Shows a web page inside a fragment. onViewCreated configures the injected WebView and starts
 * loading a page whose path is built from the "url" argument. Two inner clients share the
 * fragment's fields: one keeps followed links inside the same WebView, and the other drives the
 * injected progress bar. The back image routes to the base fragment's onBackPressed.
 */
package com.dorvivex.yh.ui.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.ui.XzjBaseFragment;

public class RecycleShowWebFragment extends XzjBaseFragment implements View.OnClickListener{
    @InjectView(R.id.xzj_show_webview)
    protected WebView xzj_show_webview;
    @InjectView(R.id.xzj_webview_back)
    protected ImageView xzj_webview_back;
    @InjectView(R.id.xzi_show_pg)
    protected ProgressBar xzi_show_pg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_recycle_show_web_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Runs after the views are injected, so all three fields are set. The fragment must be created
     * with arguments. The URL is URL_BASE, then "/banner/", then the argument's value, and a
     * missing "url" entry appends the text "null".
     */
    private void initData() {
        xzi_show_pg.setMax(100);
        xzj_show_webview.getSettings().setJavaScriptEnabled(true);
        xzj_show_webview.setWebChromeClient(new ProgressChromeClient());
        xzj_show_webview.setWebViewClient(new webViewClient());
        xzj_show_webview.getSettings().setSupportZoom(true);
        xzj_show_webview.getSettings().setBuiltInZoomControls(true);
        xzj_show_webview.loadUrl(Constants.URL_BASE + "/banner/" + getArguments().get("url"));
        xzj_webview_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xzj_webview_back:
                onBackPressed();
                break;
        }
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class ProgressChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            xzi_show_pg.setProgress(newProgress);
            // Hidden when a page has loaded, shown again while the next one loads.
            if (newProgress==100){
                xzi_show_pg.setVisibility(View.GONE);
            } else {
                xzi_show_pg.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
