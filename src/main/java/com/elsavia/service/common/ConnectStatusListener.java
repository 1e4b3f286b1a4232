/*
 * Shows a toast through the notifier's context when the Rong IM connection reports that this
 * account was kicked offline by another client's login. Other statuses are ignored.
 */
package com.elsavia.service.common;

import io.rong.imlib.RongIMClient;

class ConnectStatusListener implements RongIMClient.ConnectionStatusListener {
	final OrderNotifier notifier;

	ConnectStatusListener(OrderNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
		if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
			AppUtils.showToast(notifier.context,
					"账号在别处登陆，接单信息不在提示");
		}
	}

}
