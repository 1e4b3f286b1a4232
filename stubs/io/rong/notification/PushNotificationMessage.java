// Stand-in for the IM push service's SDK: a push delivered while the app is not connected.
package io.rong.notification;

public class PushNotificationMessage {
	private final String objectName;
	private final String targetUserName;
	private final String pushContent;

	public PushNotificationMessage(String objectName, String targetUserName, String pushContent) {
		this.objectName = objectName;
		this.targetUserName = targetUserName;
		this.pushContent = pushContent;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getPushContent() {
		return pushContent;
	}

	public String getTargetUserName() {
		return targetUserName;
	}
}
