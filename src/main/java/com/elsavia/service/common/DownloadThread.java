/*
 * Background worker for AppUpdater. It stores the result of downloadApk in apkFile, then hands
 * that file to installApk. Any exception is printed and dropped, and no install is attempted.
 */
package com.elsavia.service.common;

import com.elsavia.service.entity.Version;

class DownloadThread extends Thread {
	final AppUpdater updater;
	private final Version version;

	DownloadThread(AppUpdater updater, Version version) {
		this.updater = updater;
		this.version = version;
	}

	@Override
	public void run() {
		try {
			updater.apkFile = updater.downloadApk(version, updater.progressDialog);
			// Progress counts KB here, so 100 means at least 100 KB received. A null file still
			// reaches installApk, which dismisses the dialog and then rejects the file.
			if (updater.progressDialog.getProgress() >= 100 || updater.apkFile != null) {
				updater.installApk(updater.apkFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
