// Stand-in for the IM push service's UI kit (the service can't be had): one client, started with the application.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards connect, disconnect and listener calls to one shared client.
 */
public class RongIM {
	private static final RongIM instance = new RongIM();
	private static final List<MessageProvider<?>> templates = new ArrayList<MessageProvider<?>>();
	private final RongIMClient client = new RongIMClient();

	public static void init(Context context) {
		RongContext.init(context);
	}

	public static RongIM getInstance() {
		return instance;
	}

	public RongIMClient getRongIMClient() {
		return client;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		instance.client.connect(token, callback);
	}

	/**
	 * Ignores receivePush, which the real kit uses to decide whether pushes still arrive after
	 * disconnecting.
	 */
	public void disconnect(boolean receivePush) {
		client.disconnect();
	}

	public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
		RongIMClient.registerMessageType(type);
	}

	public static void registerMessageTemplate(MessageProvider<?> provider) {
		templates.add(provider);
	}

	public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
		instance.client.setOnReceivePushMessageListener(listener);
	}
}
