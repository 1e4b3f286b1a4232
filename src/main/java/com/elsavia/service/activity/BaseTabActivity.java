/*
 * Base for tab-host screens. On creation it loads the default shared preferences into a public
 * field and registers itself with the application's activity list. On destruction it unregisters
 * before the superclass teardown.
 */
package com.elsavia.service.activity;

import android.app.TabActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.elsavia.service.SoftApplication;

public class BaseTabActivity extends TabActivity {
	// 应用的共享配置
	public SharedPreferences preferences;
	
	public SoftApplication getSoftApplication() {
		// Throws ClassCastException if the app's Application object is not a SoftApplication.
		return (SoftApplication)super.getApplication();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获取偏好参数实例
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// 将当前Activity添加到应用程序维护列表中
		getSoftApplication().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		// 将当前Activity从应用程序维护列表中删除
		getSoftApplication().removeActivity(this);
		super.onDestroy();
	}
	
}
