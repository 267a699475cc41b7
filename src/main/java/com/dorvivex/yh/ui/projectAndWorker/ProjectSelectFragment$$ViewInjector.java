/*
 * Binds the select-all checkbox, its label and the OK button of the project-select layout to
 * ProjectSelectFragment's fields, casting each found view to the field's type.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class ProjectSelectFragment$$ViewInjector {
    public static void inject(Views.Finder finder, final ProjectSelectFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.select_all);
        target.mSelectAll = (CheckBox) view;
        view = finder.findById(source, R.id.select_all_text);
        target.select_all_text = (TextView) view;
        view = finder.findById(source, R.id.ok);
        target.okButton = (Button) view;
    }
}
