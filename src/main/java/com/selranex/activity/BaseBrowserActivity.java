/*
 * Base browser screen that builds a full-size WebView in code and routes its navigation, load
 * errors, alerts and downloads through helper classes in this package. Subclasses call loadPage,
 * which checks connectivity first and shows a bundled error page instead when no network is
 * available.
 */
package com.selranex.activity;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.selranex.device.SystemInfo;

public class BaseBrowserActivity extends BaseActivity {

	/**
	 * When true, BrowserWebViewClient clears the WebView history after the next page finishes
	 * loading, then sets this back to false.
	 */
	protected boolean pendingClearHistory = false;
	private WebView webView;
	
	public final void loadPage(String url)
	{
		NetworkInfo networkInfo = SystemInfo.getNetworkInfo(this);
		// A null NetworkInfo is treated the same as a network that is not available.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			webView.loadUrl("file:///android_asset/mobile/error.html");
		}
		else {
			webView.loadUrl(url);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		addContentView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Each helper gets this activity so it can reach the network state, resources and the
		// pendingClearHistory flag.
		webView.setWebViewClient(new BrowserWebViewClient(BaseBrowserActivity.this));
		WebSettings webViewSettings = webView.getSettings();
		webViewSettings.setSavePassword(false);
		webViewSettings.setSaveFormData(false);
		webViewSettings.setJavaScriptEnabled(true);
		webViewSettings.setSupportZoom(false);
		webViewSettings.setUseWideViewPort(false);
		webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.addJavascriptInterface(new JsBridge(BaseBrowserActivity.this, BaseBrowserActivity.this), "JsObject");
		webView.setWebChromeClient(new BrowserChromeClient(BaseBrowserActivity.this));
		webView.setVerticalScrollbarOverlay(true);
		webView.setDownloadListener(new BrowserDownloadListener(this));
	}
}
