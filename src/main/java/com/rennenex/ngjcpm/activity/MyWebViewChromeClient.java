/*
 * A Chrome client for MyWebView that drives its progress bar from page-load progress. When the
 * page asks for a custom view, it swaps the web view for the video container. It writes directly
 * into MyWebView's progressBar, customView, customViewCallback, videoContainer and webView fields.
 * Showing records the view and callback, and hiding later reads and clears them.
 */
package com.rennenex.ngjcpm.activity;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MyWebViewChromeClient extends WebChromeClient
{

    private final MyWebView webView;

    MyWebViewChromeClient(MyWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url,
                             String message, final JsResult result) {
        // Returning false leaves the alert to WebView's default handling.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        // At 100 the bar is hidden. Any lower value reshows a hidden bar and sets it; for example,
        // 40 makes it visible at 40.
        if (newProgress == 100)
        {
            webView.progressBar.setVisibility(View.GONE);
        }
        else
        {
            if (webView.progressBar.getVisibility() == View.GONE)
                webView.progressBar.setVisibility(View.VISIBLE);
            webView.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }


    @Override
    public void onCloseWindow(WebView window)
    {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg)
    {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onHideCustomView() {
        // No custom view was shown, so there is no view to remove and no callback to notify.
        if (webView.customView == null) {
            return;
        } else {
            webView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Hide the custom view.
            webView.customView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            webView.videoContainer.removeView(webView.customView);
            // Cleared here so that a later onShowCustomView is accepted again instead of being
            // declined.
            webView.customView = null;
            webView.videoContainer.setVisibility(View.GONE);
            // Tell the callback the custom view is gone.
            webView.customViewCallback.onCustomViewHidden();
            // Finally show the webview
            webView.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Orientation is forced to portrait both when showing and when hiding the custom view.
        webView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Hide the content view.
        webView.webView.setVisibility(View.INVISIBLE);
        // if a view already exists then immediately terminate the new one
        if (webView.customView != null) {
            // A second custom view is declined at once through its own callback, and the first one
            // stays. The web view was already hidden above.
            callback.onCustomViewHidden();
        } else {
            webView.videoContainer.addView(view);
            // Save the view
            webView.customView = view;
            // Save the callback
            webView.customViewCallback = callback;
            // Display it.
            webView.videoContainer.setVisibility(View.VISIBLE);
        }
    }
}
