/*
 * Loads the seller's introduction into an edit box on create and submits the edited text back.
 * Blank text is rejected with a toast before any request is made.
 */
package com.elsavia.service.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.common.ValidateUtils;
import com.loopj.android.http.RequestParams;

public class StoreInfoActivity extends BaseActivity {
	EditText introEdit;

	/**
	 * Fetches the current introduction; StoreIntroResponseHandler receives this activity to fill
	 * the box.
	 */
	private void loadIntroduce() {
		RequestParams params = new RequestParams();
		params.put("sellerId",
				String.valueOf(SoftApplication.currentUser.getSellerID()));
		HttpUtils.post(this, "/API/Store/NewGetSellerIntroduce",
				"商家简介信息获取中，请稍等......", params,
				new StoreIntroResponseHandler(this));
	}

	/**
	 * Only non-blank text is posted as contentStr, together with the seller ID.
	 */
	public void doSubmit(View view) {
		if (ValidateUtils.isBlank(introEdit.getText().toString())) {
			AppUtils.showToast(this, "请填写商家简介");
		} else {
			RequestParams params = new RequestParams();
			params.put("sellerId",
					String.valueOf(SoftApplication.currentUser.getSellerID()));
			params.put("contentStr", introEdit.getText().toString());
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
