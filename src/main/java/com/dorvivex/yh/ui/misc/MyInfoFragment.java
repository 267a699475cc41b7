/*
 * Shows a loaded profile (name, sex label, card number, a two-way category choice, a three-way ps
 * choice with free text for the third, and an avatar), lets it be edited, and uploads the edits.
 * The MyInfo passed in the arguments (allInfo) only fills the widgets. Edits are collected in a
 * separate MyInfo (info): radio listeners write ps and category, and saveComData copies the text
 * fields just before comparing. The avatar flow is chooser dialog, then gallery or camera, then
 * the system crop, then setImageToView, which saves the bitmap to external storage and clears
 * mPhotoFlag. Submitting compares info with allInfo, lets saveData pick the photo file, then
 * handleUpload sends everything in the background, posts a bus event and goes back.
 */
package com.dorvivex.yh.ui.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.pojo.MyInfo;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import retrofit.mime.TypedFile;

public class MyInfoFragment extends XzjBaseFragment implements View.OnClickListener{

	@InjectView(R.id.my_info_icon)
	protected RelativeLayout my_info_icon;
	/**
	 * Filled by Injector.inject in onCreate, where the inject adapter sets it from the Bus
	 * binding; postBusEvent posts on it.
	 */
	@Inject
	protected Bus bus;
	@InjectView(R.id.my_info_name)
	protected EditText my_info_name;
	@InjectView(R.id.my_info_sex)
	protected TextView my_info_sex;
	@InjectView(R.id.xzj_my_info_complete)
	protected TextView xzj_my_info_complete;
	@InjectView(R.id.my_info_number)
	protected EditText my_info_number;
	@InjectView(R.id.et_myinfo_other)
	protected EditText et_myinfo_other;
	@InjectView(R.id.xzj_back_iv)
	protected ImageView xzj_back_iv;
	
	@InjectView(R.id.xzj_myinfo_baojian)
	protected RadioButton xzj_myinfo_baojian;
	@InjectView(R.id.xzj_myinfo_canhou)
	protected RadioButton xzj_myinfo_canhou;
	@InjectView(R.id.xzj_myinfo_health_good)
	protected RadioButton xzj_myinfo_health_good;
	@InjectView(R.id.xzj_myinfo_health_common)
	protected RadioButton xzj_myinfo_health_common;
	@InjectView(R.id.xzj_myinfo_health_other)
	protected RadioButton xzj_myinfo_health_other;
	
	@InjectView(R.id.fragment_about_me_icon)
	protected CircleImageView fragment_about_me_icon;
	
	/**
	 * Recreated by initPopup on every tap of the sex field; myOnclickListenr dismisses whichever
	 * instance is current.
	 */
	private PopupWindow popupWindow;
	private TextView man,woman,cancel;
	/**
	 * allInfo is the profile from the arguments and is only read; info holds the edited values and
	 * is what gets uploaded, so comparing the two tells whether anything changed.
	 */
	private MyInfo info,allInfo;
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "myphoto.png";
	/**
	 * Index 0 opens the gallery and index 1 the camera in showDialog, so reordering this array
	 * swaps what each entry does.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	/* 请求码 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Name of the file at the external storage root where saveBitmap writes the cropped avatar and
	 * from which saveData uploads it; it equals IMAGE_FILE_NAME, the camera's output, so the
	 * cropped file replaces the capture.
	 */
	private String mIcon=IMAGE_FILE_NAME;
	/**
	 * Non-null only while an upload runs; handleUpload refuses to start another, and onFinally
	 * clears it.
	 */
	private SafeAsyncTask<MyInfo> mUploadTask;
	/**
	 * Set by saveData and passed to the upload; when saveData finds no file it keeps its previous
	 * value, which is null at first.
	 */
	private TypedFile iconfile;
	/**
	 * True while the avatar is the loaded one; setImageToView sets it false after a crop, which
	 * makes isDataUnchanged report a change and makes saveData upload the cropped file.
	 */
	private boolean mPhotoFlag = true;
	private int iconHeight;
	private Bitmap mPhoto;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_myinfo, container,false);
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initData must load allInfo before setUI reads it, and initLayout
		// registers the radio listeners before setUI checks buttons, so a setChecked that changes
		// state also writes the loaded ps and category into info; otherwise they stay null and an
		// untouched form compares as changed.
		initData();
		initLayout();
		setUI();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills bus before any view exists, so postBusEvent can rely on it later.
		Injector.inject(this);
	}
	
	private void setUI() {
		my_info_name.setText(allInfo.username);
		// Any sex value other than "1", null included, displays "女"; saveComData reads that back
		// as "2", so a loaded "0" compares as changed.
		if ("1".equals(allInfo.sex)) {
			my_info_sex.setText("男");
		} else {
			my_info_sex.setText("女");
		}
		my_info_number.setText(allInfo.card);
		// Only "1" and "2" check a button; any other category leaves both buttons as the layout
		// has them and info.category unset.
		if ("1".equals(allInfo.category)) {
			xzj_myinfo_canhou.setChecked(true);
			xzj_myinfo_baojian.setChecked(false);
		} else if ("2".equals(allInfo.category)){
			xzj_myinfo_baojian.setChecked(true);
			xzj_myinfo_canhou.setChecked(false);
		}
		// Only "3" also restores the free-text description, which its listener shows only while
		// the third button is checked.
		if ("1".equals(allInfo.ps)) {
			xzj_myinfo_health_good.setChecked(true);
		}else if("2".equals(allInfo.ps)) {
			xzj_myinfo_health_common.setChecked(true);
		}else if ("3".equals(allInfo.ps)) {
			xzj_myinfo_health_other.setChecked(true);
			et_myinfo_other.setText(allInfo.description);
		}
		XzjUtils.picasso(allInfo.myphoto, fragment_about_me_icon);
	}
	
	private void initData() {
		info=new MyInfo();
		// Precondition: the caller must put a MyInfo under "myinfo" in the arguments, because
		// setUI reads allInfo without a null check.
		allInfo=(MyInfo) getArguments().getSerializable("myinfo");
	}


	private void initLayout() {
		my_info_icon.setOnClickListener(this);
		xzj_my_info_complete.setOnClickListener(this);
		xzj_back_iv.setOnClickListener(this);
		my_info_sex.setOnClickListener(this);
		// Unchecking only hides the text; info.ps is overwritten by whichever other button gets
		// checked, and saveComData copies the description whether it is visible or not.
		xzj_myinfo_health_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					info.ps="3";
					et_myinfo_other.setVisibility(View.VISIBLE);
				} else {
					et_myinfo_other.setVisibility(View.GONE);
				}
			}
		});
		// These listeners act only when their button becomes checked and rely on that to overwrite
		// info.ps; unchecking sets nothing.
		xzj_myinfo_health_good.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					info.ps="1";
				}
			}
		});
		xzj_myinfo_health_common.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					info.ps="2";
				}
			}
		});
		// The same pattern for category: this button writes "2" and the next one writes "1".
		xzj_myinfo_baojian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					info.category="2";
				}
			}
		});
		xzj_myinfo_canhou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					info.category="1";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xzj_back_iv:
			// The confirm dialog only appears after an edit.
			if (!isDataUnchanged()) {
				showBackDialog();
			}else {
				XzjUtils.hideKeyboard(getActivity(),xzj_back_iv);
				onBackPressed();
			}
			break;
		case R.id.xzj_my_info_complete:
			// With no difference only a toast appears and no upload starts.
			if (!isDataUnchanged()) {
				postInfo();
			}else {
				Toast.makeText(getActivity(), "没有更改", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.my_info_icon:
			XzjUtils.hideKeyboard(getActivity(),my_info_icon);
			showDialog();
			break;
		case R.id.my_info_sex:
			// A fresh popup is built on each tap and then shown full screen.
			initPopup();
			showPopup(my_info_sex);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when nothing differs from the loaded info (health and its "other" text,
	 * category, ID card, sex, name) and no new photo was picked.
	 */
	private boolean isDataUnchanged(){
		// Must run first: info's name, card, sex and description are refreshed only here, so
		// without it the comparison would use stale values.
		saveComData();
		// Example: the name field still reads "abc" as loaded and every other field matches, so
		// with mPhotoFlag true the result is true; cropping a new photo alone makes it false.
		return !isDifferent(allInfo.ps,info.ps)&&!isDifferent(allInfo.description,info.description)&&!isDifferent(allInfo.category,info.category)&&
				!isDifferent(allInfo.card, info.card)&&!isDifferent(allInfo.sex, info.sex)&&!isDifferent(allInfo.username, info.username)&&mPhotoFlag;
	}
	
	
	/**
	 * Returns false when both strings are empty or equal, true otherwise.
	 */
	private boolean isDifferent(String one,String two){
		// TextUtils.isEmpty treats null and "" alike, so null vs "" gives false, "a" vs "a" gives
		// false, and "a" vs "" or "a" vs "b" gives true.
		if ((TextUtils.isEmpty(one)&&TextUtils.isEmpty(two))||(!TextUtils.isEmpty(one)&&!TextUtils.isEmpty(two)&&one.equals(two))) {
			return false;
		}else {
			return true;	
		}
	}
	
	
	
	private void postInfo() {
		// saveData returns true on every path shown, so the upload always follows.
		if (saveData()) {
			handleUpload(iconfile);
		}
	}
	
	
	/**
	 * 保存除头像以外的data
	 */
	private void saveComData() {
		// If the label is neither "男" nor "女", info.sex keeps its previous value; it is never
		// cleared.
		info.card = my_info_number.getText().toString();
		if ("男".equals(my_info_sex.getText())) {
			info.sex = "1";
		} else if ("女".equals(my_info_sex.getText())) {
			info.sex = "2";
		}
		info.username = my_info_name.getText().toString();
		info.description = et_myinfo_other.getText().toString();
	}
	
	/**
	 * 保存data
	 */
	private boolean saveData() {
		String type = "image/jpg";
		// No new photo: look for a local copy named after the last path segment of
		// allInfo.myphoto, e.g. "a/b/face.png" gives "face.png" in "xzjpic" under external
		// storage.
		if (mPhotoFlag) {
			final String namepic;
			String[] split = allInfo.myphoto.split("/");
			namepic = split[split.length-1];
			File f = new File(Environment.getExternalStorageDirectory() + "/xzjpic",
							namepic);
			if (f.exists()) {
				iconfile = new TypedFile(type, f);
				// info.myphoto becomes "png" only when a file will be sent; otherwise it keeps
				// whatever it held.
				info.myphoto = "png";
			}
		} else {
			// New photo: the cropped bitmap that setImageToView saved under mIcon.
			File f = new File(Environment.getExternalStorageDirectory(), mIcon);
			if (f.exists()) {
				iconfile = new TypedFile(type, f);
				info.myphoto = "png";
			}
		}
		return true;
	}
	
	

	
	private void showDialog() {
		new AlertDialog.Builder(getActivity()).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:/* 调用系统相册（本地图库） */
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,IMAGE_REQUEST_CODE);
							break;
						case 1:/* 调用系统相机 */
							Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							if (hasSdcard()) {
								intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME)));
							}
							
							startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE);
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {/* 取消 */
						dialog.dismiss();
					}
				}).show();
	}
	
	/*
	 * 判断sdcard是否被挂载
	 */
	public Boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 回调方法
		Context mContext=getActivity();
		// Every result except RESULT_CANCELED is treated as success, so each step of the pick,
		// crop and show chain starts the next.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The gallery's returned URI goes straight to the crop.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (hasSdcard()) {
					// Reads the same file that showDialog asked the camera to write.
					File tempFile = new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
				}
				break;
			case RESULT_REQUEST_CODE:
				// setImageToView reads the bitmap from this result's extras.
				if (data != null) {
					setImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		if (uri==null) {
			Log.i("tag", "The uri is not exist.");
		}
		// Asks for a square 320 by 320 crop; "return-data" makes the cropper put the bitmap in the
		// "data" extra, which setImageToView reads when the result returns with
		// RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void setImageToView(Intent data) {
		// Read before the layout params change; width is set to this same height so the avatar
		// stays square at its current size.
		iconHeight = fragment_about_me_icon.getHeight();
		Bundle extras = data.getExtras();
		if (extras != null) {
			mPhoto = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(mPhoto);
			fragment_about_me_icon.setImageDrawable(drawable);
			ViewGroup.LayoutParams params = fragment_about_me_icon.getLayoutParams();
			int height = my_info_icon.getHeight();
			params.height = iconHeight;
			params.width = iconHeight;
			fragment_about_me_icon.setLayoutParams(params);
			// Written to disk before the flag flips, so saveData finds the file when uploading.
			saveBitmap(mPhoto,mIcon);
			mPhotoFlag = false;
		}
	}
	
	private void initPopup() {
		View popView=View.inflate(getActivity(), R.layout.xzj_myinfo_sex_select, null);
		// Full screen with a transparent background, so the inflated layout decides what shows;
		// its three options go to myOnclickListenr.
		popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		man=(TextView) popView.findViewById(R.id.man);
		woman=(TextView) popView.findViewById(R.id.woman);
		cancel=(TextView) popView.findViewById(R.id.cancel);
		man.setOnClickListener(new myOnclickListenr());
		woman.setOnClickListener(new myOnclickListenr());
		cancel.setOnClickListener(new myOnclickListenr());
	}
	
	/**
	 * Sets only the sex label; saveComData turns it into info.sex later. Every option, cancel
	 * included, dismisses the popup.
	 */
	private class myOnclickListenr implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.man:
				my_info_sex.setText("男");
				break;
			case R.id.woman:
				my_info_sex.setText("女");
				break;
			case R.id.cancel:
				break;
			}
			popupWindow.dismiss();
		}
	}
	
	private void showPopup(View parent) {
		int[] location=new int[2];
		parent.getLocationOnScreen(location);
		// Shown at the screen origin; the parent view only supplies the window token. Focusable
		// and outside-touch are set after showing and take effect through update().
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,0,0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.update();
	}
	
	
	private void handleUpload(final TypedFile mFile){
		// Ignores repeated submits while an upload is in flight.
		if (mUploadTask!= null) {
			return;
		}
		mUploadTask = new SafeAsyncTask<MyInfo>(){

			@Override
			public MyInfo call() throws Exception {
				// Runs in the background and reads info.getMap() at that moment, so the values
				// from saveComData and saveData are the ones sent.
				return MiscModel.getInstance().uploadPic(info.getMap(),mFile);
			}
			
			@Override
			protected void onException(Exception e)
					throws RuntimeException {
				showMsg(e);
			}
			@Override
			public void onSuccess(MyInfo authSuccess) {
				// On success the server's MyInfo goes out on the bus, the photo flag resets and
				// the screen closes.
				Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
				postBusEvent(authSuccess);
				mPhotoFlag = true;
				onBackPressed();
			}
			@Override
			protected void onFinally()
					throws RuntimeException {
				hideProgress();
				// Cleared here in every outcome, so a failed upload can be retried.
				mUploadTask = null;
			}};
			showProgress(mUploadTask, "获取个人信息", "请稍等");
			mUploadTask.execute();
			
		}
	

	private void postBusEvent(MyInfo authSuccess) {
		XzjBusEvent.updataPhoto event=new XzjBusEvent.updataPhoto();
		event.myInfo = authSuccess;
		// Subscribers to XzjBusEvent.updataPhoto receive the returned profile.
		bus.post(event);
	}
	
	
	public void saveBitmap(Bitmap bm,String picName) {
		// Deletes, then rewrites the file; PNG is lossless, so the quality value 90 is ignored.
		// Failures are only printed, so the caller still marks the photo as changed.
		File f = new File(Environment.getExternalStorageDirectory(), picName);
		if (f.exists()) {
			f.delete();
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void showBackDialog() {
		new AlertDialog.Builder(getActivity()).setTitle("是否放弃对资料的修改？")
				.setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("放弃", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Leaves without saving anything.
						onBackPressed();
					}
				}).show();
	}
}
