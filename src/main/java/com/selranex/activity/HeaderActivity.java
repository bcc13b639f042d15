package com.selranex.activity;

import android.view.View;
import android.widget.TextView;

import com.dogdog.kuwantianchendige.R;

/**
 * Page with the shared header: a title and a back button. Subclasses set their layout, then call
 * initViews and initContent.
 */
public class HeaderActivity extends BaseActivity {

	/**
	 * Replaces the back button's default finish when set.
	 */
	View.OnClickListener backClickListener = null;
	private TextView titleText = null;

	protected void initViews() {
		titleText = findViewById(R.id.txt_header_title);
		findViewById(R.id.btn_header_back).setOnClickListener(new HeaderBackClickListener(this));
	}

	protected void initContent() {
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	public final void setBackClickListener(View.OnClickListener listener) {
		backClickListener = listener;
	}
}
