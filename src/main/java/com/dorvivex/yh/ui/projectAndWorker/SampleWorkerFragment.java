/*
 * Shows the detail page of one worker, fetched by the "id" argument. Creating the view starts one
 * background fetch, guarded by getWorkerDetailTaks. On success, updateUI fills in the photo, name,
 * order count, average price, district, level, rating and certificate details, and masks the
 * middle of the card number. Only after that does it wire every click listener: the two
 * certificate links open PictureFragment with an image and a title, the comment row opens
 * CommentFragment with the same id, the back image pops the screen, and the arrow toggles the
 * district text. singleLFlag keeps that toggle's state between clicks.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.misc.PictureFragment;
import com.dorvivex.yh.ui.yuyueorder.CommentFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.LevelAndPriceView;
import com.dorvivex.yh.widget.RatingView;

/**
 * 具体技师的详细信息.
 */
public class SampleWorkerFragment extends XzjBaseFragment {

	@InjectView(R.id.fragment_about_me_icon)
	protected ImageView fragment_about_me_icon;
	@InjectView(R.id.xzj_worker_back)
	protected ImageView xzj_worker_back;
	@InjectView(R.id.xzj_worker_level) protected LevelAndPriceView xzj_worker_level;
	@InjectView(R.id.xzj_worker_rv) protected RatingView xzj_worker_rv;
	@InjectView(R.id.xzj_fragment_comment_rl) protected RelativeLayout xzj_fragment_comment_rl;

	@InjectView(R.id.worker_name)
	protected TextView worker_name;
	@InjectView(R.id.worker_jiedanshu)
	protected TextView worker_jiedanshu;
	@InjectView(R.id.worker_junjia)
	protected TextView worker_junjia;
	@InjectView(R.id.worker_fuwushangquan)
	protected TextView worker_fuwushangquan;


	@InjectView(R.id.worker_sex)
	protected TextView worker_sex;
	@InjectView(R.id.worker_card)
	protected TextView worker_card;
	@InjectView(R.id.work_age)
	protected TextView work_age;
	@InjectView(R.id.person_show)
	protected TextView person_show;

	@InjectView(R.id.work_card)
	protected TextView work_card;
	@InjectView(R.id.jian_kang_num)
	protected TextView jian_kang_num;
	@InjectView(R.id.look_worker_card) protected TextView look_worker_card;
	@InjectView(R.id.look_jian_kang_num) protected TextView look_jian_kang_num;
	@InjectView(R.id.xzj_shangquan_arrow_iv) protected ImageView xzj_shangquan_arrow_iv;

	

	/**
	 * The value true means the district text is currently on one line, so the next arrow click
	 * expands it.
	 */
	private boolean singleLFlag = true;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initLayout();
	}

	private void initLayout() {
		getWorkerDetailTask();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_sample_worker_detail, container, false);
	}

	private void updateUI() {
		// The photo is loaded through the XzjUtils.picasso helper.
		XzjUtils.picasso(mWorker.myphoto, fragment_about_me_icon);
		worker_name.setText(mWorker.technician_name);
		// The order count and the average price are shown after fixed labels.
		worker_jiedanshu.setText("接单数：" + mWorker.order_num);
		worker_junjia.setText("均价：" + mWorker.av_price);
		worker_fuwushangquan.setText(mWorker.district);

		// The level goes to the same LevelAndPriceView type that the project page uses.
		xzj_worker_level.setLevelStutes(mWorker.level);
		// praise is converted to an Integer before being passed to setMark on the rating view.
		xzj_worker_rv.setMark(Integer.valueOf(mWorker.praise));
		
		// For a 16-character value ABCDEFGHIJKLMNOP, substring(6,14) is GHIJKLMN and the text
		// becomes ABCDEF********OP. Values that are empty or 14 characters or shorter are shown as
		// they are.
		if(!TextUtils.isEmpty(mWorker.card) && mWorker.card.length() > 14){
			// replace swaps every occurrence of those eight characters, not only the run starting
			// at index 6.
			worker_card.setText(mWorker.card.replace(mWorker.card.substring(6,14), "********"));
		}else{
			worker_card.setText(mWorker.card);
		}
		worker_sex.setText(mWorker.sex);
		work_card.setText(mWorker.qualification);
		work_age.setText(mWorker.working_life);
		person_show.setText(mWorker.describe);
		jian_kang_num.setText(mWorker.health_certificate_num);
		
		// The listeners are attached here rather than in initLayout, so these controls, including
		// back, respond only after a successful fetch.
		look_worker_card.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// PictureFragment receives the image under "worker_pic" and its title under
				// "pic_name".
				bundle.putString("worker_pic", mWorker.qualification_img);
				bundle.putString("pic_name", "从业资格证");
				getXzjActivity().gotoSecondFragment(PictureFragment.class, bundle);
			}
		});
		look_jian_kang_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("worker_pic", mWorker.health_certificate_img);
				bundle.putString("pic_name", "健康证");
				getXzjActivity().gotoSecondFragment(PictureFragment.class, bundle);
			}
		});
		
		// The comment screen gets the same worker id that was used for the fetch.
		xzj_fragment_comment_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				String id = getArguments().getString("id");
				bundle.putString("id", id);
				((HomeActivity)getActivity()).gotoSecondFragment(CommentFragment.class, bundle);
			}
		});
		xzj_worker_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		xzj_shangquan_arrow_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the first click the flag is true: the text expands to multiple lines and the
				// arrow switches to the open drawable. The next click reverses both.
				if(singleLFlag){
					worker_fuwushangquan.setSingleLine(false);
					xzj_shangquan_arrow_iv.setBackgroundResource(R.drawable.xzj_worker_shangquan_open);
				}else{
					worker_fuwushangquan.setSingleLine(true);
					xzj_shangquan_arrow_iv.setBackgroundResource(R.drawable.xzj_worker_shangquan_unopen);
				}
				// The flag flips after each click, so expand and collapse alternate.
				singleLFlag = singleLFlag? false:true;
			}
		});
	}
	
	
	/**
	 * call() writes this field, and updateUI and the click listeners read it.
	 */
	private Worker mWorker;
	/**
	 * This field is non-null only while a fetch runs; that stops a second fetch from starting.
	 */
	private SafeAsyncTask<Boolean> getWorkerDetailTaks;
	private void getWorkerDetailTask() {
		if (getWorkerDetailTaks != null) {
			return;
		}
		// The fragment's arguments must hold the worker id under "id"; the comment row reads the
		// same key again.
		final String id = getArguments().getString("id");
		getWorkerDetailTaks = new SafeAsyncTask<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				mWorker = ProjectInfoModel.sInstance.getWorkerDetail(id);
				return true;
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				// On failure the error is shown, and neither the data nor the listeners are set.
				showMsg(e);
			}

			@Override
			public void onSuccess(Boolean authSuccess) {
				updateUI();
			}

			@Override
			protected void onFinally() throws RuntimeException {
				hideProgress();
				// Clearing the field lets a later call to getWorkerDetailTask start a new fetch.
				getWorkerDetailTaks = null;
			}
		};
		showProgress(getWorkerDetailTaks, "查询详细信息", "请稍等");
		getWorkerDetailTaks.execute();
	}
}
