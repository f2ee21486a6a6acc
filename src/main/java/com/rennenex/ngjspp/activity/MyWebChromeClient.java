/*
 * Lets MyWebView show a page's fullscreen custom view and drives its progress bar.
 * onShowCustomView puts the supplied view into swipeContainer and hides the webView;
 * onHideCustomView undoes those steps. customView and customViewCallback are the state the two
 * methods share.
 */
package com.rennenex.ngjspp.activity;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MyWebChromeClient extends WebChromeClient {

	final MyWebView view;
	MyWebChromeClient(MyWebView view) {
		super();
		this.view = view;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}

	@Override
	public void onHideCustomView() {
		// A hide with no custom view showing does nothing.
		if (view.customView == null)
			return;
		// Both show and hide request portrait, so a custom view never rotates the screen.
		view.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		view.customView.setVisibility(View.GONE);
		// The view is removed before the field is cleared, because the field is the only reference
		// to what must be removed.
		view.swipeContainer.removeView(view.customView);
		view.customView = null;
		view.swipeContainer.setVisibility(View.GONE);
		// Tells the WebView the custom view is gone so it can resume its own display.
		view.customViewCallback.onCustomViewHidden();
		view.webView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onJsAlert(WebView webview, String url, String message, JsResult r) {
		// Returning false lets the WebView apply its default alert handling.
		return false;
	}

	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		// Example: progress 40 shows the bar at 40; progress 100 hides it until the next load
		// reports less.
		if (newProgress == 100) {
			view.progressBar.setVisibility(View.GONE);
		} else {
			if (view.progressBar.getVisibility() == View.GONE) {
				view.progressBar.setVisibility(View.VISIBLE);
			}
			view.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(webView, newProgress);
	}

	@Override
	public void onShowCustomView(View customView, CustomViewCallback callback) {
		view.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		view.webView.setVisibility(View.INVISIBLE);
		// Only one custom view is held at a time; a second request is refused at once through its
		// callback.
		if (view.customView != null) {
			callback.onCustomViewHidden();
			return;
		} else {
			view.swipeContainer.addView(customView);
			view.customView = customView;
			// The callback is kept so onHideCustomView can notify the WebView later.
			view.customViewCallback = callback;
			view.swipeContainer.setVisibility(View.VISIBLE);
		}
	}
}
