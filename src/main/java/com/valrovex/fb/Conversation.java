package com.valrovex.fb;

import com.valrovex.fb.FeedbackMessage.Origin;
import com.valrovex.fb.FeedbackMessage.Status;

import java.util.List;

/**
 * The messages of one feedback id, oldest first. It is not Normal while one of the user's
 * messages is being sent.
 */
public final class Conversation {
	public enum ConversationState { Normal, Sending }

	public final String feedbackId;
	public final List<FeedbackMessage> messages;
	public final ConversationState state;

	public Conversation(String feedbackId, List<FeedbackMessage> messages) {
		this.feedbackId = feedbackId;
		this.messages = messages;
		ConversationState sending = ConversationState.Normal;
		for (FeedbackMessage message : messages) {
			if (message.origin == Origin.User
					&& (message.status == Status.Sending || message.status == Status.Resending)) {
				sending = ConversationState.Sending;
			}
		}
		this.state = sending;
	}

	public FeedbackMessage getMessage(int index) {
		return messages.get(index);
	}
}
