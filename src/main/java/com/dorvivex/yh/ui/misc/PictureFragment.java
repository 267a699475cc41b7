/*
 * Shows one image in a zoomable PhotoView under a title. initData reads the image URL under
 * "worker_pic" and the title under "pic_name" from the arguments, then initLayout loads the URL,
 * sets the title and makes the back icon leave the screen.
 */
package com.dorvivex.yh.ui.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.utils.XzjUtils;

import uk.co.senab.photoview.PhotoView;

public class PictureFragment extends XzjBaseFragment {
	private final String PIC="worker_pic";
	private final String PICNAME="pic_name";
	@InjectView(R.id.xzj_picture_iv)
	protected PhotoView xzj_picture_iv;
	@InjectView(R.id.xzj_back)
	protected ImageView xzj_back;
	@InjectView(R.id.title_name)
	protected TextView title_name;
	private String picurl,picname;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_picture, container,false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		initLayout();
	}
	
	private void initData() {
		// Not null-checked, so the fragment must be created with its argument bundle set.
		Bundle arguments=getArguments();
		picurl=arguments.getString(PIC);
		picname=arguments.getString(PICNAME);
	}
	
	private void initLayout() {
		XzjUtils.picasso(picurl, xzj_picture_iv);
		// The PhotoView's own attacher gives it pinch-zoom and pan.
		title_name.setText(picname);
		xzj_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
