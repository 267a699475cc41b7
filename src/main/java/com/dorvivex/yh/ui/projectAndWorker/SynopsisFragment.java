/*
 * Shows a worker's personal and certificate details from a Worker object passed in the fragment
 * arguments, with no network fetch. When the view is created, updateUI fills the text views, masks
 * the middle of the card number, and wires two links that open PictureFragment with the matching
 * certificate image and title.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.misc.PictureFragment;

public class SynopsisFragment extends XzjBaseFragment {

	@InjectView(R.id.worker_sex) protected TextView worker_sex;
	@InjectView(R.id.worker_card) protected TextView worker_card;
	@InjectView(R.id.work_age) protected TextView work_age;
	@InjectView(R.id.person_show) protected TextView person_show;

	@InjectView(R.id.work_card) protected TextView work_card;
	@InjectView(R.id.jian_kang_num) protected TextView jian_kang_num;
	@InjectView(R.id.look_worker_card) protected TextView look_worker_card;
	@InjectView(R.id.look_jian_kang_num) protected TextView look_jian_kang_num;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_worker_synopsis, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// All the data is already in the arguments, so the views are filled as soon as they exist.
		updateUI();
	}

	private void updateUI() {
		// The fragment must be created with a Parcelable Worker under "worker". The variable is
		// final so that both click listeners can capture it.
		final Worker worker = getArguments().getParcelable("worker");
		// The masking matches the worker detail page: a 16-character ABCDEFGHIJKLMNOP becomes
		// ABCDEF********OP, and values of 14 characters or fewer pass through unchanged.
		if(!TextUtils.isEmpty(worker.card) && worker.card.length() > 14){
			worker_card.setText(worker.card.replace(worker.card.substring(6,14), "********"));
		}else{
			worker_card.setText(worker.card);
		}
		worker_sex.setText(worker.sex);
		work_card.setText(worker.qualification);
		jian_kang_num.setText(worker.health_certificate_num);
		work_age.setText(worker.working_life);
		person_show.setText(worker.describe);
		
		
		// PictureFragment gets the qualification image under "worker_pic" and its title under
		// "pic_name".
		look_worker_card.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("worker_pic", worker.qualification_img);
				bundle.putString("pic_name", "从业资格证");
				getXzjActivity().gotoSecondFragment(PictureFragment.class, bundle);
			}
		});
		// This link works the same way but passes the health certificate image and its title.
		look_jian_kang_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("worker_pic", worker.health_certificate_img);
				bundle.putString("pic_name", "健康证");
				getXzjActivity().gotoSecondFragment(PictureFragment.class, bundle);
			}
		});
	}

}
