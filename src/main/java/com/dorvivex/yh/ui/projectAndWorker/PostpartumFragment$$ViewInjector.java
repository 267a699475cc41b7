/*
 * Binds the twelve views PostpartumFragment uses on its appointment form: the address, time and
 * who rows, the phone and name inputs, the contacts-picker icon, the checkbox, the confirm button,
 * the time and address labels, the title and the back image. Each id is found in the source by the
 * finder and cast to the target field's declared type, so a type mismatch with the layout throws
 * ClassCastException during injection. The id postpartum_texttitle fills mTitleTextView, the one
 * field whose name differs from its id.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class PostpartumFragment$$ViewInjector {
    public static void inject(Views.Finder finder, PostpartumFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.xzj_subscribe_address_rl);
        target.xzj_subscribe_address_rl = (RelativeLayout) view;
        view = finder.findById(source, R.id.xzj_subscribe_time_rl);
        target.xzj_subscribe_time_rl = (RelativeLayout) view;
        view = finder.findById(source, R.id.xzj_subscribe_who_rl);
        target.xzj_subscribe_who_rl = (RelativeLayout) view;
        view = finder.findById(source, R.id.xzj_subscribe_who_tv);
        target.xzj_subscribe_who_tv = (EditText) view;
        view = finder.findById(source, R.id.xzj_subscribe_name_tv);
        target.xzj_subscribe_name_tv = (EditText) view;
        view = finder.findById(source, R.id.xzj_subcribe_address_book);
        target.xzj_subcribe_address_book = (ImageView) view;
        view = finder.findById(source, R.id.xzj_subscribe_isself);
        target.xzj_subscribe_isself = (CheckBox) view;
        view = finder.findById(source, R.id.xzj_subcribe_sure_bt);
        target.xzj_subcribe_sure_bt = (Button) view;
        view = finder.findById(source, R.id.xzj_select_time);
        target.xzj_select_time = (TextView) view;
        view = finder.findById(source, R.id.postpartum_texttitle);
        target.mTitleTextView = (TextView) view;
        view = finder.findById(source, R.id.xzj_subscribe_address_tv);
        target.xzj_subscribe_address_tv = (TextView) view;
        view = finder.findById(source, R.id.xzj_yuyue_back);
        target.xzj_yuyue_back = (ImageView) view;
    }
}
