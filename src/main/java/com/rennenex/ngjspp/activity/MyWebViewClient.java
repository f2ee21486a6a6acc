/*
 * Updates the navigation icons when a page starts and when it finishes, and loads every clicked
 * link inside the same WebView.
 */
package com.rennenex.ngjspp.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyWebViewClient extends WebViewClient {

	final MyWebView view;
	MyWebViewClient(MyWebView view) {
		super();
		this.view = view;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		view.updateNavIcons();
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		view.updateNavIcons();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Returning true tells the WebView the app handled the URL; loading it here keeps
		// navigation in this view.
		webView.loadUrl(url);
		return true;
	}
}
