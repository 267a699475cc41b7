package com.dorvivex.yh.model;

import android.text.TextUtils;

import com.dorvivex.lib.Injector;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.ui.XzjApplication;

import javax.inject.Inject;

/**
 * Base of the singleton models. YhModule builds a new XzjService (and RestAdapter) from
 * Constants.URL_BASE at each injection, and the splash screen sets URL_BASE only after start, so
 * a model is injected on its first call and again whenever URL_BASE or the application (whose graph
 * holds the Bus that XzjErrorHandler posts on) has changed since.
 */
abstract class BaseModel {

    @Inject
    protected XzjService mService;

    private String mServiceUrl;
    private Object mApplication;

    /**
     * Synchronized so two threads cannot inject the same model at once.
     */
    protected synchronized XzjApi api() {
        // TextUtils.equals counts two nulls as equal, so a URL_BASE still unset matches the unset
        // mServiceUrl.
        if (mService == null || !TextUtils.equals(mServiceUrl, Constants.URL_BASE)
                || mApplication != XzjApplication.getContext()) {
            mServiceUrl = Constants.URL_BASE;
            mApplication = XzjApplication.getContext();
            Injector.inject(this);
        }
        return mService.getApi();
    }
}
