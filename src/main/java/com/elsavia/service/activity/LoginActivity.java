/*
 * Signs in either a delivery staff member or a seller using the same username and password fields.
 * Each login method checks that neither trimmed field is blank, adds the app version code and the
 * device OS release, and posts to a role-specific endpoint with its own callback, which also
 * receives both fields. onCreate points the inherited preferences at the private "loginInfo"
 * store.
 */
package com.elsavia.service.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.elsavia.service.R;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.common.ValidateUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	
	private int getVersionCode(Context context) {
		// Stays 0 when the package lookup throws, so the server then receives "0" as appVersion.
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * Staff login sends the values as psName and password, while seller login below sends the same
	 * values as sellerName and sellerPass to a different endpoint.
	 */
	public void doDeliverLogin(View view) {
		EditText username = (EditText) findViewById(R.id.username);
		EditText pwd = (EditText) findViewById(R.id.pwd);

		if (ValidateUtils.isBlank(username.getText().toString().trim())
				|| ValidateUtils.isBlank(pwd.getText().toString().trim())) {
			AppUtils.showToast(this, "请输入用户名、密码");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("psName", username.getText().toString().trim());
		params.put("password", pwd.getText().toString().trim());

		params.put("appVersion", getVersionCode(this)+"");
		params.put("phoneType", "0");
		params.put("phoneVersion", Build.VERSION.RELEASE);
		HttpUtils.post(this, "/API/Store/PeiSongLogin", "正在登录中，请稍等......", params,
				new StaffLoginCallback(this,username,pwd));
	}

	
	/**
	 * Opens EnterActivity without checking any field.
	 */
	public void doEnter(View view) {
		startActivity(new Intent(this, EnterActivity.class));
	}

	public void doSellerLogin(View view) {
		EditText username = (EditText) findViewById(R.id.username);
		EditText pwd = (EditText) findViewById(R.id.pwd);

		if (ValidateUtils.isBlank(username.getText().toString().trim())
				|| ValidateUtils.isBlank(pwd.getText().toString().trim())) {
			AppUtils.showToast(this, "请输入用户名、密码");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("sellerName", username.getText().toString().trim());
		params.put("sellerPass", pwd.getText().toString().trim());

		params.put("appVersion", getVersionCode(this)+"");
		params.put("phoneType", "0");
		params.put("phoneVersion", Build.VERSION.RELEASE);
		
		HttpUtils.post(this, "/API/Store/SellerLogin", "正在登录中，请稍等......", params,
				new SellerLoginCallback(this,username,pwd));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setHeadTitle("登录");
		preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
	}

	
}
