/*
 * Drives the app self-update. checkVersion posts a request, and VersionCheckCallback stores the
 * reply in version and calls onVersionReceived or onCheckFailed. showUpdateDialog offers the
 * update only when the server's version number is above the installed one. Choosing to update runs
 * startDownload, which shows a progress dialog and starts DownloadThread. That thread calls
 * downloadApk and then installApk, and installApk opens the system installer only when the file's
 * package name and signatures match the running app. version, progressDialog, apkFile and
 * downloading are the state shared across these steps.
 */
package com.elsavia.service.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.elsavia.service.entity.Version;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * App更新类
 *
 */
public abstract class AppUpdater {
	private View view;
	public Version version;
	/**
	 * The loop in downloadApk stops writing as soon as this is false. checkVersion sets it back to
	 * true.
	 */
	private boolean downloading = true;
	private String cancelLabel = "取消";
	private Context context;
	/**
	 * Created by startDownload, advanced from DownloadThread through downloadApk, and dismissed by
	 * installApk.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set by DownloadThread to whatever downloadApk returned, which may be null.
	 */
	File apkFile;

	public AppUpdater(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * 版本验证得到的版本实体
	 * 
	 * @param version
	 */
	public abstract void onVersionReceived(Version version);

	/**
	 * 检测版本号失败时未得到响应或服务器响应为null
	 */
	public abstract void onCheckFailed();

	/**
	 * 取消下载时触发此方法
	 */
	public abstract void onDownloadCancelled();

	/**
	 * 暂不更新时触发此方法
	 */
	public abstract void onUpdateSkipped();

	/**
	 * 从服务端检查版本信息
	 */
	public void checkVersion() {

		RequestParams params = new RequestParams();
		params.put("shouJiType", "4");
		// No message is passed, so HttpUtils shows no progress dialog for the check.
		HttpUtils.post(context, "/API/User/JianChaAppBanBen", null, params,
				new VersionCheckCallback(this));
		downloading = true;
	}

	/**
	 * 显示更新对话框
	 */
	public void showUpdateDialog() {
		//如果返回版本为空或当前版本不需要升级，则返回
		if (version == null || version.getVersionSize() <= AppUtils.getVersionCode(context)) 
			return;

		// The positive button, "暂不更新", goes to UpdateLaterListener, and the negative button,
		// "立即更新", goes to UpdateNowListener. Example: a server versionSize of 12 against an
		// installed version code of 11 shows the dialog, while 11 against 11 returns before it.
		new AlertDialog.Builder(context).setTitle("软件更新").setMessage(version.getUpdateContent()).setPositiveButton("暂不更新",
				new UpdateLaterListener(this)).setNegativeButton("立即更新", new UpdateNowListener(this))
				.show();
	}

	/**
	 * 开始下载更新包
	 */
	protected void startDownload(final Version version) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在下载中，请稍后");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgress(0);
		progressDialog.incrementProgressBy(1);
		// This maximum of 100 is provisional, because downloadApk later resets it to the content
		// length in KB.
		progressDialog.setMax(100);
		// The back key cannot close the dialog because setCancelable is false. This button is the
		// only way out, and it calls onDownloadCancelled and then cancels the dialog.
		progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, cancelLabel, new CancelDownloadListener(this));
		progressDialog.show();

		// The download runs off the calling thread, and the dialog is updated from that worker.
		new DownloadThread(this, version).start();
	}

	/**
	 * 下载更新包
	 */
	final File downloadApk(Version version, ProgressDialog progress) throws Exception {
		File file = null;
		String path = AppUtils.getCacheFolder(context);
		String apkName = "lssService-" + version.getVersionName() + ".apk";
		// The file is named after the version name inside AppUtils.getCacheFolder. Any old file
		// with that name is deleted so that the write starts fresh.
		file = new File(path, apkName);
		if (file.exists()) {
			file.delete();
		}
		String state = Environment.getExternalStorageState();
		// If external storage is not mounted, nothing is fetched and the method returns null.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(version.getShouJiUrl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// The maximum is the size in whole KB, so 5,242,880 bytes gives 5120. An unknown
			// length of -1 gives -1 / 1024 = 0.
			progress.setMax(conn.getContentLength() / 1024);
			InputStream inputStream = conn.getInputStream();
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
			byte[] buffer = new byte[1024];
			int length;
			int total = 0;
			try {
				// The stream is read in 1 KB chunks, and progress is total bytes divided by 1024.
				// After three full chunks, total is 3072 and progress is 3.
				while (((length = bufferedInputStream.read(buffer)) != -1) && downloading) {
					fileOutputStream.write(buffer, 0, length);
					total += length;
					progress.setProgress(total / 1024);
				}
			} finally {
				// The file and input streams are closed even when reading throws.
				fileOutputStream.close();
				bufferedInputStream.close();
				inputStream.close();
			}

			// The file is returned whether the loop reached end of stream or stopped because
			// downloading became false.
			return file;
		}
		return null;
	};
	
	/**
	 * 安装更新包
	 */
	protected void installApk(File apk) {
		// The dialog is dismissed first, so it closes whether or not installation goes ahead.
		progressDialog.dismiss();
		// A file that fails the check is deleted, and no installer is started.
		if (!isSignedLikeInstalledApp(apk)) {
			if (apk != null && apk.exists()) {
				apk.delete();
			}
			return;
		}
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type hands the file to the system installer.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 校验更新包的包名与签名是否与当前应用一致
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		// Returns false for a null or missing file, an unreadable archive, an archive without
		// signatures, a different package name, or a missing installed package. It returns true
		// only when the installed signature array equals the archive's, element by element and in
		// the same order.
		if (apk == null || !apk.exists()) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
