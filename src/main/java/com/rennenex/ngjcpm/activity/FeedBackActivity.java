/*
 * Collects feedback text plus a contact name and phone number, and submits them to the service as
 * one command. initContent wires the nav bar and the input fields, and onServiceReady builds
 * feedBackCmd. submit validates the input and calls sendFeedback. onResponse routes the matching
 * reply to handleFeedBackResponse, which closes the screen when the submission succeeds.
 */
package com.rennenex.ngjcpm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.FeedbackCmd;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    //----参数----//


    private TextView submitView;//提交
    private EditText contactNameEdit;//用户名
    private EditText contactPhoneEdit;//联系电话
    private EditText contentEdit;//内容


    //--NavBar Start--//
    private RelativeLayout navBtnLeft;
    private RelativeLayout navBtnRight;
    private TextView navTitle;


    //--Command--//
    private FeedbackCmd feedBackCmd;

    private void initViews() {
        contactNameEdit = (EditText) findViewById(R.id.etContactName);
        contactPhoneEdit = (EditText) findViewById(R.id.etContactPhone);
        contentEdit = (EditText) findViewById(R.id.etFeedBackContent);
        submitView = (TextView) findViewById(R.id.tvBtn);

        submitView.setOnClickListener(this);
    }

    private void initNavBar() {

        // 初始化标题
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText(getResources()
                .getString(R.string.feedback));

        // 初始化左边按钮
        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navBtnLeft.setOnClickListener(this);

//---------初始化右边按钮------------//
        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        // The right nav button is hidden, so the text button is the only way to submit.
        navBtnRight.setVisibility(View.GONE);
    }

    private void submit() {
        // Only the content is required, and the contact fields may be empty. Because the text is
        // compared with "", content made of spaces still counts as filled.
        if (!contentEdit.getText().toString().equals("")) {
            sendFeedback();
        } else {
            Toast.makeText(FeedBackActivity.this, "内容不能为空", Toast.LENGTH_LONG)
                    .show();
        }


    }

    @Override
    public void onResponseHandled() {
    }

    @Override
    public void onLoginResult(int command, int flag, String url, boolean doNotSave, int progress, String filePath) {

    }

    @Override
    public boolean onResponse(CmdNetdataResp netAnswer, CmdRespEmpty respObject, JSONObject respBodyDataObject, boolean bCacheProcess) {
        // The base class sees every reply first, and its return value is not used; the result
        // reported is only whether the feedback handler matched.
        super.onResponse(netAnswer, respObject, respBodyDataObject,
                bCacheProcess);
        boolean processed = handleFeedBackResponse(netAnswer, respObject, respBodyDataObject, bCacheProcess);

        return processed;
    }

    @Override
    public boolean onFileResponse(FileDownloadResp netAnswer, boolean bCacheProcess) {
        return false;
    }

    @Override
    public boolean onImageResponse(ImgNetdataResp netAnswer, boolean bCacheProcess) {
        return false;
    }

    @Override
    public void initContent() {

        this.initNavBar();
        this.initViews();
    }

    public boolean handleFeedBackResponse(CmdNetdataResp netAnswer, CmdRespEmpty respObject, JSONObject respBodyDataObject, boolean bCacheProcess) {
        boolean processed = false;

        // Only replies to feedBackCmd are handled here; anything else returns false.
        if (feedBackCmd.matchesCachedRecord(netAnswer)) {

            this.getServiceHelper().parseResponse(feedBackCmd, respObject, respBodyDataObject);
            // A response code of 0 means success; any other value is treated as an error.
            if (feedBackCmd.getResponse().respCode == 0) {
                Toast.makeText(FeedBackActivity.this, "提交成功",
                        Toast.LENGTH_LONG).show();
                finish();
                // Uses the same slide-out animation as the back button.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
            } else if (!bCacheProcess) {
                CommandUtils.showError(this, feedBackCmd);
            }

            processed = true;
        }
        return processed;
    }

    @Override
    public void onServiceReady() {
        super.onServiceReady();

        feedBackCmd = new FeedbackCmd();
        // This is the same sequence range that the other commands in these activities use.
        feedBackCmd.setSequenceRange(65537, 131071);
        feedBackCmd.setResponse(new CmdRespEmpty());

    }

    public void sendFeedback() {
        feedBackCmd.setFeedback(
                contentEdit.getText().toString(),
                contactNameEdit.getText().toString(),
                contactPhoneEdit.getText().toString());
        // Depends on onServiceReady having created feedBackCmd, and on the fields filled in by
        // initViews.
        this.getServiceHelper().sendCommand(feedBackCmd, false, -1, -1, false,
                true);
    }

    @Override
    public void onClick(View view) {
        if (view == navBtnLeft) {
            finish();
            this.overridePendingTransition(R.anim.in_from_left,
                    R.anim.out_from_right);
        } else if (view == submitView) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feed_back);
    }
}
