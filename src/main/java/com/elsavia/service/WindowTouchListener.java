/*
 * Lets the user drag the floating call window. ACTION_DOWN records where the finger and the window
 * are. Each ACTION_MOVE moves the window by the finger's displacement since then and applies the
 * change through updateViewLayout. ACTION_UP zeroes the recorded finger position. Returning true
 * consumes every event, so the view's own click handling does not see them.
 */
package com.elsavia.service;

import android.view.MotionEvent;
import android.view.View;

 class WindowTouchListener implements View.OnTouchListener {
	 final SoftApplication app;
	 WindowTouchListener(SoftApplication app){
		 this.app=app;
	 }

	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.app.downRawX = motionEvent.getRawX();
			this.app.downRawY = motionEvent.getRawY();
			this.app.startX = this.app.layoutParams.x;
			this.app.startY = this.app.layoutParams.y;
			break;
		case MotionEvent.ACTION_UP:
			this.app.downRawY = 0.0F;
			this.app.downRawX = 0.0F;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: the finger goes down at rawX 100 with x 0, then moves to rawX 130, so x
			// becomes 0 + 130 - 100 = 30.
			this.app.layoutParams.x = (int) (this.app.startX + motionEvent.getRawX() - this.app.downRawX);
			this.app.layoutParams.y = (int) (this.app.startY + motionEvent.getRawY() - this.app.downRawY);
			SoftApplication.windowManager.updateViewLayout(view, this.app.layoutParams);
			break;
		default:
			break;
		}
		return true;
	}
}
