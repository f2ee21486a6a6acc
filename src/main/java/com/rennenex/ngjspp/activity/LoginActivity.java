/*
 * Login screen where the user types a phone number and a code, can request that code by SMS, and
 * submits both through the service manager. initData reads intent extras and the last saved
 * number, which initViews then prefills. Requesting a code checks the number, starts a 60-step
 * CountdownTask and sends the SmsCodeRequest session; its reply arrives through handleCmdResponse
 * and records the result code. Login sends a CmdReqMetadataA_login, and onLoginResponse merges the
 * two status codes, saves the number and navigates on success. The counting flag, set in
 * getSmsCode and cleared in updateCountdown, stops a second request while a countdown runs.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.SmsCodeRequest;
import com.rennenex.ngjspp.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.global.AppNavigator;
import com.rennenex.ngjspp.global.FileUtils;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.ngjspp.ui.DialogMarker;
import com.rennenex.ngjspp.ui.MissLinearLayoutView;
import com.rennenex.ngjspp.ui.SlideSwitch;
import com.rennenex.ngjspp.ui.SlideSwitchListener;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, SlideSwitchListener, DialogMarker {
    private RelativeLayout backLayout;
    private ClearEditText phoneEditText;
    private LinearLayout smsLayout;
    private Button loginButton;
    private ClearEditText passwordEditText;
    private View smsBackground;
    private ImageView missImage;
    private TextView countdownView;
    private TextView agreementView;
    private MissLinearLayoutView keyboardLayout;
    private CountdownTask countdownTask;
    /**
     * Reused for every SMS request; created in initCmds, so initCmds must run before
     * sendSmsCommand or handleSmsCodeResponse, which dereference it.
     */
    private SmsCodeRequest cmdSession;
    private String cityName;
    private String cityId;
    private String loginId;
    /**
     * True from the moment a code is requested until updateCountdown sees a remaining count of
     * zero or less.
     */
    private boolean counting;
    /**
     * Starting value of the countdown, set to 60 on each new request and shown in the countdown
     * label.
     */
    int countdown2;
    /**
     * Phone number stored under the preference key "loginnum" after a successful login; empty
     * string when none is stored.
     */
    private String savedLoginNum;
    /**
     * respCode of the latest matching SMS reply; getSmsCode shows its reminder toast only while
     * this is 0.
     */
    private int smsResultCode;
    ScrollView scrollView;

    /**
     * Clears whichever of the two fields had its right drawable tapped; any other view leaves both
     * fields untouched.
     */
    public void onDrawableRightClick(View view) {
        if (view == this.phoneEditText) {
            this.phoneEditText.setText("");
        } else if (view == this.passwordEditText) {
            this.passwordEditText.setText("");
        }
        // A soft input mode of 0 is the fully unspecified state; it is replaced with 2, the
        // platform's state-hidden value, and any mode already set is kept.
        if ((getWindow().getAttributes().softInputMode == 0)) {
            getWindow().setSoftInputMode(2);
        }
    }

    /**
     * A positive remaining count shows the countdown2 value in a gray label on a dark background.
     * Zero or less restores the blue label and clears counting, so the next tap on the SMS layout
     * sends a new request.
     */
    void updateCountdown(Integer remaining) {
        if (remaining.intValue() > 0) {
            this.countdownView.setText("\u91cd\u65b0\u83b7\u53d6(" + this.countdown2 + ")");
            this.countdownView.setTextColor(getResources().getColor(R.color.gray_aa));
            this.smsBackground.setBackgroundColor(getResources().getColor(R.color.gray_dark));
        } else {
            this.countdownView.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
            this.countdownView.setTextColor(getResources().getColor(R.color.blue_login_087cd8));
            this.smsBackground.setBackgroundColor(getResources().getColor(R.color.blue_login_087cd8));
            counting = false;
        }
    }

    private void openWebView(String url, String title) {
        // TextUtils.isEmpty also covers null, so a missing agreement URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, MyWebView.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    /**
     * Returns false for replies that do not belong to cmdSession, so the caller can treat them as
     * unhandled. For a matching reply it parses into the session's EmptyResp and keeps respCode.
     * Code 0 shows a success toast; any other code shows the session's error unless quiet is true.
     */
    private boolean handleSmsCodeResponse(CmdNetdataResp netdataResp, EmptyResp emptyResp, JSONObject jsonObject, boolean quiet) {
        boolean handled = false;
        if (this.cmdSession.matchesCache(netdataResp)) {
            getServiceManager().parseResponse(this.cmdSession, emptyResp, jsonObject);
            this.smsResultCode = cmdSession.getResponse().respCode;
            if ((cmdSession.getResponse().respCode == 0)) {
                Toast.makeText(this, "\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
            } else if (!quiet) {
                RequestMessages.showError(this, this.cmdSession);
            }
            handled = true;
        }
        return handled;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.cityName = intent.getStringExtra("userCityName");
            this.cityId = intent.getStringExtra("userCityId");
            this.loginId = intent.getStringExtra("getLoginid");
        }
        // Read here so that initViews, which runs after initData, can prefill the phone field.
        this.savedLoginNum = PreferenceManager.getDefaultSharedPreferences(this).getString("loginnum", "");
    }

    private void initViews() {
        this.passwordEditText = (ClearEditText) findViewById(R.id.imgIcon);
        this.passwordEditText.setDrawableRightListener(this);
        this.phoneEditText = (ClearEditText) findViewById(R.id.mScrollView);
        if (!TextUtils.isEmpty(this.savedLoginNum)) {
            this.phoneEditText.setText(this.savedLoginNum);
        }
        this.phoneEditText.setDrawableRightListener(this);
        this.loginButton = ((Button) findViewById(R.id.tvBtnGetSmsCode));
        this.loginButton.setOnClickListener(this);
        this.smsLayout = ((LinearLayout) findViewById(R.id.etUserName));
        this.smsLayout.setOnClickListener(this);
        this.countdownView = ((TextView) findViewById(R.id.etMsgNum));
        this.smsBackground = findViewById(R.id.layGetMsg);
        this.agreementView = ((TextView) findViewById(R.id.viewGetCode));
        this.agreementView.setOnClickListener(this);
        this.missImage = ((ImageView) findViewById(R.id.layMiss));
        this.keyboardLayout = ((MissLinearLayoutView) findViewById(R.id.tvBangTime));
        scrollView = ((ScrollView) findViewById(R.id.tvLast));
        this.keyboardLayout.setKeyBordStateListener(new LoginScrollListener(this));
    }

    /**
     * An invalid number stops everything. While a countdown runs, a repeat tap sends nothing and
     * only shows a toast if the last reply was 0. Otherwise the keyboard is hidden, counting is
     * set before the task starts, and the request goes out.
     */
    private void getSmsCode() {
        if (checkPhoneNumber()) {
            if (counting) {
                if ((this.smsResultCode == 0)) {
                    Toast.makeText(this, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u7b49\u5f85\u67e5\u6536", Toast.LENGTH_SHORT).show();
                }
            } else {
                FileUtils.hideKeyboard(this.smsLayout);
                this.countdown2 = 60;
                counting = true;
                this.countdownTask = new CountdownTask(this);
                this.countdownTask.execute(new Integer[]{Integer.valueOf(this.countdown2)});
                sendSmsCommand();
            }
        }
    }

    private boolean checkPhoneNumber() {
        boolean validated = false;
        // Counts characters rather than checking digits: a 10-character entry such as 1380013800
        // fails, and any 11-character text passes.
        if (this.phoneEditText.getText().length() == 0) {
            DialogUtils.showMessageDialog(this, "\u8bf7\u8f93\u5165\u60a8\u7684\u624b\u673a\u53f7\u7801\uff01", false);
        } else if (this.phoneEditText.getText().length() != 11) {
            DialogUtils.showMessageDialog(this, "\u624b\u673a\u53f7\u7801\u5fc5\u987b\u4e3a11\u4f4d\uff01", false);
        } else {
            validated = true;
        }
        return validated;
    }

    private void exit() {
        finish();
    }

    private void login() {
        if (checkLoginInput()) {
            // The button label stays in its in-progress state until onLoginResponse resets it.
            this.loginButton.setText("\u767b  \u5f55  \u4e2d...");
            CmdReqMetadataA_login cmdReqMetadataA_login = new CmdReqMetadataA_login();
            cmdReqMetadataA_login.logintype = 0;
            cmdReqMetadataA_login.loginid = this.phoneEditText.getText().toString();
            cmdReqMetadataA_login.loginpw = this.passwordEditText.getText().toString();
            cmdReqMetadataA_login.clienttoken = NgjSPPApplication.getInstance().getClientToken();
            getServiceManager().login(false, true, cmdReqMetadataA_login, false);
        }
    }

    /**
     * Only checks that both fields are non-empty; no length rule is applied to the phone number
     * here, unlike checkPhoneNumber.
     */
    private boolean checkLoginInput() {
        boolean isChecked = false;
        if (this.phoneEditText.getText().length() == 0) {
            DialogUtils.showMessageDialog(this, "\u8bf7\u8f93\u5165\u60a8\u7684\u624b\u673a\u53f7\u7801\uff01", false);
        } else if (this.passwordEditText.getText().length() == 0) {
            DialogUtils.showMessageDialog(this, "\u8bf7\u8f93\u5165\u60a8\u7684\u9a8c\u8bc1\u7801\uff01", false);
        } else {
            isChecked = true;
        }
        return isChecked;
    }

    private void sendSmsCommand() {
        // The number is taken from the field at send time, so an edit made after validation but
        // before this call is what gets sent.
        this.cmdSession.setParams(this.phoneEditText.getText().toString(), 0);
        getServiceManager().sendCmd(this.cmdSession, false, -1L, -1L, false, false);
    }

    @Override
    public void onLoginResponse(int cmdType, int errorCode, String errorMessage, boolean cached, int resultCode, String resultMessage) {
        this.loginButton.setText("\u767b  \u5f55");
        // Use the first status unless only the second one reports an error
        if ((errorCode != 0) || (resultCode == 0)) {
            resultCode = errorCode;
            resultMessage = errorMessage;
        }
        if ((resultCode == 0)) {
            Toast.makeText(this, "\u767b\u5f55\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
            // Saving the number here is what lets initData prefill it on the next visit; commit
            // writes synchronously.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("loginnum", this.phoneEditText.getText().toString());
            editor.commit();
            // When a main activity is already registered, finishing returns to it; otherwise, or
            // without an application instance, AppNavigator opens the main screen.
            if (NgjSPPApplication.getInstance() != null) {
                if (NgjSPPApplication.getInstance().getMainActivity() != null) {
                    finish();
                } else {
                    AppNavigator.goToMain(this, this);
                }
            } else {
                AppNavigator.goToMain(this, this);
            }
        } else {
            RequestMessages.showMessage(this, "", resultCode, resultMessage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 100) && (resultCode == 1) && (data.getIntExtra("isOk", 0) == 1)) ;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity, so a click from any view other than these four does
        // nothing.
        if (view == this.backLayout) {
            exit();
        } else if (view == this.loginButton) {
            login();
        } else if (view == this.smsLayout) {
            getSmsCode();
        } else if (view == this.agreementView) {
            openWebView(getServiceManager().getServerInfo().yhxyurl, this.agreementView.getText().toString());
        }
    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp paramCmdNetdataResp,
    		EmptyResp paramEmptyResp, JSONObject paramJSONObject,
    		boolean paramBoolean) {
    	// Only SMS-code replies are handled; file and image replies below always report false.
    	return handleSmsCodeResponse(paramCmdNetdataResp, paramEmptyResp, paramJSONObject, paramBoolean);
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp paramFileDownloadResp, boolean paramBoolean) {
    	return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp paramImgNetdataResp, boolean paramBoolean) {
    	return false;
    }

    @Override
    public void onNetworkUnavailable() {
    }

    @Override
    public void initViewsAndData() {
    	initData();
    	initViews();
    }

    @Override
    public void onSwitchChanged(SlideSwitch paramSlideSwitch, boolean paramBoolean) {
        // True shows the code as plain text and false masks it.
        if (paramBoolean) {
            this.passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so the selection is placed back
        // at the end of the text when it is spannable.
        Editable text = this.passwordEditText.getText();
        if ((text instanceof Spannable)) {
            Spannable spannable = (Spannable) text;
            Selection.setSelection(spannable, text.length());
        }
    }

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void initCmds() {
        // The base commands are set up before the SMS session is built and given its index range
        // and empty response holder.
        super.initCmds();
        this.cmdSession = new SmsCodeRequest();
        this.cmdSession.setIndexRange(65537, 131071);
        this.cmdSession.setResponse(new EmptyResp());
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The layout must be set before initViews calls findViewById, or every lookup returns
        // null.
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onDestroy() {
        // Only a task still running is asked to stop and dropped; a pending or finished task is
        // left alone.
        if ((this.countdownTask != null) && (this.countdownTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.countdownTask.stopCountdown();
            this.countdownTask = null;
        }
        super.onDestroy();
    }
}
