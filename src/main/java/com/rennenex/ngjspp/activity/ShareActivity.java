/*
 * Invite screen whose four buttons share the app's link through ShareSDK to Sina Weibo, QQ, WeChat
 * or WeChat Moments. initShareButtons registers the click listener and takes shareUrl from the
 * service manager's upgrade info. onClick maps each button to a platform index from 0 to 3 and
 * passes it to shareVia, which builds the share parameters and calls share on the chosen platform.
 * The close area finishes the screen with a slide animation, and onDestroy stops the SDK that
 * shareVia initialises.
 */
package com.rennenex.ngjspp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.ui.ShareIconHelper;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout closeLayout, keyStatusLayout;
	private String shareUrl;
	private TextView leftNavButton,myLockButton,myGridButton,searchLockButton,searchGridButton;

	@Override
	public void onLoginResponse(int code, int subCode, String message, boolean flag, int value, String extra) {

	}

	@Override
	public boolean handleCmdResponse(CmdNetdataResp cmdResp, EmptyResp resp, JSONObject json, boolean flag) {
		// Lets the base class process the response, but this screen reports it as not handled by
		// returning false.
		super.handleCmdResponse(cmdResp, resp, json, flag);
		return false;
	}

	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp resp, boolean flag) {
		return false;
	}

	@Override
	public boolean handleImgResponse(ImgNetdataResp resp, boolean flag) {
		return false;
	}

	@Override
	public void initViewsAndData() {
		initViews();
	}

	@Override
	public void onNetworkAvailable() {

	}

	@Override
	public void onNetworkUnavailable() {

	}

	@Override
	public void initCmds() {
		super.initCmds();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
	}

	/**
	 * Index -1 only shows a "cannot share" toast. Index 0 (Weibo) gets text built as
	 * "share_keyname--app_name:url" so the link appears in the body, and every other index gets
	 * the fixed app string as its text.
	 */
	private void shareVia(int platform){
		if(platform == -1)
		{
			Toast.makeText(ShareActivity.this, "暂时不能分享", Toast.LENGTH_LONG).show();
			return;
		}
		// The SDK is initialised on every share before getPlatform is called, and onDestroy stops
		// it.
		ShareSDK.initSDK(getApplicationContext());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(this.getResources().getString(R.string.share_keyname));
		sp.setTitleUrl(shareUrl); // 标题的超链接
		if(platform == 0)
		{
			sp.setText(this.getResources().getString(R.string.share_keyname) + "--" + this.getResources().getString(R.string.app_name) + ":" + shareUrl);
		}
		else{
			sp.setText(this.getResources().getString(R.string.app));
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setImagePath(ShareIconHelper.getShareIconPath(getApplicationContext()));
		sp.setUrl(shareUrl);
		
		Platform tempPlatform = null;
		// Indexes 0 to 3 follow the button order in onClick; any other value leaves tempPlatform
		// null.
		switch (platform) {
		case 0:
			tempPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		case 1:
			tempPlatform = ShareSDK.getPlatform(QQ.NAME);
			break;
		case 2:
			tempPlatform = ShareSDK.getPlatform(Wechat.NAME);
			break;
		case 3:
			tempPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
			break;
		default:
			break;
		}
		tempPlatform.share(sp);
	}
	
	private void initViews() {
		initTitleBar();
		initShareButtons();
	}

	private void initTitleBar() {
		leftNavButton = (TextView) this.findViewById(R.id.navBtnLeft);
		leftNavButton.setText("邀请好友");
		closeLayout = (RelativeLayout) this.findViewById(R.id.tvShareobject);
		closeLayout.setOnClickListener(this);
		keyStatusLayout = (RelativeLayout) this.findViewById(R.id.tvKeystatus);
		// The key-status area of the shared title bar is hidden on this screen.
		keyStatusLayout.setVisibility(View.GONE);
	}

	private void initShareButtons() {
		myLockButton = (TextView) this.findViewById(R.id.layMyLock);
		myGridButton = (TextView) this.findViewById(R.id.myGridView);
		searchLockButton = (TextView) this.findViewById(R.id.laySearchLock);
		searchGridButton = (TextView) this.findViewById(R.id.searchGridView);
		myLockButton.setOnClickListener(this);	
		myGridButton.setOnClickListener(this);
		searchLockButton.setOnClickListener(this);
		searchGridButton.setOnClickListener(this);
		// shareUrl is set only here, so every share uses the upgrade URL read when the views were
		// set up.
		shareUrl = getServiceManager().getUpgradeInfo().upgradeurl;
	}

	@Override
	public void onClick(View v) {
		// The buttons are matched by view identity. Their field names do not reflect the platform
		// each one shares to; the comments below give the mapping.
		if (v == closeLayout) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		} else if (v == myLockButton) {
			//SinaWeibo
			shareVia(0);
		} else if (v == myGridButton) {
			//QQ
			shareVia(1);
		} else if (v == searchLockButton) {
			//Wechat
			shareVia(2);
		} else if (v == searchGridButton) {
			//WechatMoments
			shareVia(3);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ShareSDK after the base cleanup, balancing the initSDK calls made in shareVia.
		ShareSDK.stopSDK();
	} 
	
}
