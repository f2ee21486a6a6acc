/*
 * Runs the app's main screen: a bottom navigation swaps four fragment pages (cloud lock, service,
 * messages, user) into one frame, and the activity sends the network commands those pages need.
 * Each command object is built once in initCmds, filled and sent through getServiceManager(), and
 * its reply comes back through handleCmdResponse, which offers it to one handler per command until
 * one claims it. Key and lock replies are written to the content provider through ProviderUtils.
 * Opening someone else's lock runs in order: requestAskKey, then handleAskIdResponse stores askId
 * and starts AskKeyCheckThread, then sendKeyCheckRequest and handleKeyCheckResponse act on the
 * owner's answer. Pending check entries are deduplicated and broadcast locally.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.AskKeyCheckRequest;
import com.rennenex.ngjspp.cmd.GetAskKeyCheckRequest;
import com.rennenex.ngjspp.cmd.GetZxContentListRequest;
import com.rennenex.ngjspp.cmd.HotMessageRequest;
import com.rennenex.ngjspp.cmd.KeyListCommand;
import com.rennenex.ngjspp.cmd.KeyPasswdCommand;
import com.rennenex.ngjspp.cmd.LogoutCmd;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.TbcKeyCheckListRequest;
import com.rennenex.ngjspp.cmd.resp.AskIdResp;
import com.rennenex.ngjspp.cmd.resp.AskKeyCheckInfoResp;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.GetKeyPasswdResp;
import com.rennenex.ngjspp.cmd.resp.InformationWuyeResp;
import com.rennenex.ngjspp.cmd.resp.KeyLockListResp;
import com.rennenex.ngjspp.cmd.resp.TbcKeyCheckResp;
import com.rennenex.ngjspp.cmd.resp.ZxContentListResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_askkeycheckinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lastopentime;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lockinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_sortinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_subinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_tbckeycheckinfo;
import com.rennenex.ngjspp.fragment.CloudLockFragment;
import com.rennenex.ngjspp.fragment.MessageFragment;
import com.rennenex.ngjspp.fragment.ServiceFragment;
import com.rennenex.ngjspp.fragment.UserFragment;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.ui.BottomNav;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    // ui
    CloudLockFragment cloudLockFragment;
    private BottomNav bottomNav;
    private FrameLayout contentFrame;

    /**
     * Each page fragment is created on its first visit and kept, so later visits pass the same
     * instance to replace.
     */
    private ServiceFragment serviceFragment;
    private MessageFragment messageFragment;
    private UserFragment userFragment;

    private FragmentManager fragmentManager;
    /**
     * Shared between the show methods; each one must begin a fresh transaction before calling
     * replace, because a committed transaction cannot be reused.
     */
    private FragmentTransaction fragmentTransaction;

    ActivityHelper helper;

    private KeyListCommand keyInfoCmd;
    private HotMessageRequest serviceInfoCmd;
    private GetZxContentListRequest messageCmd;
    private LogoutCmd resetCmd;
    private AskKeyCheckRequest askCmd;
    private GetAskKeyCheckRequest keyCheckCmd;
    private TbcKeyCheckListRequest tbcCheckCmd;
    private KeyPasswdCommand lockListCmd;
    /**
     * Records which kind of request was sent last (message list or logout), so
     * onNetworkUnavailable knows which state to unwind.
     */
    private int opCode;

    /**
     * Page index: 0 cloud lock, 1 service, 2 message, 3 user. It is set before any fragment
     * change, so it holds even when showService returns early. onResume reads it.
     */
    private int currentPage = 0;
    /**
     * Filled from the ask reply in handleAskIdResponse and sent back by sendKeyCheckRequest to ask
     * for the owner's decision.
     */
    private long askId;
    /**
     * Lets onResume skip the key refresh on the first resume after creation.
     */
    private boolean firstCome = true;

    final void showCloudLock() {
        currentPage = 0;
        if (cloudLockFragment == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            cloudLockFragment = CloudLockFragment.newInstance(new Bundle());
        } else {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        // If the fragment is already on screen nothing is replaced or committed, so tapping the
        // current tab again does nothing.
        if (!cloudLockFragment.isAdded()) {
            fragmentTransaction.replace(contentFrame.getId(), cloudLockFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Becomes false only after the user info was read. The same call then builds serviceFragment
     * from that bundle, so later calls never need the values again and pass an empty bundle.
     */
    private boolean needBundle = true;

    final void showService() {
        currentPage = 1;
        Bundle mBundle = new Bundle();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (needBundle) {
            // If reading the user info throws, the method returns before any fragment change.
            // currentPage is already 1 and needBundle stays true, so the next call tries again.
            try {
                mBundle.putLong("wyid", getServiceManager().getUserInfo().wuyeid);
                mBundle.putString("wyname", getServiceManager().getUserInfo().wuyename);
                needBundle = false;
            } catch (Exception e) {
                return;
            }
        }
        if (serviceFragment == null) {
            serviceFragment = ServiceFragment.newInstance(mBundle);
        }
        if (!serviceFragment.isAdded()) {
            fragmentTransaction.replace(contentFrame.getId(), serviceFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * When the fragment is new, createBundle begins the transaction as a side effect; otherwise it
     * is begun directly. Either way fragmentTransaction is fresh before replace.
     */
    final void showMessage() {
        currentPage = 2;
        if (messageFragment == null) {
            messageFragment = MessageFragment.newInstance(createBundle());
        } else {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        if (!messageFragment.isAdded()) {
            fragmentTransaction.replace(contentFrame.getId(), messageFragment);
            fragmentTransaction.commit();
        }
    }

    final void showUser() {
        currentPage = 3;
        if (userFragment == null) {
            userFragment = UserFragment.newInstance(createBundle());
        } else {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        if (!userFragment.isAdded()) {
            fragmentTransaction.replace(contentFrame.getId(), userFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Besides returning an empty bundle, this begins the transaction that showMessage and showUser
     * then use, so the call cannot be dropped.
     */
    private Bundle createBundle() {
        fragmentTransaction = fragmentManager.beginTransaction();
        return new Bundle();
    }

    /**
     * Only sets the layout; views are looked up later, in initViewsAndData.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_main);
    }

    /**
     * contentFrame must be found before initBottomNav, because showCloudLock uses its id as the
     * replace target.
     */
    private void initViews() {

        bottomNav = (BottomNav) findViewById(R.id.btnLogin);
        contentFrame = (FrameLayout) findViewById(R.id.mFrameLayout);
        helper = new ActivityHelper(this);
        initKeyLists();
        initBottomNav();
        initTbcCheckList();
    }

    /**
     * Check entries already broadcast, kept so that repeated poll replies do not broadcast the
     * same entry twice.
     */
    private ArrayList<CmdRespMetadata_tbckeycheckinfo> tbcCheckList;

    private void initTbcCheckList() {
        tbcCheckList = new ArrayList<CmdRespMetadata_tbckeycheckinfo>();

    }

    /**
     * The cloud lock page is shown first. After that, page selections reach MainMenuCallback.
     */
    private void initBottomNav() {
        showCloudLock();
        bottomNav.setSelectPage(1);
        bottomNav.setOnSelectPage(new MainMenuCallback(this));
    }

    /**
     * Working list that saveKeyList clears and refills before writing its entries to the provider.
     */
    private ArrayList<CmdRespMetadata_keyinfo> keyList;
    private ArrayList<CmdRespMetadata_keyinfo> keyListCache;
    /**
     * Set only when the owner approves an ask, and cleared each time a new key check is sent, so
     * getKeyCheckInfo returns null while a decision is pending.
     */
    private CmdRespMetadata_askkeycheckinfo keyCheckInfo;

    private void initKeyLists() {
        keyList = new ArrayList<CmdRespMetadata_keyinfo>();
        keyListCache = new ArrayList<CmdRespMetadata_keyinfo>();
    }

    /**
     * Uses the last recorded opCode. A message load ends the fragment's loading state; a logout
     * goes on to onUnlockRequest, the same step that follows a successful logout reply.
     */
    @Override
    public void onNetworkUnavailable() {
        // 33685795: message list request, 33685792: logout request
        if (opCode == 33685795) {
            if (messageFragment != null) {
                messageFragment.onLoadFinished();
            }
        } else if (opCode == 33685792) {
            onUnlockRequest();
        }
    }

    @Override
    public void onLoginResponse(int requestCode, int failedCode, String reason, boolean showTip, int lHandle,
                                String sHandle) {
    }

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp fileResp, boolean success) {

        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgResp, boolean success) {

        return false;
    }

    /**
     * fragmentManager must be set before initViews, because initBottomNav calls showCloudLock,
     * which begins a transaction on it.
     */
    @Override
    public void initViewsAndData() {
        fragmentManager = getSupportFragmentManager();
        initViews();
    }

    /**
     * matchesCache tells whether this reply belongs to keyInfoCmd; parseResponse then fills its
     * response object. Returns true whenever it matched, even on error, so the dispatch chain
     * stops here.
     */
    private boolean handleKeyListResponse(CmdNetdataResp oldCmd,
                                          EmptyResp errResp, JSONObject rawJson, boolean success) {
        if (keyInfoCmd.matchesCache(oldCmd)) {
            getServiceManager().parseResponse(
                    keyInfoCmd, errResp, rawJson);
            // Stored user keys are deleted first, then keys and guards are saved. The second
            // saveKeyList clears keyList again, so with 3 keys and 2 guards keyList ends with the
            // 2 guards; with no guards it keeps the 3 keys.
            if (keyInfoCmd.getResponse().respCode == 0) {
                ProviderUtils.deleteUserKeys(getContentResolver(),
                        getServiceManager().getAccount().userId, (String) null);
                saveKeyList(keyInfoCmd.getResponse().keys);
                saveKeyList(keyInfoCmd.getResponse().guards);
                saveChildKeys(keyInfoCmd.getResponse().guards);
                if (cloudLockFragment != null) {
                    // The pager is refreshed before saveLockInfos writes this reply's locks.
                    cloudLockFragment.refreshKeyPager();
                }
                saveLockInfos(keyInfoCmd.getResponse().locks);
            } else if (!success) {
                // An error is shown only when the transport reported failure; a non-zero respCode
                // with success true is ignored silently.
                RequestMessages.showError(this, keyInfoCmd);
            }
            return true;
        }
        return false;
    }

    /**
     * On success the content list goes straight to the message fragment, if one exists.
     */
    private boolean handleMessageResponse(CmdNetdataResp oldCmd,
                                          EmptyResp errResp, JSONObject rawJson, boolean success) {
        if (messageCmd.matchesCache(oldCmd)) {
            getServiceManager().parseResponse(
                    messageCmd, errResp, rawJson);
            if (messageCmd.getResponse().respCode == 0) {
                if (messageFragment != null) {
                    messageFragment.showMessages(messageCmd.getResponse().zxContentList);
                }
            } else {
                if (!success) {
                    // The error is shown only when all three hold: the transport failed, respCode
                    // is not -3, and CommonUtils.isOfflineMode returns true.
                    if (messageCmd.getResponse().respCode != -3
                            && CommonUtils.isOfflineMode(this)) {
                        if (messageFragment != null)
                            messageFragment.showNetError();
                        RequestMessages.showError(this, messageCmd);
                    }
                }
            }
            return true;
        }
        return false;
    }

    private boolean handleServiceResponse(CmdNetdataResp oldCmd,
                                          EmptyResp errResp, JSONObject rawJson, boolean success) {
        if (serviceInfoCmd.matchesCache(oldCmd)) {
            getServiceManager().parseResponse(
                    serviceInfoCmd, errResp, rawJson);
            // Passes both the community info and the information list from the same reply to the
            // service page.
            if (serviceInfoCmd.getResponse().respCode == 0) {
                serviceFragment
                        .showCommunityInfo(serviceInfoCmd.getResponse().wuyeInfo,
                                serviceInfoCmd.getResponse().informationList);
            } else {
                if (!success) {
                    RequestMessages.showError(this, serviceInfoCmd);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A successful logout clears the stored login state before onUnlockRequest runs.
     */
    private boolean handleLogoutResponse(CmdNetdataResp oldCmd,
                                        EmptyResp errResp, JSONObject rawJson, boolean success) {
        if (resetCmd.matchesCache(oldCmd)) {
            getServiceManager().parseResponse(
                    resetCmd, errResp, rawJson);
            if (resetCmd.getResponse().respCode == 0) {
                getServiceManager().clearLoginState();
                onUnlockRequest();
            } else {
                if (!success) {
                    RequestMessages.showError(this, resetCmd);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Set to 24 when an ask is accepted and back to 0 once the owner's decision arrives.
     */
    int pendingOp;
    MainHandler handler = new MainHandler(this);

    /**
     * The ask id is always stored on success, but polling (AskKeyCheckThread) and the "requesting"
     * display start only if the cloud lock fragment exists.
     */
    private boolean handleAskIdResponse(CmdNetdataResp oldCmd,
                                        EmptyResp errResp, JSONObject rawJson, boolean success) {
        if (askCmd.matchesCache(oldCmd)) {
            getServiceManager().parseResponse(askCmd, errResp, rawJson);
            if (askCmd.getResponse().respCode == 0) {
                askId = askCmd.getResponse().askId;
                if (cloudLockFragment != null) {
                    cloudLockFragment.resetConnectFlag();
                    pendingOp = 24;
                    LogUtils.logError("askid", ">>>>>" + askId);
                    new AskKeyCheckThread(this).start();
                    cloudLockFragment.showRequestingOpen();
                }
            } else {
                if (!success) {
                    RequestMessages.showError(this, askCmd);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The ask carries the account's user id and the typed key password. The toast is shown as soon
     * as the request is sent, not when the reply comes back.
     */
    public void requestAskKey(String keyPwd) {
        long valitime = CommonUtils.getActivityTimeMark(null, this);
        askCmd.setAskKeyCheckParams(getServiceManager().getAccount().userId, keyPwd);
        getServiceManager().sendCmd(
                askCmd, false, -1L, valitime, false, false);
        CommonUtils.showToast(this, "需要钥匙主人确定", Toast.LENGTH_LONG);

    }

    /**
     * True from sendKeyCheckRequest until the owner approves or rejects.
     */
    boolean isDeleting = false;

    /**
     * Approval is keypasswordflag == 1 and opens the lock with both stored passwords. Rejection is
     * checkflag == 2 and stops the open attempt. Any other combination changes nothing, so
     * isDeleting stays true and pendingOp stays 24.
     */
    private boolean handleKeyCheckResponse(CmdNetdataResp oldCmd,
                                           EmptyResp errResp, JSONObject rawJson, boolean success) {
        if (keyCheckCmd.matchesCache(oldCmd)) {
            getServiceManager().parseResponse(
                    keyCheckCmd, errResp, rawJson);
            if (keyCheckCmd.getResponse().respCode == 0) {
                if (keyCheckCmd.getResponse().askKeyCheckInfo != null
                        && keyCheckCmd.getResponse().askKeyCheckInfo != null) {
                    if (keyCheckCmd.getResponse().askKeyCheckInfo.keypasswordflag == 1) {
                        keyCheckInfo = keyCheckCmd.getResponse().askKeyCheckInfo;
                        if (cloudLockFragment != null) {
                            cloudLockFragment.resetOpenState();
                            cloudLockFragment.openLockWithPassword(
                                    keyCheckInfo.keypassword, keyCheckInfo.keypassword2);
                            // On approval, isDeleting and pendingOp are reset only when the
                            // fragment exists.
                            isDeleting = false;
                            pendingOp = 0;
                        }
                    } else if (keyCheckCmd.getResponse().askKeyCheckInfo.checkflag == 2) {
                        CommonUtils.showToast(this,
                                "门锁主人拒绝了你的申请", Toast.LENGTH_LONG);
                        if (cloudLockFragment != null) {
                            cloudLockFragment.stopOpenLock();
                        }
                        isDeleting = false;
                        pendingOp = 0;
                    }
                }
            } else {
                if (!success) {
                    RequestMessages.showError(this, keyCheckCmd);
                }
            }
            return true;
        }
        return false;
    }

    private boolean handleTbcResponse(CmdNetdataResp oldCmd,
                                      EmptyResp errResp, JSONObject rawJson, boolean success) {
        if (tbcCheckCmd.matchesCache(oldCmd)) {
            getServiceManager().parseResponse(tbcCheckCmd, errResp, rawJson);
            if (tbcCheckCmd.getResponse().respCode == 0) {
                if (tbcCheckCmd.getResponse().tbcKeyCheckInfos != null
                        && tbcCheckCmd.getResponse().tbcKeyCheckInfos.size() > 0) {
                    // Once the list holds more than 50 entries, for example 51, it is emptied, so
                    // every entry in this reply counts as new and is broadcast again.
                    if (tbcCheckList != null && tbcCheckList.size() > 50) {
                        tbcCheckList.clear();
                    }
                    // broadcast only entries whose createdate has not been seen yet
                    for (CmdRespMetadata_tbckeycheckinfo newChecks : tbcCheckCmd
                            .getResponse().tbcKeyCheckInfos) {
                        boolean isExsit = false;
                        for (CmdRespMetadata_tbckeycheckinfo oldChecks : tbcCheckList) {
                            if (oldChecks.createdate.equals(newChecks.createdate)) {
                                isExsit = true;
                            }
                        }
                        // New entries are added to the list right away, so a second entry with the
                        // same createdate in the same reply is skipped.
                        if (!isExsit) {
                            tbcCheckList.add(newChecks);
                            Intent intent = new Intent(
                                    "android.getService");
                            intent.putExtra("tbckeycheckinfo", newChecks);
                            // The intent is limited to this package and sent through
                            // LocalBroadcastManager, so only receivers in this process get it.
                            intent.setPackage(MainActivity.this.getPackageName());
                            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                        }
                    }
                }
            } else {
                if (!success) {
                    LogUtils.logError("_isHasShowError", ">>>>>>>>>>>"
                            + tbcCheckCmd.getResponse().respCode);
                    RequestMessages.showError(this, tbcCheckCmd);
                }
            }
            return true;
        }
        return false;
    }

    private boolean handleKeyPasswdResponse(CmdNetdataResp oldCmd,
                                           EmptyResp errResp, JSONObject rawJson, boolean success) {
        if (lockListCmd.matchesCache(oldCmd)) {
            getServiceManager().parseResponse(lockListCmd, errResp, rawJson);
            // The lock is opened only when both passwords are present and the cloud lock fragment
            // exists; otherwise the reply is consumed without effect.
            if (lockListCmd.getResponse().respCode == 0) {
                if (lockListCmd.getResponse().password != null
                        && lockListCmd.getResponse().password2 != null) {
                    if (cloudLockFragment != null) {
                        cloudLockFragment.openLockWithPassword(
                                lockListCmd.getResponse().password, lockListCmd.getResponse().password2);
                    }
                }
            } else {
                if (!success) {
                    RequestMessages.showError(this, lockListCmd);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The || chain short-circuits, so the first handler whose command matches consumes the reply.
     * Every handler dereferences its command field, so initCmds must have run. Replies no command
     * claims go to the superclass.
     */
    @Override
    public boolean handleCmdResponse(CmdNetdataResp oldCmd, EmptyResp errResp,
                                     JSONObject oldJson, boolean success) {
        if (handleServiceResponse(oldCmd, errResp,
                oldJson, success) ||
                handleKeyListResponse(oldCmd, errResp,
                        oldJson, success) ||
                handleMessageResponse(oldCmd, errResp,
                        oldJson, success) ||
                handleLogoutResponse(oldCmd, errResp,
                        oldJson, success) ||
                handleAskIdResponse(oldCmd, errResp,
                        oldJson, success) ||
                handleKeyCheckResponse(oldCmd, errResp,
                        oldJson, success) ||
                handleTbcResponse(oldCmd, errResp,
                        oldJson, success)
                || handleKeyPasswdResponse(oldCmd, errResp,
                oldJson, success)
                ) {
            return true;
        }
        return super.handleCmdResponse(oldCmd, errResp,
                oldJson, success);
    }

    /**
     * Sent with -1L in place of an activity time mark, unlike requestHotMessages.
     */
    public void requestKeyPasswd(String keyId) {
        lockListCmd.setParams(getServiceManager().getAccount().userId, keyId);
        getServiceManager().sendCmd(
                lockListCmd, false, -1L, -1L, false, false);
        CommonUtils.showToast(this, "正在获取联网获取钥匙密码", Toast.LENGTH_LONG);
    }

    public void requestHotMessages(long wuyeId) {
        long valitime = CommonUtils.getActivityTimeMark(null, this);
        serviceInfoCmd.setParams(getServiceManager()
                .getAccount().userId, wuyeId);
        getServiceManager().sendCmd(
                serviceInfoCmd, false, -1L,
                valitime, false, false);
    }

    /**
     * Does nothing when no one is logged in, so no command is sent without an account.
     */
    public void requestKeyInfo() {
        if (getServiceManager().isLoggedIn()) {
            long valitime = CommonUtils.getActivityTimeMark(null, this);
            keyInfoCmd.setUserId(getServiceManager()
                    .getAccount().userId);
            getServiceManager().sendCmd(
                    keyInfoCmd, false, -1L, valitime, false, true);
        }
    }

    public void sendCheckRequest() {
        tbcCheckCmd.setParams(getServiceManager().getAccount().userId);
        getServiceManager().sendCmd(
                tbcCheckCmd, false, -1L, -1L, false, false);
    }

    // 推送通知有开锁申请时，和定时查询一样取待验证列表（新的申请再广播给对话框）
    @Override
    public void requestCheckList() {
        sendCheckRequest();
    }

    /**
     * Same as loadMessages except for the second sendCmd argument (true here). Both restart at
     * page 1 and set opCode so that a network loss ends the loading state.
     */
    public void refreshMessages() {
        long valitime = CommonUtils.getActivityTimeMark(null, this);
        opCode = 33685795;
        messageCmd.setPageParams(1, getServiceManager().getAccount().userId);
        getServiceManager().sendCmd(messageCmd, true,
                -1L, valitime, true, false);
    }

    public void loadMessages() {
        long valitime = CommonUtils.getActivityTimeMark(null, this);
        opCode = 33685795;
        messageCmd.setPageParams(1, getServiceManager().getAccount().userId);
        getServiceManager().sendCmd(messageCmd, false,
                -1L, valitime, true, false);
    }

    /**
     * When moveToNextPage refuses, the toast names the page after the current count: with a count
     * of 3 it reports page 4.
     */
    public void loadNextPage() {
        if (getServiceManager() != null) {
            if (messageCmd.moveToNextPage()) {
                opCode = 33685795;
                long valitime = CommonUtils.getActivityTimeMark(null, this);
                getServiceManager().sendCmd(messageCmd, true,
                        -1L, valitime, true, true);
            } else {
                Toast.makeText(this, "暂时不能获取 " + (messageCmd.getPageCount() + 1) + "页数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public int getPageCount() {
        return messageCmd.getPageCount();
    }

    public void incrementPageCount() {
        messageCmd.incrementPageCount();
    }

    /**
     * reset clears the command before reuse, and opCode makes a network loss still finish the
     * logout through onUnlockRequest.
     */
    public void requestLogout() {
        resetCmd.reset();
        opCode = 33685792;
        getServiceManager().sendCmd(resetCmd, false,
                -1L, -1L, false, true);
    }

    /**
     * Uses the askId from the last ask reply. keyCheckInfo is cleared so callers do not see a
     * previous decision.
     */
    public void sendKeyCheckRequest() {
        keyCheckCmd.setGetAskKeyCheckParams(getServiceManager()
                .getAccount().userId, askId);
        isDeleting = true;
        keyCheckInfo = null;
        getServiceManager().sendCmd(keyCheckCmd,
                false, -1L, -1L, false, false);
    }

    /**
     * Each of the eight commands gets index range 0x10001 to 0x1ffff and its own response object,
     * which parseResponse fills when a reply arrives. The superclass commands are set up first.
     */
    @Override
    public void initCmds() {
        super.initCmds();
        serviceInfoCmd = new HotMessageRequest();
        serviceInfoCmd.setIndexRange(0x10001, 0x1ffff);
        serviceInfoCmd.setResponse(new InformationWuyeResp());
        keyInfoCmd = new KeyListCommand();
        keyInfoCmd.setIndexRange(0x10001, 0x1ffff);
        keyInfoCmd.setResponse(new KeyLockListResp());
        messageCmd = new GetZxContentListRequest();
        messageCmd.setIndexRange(0x10001, 0x1ffff);
        messageCmd.setResponse(new ZxContentListResp());
        resetCmd = new LogoutCmd();
        resetCmd.setIndexRange(0x10001, 0x1ffff);
        resetCmd.setResponse(new EmptyResp());
        askCmd = new AskKeyCheckRequest();
        askCmd.setIndexRange(0x10001, 0x1ffff);
        askCmd.setResponse(new AskIdResp());
        keyCheckCmd = new GetAskKeyCheckRequest();
        keyCheckCmd.setIndexRange(0x10001, 0x1ffff);
        keyCheckCmd.setResponse(new AskKeyCheckInfoResp());
        tbcCheckCmd = new TbcKeyCheckListRequest();
        tbcCheckCmd.setIndexRange(0x10001, 0x1ffff);
        tbcCheckCmd.setResponse(new TbcKeyCheckResp());
        lockListCmd = new KeyPasswdCommand();
        lockListCmd.setIndexRange(0x10001, 0x1ffff);
        lockListCmd.setResponse(new GetKeyPasswdResp());
    }

    public CmdRespMetadata_askkeycheckinfo getKeyCheckInfo() {
        return keyCheckInfo;
    }

    private long lastBackTime = 0;
    private long pendingTime = Long.MAX_VALUE;

    /**
     * Stores the time in pendingTime.
     */
    void setCheckTime(long time) {
        pendingTime = time;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits only if pressed again within 5000 ms: a press at t shows the toast, a
            // second at t+3000 exits, and one at t+6000 shows the toast again and restarts the
            // window. Other keys return false without calling the superclass.
            if (System.currentTimeMillis() - lastBackTime > 5 * 1000) {
                lastBackTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
            } else {
                exitApp();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears firstCome. Later resumes refresh the key pager, but only
        // while the cloud lock page is current.
        if (currentPage == 0 && !firstCome) {
            if (cloudLockFragment != null) {
                cloudLockFragment.refreshKeyPager();
            }
        } else {
            firstCome = false;
        }
        LogUtils.logError("mIsFirstCome", "" + firstCome);
    }

    /**
     * All stored locks for the user are deleted first, so a null or empty list leaves none. Each
     * saved lock has its userid set to the account's id.
     */
    private void saveLockInfos(ArrayList<CmdRespMetadata_lockinfo> lockinfos) {
        ProviderUtils.deleteUserLocks(getContentResolver(), getServiceManager().getAccount().userId, (String) null);
        if (lockinfos != null && lockinfos.size() > 0) {
            for (CmdRespMetadata_lockinfo metadata : lockinfos) {
                metadata.userid = getServiceManager().getAccount().userId;
                ProviderUtils.saveUserLock(getContentResolver(), metadata, getServiceManager().getAccount().userId, null);
            }
        }

    }

    /**
     * Child keys are rebuilt from scratch. For each sub entry, the parent keyinfo object is
     * overwritten in place and saved as a child. These are the same guard objects saveKeyList put
     * into keyList, so afterwards they hold the last sub entry's fields.
     */
    private void saveChildKeys(List<CmdRespMetadata_keyinfo> rspKeysList) {
        ProviderUtils.deleteChildKeys(getContentResolver(), getServiceManager().getAccount().userId, (String) null);
        if (keyListCache != null && keyListCache.size() > 0) {
            keyListCache.clear();
        }
        if (rspKeysList != null && rspKeysList.size() > 0) {

            for (CmdRespMetadata_keyinfo CmdRespMetadata_keyinfo : rspKeysList) {

                for (CmdRespMetadata_subinfo subinfo : CmdRespMetadata_keyinfo.sublist) {
                    CmdRespMetadata_keyinfo.keyid = subinfo.keyid;
                    CmdRespMetadata_keyinfo.pkeyid = subinfo.pkeyid;
                    CmdRespMetadata_keyinfo.name = subinfo.name;
                    CmdRespMetadata_keyinfo.lockid = subinfo.lockid;
                    CmdRespMetadata_keyinfo.lockmac = subinfo.lockmac;
                    CmdRespMetadata_keyinfo.keypassword = subinfo.keypassword;
                    CmdRespMetadata_keyinfo.keypassword2 = subinfo.keypassword2;
                    ProviderUtils.saveKeyInfoChild(getContentResolver(), CmdRespMetadata_keyinfo, getServiceManager().getAccount().userId, null);

                    ArrayList<CmdRespMetadata_keyinfo> ps = new ArrayList<CmdRespMetadata_keyinfo>();
                    // The loaded list is only logged; nothing else reads ps.
                    ProviderUtils.loadKeyInfoList(getContentResolver(), getServiceManager().getUserInfo().userid, subinfo.pkeyid, ps);
                    LogUtils.logError(this.getClass().getSimpleName(), ps.toString());
                    CmdRespMetadata_lastopentime open = new CmdRespMetadata_lastopentime();
                    ProviderUtils.loadLastOpentime(getContentResolver(), getServiceManager().getAccount().userId, subinfo.keyid, open);
                    // With no stored last-open record for this key, one is created with the key id
                    // and the parent's userid. Otherwise the existing record is saved again under
                    // its own key id.
                    if (TextUtils.isEmpty(open.keyid)) {
                        open.keyid = subinfo.keyid;
                        open.userid = CmdRespMetadata_keyinfo.userid;
                        ProviderUtils.saveLastOpentime(getContentResolver(), open, getServiceManager().getAccount().userId, null);
                    } else {
                        ProviderUtils.saveLastOpentime(getContentResolver(), open, getServiceManager().getAccount().userId, open.keyid);
                    }
                }
            }


        }
    }


    /**
     * A null or empty list returns at once, leaving keyList and the provider unchanged.
     */
    private void saveKeyList(List<CmdRespMetadata_keyinfo> rspKeysList) {
        if (rspKeysList != null && rspKeysList.size() > 0) {
            if (keyList != null) {
                keyList.clear();
            }

            for (CmdRespMetadata_keyinfo keyinfo : rspKeysList) {
                keyList.add(keyinfo);
            }
            for (CmdRespMetadata_keyinfo CmdRespMetadata_keyinfo : keyList) {
                ProviderUtils.saveUserKey(getContentResolver(), CmdRespMetadata_keyinfo, 0L, null);
                CmdRespMetadata_sortinfo sort = new CmdRespMetadata_sortinfo();
                ProviderUtils.loadSortInfo(getContentResolver(), getServiceManager().getAccount().userId, CmdRespMetadata_keyinfo.keyid, sort);
                // A sort record is created only when loadSortInfo found none, so an existing sort
                // order for a key is kept.
                if (sort.keyid == null) {
                    sort.keyid = CmdRespMetadata_keyinfo.keyid;
                    sort.userid = CmdRespMetadata_keyinfo.userid;
                    ProviderUtils.saveUserSortForUser(getContentResolver(), sort, getServiceManager().getAccount().userId, CmdRespMetadata_keyinfo.keyid);
                }
            }
        }
    }
}
