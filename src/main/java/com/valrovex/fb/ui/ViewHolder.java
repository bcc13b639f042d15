/*
 * Holds the child views of one inflated conversation row, kept as the row's tag so
 * ConversationAdapter looks them up once and reuses them when the row is recycled.
 */
package com.valrovex.fb.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
	private ConversationAdapter adapter;

	LinearLayout atomLayout;

	RelativeLayout bubble;

	TextView textView;

	TextView stateOrTimeView;

	View leftMargin;

	View rightMargin;

	ViewHolder(ConversationAdapter adapter) {
		this.adapter = adapter;
	}
}
