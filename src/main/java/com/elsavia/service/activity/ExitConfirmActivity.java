/*
 * Activity that quits only on two back presses within two seconds. The first press sets
 * exitPending, shows a toast and posts a delayed message that ExitDelayHandler uses to clear the
 * flag. A second press while the flag is still set disconnects RongIM, finishes every activity the
 * application lists and ends the process.
 */
package com.elsavia.service.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.AppUtils;

import java.util.List;

import io.rong.imkit.RongIM;

public class ExitConfirmActivity extends Activity {
	/**
	 * Package-visible so that ExitDelayHandler can reset it.
	 */
	boolean exitPending = false;
	
	private Handler exitHandler = new ExitDelayHandler(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(exitPending) {
				RongIM.getInstance().disconnect(true);
				
				List<Activity> activities = ((SoftApplication) getApplication()).getActivities();
				for(Activity activity : activities) {
					activity.finish();
				}
				System.exit(0);
			} else {
				exitPending = true;
				AppUtils.showToast(this, "\u8fde\u7eed\u70b9\u51fb\u4e24\u6b21\u9000\u51fa\u7a0b\u5e8f");
				//连续点击2次退出程序
				Message msg = new Message();
				msg.what = 1;
 				exitHandler.sendMessageDelayed(msg, 2 * 1000);
			}
			// Consuming the back key keeps the default handling from closing this activity on the
			// first press.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
