/*
 * Sleeps two seconds on whichever thread runs it, then sends message 2 to the splash activity's
 * handler; an interruption skips the message.
 */
package com.elsavia.service.activity;

class SplashDelayRunnable implements Runnable {
	final SplashActivity activity;
	
	SplashDelayRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 延时2秒
		try {
			Thread.sleep(2000);
			activity.handler.sendEmptyMessage(2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
