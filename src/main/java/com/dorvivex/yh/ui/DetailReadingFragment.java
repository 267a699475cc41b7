/*
 * Shows reading details for a project passed in the fragment arguments under "projectinfo". When
 * the project type is "2" and its sub-list is non-empty, the section title is shown and one detail
 * block per sub-project is appended, each labelled with its own name. Otherwise a single
 * unlabelled block for the project itself is added. The xzj_reading_ll and title fields must
 * already be injected when onViewCreated runs.
 */
package com.dorvivex.yh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.ProjectInfo;

public class DetailReadingFragment extends XzjBaseFragment {

	@InjectView(R.id.xzj_reading_ll)
	protected LinearLayout xzj_reading_ll;

	@InjectView(R.id.title)
	protected TextView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_project_reading_container, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The arguments must hold a ProjectInfo under this key, because a null result fails on the
		// next line.
		ProjectInfo projectInfo = getArguments().getParcelable("projectinfo");
		if ("2".equals(projectInfo.project_type)&&projectInfo.list!=null&&projectInfo.list.size()>0) {
			title.setVisibility(View.VISIBLE);
			for (ProjectInfo p : projectInfo.list) {
				addProjectToView(xzj_reading_ll, p, true);
			}
		} else {
			addProjectToView(xzj_reading_ll, projectInfo, false);
		}

	}

	private void addProjectToView(LinearLayout parentView, ProjectInfo p,
			boolean showTitle) {

		// The block is inflated with parentView as parent, so it gets that layout's params, but it
		// is not attached; addView at the end attaches it. The local title hides the fragment's
		// title field.
		ViewGroup v = (LinearLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.xzj_fragment_project_reading, parentView, false);

		TextView title = (TextView) v.findViewById(R.id.title);
		TextView effect = (TextView) v.findViewById(R.id.effect);
		TextView project_chara = (TextView) v.findViewById(R.id.project_chara);
		TextView indication = (TextView) v.findViewById(R.id.indication);
		TextView contraindication = (TextView) v
				.findViewById(R.id.contraindication);
		TextView addservice = (TextView) v.findViewById(R.id.addservice);

		effect.setText(p.effect);
		indication.setText(p.population);
		project_chara.setText(p.project_features);
		contraindication.setText(p.contraindication);
		addservice.setText(p.addservice);

		if (showTitle) {
			title.setVisibility(View.VISIBLE);
			title.setText(p.project_name);
		}
		parentView.addView(v);

	}

}
