/*
 * Exercises the feedback screens against a feedback service whose URL comes from the feedback.url
 * property. The first test opens a new conversation from the settings page and checks that blank
 * and over-long input is not sent. It then follows a message from sending to a time stamp, makes a
 * second send fail, and loads a developer's reply through the list's refresh. The second test
 * syncs a stored message and posts a reply. It then expects the home screen to show the reply in a
 * dialog whose positive button opens that conversation.
 */
package com.valrovex.fb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dogdog.kuwantianchendige.R;
import com.selranex.AppTest;
import com.selranex.activity.SettingActivity;
import com.valrovex.fb.FeedbackMessage.Origin;
import com.valrovex.fb.data.ConversationStore;
import com.valrovex.fb.data.FeedbackPoster;
import com.valrovex.fb.sync.SyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {

	/** A developer's reply, given to the feedback service as its reply page would. */
	static void reply(String feedbackId, String content) throws Exception {
		// Posts the form fields feedback_id and content, the content URL-encoded as UTF-8, to the
		// service's /reply path and requires a 200.
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("feedback.url") + "/reply")
				.openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("feedback_id=" + feedbackId + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
		}
		assertEquals(200, connection.getResponseCode());
	}

	private static void synced() throws Exception {
		// Blocks until an empty job submitted to FeedbackConversation's executor has run, then
		// settles, so a send queued by a click has its result shown.
		FeedbackConversation.executor.submit(() -> { }).get();
		settle();
	}

	private static String state(FeedbackConversation page, int row) {
		// Builds the row's view through the adapter and reads its state-or-time text, as the user
		// would see it.
		return ((TextView) page.adapter.getView(row, null, page.getListView())
				.findViewById(R.id.umeng_fb_stateOrTime)).getText().toString();
	}

	private static void send(FeedbackConversation page, String text) {
		page.inputEdit.setText(text);
		page.sendButton.performClick();
	}

	@Test
	public void theUserSendsMessagesSeesTheirStateAndGetsTheReplies() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.item_feedback).performClick();
		FeedbackConversations list = startNext(FeedbackConversations.class).get();
		list.findViewById(R.id.umeng_fb_new_conversation).performClick();
		FeedbackConversation page = startNext(FeedbackConversation.class).get();
		String feedbackId = page.conversation.feedbackId;

		send(page, "   ");
		assertEquals(0, page.adapter.getCount());
		// 141 characters is one over the limit: a toast tells the user, the text stays in the box
		// and no row is added.
		send(page, "长".repeat(141));
		assertEquals("内容不能超过140个字", ShadowToast.getTextOfLatestToast());
		assertEquals(141, page.inputEdit.getText().length());
		assertEquals(0, page.adapter.getCount());

		send(page, "GPS搜索太慢");
		assertEquals("正在发送…", state(page, 0));
		assertEquals("", page.inputEdit.getText().toString());
		synced();
		// Once sent, the state shows a time such as year-month-day hour:minute instead of the
		// sending text.
		assertTrue(state(page, 0), state(page, 0).matches("\\d{4}-\\d+-\\d+ \\d{2}:\\d{2}"));
		assertTrue(feedbackServer.messages(feedbackId).containsValue("GPS搜索太慢"));

		String url = System.getProperty("feedback.url");
		// Nothing answers on port 1 of the local host, so this send fails; finally puts the real
		// URL back so later requests reach the service.
		System.setProperty("feedback.url", "http://127.0.0.1:1");
		try {
			send(page, "没有声音");
			synced();
		} finally {
			System.setProperty("feedback.url", url);
		}
		assertEquals("发送失败", state(page, 1));

		reply(feedbackId, "请到空旷处等待");
		list.findViewById(R.id.umeng_fb_refresh).performClick();
		settle();
		// Three rows: the two user messages and the reply. The failed second message now shows a
		// time, so the refresh sent it again.
		assertEquals(3, page.adapter.getCount());
		assertTrue(state(page, 1).matches("\\d{4}-.*"));
		assertEquals(Origin.DevReply, page.conversation.getMessage(2).origin);
		assertEquals("请到空旷处等待", page.conversation.getMessage(2).getContent());
		// The list shows a conversation by its first message's text.
		assertEquals("GPS搜索太慢", list.getListAdapter().getItem(0));
	}

	@Test
	public void aNewReplyIsAnnouncedWithADialogWhenTheHomeScreenStarts() throws Exception {
		JSONObject message = FeedbackPoster.buildMessage(app(), "能加上测速提醒吗", "fb1");
		ConversationStore.addMessage(app(), message);
		new SyncTask(message, app()).run();
		reply("fb1", "下个版本就有");
		startHome();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下个版本就有", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(FeedbackConversation.class.getName(), opened.getComponent().getClassName());
		assertEquals("fb1", opened.getStringExtra("feedback_id"));
	}
}
