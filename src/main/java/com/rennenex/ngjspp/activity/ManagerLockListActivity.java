/*
 * Shows two pager pages of locks, one for door locks and one for gate access, and keeps the
 * content provider in step with the server's key list. initCmds builds a key-list command and two
 * help-picture commands. initViewsAndData sets up the tab bar and then creates the two
 * LockListFragment pages. handleCmdResponse offers each response to the three command handlers in
 * turn and then to the base class. A successful key-list reply replaces the user's stored keys,
 * adds default sort records where none exist, reloads both pages and asks for help pictures for
 * any page whose list came back empty.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.LockListPagerAdapter;
import com.rennenex.ngjspp.cmd.HelpPicCommand;
import com.rennenex.ngjspp.cmd.HelpPicCommandAlt;
import com.rennenex.ngjspp.cmd.KeyListCommand;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.KeyLockListResp;
import com.rennenex.ngjspp.cmd.resp.PicListResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_sortinfo;
import com.rennenex.ngjspp.fragment.LockListFragment;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjspp.ui.ViewPagerIndicator;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.LogUtils;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ManagerLockListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout shareLayout;
    private ImageView authImage;
    private TextView activeTimeText;
    private RelativeLayout sortLayout;
    private ImageView dragImage;
    private TextView titleText;
    private AutoScrollViewPager viewPager;
    private LockListPagerAdapter pagerAdapter;
    private ViewPagerIndicator tabIndicator;
    private List<String> tabTitles;
    private ArrayList<LockListFragment> fragments;
    /**
     * Scratch list that saveLockKeys refills on each non-empty call; it is created in
     * initViewPager.
     */
    ArrayList<CmdRespMetadata_keyinfo> lockKeys;
    /**
     * Filled from the provider in initViewPager to decide whether the sort entry stays visible.
     */
    ArrayList<CmdRespMetadata_keyinfo> keyInfos;
    private KeyListCommand lockListCmd;
    private HelpPicCommand helpPicCmd;
    private HelpPicCommandAlt helpPicGateCmd;
    //更新数据库
    private void saveLockKeys(List<CmdRespMetadata_keyinfo> keys) {
        // A null or empty list leaves lockKeys and the database untouched for this call. Each
        // non-empty call clears lockKeys first, so after keys and then guards are saved, lockKeys
        // holds only the guards.
        if (keys != null && keys.size() > 0) {
            // lockKeys is created in initViewPager, and the add below depends on that having run.
            if (lockKeys != null)
                lockKeys.clear();

            for (CmdRespMetadata_keyinfo metadata_keyinfo : keys) {
                lockKeys.add(metadata_keyinfo);
            }
            //更新数据库
            for (CmdRespMetadata_keyinfo keyInfo : lockKeys) {
                ProviderUtils.saveUserKey(getContentResolver(), keyInfo, 0, null);//同时更新数据库

                // sortInfo starts empty, so its keyid is still null after loading when no stored
                // sort record exists for this user and key.
                CmdRespMetadata_sortinfo sortInfo = new CmdRespMetadata_sortinfo();
                ProviderUtils.loadSortInfo(getContentResolver(), getServiceManager().getUserInfo().userid, keyInfo.keyid, sortInfo);

                if (sortInfo.keyid == null) {//数据库里没有排序信息，则默认配置
                    sortInfo.keyid = keyInfo.keyid;
                    sortInfo.userid = keyInfo.userid;
                    // The default sort record carries only the key id and the key's user id.
                    ProviderUtils.saveUserSortForUser(getContentResolver(), sortInfo, getServiceManager().getUserInfo().userid, keyInfo.keyid);

                }
            }

        }

    }

    /**
     * Returns true for any response that belongs to lockListCmd, success or failure, so
     * handleCmdResponse stops offering it to the later handlers.
     */
    private boolean handleKeyListResponse(CmdNetdataResp compoundResp, EmptyResp cacheResp, JSONObject cacheJson, boolean isFromCache) {
        boolean ret = false;

        if (lockListCmd.matchesCache(compoundResp)) {
            getServiceManager().parseResponse(lockListCmd, cacheResp, cacheJson);
            if (lockListCmd.getResponse().respCode == 0) {
                // All of the user's stored keys are deleted before both lists are saved, so keys
                // the server no longer returns also disappear locally.
                ProviderUtils.deleteUserKeys(getContentResolver(), getServiceManager().getUserInfo().userid, null);
                saveLockKeys(lockListCmd.getResponse().keys);//钥匙列表
                saveLockKeys(lockListCmd.getResponse().guards);//门禁列表

                ((LockListFragment)pagerAdapter.getItem(0)).reloadLockList();
                ((LockListFragment)pagerAdapter.getItem(1)).reloadLockList();

                // Only an empty, non-null list triggers a help request; a null list skips it.
                if(lockListCmd.getResponse().keys != null && lockListCmd.getResponse().keys.size() == 0){
                    // Index 0 becomes help type 1, and handleHelpPicResp sends that reply to page
                    // 1 - 1 = 0, the lock page.
                    loadHelpPic(0);//门锁帮助图片
                }

                if (lockListCmd.getResponse().guards != null && lockListCmd.getResponse().guards.size() == 0) {
                    // Index 1 becomes type 2, whose reply handleHelpPicGateResp sends to page 1,
                    // the gate page.
                    loadHelpPicGate(1);//门禁帮助图片
                }

            } else if (!isFromCache) {
                ((LockListFragment)pagerAdapter.getItem(0)).stopListLoading();
                ((LockListFragment)pagerAdapter.getItem(1)).stopListLoading();
                // Errors and stopping the loading indicators happen only for live responses; a
                // failed cached response is passed over without a message.
                RequestMessages.showError(this, lockListCmd);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Same pattern as handleKeyListResponse: returns true for any response that belongs to
     * helpPicGateCmd.
     */
    private boolean handleHelpPicGateResp(CmdNetdataResp compoundResp, EmptyResp cacheResp, JSONObject cacheJson, boolean isFromCache) {
        boolean ret = false;

        if (helpPicGateCmd.matchesCache(compoundResp)) {
            getServiceManager().parseResponse(helpPicGateCmd, cacheResp, cacheJson);

            if (helpPicGateCmd.getResponse().respCode == 0) {
                LogUtils.logError("mCmdGethelppicgate", helpPicGateCmd.getResponse().type + "");
                // The reply's type is one-based, so type 1 fills page 0 and type 2 fills page 1; a
                // type of zero or less is only logged.
                if(helpPicGateCmd.getResponse().type>0)
                    ((LockListFragment)pagerAdapter.getItem(helpPicGateCmd.getResponse().type-1)).updatePhotos(helpPicGateCmd.getResponse().picList);
            } else if (!isFromCache) {
                RequestMessages.showError(this, helpPicGateCmd);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Returns true for any response that belongs to helpPicCmd, so the gate handler and the base
     * class never see it.
     */
    private boolean handleHelpPicResp(CmdNetdataResp compoundResp, EmptyResp cacheResp, JSONObject cacheJson, boolean isFromCache) {
        boolean ret = false;

        if (helpPicCmd.matchesCache(compoundResp)) {
            getServiceManager().parseResponse(helpPicCmd, cacheResp, cacheJson);

            if (helpPicCmd.getResponse().respCode == 0) {
                LogUtils.logError("mCmdGethelppic", helpPicCmd.getResponse().type + "");
                // Type 1 maps to page 0; a type of zero or less updates no page.
                if(helpPicCmd.getResponse().type>0)
                    ((LockListFragment)pagerAdapter.getItem(helpPicCmd.getResponse().type-1)).updatePhotos(helpPicCmd.getResponse().picList);
            } else if (!isFromCache) {
                RequestMessages.showError(this, helpPicCmd);
            }
            ret = true;
        }
        return ret;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitleBar and initViewPager look up their views by id in this layout.
        setContentView(R.layout.activity_managerlocklist);
    }

    /**
     * Order matters: initTitleBar creates tabIndicator and sortLayout, and initViewPager then uses
     * both.
     */
    @Override
    public void initViewsAndData() {

        //标题栏
        initTitleBar();

        //指示栏
        initViewPager();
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
        lockListCmd = new KeyListCommand();
        // All three commands use the same index range.
        lockListCmd.setIndexRange(65537, 131071);
        lockListCmd.setResponse(new KeyLockListResp());

        helpPicCmd = new HelpPicCommand();
        helpPicCmd.setIndexRange(65537, 131071);
        helpPicCmd.setResponse(new PicListResp());

        helpPicGateCmd = new HelpPicCommandAlt();
        helpPicGateCmd.setIndexRange(65537, 131071);
        helpPicGateCmd.setResponse(new PicListResp());
    }


    @Override
    public boolean handleCmdResponse(CmdNetdataResp compoundResp, EmptyResp cacheResp, JSONObject cacheJson, boolean isFromCache) {
        // The key-list handler runs first, then the two help-picture handlers, then the base
        // class; the first to claim the response ends the chain.
        return (handleKeyListResponse(compoundResp, cacheResp, cacheJson, isFromCache)
                || handleHelpPicResp(compoundResp, cacheResp, cacheJson, isFromCache)
                || handleHelpPicGateResp(compoundResp, cacheResp, cacheJson, isFromCache)
                || super.handleCmdResponse(compoundResp, cacheResp, cacheJson, isFromCache)
        ) ? true : false;
    }

    /**
     * Sends the key list request for the current user; the reply arrives through
     * handleKeyListResponse.
     */
    public void loadLockList() {
        //加载密码列表
        long validTime = CommonUtils.getActivityTimeMark(null, this);
        lockListCmd.setUserId(getServiceManager().getUserInfo().userid);
        getServiceManager().sendCmd(lockListCmd, false, -1, validTime, false, false);
    }

    @Override
    public void onLoginResponse(int stateType, int actionType, String message, boolean loading, int btnCount, String btnCaption) {

    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp downloadResp, boolean fromCache) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgResp, boolean fromCache) {
        return false;
    }

    //标题栏
    private void initTitleBar() {
        tabIndicator = (ViewPagerIndicator) findViewById(R.id.tvAgreement);

        tabTitles = new ArrayList<>();
        // Tab order matches the fragments' keytype values: tab 0 is locks and tab 1 is gates.
        tabTitles.add("门锁");
        tabTitles.add("门禁");

        tabIndicator.setmTvWidth(getResources().getDimensionPixelSize(R.dimen.my_margin_240));
        tabIndicator.setTabItemTitles(tabTitles);
        tabIndicator.setmPanitColor(getResources().getColor(R.color.blue_login_087cd8));
        tabIndicator.setmSelectColor(getResources().getColor(R.color.blue_login_087cd8));

        shareLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        // The share layout is handled in onClick as a back action.
        shareLayout.setOnClickListener(this);

        authImage = (ImageView) findViewById(R.id.tvNetworkauthentication);
        activeTimeText = (TextView) findViewById(R.id.tvActivetime);
        sortLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        sortLayout.setOnClickListener(this);
        dragImage = (ImageView) findViewById(R.id.layDrag);
        dragImage.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.text1);
        titleText.setText(R.string.lock_add_keytype1);
        titleText.setVisibility(View.VISIBLE);
    }

    //指示栏
    private void initViewPager() {


        viewPager = (AutoScrollViewPager) findViewById(R.id.mBottomNav);

        fragments = new ArrayList<>();
        lockKeys = new ArrayList<>();
        keyInfos = new ArrayList<>();
        pagerAdapter = new LockListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.finishUpdate(viewPager);
        // Creates exactly two pages with keytype 0 and 1, the indexes that the help-picture type -
        // 1 mapping and the casts in the handlers rely on.
        for(int i = 0; i< 2;i++){
            Bundle arg = new Bundle();
            arg.putInt("keytype", i);

            LockListFragment fragment = LockListFragment.newInstance(arg);
            fragments.add(fragment);
        }

        // Attaches the tab bar to the pager, starting on tab 0.
        tabIndicator.setViewPager(viewPager, 0);
        pagerAdapter.notifyDataSetChanged();

        keyInfos.clear();

        ProviderUtils.listUserKeys(getContentResolver(), getServiceManager().getUserInfo().userid, keyInfos);

        // With 0 or 1 stored keys there is nothing to reorder, so the sort button is hidden; with
        // 2 or more it stays visible.
        if(keyInfos != null && keyInfos.size()<=1){
            sortLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        if (view == shareLayout) {
            // Returns result code 100 to the caller before closing.
            setResult(100);
            finish();
        } else if (view == sortLayout) {
            openSort();
        }
    }

    private void openSort() {
        Intent sort = new Intent(this, SortActivity.class);
        startActivity(sort);
    }

    /**
     * index is the zero-based page and type is one-based; this command is sent with -1 in place of
     * the time mark that loadHelpPic computes.
     */
    public void loadHelpPicGate(int index) {
        int type = index+1;

        helpPicGateCmd.setType(type);
        LogUtils.logError("type",">>>"+type);

        getServiceManager().sendCmd(helpPicGateCmd, false, -1,-1,false,false);
    }

    public void loadHelpPic(int floatIndex) {
        //门锁帮助图片
        int type = floatIndex+1;
        //加载帮助图片
        long validTime = CommonUtils.getActivityTimeMark(null, this);
        //门锁类型
        helpPicCmd.setType(type);
        // Logged before sending so the requested type can be matched against the type logged in
        // the response handler.
        LogUtils.logError("type",">>>"+type);

        getServiceManager().sendCmd(helpPicCmd, false, -1, validTime, false, false);
    }
}
