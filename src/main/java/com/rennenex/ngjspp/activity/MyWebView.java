/*
 * Shows a web page in a WebView under a title bar, with back, forward and reload buttons and a
 * thin horizontal progress bar placed inside the WebView. initViewsAndData sets things up in a
 * fixed order. readIntentExtras fills the url, title, time, source and shareable fields from the
 * launching Intent, and initViews then binds the views and hides any empty text fields. Only when
 * a url is present does buildFullUrl derive fullUrl, after which setupWebView configures the
 * WebView and the page is loaded. Back closes full-screen content before it closes the activity,
 * and onDestroy tears the WebView down and nulls the field, which onResume checks.
 */
package com.rennenex.ngjspp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * 使用WebView显示网页
 */
public class MyWebView extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {
	WebView webView;
	View customView;
	ProgressBar progressBar;
	/**
	 * fullUrl is urlString with session parameters appended by buildFullUrl, or urlString
	 * unchanged when it has no query string.
	 */
	private String urlString, fullUrl;
	private String title, time, source;
	private String titleImage;
	/**
	 * Read from the "shareable" extra, defaulting to false, and checked in initViews and
	 * showAboutUs.
	 */
	private boolean shareable;
	private TextView navTitleView, timeView, sourceView,openRightView;
	private RelativeLayout shareLayout;
	private ImageView aboutUsButton, feedbackButton, qusButton, useBookButton;
	private RelativeLayout userInfoLayout;
	/**
	 * Created only in setupWebView, so hideCustomView depends on a url having been supplied.
	 */
	private MyWebChromeClient chromeClient;
	WebChromeClient.CustomViewCallback customViewCallback;
	FrameLayout swipeContainer;

	/**
	 * Appends uid and sid only when the url already contains '?', joining them with '&'. For
	 * example, "page?a=1" becomes "page?a=1&uid=U&sid=S", while "page" is kept as is. urlString
	 * must be non-null; initViewsAndData checks it before calling.
	 */
	private void buildFullUrl() {
		if (urlString.lastIndexOf("?") != -1) {
			fullUrl = urlString + "&uid=" + getServiceManager().getTokenInfo().uid + "&sid=" + getServiceManager().getTokenInfo().sid;
		} else {
			fullUrl = urlString;
		}
	}

	/**
	 * Must run after readIntentExtras, because title, time and source decide whether each text
	 * view is filled in or collapsed with GONE.
	 */
	private void initViews() {
		swipeContainer = (FrameLayout) findViewById(R.id.swipe_item);
		shareLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
		shareLayout.setOnClickListener(this);
		RelativeLayout rightView = (RelativeLayout) findViewById(R.id.tvKeystatus);
		// INVISIBLE hides the view but keeps its layout space, unlike the GONE used for the empty
		// text fields below.
		rightView.setVisibility(View.INVISIBLE);
		TextView temptimeView = (TextView) findViewById(R.id.tvActivetime);
		temptimeView.setVisibility(View.VISIBLE);
		navTitleView = (TextView) findViewById(R.id.navBtnLeft);
		openRightView=(TextView) findViewById(R.id.tvOpenRignt);
		timeView = (TextView) findViewById(R.id.tvTime);
		sourceView = (TextView) findViewById(R.id.mSlideSwitch);
		if (!TextUtils.isEmpty(title)) {
			navTitleView.setText(title);
		} else {
			navTitleView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(time)) {
			timeView.setText(time);
		} else {
			timeView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(source)) {
			sourceView.setText(source);
		} else {
			sourceView.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.tv);
		// The progress bar is built in code at full width and 4 pixels tall, and added as a child
		// of the WebView so it sits over the top of the page.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 4));
		Drawable drawable = getResources().getDrawable(R.drawable.pic_ysys_zz);
		progressBar.setProgressDrawable(drawable);
		webView.addView(progressBar);
		useBookButton = (ImageView) findViewById(R.id.layUsebook);
		qusButton = (ImageView) findViewById(R.id.layQus);
		feedbackButton = (ImageView) findViewById(R.id.layFeedback);
		userInfoLayout = (RelativeLayout) findViewById(R.id.layUserinfo);
		aboutUsButton = (ImageView) findViewById(R.id.layAboutus);
		if (shareable) {
			aboutUsButton.setImageResource(R.mipmap.pic_list_ysyhbj);
		} else {
			aboutUsButton.setImageResource(R.mipmap.pic_list_ysyhbj);
		}
		// All four buttons share this activity as their listener, and onClick tells them apart by
		// view identity.
		useBookButton.setOnClickListener(this);
		qusButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		aboutUsButton.setOnClickListener(this);
	}

	/**
	 * A missing extra becomes null, or false for shareable. With a null Intent only a toast is
	 * shown, urlString stays null, and initViewsAndData takes its no-url branch.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			urlString = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			titleImage = intent.getStringExtra("titleimg");
			time = intent.getStringExtra("time");
			source = intent.getStringExtra("source");
			shareable = intent.getBooleanExtra("shareable", false);
			LogUtils.logVerbose("MyWebView", "getUrl = " + urlString);
		} else {
			Toast.makeText(this, "无法打开网页", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requires fullUrl from buildFullUrl. The background colour 0x00000000 has zero alpha, which
	 * makes the WebView transparent. The chrome client is kept in chromeClient so that
	 * hideCustomView can reach it.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		webView.setBackgroundColor(0x00000000);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true); // 设置可以访问文件
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		chromeClient = new MyWebChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		// fullUrl is HTML-escaped before it goes into the src attribute, so a quote or '&' in it
		// cannot end the attribute early; for example, '&' becomes "&amp;".
		String videoStr = "<html><body bgcolor=\"black\"> <br/><embed src=\"" + TextUtils.htmlEncode(fullUrl) + "\" width=\"100%\" height=\"90%\" scale=\"noscale\" type=\"application/x-shockwave-flash\"> </embed></body></html>";
		// This loads the page from an in-memory string. The WebViewClient is attached only after
		// this call, and initViewsAndData calls loadUrl(fullUrl) as soon as this method returns.
		webView.loadDataWithBaseURL("null", videoStr, "text/html", "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient(this));
	}

	@Override
	public void onScrollChanged() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
	}

	/**
	 * The teardown order matters. The page is blanked, loading is stopped, and both clients are
	 * detached so no callbacks reach the finishing activity. The view is then removed from
	 * userInfoLayout and cleared of children, including the progress bar, before destroy().
	 * Nulling the field lets onResume skip the WebView.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		swipeContainer.removeAllViews();
		webView.loadUrl("about:blank");
		webView.stopLoading();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		userInfoLayout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}

	/**
	 * Back first closes full-screen content and consumes the key. Otherwise it blanks the page,
	 * finishes the activity and reports the key as not handled. Other keys also return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (isCustomViewShowing()) {// 全屏
				hideCustomView();
				return true;
			}else{
				webView.loadUrl("about:blank");
				this.finish();
			}
			return false;
		}
		return false;
	}

	@Override
	protected void onPause() {
		webView.onPause();
		// pauseTimers is process-wide in WebView: it pauses JavaScript and layout timers for every
		// WebView, not just this one.
		webView.pauseTimers();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Needed because onDestroy sets webView to null.
		if (webView != null) {
			webView.onResume();
			webView.resumeTimers();
		}
	}

	/**
	 * Returns result code 1 with the launching Intent as data. When there is no Intent, no result
	 * is set; the activity finishes either way.
	 */
	private void finishWithResult() {
		Intent intent = getIntent();
		if (intent != null) {
			setResult(1, intent);
		}
		this.finish();
	}

	/**
	 * The nav icons are refreshed even when there was no history to go back to; goForwardWebView
	 * does the same.
	 */
	private void goBackWebView() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
		updateNavIcons();
	}

	private void goForwardWebView() {
		if (webView.canGoForward()) {
			webView.goForward();
		}
		updateNavIcons();
	}

	private void reloadWebView() {
		webView.reload();
	}

	private void showAboutUs() {
		if (shareable) {
			String aboutusName, aboutusSummary, aboutusUrl;
			aboutusName = getResources().getString(R.string.app_name);
			if (!TextUtils.isEmpty(title)) {
				aboutusSummary = title;
			}
			aboutusUrl = getResources().getString(R.string.app_name);
		}
	}

	@Override
	public void onClick(View v) {
		// shareLayout acts as the close control and returns a result through finishWithResult.
		if (v == shareLayout) {
			finishWithResult();
		} else if (v == useBookButton) {
			goBackWebView();
		} else if (v == qusButton) {
			goForwardWebView();
		} else if (v == feedbackButton) {
			reloadWebView();
		} else if (v == aboutUsButton) {
			showAboutUs();
		}
	}

	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp resp, boolean fromCache) {
		return false;
	}

	@Override
	public void onNetworkAvailable() {

	}

	@Override
	public void onNetworkUnavailable() {

	}

	@Override
	public void onLoginResponse(int bownloadId, int statusCode,String mfilePath, boolean isComplete,int receivedSize, String filePath) {

	}

	@Override
	public void initViewsAndData() {
		readIntentExtras();
		initViews();
		// When no url is given, setupWebView never runs, so the WebView settings and chromeClient
		// stay unset.
		if (!TextUtils.isEmpty(urlString)) {
			buildFullUrl();
			setupWebView();
			webView.loadUrl(fullUrl);
		} else {
			Toast.makeText(this, "暂时无法取得网页地址", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Any non-null customView counts as full-screen content being shown.
	 */
	public boolean isCustomViewShowing() {
		if (customView == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Delegates to the chrome client, then forces portrait orientation whatever the orientation
	 * was before.
	 */
	public void hideCustomView() {
		chromeClient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean handleCmdResponse(CmdNetdataResp recvNetData, EmptyResp i, JSONObject jsonMetadata, boolean fromCache) {
		return false;
	}

	@Override
	public boolean handleImgResponse(ImgNetdataResp recvNetData, boolean fromCache) {
		return false;
	}

	/**
	 * Called after every back or forward press, so the button images follow the WebView's history
	 * state.
	 */
	final void updateNavIcons() {
		if (webView.canGoBack()) {
			useBookButton.setImageResource(R.mipmap.pic_loading_faild_bg);
		} else {
			useBookButton.setImageResource(R.mipmap.pic_loading_faild_bg);
		}
		if (webView.canGoForward()) {
			qusButton.setImageResource(R.mipmap.pic_mjmrt_720);
		} else {
			qusButton.setImageResource(R.mipmap.pic_mjmrt_720);
		}
	}

	@Override
	public void initCmds() {
		super.initCmds();

	}

}
