/*
 * Shows the current user's nickname and avatar, read from the service helper's user info, and
 * opens the user info, feedback and about-us screens from its rows. Views are bound once in
 * initContent, which also draws the user, and onResume redraws the user on every later return. One
 * click listener on the activity dispatches by comparing the clicked view with the stored fields.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_userinfo;
import com.rennenex.ngjcpm.ui.CircleImageView;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

/**
 * 个人中心: 当前用户的名称和头像, 及个人信息、意见反馈、关于我们的入口
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    private TextView navTitle;
    private RelativeLayout navLeftButton;
    private RelativeLayout navRightButton;
    private CircleImageView avatarView;
    private TextView nameText;
    /**
     * The three entry rows. onClick identifies them by reference, so they must be the same
     * instances registered in initContent.
     */
    private LinearLayout userInfoLayout, feedbackLayout, aboutUsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // nameText is set only in initContent, so the null check skips the refresh until the views
        // are bound. After that, each resume re-reads the user info.
        if (nameText != null) {
            showUser();
        }
    }

    @Override
    public void initContent() {
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText(R.string.main_mine);
        navLeftButton = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navLeftButton.setOnClickListener(this);
        navRightButton = (RelativeLayout) findViewById(R.id.navBtnRight);
        // The right navigation button is hidden, leaving only the back button active.
        navRightButton.setVisibility(View.GONE);

        avatarView = (CircleImageView) findViewById(R.id.mCustomImageView);
        nameText = (TextView) findViewById(R.id.tvName);
        userInfoLayout = (LinearLayout) findViewById(R.id.layUserinfo);
        feedbackLayout = (LinearLayout) findViewById(R.id.layFeedback);
        aboutUsLayout = (LinearLayout) findViewById(R.id.layAboutus);
        userInfoLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        showUser();
    }

    private void showUser() {
        CmdRespMetadata_userinfo userInfo = getServiceHelper().getUserInfo();
        nameText.setText(userInfo.nickname);
        // A null or empty photo skips loading, so the avatar keeps whatever it showed before.
        if (!TextUtils.isEmpty(userInfo.userphoto)) {
            avatarView.loadImage(getServiceHelper(), userInfo.userphoto, 0);
        }
    }

    @Override
    public boolean onImageResponse(ImgNetdataResp respData, boolean flag) {
        return false;
    }

    @Override
    public boolean onFileResponse(FileDownloadResp respData, boolean flag) {
        return false;
    }

    @Override
    public void onLoginResult(int requestId, int code, String message, boolean isLast, int subCode, String subMessage) {

    }

    @Override
    public void onResponseHandled() {

    }

    @Override
    public void onClick(View v) {
        if (v == navLeftButton) {
            finish();
            // The transition override follows finish, so the screen leaves with the left-in,
            // right-out animation instead of the default one.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        } else if (v == userInfoLayout) {
            startActivity(new Intent(this, UserInfoActivity.class));
        } else if (v == feedbackLayout) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (v == aboutUsLayout) {
            startActivity(new Intent(this, AboutUsActivity.class));
        }
    }

}
