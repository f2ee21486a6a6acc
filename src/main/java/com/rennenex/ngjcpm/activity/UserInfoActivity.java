/*
 * Shows and edits the signed-in user's profile, and offers a gesture-lock switch, password reset
 * and logout. onServiceReady builds three commands: set info, get info and logout. initContent
 * finds the views and calls initData, which sends the get-info request. Every network reply enters
 * onResponse, which tries the update, info and logout handlers in turn and falls back to the base
 * class. Photo and name edits go through ChangeUserInfoActivity and trigger a re-fetch on return.
 * A successful update also re-fetches, and a successful logout clears login info and ends the
 * session.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.GetUserInfoCommand;
import com.rennenex.ngjcpm.cmd.LogoutCmd;
import com.rennenex.ngjcpm.cmd.SetUserInfoCmd;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespUserInfo;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_userinfo;
import com.rennenex.ngjcpm.ui.CircleImageView;
import com.rennenex.ngjcpm.ui.MySelectOptionView;
import com.rennenex.ngjcpm.ui.SlideSwitch;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 用户信息界面
 *
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout navBtnLeft, navBtnRight;
    private TextView navTitle, leftBtnText, rightBtnText;
    private ImageView leftBtnIcon, rightBtnIcon;
    private CircleImageView avatarView;
    private TextView nameText, sexText;
    /**
     * Row that opens gesture setup. It is visible only while a gesture is stored for the user, or
     * after the gesture screen reports status 1.
     */
    LinearLayout resetPwdLayout;
    private LinearLayout sexLayout, photoLayout, nameLayout, setPwdLayout, logoutLayout;
    /**
     * Option picker offering 男 and 女 with a 取消 button; it stays hidden until the sex row is
     * clicked.
     */
    MySelectOptionView sexOptionView;
    /**
     * Despite its name, this switch shows whether a gesture password is stored for the user, not
     * the user's sex.
     */
    private SlideSwitch genderSwitch;

    /**
     * Profile from the last successful get-info reply. It stays null until then, and
     * openChangeInfo and showUserInfo do nothing while it is null.
     */
    private CmdRespMetadata_userinfo userInfo;
    private SetUserInfoCmd setUserInfoCmd;
    private GetUserInfoCommand getUserInfoCmd;
    private LogoutCmd logoutCmd;
    private int updateType;
    /**
     * True only for the first initData call, which passes it as sendCommand's second argument; it
     * is cleared right after that call.
     */
    private boolean firstLoad = true;

    private void openChangeInfo(int type) {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(this, ChangeUserInfoActivity.class);
        // Type 1 is the photo row and 0 the name row. When type is 1 but no photo is set, the
        // nickname is sent instead.
        if (type == 1 && !TextUtils.isEmpty(userInfo.userphoto)) {
            intent.putExtra("photo", userInfo.userphoto);
        } else {
            intent.putExtra("name", userInfo.nickname);
        }
        // setFlags replaces all intent flags with the type value, 0 or 1 here. The reply comes
        // back under request code 9510, where initData refreshes the profile.
        intent.setFlags(type);
        startActivityForResult(intent, 9510);
    }

    /**
     * 提交变更信息
     *
     * @param type 更新类型
     *
     */
    final void submitUpdate(int type) {
        updateType = type;
        // The activity time mark is passed as sendCommand's fourth argument; initData and logout
        // pass -1 there instead.
        long localMark = CommonUtils.getActivityTimeMark(this, null);
        setUserInfoCmd.setUserInfo(getServiceHelper().getUserInfo().userid, "", type, "", "");
        getServiceHelper().sendCommand(setUserInfoCmd, false, -1, localMark, false, true);
    }

    /**
     * 修改后的用户信息响应
     */
    private boolean handleUpdateResponse(CmdNetdataResp netdataResp, CmdRespEmpty response, JSONObject json, boolean cached) {
        // matchesCachedRecord decides whether this reply belongs to setUserInfoCmd. A false result
        // lets onResponse offer the reply to the next handler.
        boolean proceeded = setUserInfoCmd.matchesCachedRecord(netdataResp);

        if (proceeded) {
            getServiceHelper().parseResponse(setUserInfoCmd, response, json);

            int code = setUserInfoCmd.getResponse().respCode;
            if (code == 0) {
                Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                // On success the profile is fetched again so the screen shows the stored values.
                initData();
            } else if (!cached) {
                CommandUtils.showError(this, setUserInfoCmd);
            }
        }

        return proceeded;
    }

    /**
     * 用户信息响应
     */
    private boolean handleUserInfoResponse(CmdNetdataResp netdataResp, CmdRespEmpty response, JSONObject json, boolean cached) {
        boolean proceeded = getUserInfoCmd.matchesCachedRecord(netdataResp);
        if (proceeded) {
            getServiceHelper().parseResponse(getUserInfoCmd, response, json);

            int code = getUserInfoCmd.getResponse().respCode;
            if (code == 0) {
                userInfo = getUserInfoCmd.getResponse().userInfo;
                // The new profile is handed back to the service helper as well as displayed.
                getServiceHelper().setUserInfo(userInfo);
                showUserInfo();
            } else if (!cached) {
                CommandUtils.showError(this, getUserInfoCmd);
            }
        }

        return proceeded;
    }

    /**
     * 退出系统响应
     */
    private boolean handleLogoutResponse(CmdNetdataResp netdataResp, CmdRespEmpty response, JSONObject json, boolean cached) {
        boolean proceeded = logoutCmd.matchesCachedRecord(netdataResp);
        if (proceeded) {
            getServiceHelper().parseResponse(logoutCmd, response, json);

            int code = logoutCmd.getResponse().respCode;
            if (code == 0) {
                // Only a zero code clears stored login info and ends the session; a failed logout
                // leaves the user signed in.
                getServiceHelper().clearLoginInfo();
                onSessionExpired();
            } else if (!cached) {
                CommandUtils.showError(this, logoutCmd);
            }
        }

        return proceeded;
    }

    /**
     * 导航按钮初始化
     */
    private void initNavBar() {
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText("个人信息");

        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navBtnLeft.setOnClickListener(this);
        leftBtnIcon = (ImageView) findViewById(R.id.imgBtnLeft);
        leftBtnText = (TextView) findViewById(R.id.txtBtnLeft);

        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        // The right button stays hidden even though its text is set visible, because its container
        // is GONE.
        navBtnRight.setVisibility(View.GONE);
        rightBtnIcon = (ImageView) findViewById(R.id.imgBtnRight);
        rightBtnIcon.setVisibility(View.GONE);
        rightBtnText = (TextView) findViewById(R.id.txtBtnRight);
        rightBtnText.setText(R.string.share_commit);
        rightBtnText.setVisibility(View.VISIBLE);
    }

    /**
     * UI初始化
     */
    private void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.mCustomImageView);
        nameText = (TextView) findViewById(R.id.tvName);
        sexText = (TextView) findViewById(R.id.tvSex);
        genderSwitch = (SlideSwitch) findViewById(R.id.mSlideSwitch);
        resetPwdLayout = (LinearLayout) findViewById(R.id.layResetLockPwd);
        sexLayout = (LinearLayout) findViewById(R.id.laySex);
        photoLayout = (LinearLayout) findViewById(R.id.layUserPhoto);
        nameLayout = (LinearLayout) findViewById(R.id.layName);
        setPwdLayout = (LinearLayout) findViewById(R.id.laySetpwd);
        logoutLayout = (LinearLayout) findViewById(R.id.layOut);
        sexOptionView = (MySelectOptionView) findViewById(R.id.mySelectOptionView);

        sexLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        setPwdLayout.setOnClickListener(this);
        resetPwdLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

        String[] sex = new String[] {"男", "女"};
        sexOptionView.showOptions(sex,"取消");
        // The picker's choices are handled by UserInfoPickerListener, which gets this activity.
        sexOptionView.setOnMySelectOptionViewListener(new UserInfoPickerListener(this));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A gesture counts as set when default shared preferences hold any string under the user's
        // id as key. The switch state and the reset row follow that.
        String gesture = preferences.getString(String.valueOf(getServiceHelper().getUserInfo().userid), null);

        if (gesture != null) {
            genderSwitch.setChecked(true);
            resetPwdLayout.setVisibility(View.VISIBLE);
        } else {
            genderSwitch.setChecked(false);
            resetPwdLayout.setVisibility(View.GONE);
        }

        // The listener is attached after the initial setChecked, so that first setting cannot
        // reach it.
        genderSwitch.setOnChangedListener(new UserInfoGestureSwitchListener(this));
    }


    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.userphoto))
              avatarView.loadImage(getServiceHelper(), userInfo.userphoto, 0);

            if (!TextUtils.isEmpty(userInfo.nickname)) {
                nameText.setText(String.valueOf(userInfo.nickname));
            } else {
                nameText.setText("未设置昵称");
            }

            // Sex code 0 means unset, 1 is 男 and 2 is 女. Any other value leaves the previous text
            // in place.
            if (userInfo.sex == 0) {
                sexText.setText("未设置");
            } else if (userInfo.sex == 1) {
                sexText.setText("男");
            } else if (userInfo.sex == 2) {
                sexText.setText("女");
            }
        }
    }



    private void openResetPwd() {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.setFlags(1);
        startActivity(intent);
    }

    private void openGestureSetup() {
        Intent intent = new Intent(this, SetGestureLockActivity.class);
        intent.setFlags(0);
        startActivity(intent);
    }

    @Override
    public void initContent() {
        initNavBar();
        initViews();
        // initData uses getUserInfoCmd, so onServiceReady must have created the commands before
        // this runs.
        initData();
    }

    @Override
    public void onServiceReady() {
        super.onServiceReady();

        // The commands are rebuilt each time the service becomes ready, which replaces any earlier
        // instances together with their responses.
        setUserInfoCmd = new SetUserInfoCmd();
        setUserInfoCmd.setSequenceRange(65537, 131071);
        setUserInfoCmd.setResponse(new CmdRespUserInfo());

        getUserInfoCmd = new GetUserInfoCommand();
        getUserInfoCmd.setSequenceRange(65537, 131071);
        getUserInfoCmd.setResponse(new CmdRespUserInfo());

        logoutCmd = new LogoutCmd();
        logoutCmd.setSequenceRange(65537, 131071);
        logoutCmd.setResponse(new CmdRespEmpty());
    }



    /**
     * 初始化数据<br>
     * 在这个方法中，获得并显示用户信息，然后等待用户修改
     */
    public void initData(){
        // The reply to this request returns through onResponse to handleUserInfoResponse, which
        // fills userInfo and the screen.
        getUserInfoCmd.setUserId(getServiceHelper().getUserInfo().userid);
        getServiceHelper().sendCommand(getUserInfoCmd, firstLoad, -1, -1, true, true);
        firstLoad = false;
    }

    /**
     * 退出登陆系统
     */
    public void logout() {
        // onLogoutDone is called on the command before it is sent. The reply is handled by
        // handleLogoutResponse.
        logoutCmd.onLogoutDone();
        getServiceHelper().sendCommand(logoutCmd, false, -1, -1, false, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userinfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reply with request 9509 and result 100 carries a "status" extra. Status 1 shows the
        // reset row; anything else, including a missing extra (default 0), hides the row and
        // unchecks the switch.
        if (requestCode == 9509 && resultCode == 100) {
            if (data != null) {
                int switchStyle = data.getIntExtra("status", 0);
                if (switchStyle == 1) {
                    resetPwdLayout.setVisibility(View.VISIBLE);
                } else {
                    resetPwdLayout.setVisibility(View.GONE);
                    genderSwitch.setChecked(false);
                }
            }
        } else if (requestCode == 9510 && resultCode == 0x0064) {
            initData();
        }
    }

    @Override
    public void onResponseHandled() {
    }

    @Override
    public void onLoginResult(int type, int resultCode, String resultMessage, boolean uiHidden, int toastColor, String callToast) {
    }

    @Override
    public boolean onResponse(CmdNetdataResp netdataResp, CmdRespEmpty response, JSONObject json, boolean cached) {
        // Handlers are tried in a fixed order, and the first to claim the reply stops the chain.
        // Unclaimed replies go to BaseActivity.
        boolean handled = handleUpdateResponse(netdataResp, response, json, cached);

        if (!handled) {
            handled = handleUserInfoResponse(netdataResp, response, json, cached);
        }

        if (!handled) {
            handled = handleLogoutResponse(netdataResp, response, json, cached);
        }

        if (!handled)
            handled = super.onResponse(netdataResp, response, json, cached);

        return  handled;
    }

    @Override
    public boolean onFileResponse(FileDownloadResp cmdBase, boolean restored) {
        // File replies are never claimed here, and onImageResponse likewise returns false.
        return false;
    }

    @Override
    public boolean onImageResponse(ImgNetdataResp cmdBase, boolean restored) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == navBtnLeft) {
            // Result 0x0064 (100) is set before finishing so the caller sees it, and the slide-out
            // animation follows the finish call.
            setResult(0x0064);
            UserInfoActivity.this.finish();
            UserInfoActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        } else if (v == sexLayout) {
            // Tapping the sex row only reveals the picker; the actual choice is handled by the
            // picker's listener.
            sexOptionView.setVisibility(View.VISIBLE);
        } else if (v == resetPwdLayout) {
            openGestureSetup();
        } else if (v == photoLayout) {
            openChangeInfo(1);
        } else if (v == nameLayout) {
            openChangeInfo(0);
        } else if (v == setPwdLayout) {
            openResetPwd();
        } else if (v == logoutLayout) {
            logout();
        }

    }
}
