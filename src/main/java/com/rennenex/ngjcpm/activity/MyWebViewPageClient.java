/*
 * Keeps every link navigation inside the same WebView. It refreshes MyWebView's navigation buttons
 * when a page starts loading and again when it finishes.
 */
package com.rennenex.ngjcpm.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyWebViewPageClient extends WebViewClient
{
    private final MyWebView webView;

    MyWebViewPageClient(MyWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Loading the URL here and returning true stops the system from handing it to another app.
        view.loadUrl(url);

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);

        webView.updateNavButtons();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        webView.updateNavButtons();
    }
}
