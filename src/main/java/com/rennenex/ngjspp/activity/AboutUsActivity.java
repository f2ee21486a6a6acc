/*
 * Backs an about screen. initViewsAndData sets up the title bar, the user agreement view and the
 * hotline view, and fills the upgrade text from the service manager's upgrade info. Clicks all go
 * through onClick, which compares the clicked view against the stored fields. The back area
 * finishes with a slide animation. The agreement view opens MyWebView with the server's agreement
 * URL. The hotline view asks for confirmation in a bottom dialog before ShareConfirmListener
 * receives the service phone number. The network and login callbacks do nothing, and both response
 * handlers return false.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.ui.BottomDialogBuilder;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView navLeftButton;
    private RelativeLayout shareLayout;
    private RelativeLayout keyStatusLayout;
    private TextView upgradeText;
    private TextView userAgreementView;
    private TextView hotlineView;

    /**
     * msg is the prompt shown in the dialog, while phoneNum goes only to the confirm listener.
     * Nothing is shown once the activity is finishing, because showing a dialog on a finishing
     * window can fail with a bad-token error.
     */
    private void showConfirmDialog(final String phoneNum,String msg){
        BottomDialogBuilder builder = new BottomDialogBuilder(this);
        builder.setMessage("提示");
        builder.setCallNumber(msg);
        builder.setTopButton("确    定",new ShareConfirmListener(this,phoneNum));
        builder.setBottomButton("取    消",new DismissClickListener(this));
        if(!isFinishing())
            builder.create().show();
    }

    private void initTitleBar(){
        navLeftButton = (TextView)findViewById(R.id.navBtnLeft);
        navLeftButton.setText(R.string.about_us_nav_title);

        // Despite the share id, onClick treats this layout as the back control.
        shareLayout = (RelativeLayout)findViewById(R.id.tvShareobject);
        shareLayout.setOnClickListener(this);

        keyStatusLayout = (RelativeLayout)findViewById(R.id.tvKeystatus);
        keyStatusLayout.setVisibility(View.GONE);
    }

    private void initViews(){
        upgradeText = (TextView)findViewById(R.id.xlistview_header_progressbar);

        userAgreementView = (TextView)findViewById(R.id.preview_view);
        hotlineView = (TextView)findViewById(R.id.viewfinder_view);

        userAgreementView.setOnClickListener(this);
        hotlineView.setOnClickListener(this);

        // Only a positive upgrade count is written; zero or negative leaves the text as the layout
        // defines it.
        if(getServiceManager().getUpgradeInfo().upgrade > 0) {
            upgradeText.setText(String.valueOf(getServiceManager().getUpgradeInfo().upgrade));
        }
    }

    private void showUserAgreement(){
        Intent intent = new Intent(this,MyWebView.class);
        intent.putExtra("url",getServiceManager().getServerInfo().yhxyurl);
        intent.putExtra("title","用户协议");
        startActivity(intent);
    }

    @Override
    public void onLoginResponse(int i, int i1, String s, boolean z, int i2, String s1) {

    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp fileDownloadResp, boolean b) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgNetdataResp, boolean b) {
        return false;
    }

    @Override
    public void initViewsAndData() {
        initTitleBar();
        initViews();
    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void onClick(View view) {
        if(view == shareLayout){
            finish();
            // Called after finish so the given animations replace the default exit transition.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }else if(view == userAgreementView){
            showUserAgreement();
        }else if(view == hotlineView){
            showConfirmDialog(getServiceManager().getServerInfo().servicetel,"是否拨打客服电话?");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById calls in initTitleBar and initViews depend on this layout being set
        // before they run.
        setContentView(R.layout.activity_about_us);
    }
}
