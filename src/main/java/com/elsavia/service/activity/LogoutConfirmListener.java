/*
 * Logs out after confirmation. It dismisses the dialog, disconnects RongIM, wipes the loginInfo
 * preferences, clears the static current user, then opens the login screen and finishes the
 * settings screen.
 */
package com.elsavia.service.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elsavia.service.SoftApplication;

import io.rong.imkit.RongIM;

class LogoutConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final LogoutClickListener owner;
	
	LogoutConfirmListener(LogoutClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RongIM.getInstance().disconnect(false);
		SharedPreferences sp = owner.activity.getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		// commit writes synchronously, so the cleared data is stored before the login screen
		// starts.
		editor.commit();
		SoftApplication.currentUser = null;
		Intent intent = new Intent(owner.activity, LoginActivity.class);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}

}
