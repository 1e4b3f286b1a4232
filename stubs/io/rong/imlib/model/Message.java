// Stand-in for the IM push service's SDK: one received message.
package io.rong.imlib.model;

public class Message {
	private final String objectName;
	private final MessageContent content;

	public Message(String objectName, MessageContent content) {
		this.objectName = objectName;
		this.content = content;
	}

	public MessageContent getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "Message[" + objectName + "]";
	}
}
