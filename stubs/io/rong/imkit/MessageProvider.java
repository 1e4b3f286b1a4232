// Stand-in for the IM push service's UI kit: a template that shows one message type in a conversation.
package io.rong.imkit;

import io.rong.imlib.model.MessageContent;

public abstract class MessageProvider<T extends MessageContent> {
	public abstract CharSequence getContentSummary(T content);
}
