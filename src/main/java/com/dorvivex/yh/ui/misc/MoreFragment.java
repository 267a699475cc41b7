/*
 * Builds a menu screen whose four rows and logout button all go through onClick. Three rows open
 * other fragments through HomeActivity.gotoSecondFragment, so the host activity must be a
 * HomeActivity. The version row runs MiscModel.getNewVersion in a SafeAsyncTask and compares the
 * result with the installed versionName. Once the user confirms, it registers a download-complete
 * receiver and queues the APK download with the system DownloadManager. Logout asks for
 * confirmation, then calls logout and hides the button.
 */
package com.dorvivex.yh.ui.misc;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.pojo.Version;
import com.dorvivex.yh.ui.EmployFragment;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.yuyueorder.CompleteReceiver;

import java.io.File;

/**
 * 我的
 * 
 * 
 */
public class MoreFragment extends XzjBaseFragment implements View.OnClickListener {

	@InjectView(R.id.xzj_fragment_more_setting)
	protected RelativeLayout xzj_fragment_more_setting; // 版本更新
	@InjectView(R.id.xzj_fragment_more_employment)
	protected RelativeLayout xzj_fragment_more_employment; // 用工申请
	@InjectView(R.id.xzj_fragment_more_aboutme)
	protected RelativeLayout xzj_fragment_more_aboutme;// 关于我们
	@InjectView(R.id.xzj_fragment_more_feekback)
	protected RelativeLayout xzj_fragment_more_feekback; // 问题反馈
	@InjectView(R.id.xzj_more_outlogin)
	protected Button xzj_more_outlogin;
	@InjectView(R.id.fragment_more_setting_tv)
	protected TextView fragment_more_setting_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_more, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI();
	}

	/**
	 * 初始化分页的目录
	 */
	private void initUI() {
		xzj_fragment_more_setting.setOnClickListener(this);
		xzj_fragment_more_employment.setOnClickListener(this);
		xzj_fragment_more_aboutme.setOnClickListener(this);
		xzj_fragment_more_feekback.setOnClickListener(this);
		xzj_more_outlogin.setOnClickListener(this);
		// Visibility is read once here; after that, only the logout dialog changes it, by hiding
		// the button.
		xzj_more_outlogin.setVisibility(isLogin() ? View.VISIBLE : View.GONE);// 如果已经登录则显示退出
		// If the package lookup fails, getVersion returns the can_not_find_version_name string,
		// and that text appears inside the brackets.
		fragment_more_setting_tv.setText("版本更新(版本号" + getVersion() + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xzj_fragment_more_employment:// 用工申请
			((HomeActivity) getActivity())
					.gotoSecondFragment(EmployFragment.class);
			break;
		case R.id.xzj_fragment_more_aboutme:// 关于我们
			((HomeActivity) getActivity())
					.gotoSecondFragment(AboutUsFragment.class);
			break;
		case R.id.xzj_fragment_more_feekback:// 问题反馈
			((HomeActivity) getActivity())
					.gotoSecondFragment(FeedbackFragment.class);
			break;
		case R.id.xzj_fragment_more_setting:// 版本更新
			checkVersion();
			break;
		case R.id.xzj_more_outlogin:
			dialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查版本更新
	 */
	private void checkVersion() {
		handleVersion();
	}

	/**
	 * 退出对话框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The button is hidden right after logout; it shows again only when initUI
						// runs with isLogin() true.
						logout();
						xzj_more_outlogin.setVisibility(View.GONE);
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 查询最新版本
	 */
	private void handleVersion() {
		// While a check is pending, further taps are ignored; onFinally resets the field so the
		// next tap can start a new check.
		if (mVersionTask == null) {
			mVersionTask = new SafeAsyncTask<Version>() {

				@Override
				public Version call() throws Exception {
					return MiscModel.getInstance().getNewVersion();
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					// A failed check shows the error and never reaches gotoCheck; onFinally still
					// hides the progress and clears the task.
					showMsg(e);

				}

				@Override
				public void onSuccess(Version version) {
					gotoCheck(version);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					hideProgress();
					mVersionTask = null;
				}
			};
			showProgress(mVersionTask, "检查更新", "请稍等");
			mVersionTask.execute();
		}
	}

	private void gotoCheck(Version version) {
		// This is exact string equality, not a numeric comparison. Installed "1.2.0" against
		// server "1.2" counts as different and offers the update, and so does a server version
		// older than the installed one.
		if (version.user_version.equals(getVersion())) {
			Toast.makeText(getActivity(), "当前是最新版本", Toast.LENGTH_SHORT).show();
		} else {
			Checkdialog(version, getVersion());
		}

	}

	/**
	 * 版本检测对话框
	 * 
	 * @param version
	 * @param checkversion
	 */
	protected void Checkdialog(Version version, String checkversion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认更新？\n当前版本(" + checkversion + ")\n最新版本("
				+ version.user_version + ")");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the confirm button starts the download; cancel just closes the
						// dialog.
						initRecevice();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * 获取版本名称
	 * 
	 * @return 当前应用的版本名称
	 */
	public String getVersion() {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(),
					0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = getString(R.string.can_not_find_version_name);
		}
		return versionName;
	}

	/**
	 * 初始化广播监听器
	 */
	private void initRecevice() {
		// One receiver for this screen, however often the update is confirmed.
		if (completeReceiver == null) {
			completeReceiver = new CompleteReceiver();
			/** register download success broadcast **/
			getActivity().registerReceiver(completeReceiver,
					new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
		// This runs on every confirmation, so confirming twice queues two downloads while the
		// receiver stays single.
		downloadApk();
	}

	/**
	 * 使用系统下载器下载apk
	 */
	private void downloadApk() {
		DownloadManager downloadManager = (DownloadManager) getActivity()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// The download URL is fixed under Constants.URL_BASE; the Version object from the check is
		// not used to build it.
		String url = Constants.URL_BASE + "/public/upload/package/xzj.apk";
		// Makes sure the public Downloads directory exists and gets its absolute path, which is
		// used for the old-file check and the notification text.
		String folderName = isFolderExist(Environment.DIRECTORY_DOWNLOADS);
		File f = new File(folderName + "/xzj.apk");
		// An earlier xzj.apk is removed first, so no older copy is left at the path where the new
		// download is placed.
		if (f.exists()) {
			f.delete();
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "xzj.apk");
		request.allowScanningByMediaScanner();
		request.setTitle("程序更新");
		request.setDescription("程序更新正在下载中:" + folderName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The returned download id is not kept; completion is seen only through the receiver
		// registered in initRecevice.
		downloadManager.enqueue(request);
	}

	private String isFolderExist(String folderName) {
		File f = Environment.getExternalStoragePublicDirectory(folderName);
		// A path that exists but is a regular file also goes to mkdirs. The mkdirs result is not
		// checked, and the path is returned either way.
		if (!f.exists() || !f.isDirectory()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Non-null only from the start of a version check until onFinally runs.
	 */
	private SafeAsyncTask<Version> mVersionTask;
	/**
	 * Null until the first confirmed update; after that it holds the receiver registered with the
	 * activity.
	 */
	private CompleteReceiver completeReceiver;

}
