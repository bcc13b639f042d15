/*
 * Click handler on the help page that starts QuestionActivity, passing no extras.
 */
package com.selranex.activity;

import android.content.Intent;
import android.view.View;

final class OpenQuestionListener implements View.OnClickListener {

	private HelpActivity activity;
	
	OpenQuestionListener(HelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.startActivity(new Intent(this.activity, QuestionActivity.class));
	}

}
