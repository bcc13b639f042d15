/*
 * Supplies the rows of a feedback chat list from a Conversation's messages. getView inflates a row
 * layout only when the list offers no recycled view, keeps that row's child views in a ViewHolder
 * stored as the view's tag, and then rebinds the holder for each position. Each row gets a status
 * or time line, the message text, and a bubble and side chosen by who sent the message.
 * FeedbackReceiver and SendClickListener replace the conversation field in place and then call
 * notifyDataSetChanged so the list re-reads it.
 */
package com.valrovex.fb.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrovex.common.ResourceLookup;
import com.valrovex.fb.Conversation;
import com.valrovex.fb.FeedbackMessage;
import com.valrovex.fb.FeedbackMessage.Origin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ConversationAdapter extends BaseAdapter {
	private String TAG = "FeedbackAdapter";
	/**
	 * Package-visible so other classes here can swap in a freshly loaded conversation; it may be
	 * null, which getCount treats as an empty list.
	 */
	Conversation conversation;
	private LayoutInflater inflater;
	private Context context;

	public ConversationAdapter(Context context,
			Conversation conversation) {
		this.context = context;
		this.conversation = conversation;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return this.conversation == null ? 0 : this.conversation.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed position rather than the message, so getItem(3) yields the Integer 3.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflating and the six view lookups; a recycled row reuses the
		// holder its tag got when it was first inflated.
		if (convertView == null) {
			// resource ids are looked up by name after binding the context
			ResourceLookup.init(this.context);
			convertView = this.inflater.inflate(
					ResourceLookup.getLayoutId("umeng_fb_conversation_item"), null);
			holder = new ViewHolder(this);
			ResourceLookup.init(this.context);
			holder.atomLayout = convertView.findViewById(ResourceLookup
					.getViewId("umeng_fb_atomLinearLayout"));
			ResourceLookup.init(this.context);
			holder.bubble = holder.atomLayout.findViewById(ResourceLookup
					.getViewId("umeng_fb_bubble"));
			ResourceLookup.init(this.context);
			holder.textView = holder.atomLayout.findViewById(ResourceLookup
					.getViewId("umeng_fb_atomtxt"));
			ResourceLookup.init(this.context);
			holder.stateOrTimeView = holder.atomLayout
					.findViewById(ResourceLookup.getViewId("umeng_fb_stateOrTime"));
			ResourceLookup.init(this.context);
			holder.leftMargin = convertView.findViewById(ResourceLookup
					.getViewId("umeng_fb_atom_left_margin"));
			ResourceLookup.init(this.context);
			holder.rightMargin = convertView.findViewById(ResourceLookup
					.getViewId("umeng_fb_atom_right_margin"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Relies on position being below getCount, so the conversation is non-null whenever the
		// list asks for a row.
		FeedbackMessage message = this.conversation.getMessage(position);
		TextView stateView = holder.stateOrTimeView;
		// Messages still in flight or failed show a status word here, and any other status shows
		// the message time instead.
		switch (message.status) {
		case Sending:
			ResourceLookup.init(this.context);
			stateView.setText(this.context.getString(ResourceLookup
					.getStringId("UMFb_Atom_State_Sending")));
			// Sending is shown in grey; failures below are shown in red.
			stateView.setTextColor(Color.GRAY);
			break;
		case Fail:
			ResourceLookup.init(this.context);
			stateView.setText(this.context.getString(ResourceLookup
					.getStringId("UMFb_Atom_State_Fail")));
			stateView.setTextColor(Color.RED);
			break;
		case Resending:
			ResourceLookup.init(this.context);
			stateView.setText(this.context.getString(ResourceLookup
					.getStringId("UMFb_Atom_State_Resending")));
			stateView.setTextColor(Color.RED);
			break;
		default:
			Date date = message.date;
			Context ctx = this.context;
			String text;
			if (date == null)
				text = "";
			else {
				Locale locale = ctx.getResources()
						.getConfiguration().locale;
				// Month and day print without a leading zero, while hours and minutes always use
				// two digits on a 24-hour clock.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-M-d HH:mm", locale);
				text = dateFormat.format(date);
			}
			// A missing date clears the line but leaves its text colour as this row was last
			// given.
			if ("".equals(text)) {
				stateView.setText("");
			} else {
				stateView.setText(text);
				stateView.setTextColor(Color.GRAY);
			}
		}
		holder.textView.setText(message.getContent());
		// Developer replies sit on the right with their left margin shown, and user messages
		// mirror this.
		if (message.origin == Origin.DevReply) {
			holder.atomLayout.setGravity(Gravity.RIGHT);
			ResourceLookup.init(this.context);
			holder.bubble.setBackgroundResource(ResourceLookup
					.getDrawableId("umeng_fb_dev_bubble"));
			holder.rightMargin.setVisibility(View.GONE);
			holder.leftMargin.setVisibility(View.VISIBLE);
		} else {
			holder.atomLayout.setGravity(Gravity.LEFT);
			ResourceLookup.init(this.context);
			holder.bubble.setBackgroundResource(ResourceLookup
					.getDrawableId("umeng_fb_user_bubble"));
			holder.rightMargin.setVisibility(View.VISIBLE);
			holder.leftMargin.setVisibility(View.GONE);
		}
		// The same view comes back whether fresh or recycled, now fully rebound for this position.
		return convertView;
	}
}
