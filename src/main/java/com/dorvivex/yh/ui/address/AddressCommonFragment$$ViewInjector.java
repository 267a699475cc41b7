/*
 * Binds the add button and the back image of the saved-address list layout by id onto
 * AddressCommonFragment's fields, casting each view to its field's type.
 */
package com.dorvivex.yh.ui.address;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class AddressCommonFragment$$ViewInjector {
  public static void inject(Views.Finder finder, AddressCommonFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_fragment_address_use_bt);
    target.xzj_fragment_address_use_bt = (Button) view;

    view = finder.findById(source, R.id.xzj_address_back);
    target.xzj_address_back = (ImageView) view;
  }
}
