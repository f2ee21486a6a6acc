/*
 * Collects three text fields into a feedback command, sends it, and closes the screen with a
 * slide-out animation once the server answers with code 0. initCmds builds the single FeedbackCmd
 * with an EmptyResp, and initViewsAndData binds the title bar and inputs. Both must run before
 * onClick can send, because sendFeedback and handleFeedbackResponse use the request and the edit
 * fields. Responses arrive through handleCmdResponse, and only those matching the request reach
 * the result logic.
 */
package com.rennenex.ngjspp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.FeedbackCmd;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

import org.json.JSONObject;

public class FeedBackToActivity extends BaseActivity implements View.OnClickListener {
    private FeedbackCmd request;
    private TextView titleView;
    private EditText contentEdit, extraEdit, nameEdit;
    private RelativeLayout shareLayout, keyStatusLayout;
    private TextView phoneView;

    @Override
    public void onLoginResponse(int i, int i1, String message, boolean b, int i2, String s1) {

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp response, JSONObject respObject, boolean isCache) {
        // The base class sees every command response first, but its return value is ignored. The
        // answer depends only on whether this screen's feedback request matched.
        super.handleCmdResponse(resp, response, respObject, isCache);
        return handleFeedbackResponse(resp, response, respObject, isCache);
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
        initTitleBar();
        initViews();
    }

    public boolean handleFeedbackResponse(CmdNetdataResp resp, EmptyResp response, JSONObject respObject, boolean isCache) {
        boolean handled = false;
        // Responses for other commands fall through with handled false, so the caller can route
        // them elsewhere.
        if (request.matchesCache(resp)) {
            handled = true;
            // Parsing fills the EmptyResp held by the request, which is why respCode is read from
            // request.getResponse() and not from the response parameter.
            getServiceManager().parseResponse(request, response, respObject);
            if (((EmptyResp) request.getResponse()).respCode == 0) {
                Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
            } else {
                // A failure served from cache stays silent; only a live server error is shown to
                // the user.
                if (!isCache) {
                    RequestMessages.showError(this, request);
                }
            }
        }
        return handled;
    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void initCmds() {
        super.initCmds();
        request = new FeedbackCmd();
        request.setIndexRange(65537, 131071);
        request.setResponse(new EmptyResp());
    }

    @Override
    public void onClick(View v) {
        if (v == shareLayout) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }else if (v==phoneView){
            // The contact-phone view acts as the submit button here; tapping it runs the empty
            // check and then the send.
            submitIfNotEmpty();
        }
    }

    private void submitIfNotEmpty() {
        // Only nameEdit is checked; the content and extra fields are sent even when blank.
        if(!nameEdit.getText().toString().equals("")){
            sendFeedback();
        }else{
            Toast.makeText(this,"内容不能为空",Toast.LENGTH_LONG).show();
        }
    }

    public void sendFeedback() {
        // Parameters go in the order name, content, extra. The same request object is reused for
        // every send, so each tap overwrites the previous parameters.
        request.setParams(nameEdit.getText().toString(),contentEdit.getText().toString(),extraEdit.getText().toString());
        getServiceManager().sendCmd(request, false, -1L, -1L, false, true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    private void initViews() {
        contentEdit = (EditText)findViewById(R.id.msoUsebg);
        extraEdit = (EditText)findViewById(R.id.layBtn);
        nameEdit = (EditText)findViewById(R.id.etContactName);
        phoneView = (TextView)findViewById(R.id.etContactPhone);
        phoneView.setOnClickListener(this);

    }
    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.navBtnLeft);
        titleView.setText(getResources().getString(R.string.feedback));
        shareLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        shareLayout.setOnClickListener(this);
        keyStatusLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        // The key-status area of the shared title bar is hidden on this screen.
        keyStatusLayout.setVisibility(View.GONE);
    }


}
