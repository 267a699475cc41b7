/*
 * Looks up the picture view, back icon and title by id through the finder and stores each, cast to
 * its widget type, in PictureFragment's matching @InjectView field.
 */
package com.dorvivex.yh.ui.misc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

import uk.co.senab.photoview.PhotoView;

public class PictureFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dorvivex.yh.ui.misc.PictureFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.xzj_picture_iv);
    target.xzj_picture_iv = (PhotoView) view;
    view = finder.findById(source, R.id.xzj_back);
    target.xzj_back = (ImageView) view;
    view = finder.findById(source, R.id.title_name);
    target.title_name = (TextView) view;
  }
}
