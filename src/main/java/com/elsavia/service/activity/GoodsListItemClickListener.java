/*
 * Opens the goods detail screen for a tapped row and passes the list entry at that position as the
 * serializable extra named data.
 */
package com.elsavia.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class GoodsListItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final GoodsListActivity activity;
	GoodsListItemClickListener(GoodsListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, GoodsActivity.class);//跳转到商品详情
		// The position is used directly as an index into goodsList, so rows must map one-to-one
		// onto that list.
		intent.putExtra("data", (Serializable) activity.goodsList.get(position));
		activity.startActivity(intent);
	}
}
