/*
 * Shows a nine-dot gesture pad and acts on each finished gesture according to a mode read from the
 * launching intent. Depending on the mode it goes to the main screen, closes, clears the pad, or
 * runs a two-step setup that stores a confirmed gesture. initViews points the pad at a per-account
 * preferences name and registers a GestureLockListener, and handleGesture holds the per-mode
 * behavior. The action button sends a logout command; when the response arrives, a success clears
 * the login state and the views are then rebuilt. initCmds must run before requestLogout because
 * it creates the LogoutCmd.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.LogoutCmd;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.ui.CircleImageView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.takwolf.android.lock9.Lock9View;

import org.json.JSONObject;

public class GestureLockActivity extends BaseActivity implements View.OnClickListener {

    private Lock9View gestureView;
    private TextView errorView;
    private TextView actionButton;
    private CircleImageView avatarView;
    private LogoutCmd request;
    int mode = 1;// taken from the launching intent's flags

    /**
     * firstGesture, confirmGesture and step are used only by the setup mode, and they keep their
     * values between calls to handleGesture.
     */
    private String firstGesture;
    private String confirmGesture;
    private int step = 0;
    TextView hintView;

    void handleGesture(String path) {
        if (mode == 0) {
            goToMain();
            hintView.setVisibility(View.INVISIBLE);
        } else if (mode == 1) {
            hintView.setVisibility(View.INVISIBLE);
            finish();
        } else if (mode == 2) {
            gestureView.clear();
        } else {
            // Any mode other than 0, 1 or 2 is treated as gesture setup; step counts the gestures
            // drawn so far.
            step++;

            if (step == 1) {
                this.firstGesture = path;
            } else if (step == 2) {
                confirmGesture = path;
                // Example: drawing path "A" and then "B" fails the comparison. step drops back to
                // 1 and firstGesture stays "A", so the next drawing is checked against "A" again
                // instead of starting over.
                if (confirmGesture.equals(firstGesture)) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GestureLockActivity.this).edit();
                    editor.putString("gesturelock", path);
                    // commit writes synchronously, so the stored gesture is saved before finish
                    // closes the screen.
                    editor.commit();
                    Toast.makeText(GestureLockActivity.this,"设置成功!",Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(GestureLockActivity.this,"确认手势错误,请重试!",Toast.LENGTH_LONG).show();
                    step = 1;
                    confirmGesture = null;
                }
            }
        }
    }

    private boolean handleLogoutResponse(CmdNetdataResp resp, EmptyResp response, JSONObject respObject, boolean isCache) {
        boolean handled = false;
        if (request.matchesCache(resp)) {
            handled = true;
            getServiceManager().parseResponse(request, response, respObject);
            // A successful logout clears the stored login state before onUnlockRequest runs; a
            // failure served from cache shows nothing.
            if (((EmptyResp) request.getResponse()).respCode == 0) {
                getServiceManager().clearLoginState();
                onUnlockRequest();
            } else {
                if (!isCache) {
                    RequestMessages.showError(this, request);
                }}
            // These run whether or not logout succeeded. onNetworkAvailable is empty here, and
            // initViewsAndData re-reads the intent mode and re-binds all views and listeners.
            onNetworkAvailable();
            initViewsAndData();

        }
        return handled;
    }


    private void readIntent() {
        Intent intent=getIntent();
        // Without an intent, mode keeps its default of 1.
        if (intent!=null)
            mode = intent.getFlags();
    }


    @Override
    public void onClick(View v) {
        if (v != errorView && v == actionButton) {
            requestLogout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturelock);
    }

    private void initViews() {

        gestureView = (Lock9View) findViewById(R.id.sendUserPhoto);
        errorView = (TextView) findViewById(R.id.tvError);
        errorView.setVisibility(View.GONE);
        actionButton = (TextView) findViewById(R.id.layButton);
        hintView = (TextView) findViewById(R.id.imgGG);
        avatarView = (CircleImageView) findViewById(R.id.tvSourceBack);
        avatarView.setVisibility(View.VISIBLE);
        // The avatar image loads only when both the user info and its photo field are present;
        // otherwise the view is shown without loading an image.
        if (getServiceManager().getUserInfo() != null && getServiceManager().getUserInfo().userphoto != null) {
            avatarView.loadImage(getServiceManager(), getServiceManager().getUserInfo().userphoto, 0);
        }
        actionButton.setVisibility(View.VISIBLE);
        // The pad is given a limit of five errors.
        gestureView.setErrorCount(5);
        // Keying the preferences name on the account's user id keeps the pad's stored data
        // separate for each account.
        gestureView.setSharedPreferencesName(String.valueOf(getServiceManager().getAccount().userId));
        gestureView.setCallBack(new GestureLockListener(this));
        errorView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }


    final void requestLogout() {
        // The same command object is reused for every logout, so it is reset before each send.
        request.reset();
        getServiceManager().sendCmd(request, false, -1L, -1L, false, true);
    }

    @Override
    public void onLoginResponse(int i, int i1, String message, boolean b, int i2, String s1) {

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp response, JSONObject respObject, boolean isCache) {
        return handleLogoutResponse(resp, response, respObject, isCache);
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp resp, boolean isCache) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp resp, boolean isCache) {
        return false;
    }

    @Override
    public void initViewsAndData() {
        readIntent();
        initViews();
    }

    @Override
    public void onNetworkUnavailable() {
        // Losing the network exits the whole app from this screen.
        exitApp();
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void initCmds() {
        super.initCmds();
        request = new LogoutCmd();
        request.setIndexRange(65537, 131071);
        request.setResponse(new EmptyResp());
    }
}
