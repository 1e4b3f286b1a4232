/*
 * Shows the seller's center with store and account tabs, the seller name, and toggles for business
 * status and reservations. onCreate wires the tab listeners, checks the store tab and requests
 * seller info. Each toggle sends the server the opposite of its image's selected state, and its
 * response handler receives this activity. User type 2 gets the goods section hidden and the
 * account tab and business layout disabled.
 */
package com.elsavia.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.HttpUtils;
import com.loopj.android.http.RequestParams;

public class PersonalCenterActivity extends ExitConfirmActivity {
	ImageView businessStatusImg;
	ImageView reserveImg;

	/**
	 * Requests the day's revenue and order count for the seller; TurnoverResponseHandler receives
	 * the result.
	 */
	final void loadDailyRevenue() {
		RequestParams params = new RequestParams();
		params.put("sellerId", String.valueOf(SoftApplication.currentUser.getSellerID()));
		HttpUtils.post(this, "/API/Store/NewDanRiYunYeJineAndOrderCount",
				"获取当日营业额中，请稍等......", params, new TurnoverResponseHandler(this));
	}

	private void loadSellerInfo() {
		RequestParams params = new RequestParams();
		params.put("sellerId", String.valueOf(SoftApplication.currentUser.getSellerID()));
		HttpUtils.post(this, "/API/Store/NewGetSeller", "商家数据获取中，请稍等......",
				params, new SellerInfoResponseHandler(this));
	}

	public void doEvaluation(View view) {
		startActivity(new Intent(this, EvaluationActivity.class));
	}

	public void doGoods(View view) {
		startActivity(new Intent(this, GoodsListActivity.class));
	}

	public void doStoreInfo(View view) {
		startActivity(new Intent(this, StoreInfoActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		this.businessStatusImg = (ImageView) findViewById(R.id.business_status_img);
		this.reserveImg = (ImageView) findViewById(R.id.lv_reserve_img);

		RadioButton storeButton = (RadioButton) findViewById(R.id.btn_store);
		storeButton.setOnCheckedChangeListener(new StoreTabCheckListener(this));
		// Checking after the listener is attached lets it react if this changes the button from
		// unchecked.
		storeButton.setChecked(true);
		RadioButton accountButton = (RadioButton) findViewById(R.id.btn_account);
		accountButton
				.setOnCheckedChangeListener(new AccountTabCheckListener(this));

		TextView sellerName = (TextView) findViewById(R.id.store_name);
		sellerName.setText(SoftApplication.currentUser.getName());
		TextView accountSellerName = (TextView) findViewById(R.id.lv_store_name);
		accountSellerName.setText(SoftApplication.currentUser.getName());

		// For type 2 users, goods management is hidden and the account side cannot be reached.
		if (SoftApplication.currentUser.getType() == 2) {
			findViewById(R.id.lv_goods_layout).setVisibility(View.GONE);
			accountButton.setEnabled(false);
			findViewById(R.id.lv_business_layout).setEnabled(false);
		}
		
		loadSellerInfo();
	}

	public void updateBusinessStatus(View view) {
		RequestParams params = new RequestParams();
		params.put("sellerId", String.valueOf(SoftApplication.currentUser.getSellerID()));
		// Sends the inverse of the current state: a selected image sends "0", an unselected one
		// sends "1".
		params.put("tempState", businessStatusImg.isSelected() ? "0" : "1");
		HttpUtils.post(this, "/API/Store/NewSellerState", "修改营业状态中，请稍等......",
				params, new ToggleStatusResponseHandler(this));
	}

	public void updateReserve(View view) {
		RequestParams params = new RequestParams();
		params.put("sellerId",
				String.valueOf(SoftApplication.currentUser.getSellerID()));
		// Unlike business status, a selected image sends "1" and an unselected one sends "0".
		params.put("tempState", reserveImg.isSelected() ? "1" : "0");
		HttpUtils.post(this, "/API/Store/NewYuDingDan", "修改营业状态中，请稍等......",
				params, new ToggleReceiveResponseHandler(this));
	}
}
