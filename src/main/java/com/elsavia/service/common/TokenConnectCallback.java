/*
 * Handles the Rong IM connect result. A rejected token triggers a token refresh through the
 * connector, success registers order message handling on the OrderNotifier singleton, and errors
 * are ignored.
 */
package com.elsavia.service.common;

import io.rong.imlib.RongIMClient;

class TokenConnectCallback extends RongIMClient.ConnectCallback {
	final RongConnector connector;

	TokenConnectCallback(RongConnector connector) {
		this.connector = connector;
	}

	@Override
	public void onTokenIncorrect() {
		// 证书错误
		LogUtils.logError("token 失效");

		// 尝试重新获取
		connector.updateToken();
	}

	@Override
	public void onSuccess(String userId) {
		onConnected(userId);
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		
	}
	
	public void onConnected(String userId) {
		LogUtils.logError("注册成功");
		OrderNotifier.getInstance(connector.context).registerMessages();
	}
}
