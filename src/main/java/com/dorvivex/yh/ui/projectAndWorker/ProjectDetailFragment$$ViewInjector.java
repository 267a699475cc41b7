/*
 * Binds the ten views of the project-detail layout to ProjectDetailFragment's fields by looking up
 * each id in source through the Butter Knife finder and casting it to the field's declared widget
 * type. A view of another type throws ClassCastException, so layout ids and field types must stay
 * in step with the fragment.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;
import com.dorvivex.yh.widget.LevelAndPriceView;
import com.dorvivex.yh.widget.MyHightViewPager;
import com.dorvivex.yh.widget.PagerSlidingTabStrip;

public class ProjectDetailFragment$$ViewInjector {
    /**
     * source is whatever the finder searches, such as a view or an activity; the local view is
     * reused for each lookup.
     */
    public static void inject(Views.Finder finder, final ProjectDetailFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.worker_viewpager);
        target.workerViewPager = (MyHightViewPager) view;
        view = finder.findById(source, R.id.worker_tabs_indicator);
        target.tabsStrip = (PagerSlidingTabStrip) view;
        view = finder.findById(source, R.id.yuyue);
        target.yuyue = (Button) view;
        view = finder.findById(source, R.id.xzj_project_level_and_price);
        target.xzj_project_level_and_price = (LevelAndPriceView) view;
        view = finder.findById(source, R.id.xzj_project_level_and_price_two);
        target.xzj_project_level_and_price_two = (LevelAndPriceView) view;
        view = finder.findById(source, R.id.projectname);
        target.projectname = (TextView) view;
        view = finder.findById(source, R.id.service_time);
        target.service_time = (TextView) view;
        view = finder.findById(source, R.id.main_effect);
        target.main_effect = (TextView) view;
        view = finder.findById(source, R.id.projectimg);
        target.projectimg = (ImageView) view;
        view = finder.findById(source, R.id.xzj_project_back);
        target.xzj_project_back = (ImageView) view;
    }
}
