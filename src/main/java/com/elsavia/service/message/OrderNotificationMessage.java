/*
 * Messaging content type tagged SS:OrderNtf. It is built from raw UTF-8 bytes holding a JSON
 * object, whose order and userInfo entries are each mapped to entities with Gson.
 */
package com.elsavia.service.message;

import com.elsavia.service.entity.Order;
import com.elsavia.service.entity.UserInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 订单通知消息，内容为 JSON：{"order": 订单, "userInfo": 下单用户}
 */
@MessageTag("SS:OrderNtf")
public class OrderNotificationMessage extends MessageContent {
	private Order order;
	private UserInfo userInfo;

	public OrderNotificationMessage(byte[] data) throws UnsupportedEncodingException, JSONException {
		// Invalid UTF-8 text or malformed JSON makes the constructor throw.
		JSONObject json = new JSONObject(new String(data, "UTF-8"));
		Gson gson = new Gson();
		// optString returns a nested object as its JSON text, which Gson then maps onto the
		// entity.
		order = gson.fromJson(json.optString("order"), Order.class);
		userInfo = gson.fromJson(json.optString("userInfo"), UserInfo.class);
	}

	public Order getOrder() {
		return order;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
