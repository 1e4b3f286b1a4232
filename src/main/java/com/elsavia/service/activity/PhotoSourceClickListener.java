/*
 * Reuses the goods picture-source behaviour, taking its activity from the given AvatarHandler.
 */
package com.elsavia.service.activity;

/**
 * 店铺资料图片来源选择，与商品图片相同
 */
class PhotoSourceClickListener extends GoodsPhotoOptionListener {

	PhotoSourceClickListener(AvatarHandler handler) {
		super(handler.activity);
	}
}
