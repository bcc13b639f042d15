/*
 * Chrome client for the browser screens that handles JavaScript alerts raised by loaded pages.
 */
package com.selranex.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {
	
	private BaseBrowserActivity activity;
	
	BrowserChromeClient(BaseBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// The alert result is confirmed at once, so the page script continues without waiting for
		// a user response.
		result.confirm();
		return super.onJsAlert(view, url, message, result);
	}
}
