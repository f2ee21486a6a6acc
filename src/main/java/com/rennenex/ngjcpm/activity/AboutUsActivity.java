/*
 * Shows an about screen: onCreate only inflates the layout, and initContent then binds the nav bar
 * and the views. Clicks all go through onClick. Back closes the screen with a slide animation, the
 * agreement link opens MyWebView with the configured URL (or shows a toast when it is empty), and
 * the phone row asks for confirmation with the configured service number. The network callbacks
 * are left empty.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.ui.DialogBuilder;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
    private TextView navTitle;
    private RelativeLayout navLeftButton;
    private RelativeLayout navRightButton;
    private TextView versionNum,userAgreement,phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    /**
     * The phone number goes to ConfirmClickListener and the dismiss listener takes this activity.
     * The dialog is created only while the activity is not finishing, because showing a window for
     * a closing activity can throw.
     */
    private void showConfirmDialog(final String phoneNumber,String msg_) {

		DialogBuilder db=new DialogBuilder(this);
		db.setTitle("提示");
		db.setMessage(msg_);
		db.setPositiveButton("确    定", new ConfirmClickListener(this,phoneNumber));
		db.setNegativeButton("取    消", new AboutUsDismissListener(this));

		 if (!isFinishing()){
			 db.create().show();
		 }
	}
    
    private void initNavBar() {
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText(R.string.about_us_nav_title);
        navLeftButton = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navLeftButton.setOnClickListener(this);
        // The right nav button is hidden, so this screen's bar has just the title and back button.
        navRightButton = (RelativeLayout) findViewById(R.id.navBtnRight);
        navRightButton.setVisibility(View.GONE);
    }

    private void initViews() {
        versionNum=(TextView) findViewById(R.id.tvVersionNum);
        userAgreement=(TextView) findViewById(R.id.tvUserAgreement);
        phone=(TextView) findViewById(R.id.tvPhone);
        userAgreement.setOnClickListener(this);
        phone.setOnClickListener(this);
        // only show the version number when one is known
        if (getServiceHelper().getUpgradeInfo().upgrade > 0)
        	versionNum.setText(String.valueOf(getServiceHelper().getUpgradeInfo().upgrade));
    }
    
    private void openUserAgreement(){
    	// TextUtils.isEmpty treats both null and "" as missing, so either case shows the toast
    	// instead of launching the web view.
    	if(!TextUtils.isEmpty(getServiceHelper().getAppConfig().yhxyurl)){
    		Intent intent=new Intent(this,MyWebView.class);
			intent.putExtra("url", getServiceHelper().getAppConfig().yhxyurl);
			intent.putExtra("title", "用户协议");
			startActivity(intent);
    	}else{
    		CommonUtils.showToast(this, "暂没开放用户协议", Toast.LENGTH_LONG);
    	}
    }

    @Override
    public void initContent() {
        initNavBar();
        initViews();
    }

    @Override
    public boolean onImageResponse(ImgNetdataResp respData, boolean flag) {
        // Ignores the response and always returns false.
        return false;
    }

    @Override
    public boolean onFileResponse(FileDownloadResp respData, boolean flag) {
        return false;
    }

    @Override
    public void onLoginResult(int type, int exetime, String code, boolean isSucc, int status, String desc) {
        
    }

	@Override
	public void onResponseHandled() {
		
	}

	@Override
	public void onClick(View v) {
		// Matches by reference against views stored in initContent.
		if(v==navLeftButton){
			finish();
			// Called right after finish so the exit uses the left-to-right slide instead of the
			// default transition.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}else if(v==userAgreement){
			openUserAgreement();
		}else if(v==phone){
			showConfirmDialog(getServiceHelper().getAppConfig().servicetel,"是否拨打客服电话?");
		}
		
	}

}
