/*
 * Sends the text typed in a feedback conversation. After checking length it builds a JSON message,
 * clears the input and hides the keyboard, stores the message, reloads the conversation into the
 * adapter, scrolls to the newest row, and finally submits a SyncTask for the message to the shared
 * executor.
 */
package com.valrovex.fb.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.json.JSONObject;

import com.valrovex.common.ResourceLookup;
import com.valrovex.fb.data.ConversationStore;
import com.valrovex.fb.data.FeedbackPoster;
import com.valrovex.fb.sync.SyncTask;

final class SendClickListener implements
		View.OnClickListener {
	private FeedbackConversation conversation;
	
	SendClickListener(FeedbackConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public final void onClick(View v) {
		String text = this.conversation.inputEdit.getText().toString();
		// Empty or whitespace-only input is ignored without any notice.
		if ((text == null) || (text.trim().length() == 0))
			return;
		// Counts the chars of the untrimmed text: 140 passes, while 141 shows the too-long toast
		// and leaves the text in the field for editing.
		if (text.length() > 140) {
			ResourceLookup.init(this.conversation);
			Toast.makeText(this.conversation, this.conversation.getString(ResourceLookup
					.getStringId("UMContentTooLong")), Toast.LENGTH_SHORT).show();
		} else {
			JSONObject message;
			try {
				message = FeedbackPoster.buildMessage(this.conversation, text,
						this.conversation.conversation.feedbackId);
			} catch (Exception e) {
				Toast.makeText(this.conversation, e.getMessage(), Toast.LENGTH_SHORT).show();
				ConversationStore.saveFailed(this.conversation, null);
				message = null;
				Log.d(FeedbackConversation.TAG, e.getMessage());
			}
			this.conversation.inputEdit.setText("");
			((InputMethodManager) this.conversation
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							this.conversation.inputEdit.getWindowToken(), 0);
			ConversationStore.addMessage(this.conversation, message);
			this.conversation.conversation = ConversationStore.getConversation(this.conversation,
					this.conversation.conversation.feedbackId);
			this.conversation.adapter.conversation = this.conversation.conversation;
			this.conversation.adapter.notifyDataSetChanged();
			// Moves the list to its last row, index 2 when three messages are shown.
			this.conversation.setSelection(this.conversation.adapter.getCount() - 1);
			SyncTask syncTask = new SyncTask(message,
					this.conversation);
			FeedbackConversation.executor.submit(syncTask);
		}
	}
}
