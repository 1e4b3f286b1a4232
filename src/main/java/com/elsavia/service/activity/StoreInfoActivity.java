package com.elsavia.service.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.b.a.a.h;
import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.common.ValidateUtils;

public class StoreInfoActivity extends BaseActivity {
	EditText introEdit;

	private void loadIntroduce() {
		h params = new h();
		params.a("sellerId",
				String.valueOf(SoftApplication.currentUser.getSellerID()));
		HttpUtils.post(this, "/API/Store/NewGetSellerIntroduce",
				"商家简介信息获取中，请稍等......", params,
				new StoreIntroResponseHandler(this));
	}

	public void doSubmit(View view) {
		if (ValidateUtils.isBlank(introEdit.getText().toString())) {
			AppUtils.showToast(this, "请填写商家简介");
		} else {
			h params = new h();
			params.a("sellerId",
					String.valueOf(SoftApplication.currentUser.getSellerID()));
			params.a("contentStr", introEdit.getText().toString());
			HttpUtils.post(this, "/API/Store/NewUpdateSellerIntroduce",
					"商家简介信息提交中，请稍等......", params,
					new StoreIntroUpdateResponseHandler(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_info);
		showBackButton();
		setHeadTitle("商家简介");
		introEdit = (EditText) findViewById(R.id.content);

		loadIntroduce();
	}
}
