/*
 * Shows a list of help pictures fetched from the server with a HelpPicCommand. initCmds builds the
 * command with its response object, and helpRequest is created only there, so initCmds must run
 * before initViewsAndData sends the request. initViewsAndData reads the launch mode from the
 * intent flags, sets up the views and the list adapter, then calls requestHelpPics. Replies reach
 * handleCmdResponse, which tries handleHelpPicResponse first and falls back to the base class. A
 * matching reply with respCode 0 replaces the list's URLs. Other clicks toggle a help flag kept in
 * default SharedPreferences, or start SearchLockActivity for a result.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.HelpPicAdapter;
import com.rennenex.ngjspp.cmd.HelpPicCommand;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.PicListResp;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddLockHelpActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView activeTimeView;
    private RelativeLayout keyStatusLayout;
    private ImageView networkAuthImage;
    private TextView typeText;
    private ImageView dragImage;
    private LinearLayout userAgreementLayout;
    private ListView versionListView;
    private LinearLayout testVersionLayout;
    private TextView searchLockView;
    private ImageView phoneImage;
    /**
     * Raw intent flag bits; only 0 and 1 change the title and test layout, and the value plus 2 is
     * sent as the request type.
     */
    private int launchMode;
    private ArrayList<String> helpItems;
    private HelpPicAdapter helpAdapter;
    /**
     * Starts true, matching the default used when "isshowhelp" is read back, so the first toggle
     * stores false.
     */
    private boolean helpVisible = true;


    private HelpPicCommand helpRequest;

    /**
     * Returns true only when the reply matches helpRequest, so other replies pass on to the base
     * handler. A matching reply is parsed into helpRequest's own response object. A null or empty
     * picList keeps the current items. A non-zero respCode shows an error unless bCascade is set.
     */
    private boolean handleHelpPicResponse(CmdNetdataResp cmdResponse,EmptyResp identityObject,JSONObject jsonObject,boolean bCascade){
        boolean bHasMatch = false;
        if(helpRequest.matchesCache(cmdResponse)){
            bHasMatch = true;
            getServiceManager().parseResponse(helpRequest,identityObject,jsonObject);

            if(helpRequest.getResponse().respCode == 0) {
                if(helpRequest.getResponse().picList != null && helpRequest.getResponse().picList.size() > 0) {
                    // Clearing first means a repeated reply replaces entries instead of appending
                    // duplicates. helpItems is the list the adapter was built with, so editing it
                    // in place and then calling notifyDataSetChanged refreshes the rows.
                    if(helpItems != null && helpItems.size() > 0)
                        helpItems.clear();

                    for (String picUrl : helpRequest.getResponse().picList)
                        helpItems.add(picUrl);
                    helpAdapter.notifyDataSetChanged();
                }
            }else{
                if(!bCascade)
                    RequestMessages.showError(this,helpRequest);
            }
        }
        return bHasMatch;
    }


    private void readIntent(){
        Intent intent = getIntent();
        // With no intent, launchMode stays 0, which selects the keyopen_user title and shows the
        // test layout.
        if(intent != null)
            launchMode = intent.getFlags();
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.navBtnLeft);
        backLayout = (RelativeLayout)findViewById(R.id.tvShareobject);
        backLayout.setOnClickListener(this);

        networkAuthImage = (ImageView)findViewById(R.id.tvNetworkauthentication);

        activeTimeView = (TextView)findViewById(R.id.tvActivetime);

        keyStatusLayout = (RelativeLayout)findViewById(R.id.tvKeystatus);
        keyStatusLayout.setVisibility(View.GONE);

        dragImage = (ImageView)findViewById(R.id.layDrag);
        dragImage.setVisibility(View.GONE);

        typeText = (TextView)findViewById(R.id.text1);
        typeText.setText(R.string.lock_add_keytype1);
        typeText.setVisibility(View.VISIBLE);
    }

    private void initListAndActions(){
        versionListView = (ListView)findViewById(R.id.tvVersionNum);
        testVersionLayout = (LinearLayout)findViewById(R.id.tvTestVersion);
        userAgreementLayout = (LinearLayout)findViewById(R.id.tvUserAgreement);
        searchLockView = (TextView)findViewById(R.id.mListView);
        phoneImage = (ImageView)findViewById(R.id.tvPhone);

        // Any value other than 0 or 1 leaves the title and the test layout as the layout file
        // defines them.
        if(launchMode == 0) {
            titleView.setText(R.string.keyopen_user);
            testVersionLayout.setVisibility(View.VISIBLE);
        }else if(launchMode == 1){
            titleView.setText(R.string.lock_add_keytype0);
            testVersionLayout.setVisibility(View.GONE);
        }

        userAgreementLayout.setOnClickListener(this);
        searchLockView.setOnClickListener(this);


        // Must exist before requestHelpPics runs, since a reply adds URLs straight into this list.
        helpItems = new ArrayList<String>();
        helpAdapter = new HelpPicAdapter(this,helpItems);
        versionListView.setAdapter(helpAdapter);

    }

    private void toggleHelpVisibility(){
        helpVisible = !helpVisible;

        // The icon reflects the new state: icon_list_qq when hidden, icon_list_szsss when shown.
        if(!helpVisible)
            phoneImage.setImageResource(R.mipmap.icon_list_qq);
        else
            phoneImage.setImageResource(R.mipmap.icon_list_szsss);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("isshowhelp", helpVisible);
        // commit writes synchronously, so the log line below reads back the value just stored.
        edit.commit();
        LogUtils.logError("isShow", "" + sharedPreferences.getBoolean("isshowhelp", true));
    }

    @Override
    public void onLoginResponse(int i, int i1, String s, boolean z, int i2, String s1) {

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp cmdResponse, EmptyResp identityObject, JSONObject jsonObject, boolean bCascade){
        if(handleHelpPicResponse(cmdResponse,identityObject,jsonObject,bCascade))
            return true;

        return super.handleCmdResponse(cmdResponse,identityObject,jsonObject,bCascade);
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
        readIntent();
        initViews();
        initListAndActions();

         // Sent only after initListAndActions, so helpItems and helpAdapter are ready for the
         // reply.
         requestHelpPics();
    }

    @Override
    public void onNetworkUnavailable() {
        if(versionListView.getCount() < 0)
            CommonUtils.showToast(AddLockHelpActivity.this,"无法获取教程",Toast.LENGTH_LONG);
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void initCmds() {
        super.initCmds();

        helpRequest = new HelpPicCommand();
        helpRequest.setIndexRange(65537, 131071);
        helpRequest.setResponse(new PicListResp());
    }

    public void requestHelpPics()
    {
        // This activity's time mark from CommonUtils is passed to sendCmd together with the
        // command.
        long t = CommonUtils.getActivityTimeMark(null, this);
        // For example, launchMode 0 requests type 2 and launchMode 1 requests type 3.
        helpRequest.setType(launchMode + 2);
        getServiceManager().sendCmd(helpRequest, true, -1L, t, true, false);
    }

    @Override
    public void onClick(View view) {
        if(view == backLayout){
            // Unlike the about screen, this exit uses the default transition.
            finish();
        }else if(view == userAgreementLayout){
            toggleHelpVisibility();
        }else if(view == searchLockView){
            Intent intent2Search = new Intent(AddLockHelpActivity.this, SearchLockActivity.class);
            // Flags 0 give SearchLockActivity a launch mode of 0.
            intent2Search.setFlags(0);
            // 8197 is the request code the search result comes back with.
            startActivityForResult(intent2Search, 8197);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlockhelp);
    }
}
