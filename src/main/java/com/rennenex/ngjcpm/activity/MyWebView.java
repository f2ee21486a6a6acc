/*
 * Shows a web page passed in through Intent extras, with a title bar, optional time and source
 * lines, a thin progress bar and bottom back, forward, refresh and share buttons. initContent
 * reads the extras, wires the views, builds fullUrl, configures the WebView and loads the page;
 * with no URL it only shows a toast. While customView is non-null, the back key hides that view
 * through chromeClient instead of closing the screen. onPause and onResume pause and resume the
 * WebView, and onDestroy detaches and destroys it.
 */
package com.rennenex.ngjcpm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.LogUtils;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;

import org.json.JSONObject;

public class MyWebView extends BaseActivity implements View.OnClickListener,
		ViewTreeObserver.OnScrollChangedListener {

    /**
     * Created in setupWebView, so it stays null when no URL was supplied.
     */
    MyWebViewChromeClient chromeClient;
    WebView webView;
    FrameLayout videoContainer;
    /**
     * A non-null value means a custom view is showing; this class only reads it.
     */
    View customView;
    ProgressBar progressBar;
    private String url;
    private String title;
    private String titleImage;
    private String time;
    private String source;
    private boolean shareable;
    private RelativeLayout leftNavBtn;
    private TextView titleText;
    private TextView titleView;
    private TextView timeView;
    private TextView sourceView;
    private RelativeLayout webContainer;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private ImageView shareButton;
    /**
     * The address actually loaded, built by buildUrl from url.
     */
    private String fullUrl;
    WebChromeClient.CustomViewCallback customViewCallback;

    private void buildUrl() {
        if (this.url.lastIndexOf("?") != -1) {
            this.fullUrl = this.url + "&uid=" + this.getServiceHelper().getTokenInfo().uid + "&sid="
                    + this.getServiceHelper().getTokenInfo().sid;
        } else {
            this.fullUrl = this.url;
        }
    }

    public boolean isCustomViewShowing() {
        return this.customView != null;
    }

    public void hideCustomView() {
        this.chromeClient.onHideCustomView();
        // 1 is the portrait orientation constant, so leaving the custom view forces portrait.
        this.setRequestedOrientation(1);
    }

    private void initTitle() {
        videoContainer = (FrameLayout) findViewById(R.id.video_fullView);
        leftNavBtn = (RelativeLayout) findViewById(R.id.navBtnLeft);
        leftNavBtn.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.navBtnRight))
                .setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.txtBtnLeft)).setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.navTitle);
        titleView = (TextView) findViewById(R.id.tvTitle);
        timeView = (TextView) findViewById(R.id.tvTime);
        sourceView = (TextView) findViewById(R.id.tvSource);
        // Each optional header text is hidden when its extra is missing or empty.
        if (!TextUtils.isEmpty(this.title))
            titleText.setText(this.title);
        else
            titleText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(this.time))
            timeView.setText(this.time);
        else
            timeView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(this.source))
            sourceView.setText(this.source);
        else
            sourceView.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.myWebView);
        // A horizontal bar 4 px tall, added inside the WebView so it sits over the page.
        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 4));
        Drawable drawable = getResources().getDrawable(
                R.drawable.progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        webView.addView(progressBar);
        backButton = (ImageView) findViewById(R.id.imgBottomBack);
        forwardButton = (ImageView) findViewById(R.id.imgBottomForward);
        refreshButton = (ImageView) findViewById(R.id.imgBottomRefresh);

        webContainer = (RelativeLayout) findViewById(R.id.layMyWebView);
        shareButton = (ImageView) findViewById(R.id.imgBottomShare);
        if (this.shareable) {
            shareButton.setImageResource(R.mipmap.table_icon_fx);
        } else {
            shareButton.setImageResource(R.mipmap.table_icon_fx);
        }

        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // With a null intent the fields stay null, and initContent then reports the missing
        // address.
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            titleImage = intent.getStringExtra("titleimg");
            time = intent.getStringExtra("time");
            source = intent.getStringExtra("source");
            // Sharing defaults to off when the extra is absent.
            shareable = intent.getBooleanExtra("shareable", false);
            LogUtils.logVerbose("MyWebView", "getUrl = " + url);
        } else {
            Toast.makeText(this, "无法打开网页", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs fullUrl already built. Enables JavaScript, DOM storage, file access, plugins, multiple
     * windows and wide viewport.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        chromeClient = new MyWebViewChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // The URL is HTML-escaped so that quotes in it cannot break the embed attribute. This page
        // is loaded first, and initContent then issues loadUrl(fullUrl).
        String doc = "<html><body bgcolor=\"black\"> <br/><embed src=\""
                + TextUtils.htmlEncode(fullUrl)
                + "\" width=\"100%\" height=\"90%\" scale=\"noscale\" type=\"application/x-shockwave-flash\"> </embed></body></html>";
        webView.loadDataWithBaseURL("null", doc, "text/html", "utf-8", "");
        webView.setWebViewClient(new MyWebViewPageClient(this));
    }

    /**
     * Returns result code 1 with the original intent, when there is one, before finishing.
     */
    private void finishWithResult() {
        Intent data = getIntent();
        if (data != null) {
            this.setResult(1, data);
        }
        this.finish();
    }

    private void goBackPage() {
        if (webView.canGoBack()) {
            webView.goBack();
        }

        // The button icons are refreshed right after the navigation request.
        this.updateNavButtons();
    }

    private void goForwardPage() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
        this.updateNavButtons();
    }

    private void reloadPage() {
        webView.reload();
    }

    private void onShareClicked() {
        if (this.shareable) {
            String title;
            title = getResources().getString(R.string.app_name);

            if (!TextUtils.isEmpty(this.title))
                title = this.title;

            getResources().getString(R.string.app_name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_web_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: blank the page, stop loading, detach both clients, remove the view from
        // its container, then destroy it. webView is null afterwards, which onResume checks.
        this.videoContainer.removeAllViews();
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        this.webContainer.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while a custom view is showing only hides it and consumes the key. Otherwise the
        // page is blanked and the screen finishes. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCustomViewShowing()) {
                hideCustomView();
                return true;
            }
            webView.loadUrl("about:blank");
            this.finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        this.webView.onPause();
        // pauseTimers acts on every WebView in the process, not just this one.
        this.webView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.resumeTimers();
        }
    }

    final void updateNavButtons() {
        if (webView.canGoBack()) {
            backButton.setImageResource(R.mipmap.table_icon_ht);
        } else {
            backButton.setImageResource(R.mipmap.table_icon_ht);
        }
        if (webView.canGoForward()) {
            forwardButton.setImageResource(R.mipmap.table_icon_qj);
        } else {
            forwardButton.setImageResource(R.mipmap.table_icon_qj);
        }
    }

    @Override
    public void onResponseHandled() {
    }

    @Override
    public void onScrollChanged() {
    }

    @Override
    public void onLoginResult(int cmdId, int errcode, String errmsg,
                                boolean offlineMode, int reqcount, String reqkey) {
    }

    @Override
    public boolean onResponse(CmdNetdataResp resp, CmdRespEmpty rawResp,
                              JSONObject rawjson, boolean decodeflag) {
        // This screen claims no service replies.
        boolean retFlag = false;

        return retFlag;
    }

    @Override
    public boolean onFileResponse(FileDownloadResp resp,
                                        boolean decodeflag) {
        return false;
    }

    @Override
    public boolean onImageResponse(ImgNetdataResp resp, boolean decodeflag) {

        return false;
    }

    @Override
    public void initContent() {
        // readIntent must run first, because both the header texts and the URL check depend on its
        // fields.
        readIntent();
        initTitle();
        if (!TextUtils.isEmpty(this.url)) {
            buildUrl();
            setupWebView();
            webView.loadUrl(fullUrl);
        } else {
            Toast.makeText(this, "暂时无法取得网页地址", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onServiceReady() {
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the stored view references.
        if (v == leftNavBtn) {
            finishWithResult();
        } else if (v == backButton) {
            goBackPage();
        } else if (v == forwardButton) {
            goForwardPage();
        } else if (v == refreshButton) {
            reloadPage();
        } else if (v == shareButton) {
            onShareClicked();
        }
    }
}
