/*
 * Binds each view field of EditAddressFragment to the view with its id in the inflated layout.
 * Each found view is cast to the field's declared type, so a layout view of another type fails
 * here with a ClassCastException instead of later at first use.
 */
package com.dorvivex.yh.ui.address;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class EditAddressFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final EditAddressFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.edit_address);
        target.mAddressEditText = (EditText)view;
    view = finder.findById(source, R.id.edit_address_delete);
        target.mDeleteAddress = (Button)view;
    view = finder.findById(source, R.id.edit_address_update);
        target.mUpdateAddress = (Button)view;
    view = finder.findById(source, R.id.xzj_fragment_address_defult_bt);
        target.mDefultAddress = (Button)view;
    view = finder.findById(source, R.id.xzj_edit_address_like_tv);
        target.xzj_edit_address_like_tv = (TextView)view;
    view = finder.findById(source, R.id.xzj_address_back);
        target.xzj_address_back = (ImageView)view;
  }
}
