package com.selranex.activity;

import android.app.Activity;

/**
 * Object registered with the browser WebView under the script name "JsObject"; it holds the
 * browser activity and a plain activity reference.
 */
public final class JsBridge {
	
	private BaseBrowserActivity browserActivity;
	private Activity activity;
	
	public JsBridge(BaseBrowserActivity browserActivity, Activity activity) {
		this.browserActivity = browserActivity;
		this.activity = activity;
	}

}
