/*
 * Message-list summary for order notifications: the ordering user's name followed by a new-order
 * phrase, or an empty summary when the message carries no order.
 */
package com.elsavia.service.message;

import io.rong.imkit.MessageProvider;

/**
 * 订单通知消息的显示模板
 */
public class OrderNotificationMessageProvide extends MessageProvider<OrderNotificationMessage> {

	@Override
	public CharSequence getContentSummary(OrderNotificationMessage content) {
		return content.getOrder() == null ? "" : content.getOrder().getUserName() + "发来一条新订单";
	}
}
