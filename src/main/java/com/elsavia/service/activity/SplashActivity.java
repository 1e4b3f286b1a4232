/*
 * Shows a splash screen, starts the version check and posts SplashDelayRunnable to a background
 * looper. When SplashHandler gets message 1, it opens login if there is no current user; otherwise
 * it connects RongConnector and opens MainTabActivity. In both cases it finishes the splash.
 */
package com.elsavia.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.AppUpdater;
import com.elsavia.service.common.RongConnector;

public class SplashActivity extends BaseActivity {
	AppUpdater updater;
	SplashHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_splash);
		this.updater = new SplashUpdater(this, this,
				findViewById(R.id.img));
		// The version check starts before the delay runnable is posted.
		updater.checkVersion();
		HandlerThread handlerThread = new HandlerThread("myHandlerThread");
		handlerThread.start();
		this.handler = new SplashHandler(handlerThread.getLooper());
		// post runs the runnable on the background looper, not the UI thread.
		this.handler.post(new SplashDelayRunnable(this));
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper stops the handler thread, and messages still queued are dropped.
		handler.getLooper().quit();
		super.onDestroy();
	}

	class SplashHandler extends Handler {

		public SplashHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// A null current user means no session, so the user goes to login.
				if(SoftApplication.currentUser == null) {
					Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					RongConnector connector = new RongConnector(
							SplashActivity.this);
					connector.connect();
					Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
					startActivity(intent);
				}
				finish();
			}
		}
	}
}
