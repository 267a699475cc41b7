/*
 * Shows the detail page of one project. When the view is created, it starts one background fetch
 * of the project using the "id" argument and keeps a progress dialog up meanwhile. On success,
 * updateUI copies the fetched ProjectInfo into two level-and-price rows, the text views and the
 * project image; on failure, the exception is shown as a message. The task field also serves as an
 * in-flight guard and is cleared when the task finishes. The back image calls onBackPressed.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.LevelAndPriceView;

/**
 * 具体项目的详细信息.
 * 
 */
public class SampleProjectFragment extends XzjBaseFragment {

	/**
	 * The first row shows the primary tier; the second row shows the middle tier (see updateUI).
	 */
	@InjectView(R.id.xzj_project_level_and_price) protected LevelAndPriceView xzj_project_level_and_price ;
	@InjectView(R.id.xzj_project_level_and_price_two) protected LevelAndPriceView xzj_project_level_and_price_two;
	@InjectView(R.id.projectname) protected TextView projectname;
	@InjectView(R.id.service_time) protected TextView service_time;
	@InjectView(R.id.main_effect) protected TextView main_effect;
	@InjectView(R.id.projectimg) protected ImageView projectimg;
	@InjectView(R.id.xzj_project_back) protected ImageView xzj_project_back;
	
	
	@InjectView(R.id.effect) protected TextView effect;
	@InjectView(R.id.indication) protected TextView indication;
	@InjectView(R.id.contraindication) protected TextView contraindication;
	@InjectView(R.id.addservice) protected TextView addservice;
	@InjectView(R.id.project_chara) protected TextView project_chara;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.xzj_fragment_sample_project_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// initLayout uses the view fields, so it runs only after the base-class call.
		super.onViewCreated(view, savedInstanceState);
		initLayout();
	}

	private void initLayout() {
		// The fetch and the back listener do not depend on each other; the back image works while
		// the fetch is still running.
		getProjectDetailTask();
		xzj_project_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * call() fills this field, and updateUI reads it, so it holds data only after a fetch returns.
	 */
	private ProjectInfo projectInfo;
	/**
	 * This field is non-null while a fetch is in flight and is set back to null in onFinally.
	 */
	private SafeAsyncTask<Boolean> getProjectDetailTaks;
	private void getProjectDetailTask() {
		// A second call during a running fetch returns here, so only one request runs at a time.
		if (getProjectDetailTaks != null) {
			return;
		}
		// The fragment must be created with a Bundle holding the project id under "id".
		final String id = getArguments().getString("id");
		getProjectDetailTaks = new SafeAsyncTask<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				projectInfo = ProjectInfoModel.sInstance.getProjectDetail(id);
				return true;
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				// On failure the error is shown and updateUI is not called, so the views keep
				// their layout defaults.
				showMsg(e);
			}

			@Override
			public void onSuccess(Boolean authSuccess) {
				updateUI();
			}

			@Override
			protected void onFinally() throws RuntimeException {
				hideProgress();
				// Clearing the field reopens the guard so that a later call to
				// getProjectDetailTask can fetch again.
				getProjectDetailTaks = null;
			}
		};
		// The progress dialog is tied to the task and shown before execute, so it is already
		// visible when the result arrives.
		showProgress(getProjectDetailTaks, "查询详细信息", "请稍等");
		getProjectDetailTaks.execute();
	}

	private void updateUI() {
		// The tier label "1" pairs with the primary current and old costs, and "2" pairs with the
		// middle current and old prices.
		xzj_project_level_and_price.setAllStutes("1", projectInfo.primary_cost, projectInfo.primary_oldcost);
		xzj_project_level_and_price_two.setAllStutes("2", projectInfo.middle_price, projectInfo.middle_oldprice);
		
		projectname.setText(projectInfo.project_name);
		// The service time is shown with a minutes suffix.
		service_time.setText(projectInfo.service_time + "分钟");
		// main_effect and effect both show projectInfo.effect.
		main_effect.setText(projectInfo.effect);
		XzjUtils.picasso(projectInfo.project_img, projectimg);
		effect.setText(projectInfo.effect);
		// The indication view shows the population field.
		indication.setText(projectInfo.population);
		contraindication.setText(projectInfo.contraindication);
		addservice.setText(projectInfo.addservice);
		project_chara.setText(projectInfo.project_features);
	}

	

	

}
