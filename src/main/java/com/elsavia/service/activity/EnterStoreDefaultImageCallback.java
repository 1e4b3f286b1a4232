/*
 * Handles the default-image response for the store entry screen by parsing it into a string map,
 * turning five fixed entries into URLs and showing each one in the matching row of the activity's
 * content_ll layout. A null, unsuccessful or empty result shows a toast instead, and onFailure
 * only passes on to the base handler.
 */
package com.elsavia.service.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavia.service.R;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.common.ValidateUtils;
import com.elsavia.service.entity.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class EnterStoreDefaultImageCallback extends DialogResponseHandler {
	final EnterStoreActivity activity;

	EnterStoreDefaultImageCallback(EnterStoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String resp) {
		super.onSuccess(resp);

		JsonResult<Map<String, String>> result = JsonUtils.fromJsonClass(resp, new DefaultImageResultType(this));

		if (result != null && result.isSuccess() && ValidateUtils.isNotEmptyMap(result.getData())) {
			// The order of the adds below decides which row gets which image, because entry i of
			// this list goes to child i of content_ll; reordering either the adds or the layout's
			// children swaps the pictures shown.
			List<String> imageUrl = new ArrayList<String>();

			imageUrl.add(AppUtils.buildUrl(result.getData().get("yingyezhizhao")));
			imageUrl.add(AppUtils.buildUrl(result.getData().get("weisheng")));
			imageUrl.add(AppUtils.buildUrl(result.getData().get("shouquan")));
			imageUrl.add(AppUtils.buildUrl(result.getData().get("zhengmian")));
			imageUrl.add(AppUtils.buildUrl(result.getData().get("fanmian")));

			LinearLayout contentLayout = (LinearLayout) activity.findViewById(R.id.content_ll);

			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				View layout = contentLayout.getChildAt(i);
				// Each child row must contain a default_img ImageView, or the cast fails.
				ImageView imageView = (ImageView) layout.findViewById(R.id.default_img);
				activity.imageLoader.display(imageView, imageUrl.get(i));
			}
		} else {
			AppUtils.showToast(activity, "获取默认图片失败");
		}
	}

	@Override
	public void onFailure(Throwable t, String errorResp) {
		super.onFailure(t, errorResp);
	}
}
