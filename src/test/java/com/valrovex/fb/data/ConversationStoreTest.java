/*
 * Walks ConversationStore through a conversation's life. Empty reads and null input leave no ids,
 * and a message being sent marks its conversation Sending. Saving it as failed replaces it in
 * place and lists it under getFailed, and replies are stored once each.
 */
package com.valrovex.fb.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selranex.AppTest;
import com.valrovex.fb.Conversation;
import com.valrovex.fb.Conversation.ConversationState;
import com.valrovex.fb.FeedbackMessage.Status;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ConversationStoreTest extends AppTest {

	@Test
	public void keepsMessagesByIdAndTracksSendingFailuresAndNewReplies() throws Exception {
		assertTrue(ConversationStore.getConversation(app(), "fb1").messages.isEmpty());
		// Null input is passed over: addMessage returns false and saveFailed stores nothing, so no
		// feedback id exists yet.
		assertFalse(ConversationStore.addMessage(app(), null));
		ConversationStore.saveFailed(app(), null);
		assertEquals(List.of(), ConversationStore.getFeedbackIds(app()));

		JSONObject message = FeedbackPoster.buildMessage(app(), "你好", "fb2");
		assertTrue(ConversationStore.addMessage(app(), message));
		Conversation sending = ConversationStore.getConversation(app(), "fb2");
		assertEquals(Status.Sending, sending.getMessage(0).status);
		assertEquals(ConversationState.Sending, sending.state);

		// saveFailed keeps the message's id, so it replaces the stored copy and the count stays
		// one.
		ConversationStore.saveFailed(app(), message);
		Conversation failed = ConversationStore.getConversation(app(), "fb2");
		assertEquals(1, failed.messages.size());
		assertEquals(Status.Fail, failed.getMessage(0).status);
		assertEquals(ConversationState.Normal, failed.state);
		assertEquals(message.getString("id"), ConversationStore.getFailed(app(), "fb2").get(0).getString("id"));

		ConversationStore.addMessage(app(), FeedbackPoster.buildMessage(app(), "再见", "fb1"));
		// fb1 was stored after fb2, but getFeedbackIds sorts the keys, so fb1 comes first.
		assertEquals(List.of("fb1", "fb2"), ConversationStore.getFeedbackIds(app()));

		JSONArray replies = new JSONArray()
				.put(new JSONObject().put("id", "r1").put("content", "收到").put("date", 1L))
				.put(new JSONObject().put("id", "r2").put("content", "已修复").put("date", 2L));
		// The first call stores r1 and r2 and returns r2, the last new one; the second finds both
		// ids stored and returns null, leaving the user's message plus two replies.
		assertEquals("已修复", ConversationStore.addReplies(app(), "fb2", replies).getString("content"));
		assertNull(ConversationStore.addReplies(app(), "fb2", replies));
		assertEquals(3, ConversationStore.getConversation(app(), "fb2").messages.size());
	}
}
