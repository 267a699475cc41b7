/*
 * Settings screen whose logout button and password-change area are shown only when the base
 * fragment reports a logged-in user. onViewCreated runs after injection and sets their visibility
 * once. Clicking logout calls the base class's logout and then close, in that order.
 */
package com.dorvivex.yh.ui.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.ui.XzjBaseFragment;

public class SettingFragment extends XzjBaseFragment implements View.OnClickListener {
    @InjectView(R.id.fragment_setting_outlogin)
    protected Button mLogoutButton;
    @InjectView(R.id.setting_update_pwd_area)
    protected View mUpdatePwdLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLogoutButton.setOnClickListener(this);
        mLogoutButton.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
        mUpdatePwdLayout.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference, so only the injected logout button acts here and other clicks are
        // ignored.
        if (v == mLogoutButton) {
            logout();
            close();
        }
    }
}
