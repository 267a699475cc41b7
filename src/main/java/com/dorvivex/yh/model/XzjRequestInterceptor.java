package com.dorvivex.yh.model;

import com.dorvivex.lib.core.UserAgentProvider;

import retrofit.RequestInterceptor;

/**
 * Adds the User-Agent header to every request and, while logged in, the login token as header
 * "token".
 */
public class XzjRequestInterceptor implements RequestInterceptor {

    private final UserAgentProvider userAgentProvider;

    public XzjRequestInterceptor(UserAgentProvider userAgentProvider) {
        this.userAgentProvider = userAgentProvider;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", userAgentProvider.get());
        // Read on every request, so a login or logout applies to the next call without rebuilding
        // the adapter.
        LoginModel.LoginBean loginBean = LoginModel.sInstance.getLoginBean();
        // When logged out or without a token, the header is left off.
        if (loginBean != null && loginBean.token != null) {
            request.addHeader("token", loginBean.token);
        }
    }
}
