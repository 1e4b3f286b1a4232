// Stand-in for the IM push service's client (the service can't be had): it keeps the listeners the app sets,
// so a run can hand it a message, a push or a status change as the service would.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

import java.util.HashMap;
import java.util.Map;

public class RongIMClient {
	private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<String, Class<? extends MessageContent>>();

	private OnReceiveMessageListener messageListener;
	private OnReceivePushMessageListener pushListener;
	private ConnectionStatusListener statusListener;
	private String token;

	public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
		MessageTag tag = type.getAnnotation(MessageTag.class);
		if (tag == null) {
			throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
		}
		messageTypes.put(tag.value(), type);
	}

	public void connect(String token, ConnectCallback callback) {
		if (token == null || token.trim().length() == 0) {
			this.token = null;
			callback.onTokenIncorrect();
			return;
		}
		this.token = token;
		callback.onSuccess(token);
	}

	public void disconnect() {
		token = null;
		changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	public boolean isConnected() {
		return token != null;
	}

	public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		messageListener = listener;
	}

	public void setConnectionStatusListener(ConnectionStatusListener listener) {
		statusListener = listener;
	}

	public void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
		pushListener = listener;
	}

	/** A message arriving on the connection: built from its bytes by the type registered under objectName. */
	public boolean receive(String objectName, byte[] content) throws Exception {
		Class<? extends MessageContent> type = messageTypes.get(objectName);
		if (!isConnected() || type == null || messageListener == null) {
			return false;
		}
		MessageContent messageContent = type.getConstructor(byte[].class).newInstance((Object) content);
		return messageListener.onReceived(new Message(objectName, messageContent), 0);
	}

	/** A push delivered by the service while the app is offline. */
	public boolean receivePush(PushNotificationMessage message) {
		return pushListener != null && pushListener.onReceivePushMessage(message);
	}

	public void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
		if (statusListener != null) {
			statusListener.onChanged(status);
		}
	}

	public enum ErrorCode {
		UNKNOWN
	}

	public static abstract class ConnectCallback {
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus status);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(PushNotificationMessage message);
	}
}
