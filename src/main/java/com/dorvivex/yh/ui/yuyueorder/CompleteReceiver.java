package com.dorvivex.yh.ui.yuyueorder;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Installs the app update once DownloadManager has finished it: MoreFragment downloads the apk to
 * xzj.apk in the public Download folder; when the finished download is that file and it
 * succeeded, the apk is opened with the package installer.
 */
public class CompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "xzj.apk");
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(id));
		if (c == null) {
			return;
		}
		try {
			if (!c.moveToFirst()) {
				return;
			}
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			// Every finished download on the device is announced here, so only a successful
			// download whose local file is exactly the update apk goes on to install.
			if (status != DownloadManager.STATUS_SUCCESSFUL || localUri == null
					|| !apk.getAbsolutePath().equals(Uri.parse(localUri).getPath())) {
				return;
			}
		} finally {
			// Closed on every path, including the early returns above.
			c.close();
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Required because a receiver's context is not an activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}
}
