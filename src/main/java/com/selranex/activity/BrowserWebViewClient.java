/*
 * Web view client for BaseBrowserActivity that keeps every followed link inside the same WebView.
 * It swaps in a bundled error page when the network is down or a load fails, and carries out
 * history clears requested through the activity flag.
 */
package com.selranex.activity;

import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dogdog.kuwantianchendige.R;
import com.selranex.device.SystemInfo;

final class BrowserWebViewClient extends WebViewClient {
	
	private BaseBrowserActivity activity;
	
	BrowserWebViewClient(BaseBrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Clearing only after the page has finished makes that page the new start of history;
		// resetting the flag lets later pages build history again.
		if (this.activity.pendingClearHistory) {
			view.clearHistory();
			this.activity.pendingClearHistory = false;
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The toast joins the localized error prefix with the description the WebView reports.
		Toast.makeText(this.activity, this.activity.getString(R.string.browser_network_error) + description, Toast.LENGTH_LONG).show();
		view.loadUrl("file:///android_asset/mobile/error.html");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    NetworkInfo networkInfo = SystemInfo.getNetworkInfo(this.activity);
	    if (networkInfo != null && networkInfo.isAvailable()) {
	    	view.loadUrl(url);
	    }
	    else {
	    	view.loadUrl("file:///android_asset/mobile/error.html");
	    }
		// Returning true tells the WebView that this client has handled the URL itself, whichever
		// page it loaded.
		return true;
	}
}
