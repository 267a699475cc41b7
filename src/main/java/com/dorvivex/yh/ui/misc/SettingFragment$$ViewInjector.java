/*
 * Binds SettingFragment's logout button and password-change area by id from the source, assigning
 * them directly to its fields, which is why those fields are not private.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.widget.Button;

import butterknife.Views;

import com.dorvivex.yh.R;

public class SettingFragment$$ViewInjector {
    public static void inject(Views.Finder finder, SettingFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.fragment_setting_outlogin);
        target.mLogoutButton = (Button) view;
        view = finder.findById(source, R.id.setting_update_pwd_area);
        target.mUpdatePwdLayout = (View) view;
    }
}
