package com.elsavia.service;

import android.view.MotionEvent;
import android.view.View;

 class WindowTouchListener implements View.OnTouchListener {
	 final SoftApplication app;
	 WindowTouchListener(SoftApplication app){
		 this.app=app;
	 }

	public boolean onTouch(View view, MotionEvent motionEvent) {
	label0:
		{
			switch (motionEvent.getAction()) {
			case 0:
				this.app.downRawX = motionEvent.getRawX();
				this.app.downRawY = motionEvent.getRawY();
				this.app.startX = this.app.layoutParams.x;
				this.app.startY = this.app.layoutParams.y;
				break;
			case 1:
				this.app.downRawY = 0.0F;
				this.app.downRawX = 0.0F;
				break;
			case 2:
				this.app.layoutParams.x = (int) (this.app.startX + motionEvent.getRawX() - this.app.downRawX);
				this.app.layoutParams.y = (int) (this.app.startY + motionEvent.getRawY() - this.app.downRawY);
				SoftApplication.windowManager.updateViewLayout(view, this.app.layoutParams);
				break;
			default:
				break label0;
			}
		}
		return true;
	}
}
