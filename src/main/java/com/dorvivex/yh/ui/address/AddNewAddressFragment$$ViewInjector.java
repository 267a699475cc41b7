/*
 * Looks up the four views of the add-address layout by id in source and assigns each to the
 * matching AddNewAddressFragment field, casting it to that field's type; a view of another type
 * throws ClassCastException.
 */
package com.dorvivex.yh.ui.address;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class AddNewAddressFragment$$ViewInjector {
  public static void inject(Views.Finder finder, AddNewAddressFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_fragment_address_detail);
    target.mNewAddressEditText = (EditText) view;

    view = finder.findById(source, R.id.xzj_fragment_address_add_confirm);
    target.mNewAddressButton = (Button) view;

    view = finder.findById(source, R.id.xzj_fragment_address_like);
    target.xzj_fragment_address_like = (TextView) view;

    view = finder.findById(source, R.id.xzj_address_back);
    target.xzj_address_back = (ImageView) view;
  }
}
