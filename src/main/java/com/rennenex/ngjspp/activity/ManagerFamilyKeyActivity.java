/*
 * Shows the management screen for one key, chosen by the "keyid" intent extra. Key metadata is
 * read from the local content provider and decides which tabs are built and which operations are
 * shown. The key-info tab always appears; share-log and lock-log tabs appear only when their
 * permission flags are 1. Fragments call back into the public load, refresh and paging methods,
 * which send request commands through the service manager. Replies return through
 * handleCmdResponse, which offers each reply to one handler per command in turn. The responseType
 * field remembers which tab sent the latest request, so onNetworkUnavailable can end that tab's
 * loading state.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.FragmentListAdapter;
import com.rennenex.ngjspp.cmd.DeleteKeyRequest;
import com.rennenex.ngjspp.cmd.EditKeyRequest;
import com.rennenex.ngjspp.cmd.KeyShareLogListCommand;
import com.rennenex.ngjspp.cmd.KeyUserListRequest;
import com.rennenex.ngjspp.cmd.LockLogListRequest;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.ngjspp.cmd.resp.KeyShareLogListResp;
import com.rennenex.ngjspp.cmd.resp.KeyUserListResp;
import com.rennenex.ngjspp.cmd.resp.LockLogResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.fragment.KeyMessageFragment;
import com.rennenex.ngjspp.fragment.OpenLockRecordFragment;
import com.rennenex.ngjspp.fragment.ShareKeyRecordFragment;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjspp.ui.BottomDialog;
import com.rennenex.ngjspp.ui.ViewPagerIndicator;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 钥匙管理Tab界面
 */
public class ManagerFamilyKeyActivity extends BaseFragmentActivity
        implements View.OnClickListener
{
    private RelativeLayout mBack;
    private ImageView mNetworkauthentication;
    private TextView mActiveTime;
    private RelativeLayout mKeyStatus;
    private ImageView mDrag;
    private TextView text1,navBtnLeft;
    /**
     * Key identifier taken from the launching intent; null when the intent has no "keyid" extra,
     * and then bindKeyInfo builds no tabs.
     */
    private String keyId;
    private List<String> mTitleList;
    private ArrayList<Fragment> mFragments;
    private FragmentListAdapter mFragmentsAdapter;
    /**
     * Metadata filled by ProviderUtils.loadUserKeys in bindKeyInfo. Its flags decide visible tabs
     * and options, and its keyid and type are used again when a delete succeeds.
     */
    private CmdRespMetadata_keyinfo metakeyinfo;
    private AutoScrollViewPager mBottomNav;
    private KeyMessageFragment mKeyMessageFragment;
    /**
     * Marks the last request type: 1 for key message, 2 for lock log, 3 for share log. It stays 0
     * until a load or refresh method runs, so a network loss before that touches no fragment.
     */
    private int responseType;
    /**
     * Bottom dialog holding the key operations; created lazily in showOperateMenu, so it is null
     * until first shown and every dismiss call checks for null.
     */
    private BottomDialog helpDialog;
    private View helpView;
    private LinearLayout tvTypeGood, tvTypeCheap, layBuy;
    DeleteKeyRequest mCmdDeletekey;
    EditKeyRequest mCmdEditkey;
    /**
     * Leaves keyId unset when there is no intent or no extra.
     */
    private void initKeyId()
    {
        Intent intent = getIntent();
        if (intent != null)
            keyId = intent.getStringExtra("keyid");
    }

    /**
     * Inflates the operation dialog's content once. The two header rows reused from that layout
     * are hidden. The local navBtnLeft is the dialog's title view, not the activity field. The
     * three option rows send clicks to onClick, and bindKeyInfo later hides the ones the key does
     * not permit.
     */
    private void initDialog()
    {
        helpView = LayoutInflater.from(this).inflate(R.layout.dialog_main_help, null);
        RelativeLayout tvShareobject = (RelativeLayout) helpView.findViewById(R.id.tvShareobject);
        tvShareobject.setVisibility(View.GONE);
        RelativeLayout tvKeystatus = (RelativeLayout) helpView.findViewById(R.id.tvKeystatus);
        tvKeystatus.setVisibility(View.GONE);
        TextView navBtnLeft = (TextView) helpView.findViewById(R.id.navBtnLeft);
        navBtnLeft.setText("钥匙操作");
        tvTypeGood = (LinearLayout) helpView.findViewById(R.id.tvTypeGood);
        tvTypeCheap = (LinearLayout) helpView.findViewById(R.id.tvTypeCheap);
        layBuy = (LinearLayout) helpView.findViewById(R.id.layBuy);
        tvTypeGood.setOnClickListener(this);
        tvTypeCheap.setOnClickListener(this);
        layBuy.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managerfkactivity);
    }

    /**
     * Order matters: bindKeyInfo reads keyId, appends to the lists built by
     * initViewPagerIndicator, and changes text1 and the dialog rows found by initTop and
     * initDialog, so it must run last.
     */
    @Override
    public void initViewsAndData()
    {
        initKeyId();
        initTop();
        initViewPagerIndicator();
        initDialog();

        bindKeyInfo();
    }

    @Override
    public void onNetworkUnavailable()
    {
        // Each branch needs both a matching responseType and an existing fragment, so only the tab
        // whose request was sent last leaves its loading state.
        if (mOpenLockRecordFragment != null && responseType == 2)
            mOpenLockRecordFragment.onLoadFinished();
        if (mKeyMessageFragment != null
                && responseType == 1
                )
            mKeyMessageFragment.checkListEmpty();
        if (mShareKeyRecordFragment != null && responseType == 3)
            mShareKeyRecordFragment.onLoadFinished();
    }

    @Override
    public void onNetworkAvailable()
    {

    }

    /**
     * Each of the five commands gets the same index range and its own fresh response object. The
     * handlers later read that object back through getResponse after parseResponse has filled it.
     * Every load method uses these fields, so this must run before any of them.
     */
    @Override
    public void initCmds()
    {
        super.initCmds();
        mCmdKeymessage = new KeyUserListRequest();
        mCmdKeymessage.setIndexRange(0x00010001, 0x0001ffff);
        KeyUserListResp response = new KeyUserListResp();
        mCmdKeymessage.setResponse(response);

        mCmdShareLog = new KeyShareLogListCommand();
        mCmdShareLog.setIndexRange(0x00010001, 0x0001ffff);
        KeyShareLogListResp response1 = new KeyShareLogListResp();
        mCmdShareLog.setResponse(response1);

        mLockLogCommand = new LockLogListRequest();
        mLockLogCommand.setIndexRange(0x00010001, 0x0001ffff);
        LockLogResp response3 = new LockLogResp();
        mLockLogCommand.setResponse(response3);
        mCmdDeletekey = new DeleteKeyRequest();
        mCmdDeletekey.setIndexRange(0x00010001, 0x0001ffff);
        EmptyResp deletekeyResponse = new EmptyResp();
        mCmdDeletekey.setResponse(deletekeyResponse);
        mCmdEditkey = new EditKeyRequest();
        mCmdEditkey.setIndexRange(0x00010001, 0x0001ffff);
        KeyInfoResp keyInfoResponse = new KeyInfoResp();
        mCmdEditkey.setResponse(keyInfoResponse);
    }

    /**
     * In the header, the view with id tvShareobject acts as the back button and tvKeystatus opens
     * the operation menu. The label text1 starts as "操作" and is changed in bindKeyInfo for type 1
     * keys.
     */
    private void initTop()
    {
        navBtnLeft = (TextView) findViewById(R.id.navBtnLeft);
        navBtnLeft.setText("钥匙管理");
        mBack = (RelativeLayout) findViewById(R.id.tvShareobject);
        mBack.setOnClickListener(this);

        mNetworkauthentication = (ImageView) findViewById(R.id.tvNetworkauthentication);
        mActiveTime = (TextView) findViewById(R.id.tvActivetime);

        mKeyStatus = (RelativeLayout) findViewById(R.id.tvKeystatus);
        mKeyStatus.setOnClickListener(this);
        mDrag = (ImageView) findViewById(R.id.layDrag);
        mDrag.setVisibility(View.GONE);
        text1 = (TextView) findViewById(R.id.text1);
        text1.setVisibility(View.VISIBLE);
        text1.setText("操作");
    }

    private ViewPagerIndicator mTabIndicator;

    /**
     * Seeds the title list with the key-info title to match the first fragment that bindKeyInfo
     * adds. The fragment list starts empty, and bindKeyInfo fills both lists.
     */
    private void initViewPagerIndicator()
    {
        mTabIndicator = (ViewPagerIndicator) findViewById(R.id.tvAgreement);
        mTitleList = new ArrayList<String>();
        mTitleList.add("钥匙信息");
        mTabIndicator.setmTvWidth(NgjSPPApplication.getInstance().getScreenWidth());
        mTabIndicator.setmPanitColor(getResources().getColor(R.color.blue_login_087cd8));
        mTabIndicator.setmSelectColor(getResources().getColor(R.color.blue_login_087cd8));
        mBottomNav = (AutoScrollViewPager) findViewById(R.id.mBottomNav);
        mFragments = new ArrayList<Fragment>();
    }

    /**
     * Any count of 0 or more is accepted. Titles and fragments are appended in the same order, so
     * tab index i shows fragment i. Example: can_getsharelog 0 and can_getlocklog 1 give titles
     * [钥匙信息, 云锁记录] and fragments [KeyMessage, OpenLockRecord], so page 1 is the lock log. Every
     * fragment gets the same bundle holding keyId.
     */
    private void bindKeyInfo()
    {
        metakeyinfo = new CmdRespMetadata_keyinfo();
        if (!TextUtils.isEmpty(keyId))
        {
            int count = ProviderUtils.loadUserKeys(getContentResolver(), getServiceManager().getUserInfo().userid,
                    keyId, metakeyinfo);
            if (count >= 0 && metakeyinfo != null)
            {
                LogUtils.logError("getkeyuserinfo>>>", metakeyinfo.toString());
                Bundle bundle = new Bundle();
                bundle.putString("keyid", keyId);
                mKeyMessageFragment = KeyMessageFragment.newInstance(bundle);
                mFragments.add(mKeyMessageFragment);
                // With both log flags 0 there is only the key-info page, so the tab strip is
                // hidden.
                if (metakeyinfo.can_getsharelog == 0 && metakeyinfo.can_getlocklog == 0)
                {
                    mTabIndicator.setVisibility(View.GONE);
                }
                if (metakeyinfo.can_getsharelog == 1)
                {
                    mTitleList.add("分享记录");
                    mShareKeyRecordFragment = ShareKeyRecordFragment.newInstance(bundle);
                    mFragments.add(mShareKeyRecordFragment);
                }
                if (metakeyinfo.can_getlocklog == 1)
                {
                    mTitleList.add("云锁记录");
                    mOpenLockRecordFragment = OpenLockRecordFragment.newInstance(bundle);
                    mFragments.add(mOpenLockRecordFragment);
                }
                mTabIndicator.setTabItemTitles(mTitleList);
                mFragmentsAdapter = new FragmentListAdapter(getSupportFragmentManager(), mFragments);
                mBottomNav.setAdapter(mFragmentsAdapter);
                // An offscreen limit of 3 covers the largest possible set of three pages, so pages
                // are kept alive while the user swipes between tabs.
                mBottomNav.setOffscreenPageLimit(3);
                mTabIndicator.setViewPager(mBottomNav, 0);
                // For type 1 keys the operation button is relabelled as delete, matching
                // showOperateMenu, which deletes at once for that type.
                if (metakeyinfo.type == 1)
                {
                    text1.setText("删除钥匙");
                }
                // Only a flag value of exactly 0 hides an option; any other value leaves it
                // visible.
                if (metakeyinfo.can_delete == 0)
                {
                    layBuy.setVisibility(View.GONE);
                }
                if (metakeyinfo.can_share == 0)
                {
                    tvTypeGood.setVisibility(View.GONE);
                }
                if (metakeyinfo.can_passwd == 0)
                {
                    tvTypeCheap.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * These two tab fragments are null when their permission flag was not 1, so every use checks
     * for null first.
     */
    private ShareKeyRecordFragment mShareKeyRecordFragment;
    private OpenLockRecordFragment mOpenLockRecordFragment;

    @Override
    public void onLoginResponse(int nBroadId, int reqUniqueId, String reqIndexKey, boolean bLocalData, int nErrorCode,
                                String strErrorTips)
    {

    }

    /**
     * Sends an edit that carries only the new description, with the remaining arguments zero or
     * null. The reply is handled in handleEditKeyResponse.
     */
    public void renameKey(String keylDescription)
    {

        mCmdEditkey.setEditKeyParams(getServiceManager().getUserInfo().userid, keyId, keylDescription, 0, null, null, 0, 0);
        getServiceManager().sendCmd(mCmdEditkey, false, -1, -1, false, true);
    }

    /**
     * Handlers are tried in a fixed order: key message, share log, lock log, delete, edit, then
     * the superclass. Each handler returns true as soon as its command matchesCache the reply,
     * even when respCode reports an error. So a matched reply never reaches the superclass, and
     * the first match wins.
     */
    @Override
    public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp baseResp, JSONObject jsonObj, boolean bLocalData)
    {
        boolean handled = false;
        handled = handleKeyMessageResponse(resp, baseResp, jsonObj, bLocalData);
        if (!handled)
        {
            handled = handleShareLogResponse(resp, baseResp, jsonObj, bLocalData);
        }
        if (!handled)
        {
            handled = handleLockLogResponse(resp, baseResp, jsonObj, bLocalData);
        }
        if (!handled)
        {
            handled = handleDeleteResponse(resp, baseResp, jsonObj, bLocalData);
        }
        if (!handled)
        {
            handled = handleEditKeyResponse(resp, baseResp, jsonObj, bLocalData);
        }
        if (!handled)
        {
            handled = super.handleCmdResponse(resp, baseResp, jsonObj, bLocalData);
        }
        return handled;
    }

    /**
     * After a successful edit, the returned keyInfo, when present, is saved to the provider under
     * the current user and keyId, and the key-info fragment is told to refresh.
     */
    private boolean handleEditKeyResponse(CmdNetdataResp resp, EmptyResp baseResp, JSONObject jsonObj, boolean bLocalData)
    {
        boolean handled = false;
        if (mCmdEditkey.matchesCache(resp))
        {
            getServiceManager().parseResponse(mCmdEditkey, baseResp, jsonObj);
            KeyInfoResp resp3ss = (KeyInfoResp) mCmdEditkey.getResponse();
            if (resp3ss.respCode == 0)
            {
                CommonUtils.showToast(ManagerFamilyKeyActivity.this, "修改成功", Toast.LENGTH_LONG);
                if (resp3ss.keyInfo != null)
                    ProviderUtils.saveUserKey(getContentResolver(), resp3ss.keyInfo, getServiceManager().getUserInfo().userid,
                            keyId);
                if (mKeyMessageFragment != null)
                    mKeyMessageFragment.refreshKeyInfo();
            } else
            {
                // Errors are shown only for replies with bLocalData false, so cached data never
                // raises an error message.
                if (!bLocalData)
                {
                    RequestMessages.showError(this, mCmdEditkey);
                }

            }
            handled = true;

        }
        return handled;
    }

    /**
     * After a successful delete, the local key rows are removed using metakeyinfo's keyid and
     * type, not the keyId field. Then the activity ends with result 100, the same code the back
     * button uses.
     */
    private boolean handleDeleteResponse(CmdNetdataResp resp, EmptyResp baseResp, JSONObject jsonObj, boolean bLocalData)
    {
        boolean handled = false;
        if (mCmdDeletekey.matchesCache(resp))
        {
            getServiceManager().parseResponse(mCmdDeletekey, baseResp, jsonObj);
            EmptyResp resp3ss = (EmptyResp) mCmdDeletekey.getResponse();
            if (resp3ss.respCode == 0)
            {
                CommonUtils.showToast(ManagerFamilyKeyActivity.this, "删除成功", Toast.LENGTH_LONG);
                LogUtils.logError("mCmdDeletekey", metakeyinfo.keyid + ">>>>>" + metakeyinfo.type);
                ProviderUtils.deleteUserKeys(getContentResolver(), getServiceManager().getUserInfo().userid,
                        metakeyinfo.keyid, metakeyinfo.type);
                setResult(100);
                finish();
            } else
            {
                if (!bLocalData)
                {
                    RequestMessages.showError(this, mCmdDeletekey);
                }

            }
            handled = true;

        }
        return handled;
    }

    private boolean handleLockLogResponse(CmdNetdataResp resp, EmptyResp baseResp, JSONObject jsonObj, boolean bLocalData)
    {
        boolean handled = false;
        if (mLockLogCommand.matchesCache(resp))
        {
            getServiceManager().parseResponse(mLockLogCommand, baseResp, jsonObj);
            LockLogResp resp3ss = (LockLogResp) mLockLogCommand.getResponse();
            if (resp3ss.respCode == 0)
            {
                if (mOpenLockRecordFragment != null)
                    mOpenLockRecordFragment.showRecords(resp3ss.lockLogInfos);
            } else
            {
                if (!bLocalData)
                {
                    // The tab shows its network-error state only when the code is not -3 and the
                    // app is in offline mode. The error message is shown for every non-local
                    // failure regardless.
                    if (mOpenLockRecordFragment != null && resp3ss.respCode != -3
                            && CommonUtils.isOfflineMode(this))
                        mOpenLockRecordFragment.showNetError();
                    RequestMessages.showError(this, mLockLogCommand);
                }

            }
            handled = true;

        }
        return handled;
    }

    /**
     * Follows the same pattern as the lock-log handler but passes the share-log entries to the
     * share-record fragment.
     */
    private boolean handleShareLogResponse(CmdNetdataResp resp, EmptyResp baseResp, JSONObject jsonObj, boolean bLocalData)
    {
        boolean handled = false;
        if (mCmdShareLog.matchesCache(resp))
        {
            getServiceManager().parseResponse(mCmdShareLog, baseResp, jsonObj);
            KeyShareLogListResp resp1 = (KeyShareLogListResp) mCmdShareLog.getResponse();
            if (resp1.respCode == 0)
            {
                if (mShareKeyRecordFragment != null)
                    mShareKeyRecordFragment.showRecords(resp1.logs);
            } else
            {
                if (!bLocalData)
                {
                    if (mShareKeyRecordFragment != null && resp1.respCode != -3
                            && CommonUtils.isOfflineMode(this))
                        mShareKeyRecordFragment.showNetError();
                    RequestMessages.showError(this, mCmdShareLog);
                }

            }
            handled = true;
        }
        return handled;
    }

    /**
     * On success the key's user list goes to the key-info fragment. A failure mirrors the log
     * handlers, and its respCode is read again from the command's response object.
     */
    private boolean handleKeyMessageResponse(CmdNetdataResp resp, EmptyResp baseResp, JSONObject jsonObj, boolean bLocalData)
    {
        boolean handled = false;
        if (mCmdKeymessage.matchesCache(resp))
        {
            getServiceManager().parseResponse(mCmdKeymessage, baseResp, jsonObj);
            KeyUserListResp resp2 = (KeyUserListResp) mCmdKeymessage.getResponse();
            if (resp2.respCode == 0)
            {
                if (mKeyMessageFragment != null)
                    mKeyMessageFragment.setUserList(resp2.users);
            } else
            {
                if (!bLocalData)
                {
                    if (mKeyMessageFragment != null && mCmdKeymessage.getResponse().respCode != -3
                            && CommonUtils.isOfflineMode(this))
                        mKeyMessageFragment.showNetError();
                    RequestMessages.showError(this, mCmdKeymessage);
                }

            }
            handled = true;
        }
        return handled;
    }

    /**
     * Returns false so download replies are left to other handlers.
     */
    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp fileResp, boolean bLocalData)
    {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgResp, boolean bLocalData)
    {
        return false;
    }

    /**
     * Closes the operation dialog if one exists, then sends the delete command for the current
     * user and keyId. The outcome arrives in handleDeleteResponse.
     */
    public void deleteKey()
    {
        if (helpDialog != null)
        {
            helpDialog.dismiss();
        }
        mCmdDeletekey.setDeleteKeyParams(getServiceManager().getUserInfo().userid, keyId);
        getServiceManager().sendCmd(mCmdDeletekey, false, -1, -1, false, false);
    }

    /**
     * Passes keyId under the same "keyid" extra name that this activity reads in initKeyId.
     */
    private void openResetPassword()
    {
        if (helpDialog != null)
        {
            helpDialog.dismiss();
        }
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.putExtra("keyid", keyId);
        startActivity(intent);
    }

    private void openShareKey()
    {
        if (helpDialog != null)
        {
            helpDialog.dismiss();
        }
        Intent intent = new Intent(ManagerFamilyKeyActivity.this, ShareFamilyKeyActivity.class);
        intent.putExtra("keyid", keyId);
        startActivity(intent);
    }

    /**
     * Resets the command parameters to the fixed values 0 and 1 and marks the request as lock-log
     * before sending. It differs from refreshLockLogs only in the second sendCmd argument and in
     * setting responseType before the parameters.
     */
    public void loadLockLogs()
    {
        long localexpire = CommonUtils.getActivityTimeMark(null, this);
        mLockLogCommand.setParams(getServiceManager().getUserInfo().userid, keyId, 0, 1);
        responseType = 2;
        getServiceManager().sendCmd(mLockLogCommand, false, -1, localexpire, true, false);
    }

    /**
     * Returns without sending when no service manager exists. When nextPage refuses to advance,
     * the toast names the page after the current counter; for example, a counter of 2 shows 3.
     * Otherwise the command is sent with its existing parameters.
     */
    public void loadMoreLockLogs()
    {
        if(getServiceManager() == null){
            return;
        }
        if (!mLockLogCommand.nextPage())
        {
            Toast.makeText(this, "暂时不能获取 " + (mLockLogCommand.getPageCounter() + 1)+"页数据",  Toast.LENGTH_SHORT).show();
        } else
        {
            responseType = 2;
            long localexpire = CommonUtils.getActivityTimeMark(null, this);
            getServiceManager().sendCmd(mLockLogCommand, true, -1, localexpire, true, false);
        }
    }

    /**
     * Gives the lock-log fragment read access to the command's page counter, and
     * advanceLockLogPage lets it move that counter forward.
     */
    public int getLockLogPage()
    {
        return mLockLogCommand.getPageCounter();
    }

    public void advanceLockLogPage()
    {
        mLockLogCommand.incrementPageCounter();
    }

    public void refreshLockLogs()
    {
        long localexpire = CommonUtils.getActivityTimeMark(null, this);
        responseType = 2;
        mLockLogCommand.setParams(getServiceManager().getUserInfo().userid, keyId, 0, 1);
        getServiceManager().sendCmd(mLockLogCommand, true, -1, localexpire, true, false);
    }

    /**
     * These three request commands are created in initCmds and stay null before it runs.
     */
    KeyUserListRequest mCmdKeymessage;
    KeyShareLogListCommand mCmdShareLog;
    LockLogListRequest mLockLogCommand;

    /**
     * Reloads the share log after any returned activity result, whatever the request or result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        loadShareLogs();
    }

    /**
     * Resets the share-log parameters to the first query and marks the request type 3 so a network
     * loss finishes the share-record tab.
     */
    public void loadShareLogs()
    {
        responseType = 3;
        long localexpire = CommonUtils.getActivityTimeMark(null, this);
        mCmdShareLog.setParams(getServiceManager().getUserInfo().userid, keyId, 1);
        getServiceManager().sendCmd(mCmdShareLog, false, -1, localexpire, true, false);
    }

    /**
     * Works like loadMoreLockLogs, but uses advancePage and getLastPage, and passes true as the
     * last sendCmd argument where the lock-log version passes false.
     */
    public void loadMoreShareLogs()
    {
        if(getServiceManager() == null){
            return;
        }

        if (!mCmdShareLog.advancePage())
        {
            Toast.makeText(this, "暂时不能获取 " + (mCmdShareLog.getLastPage() + 1)+"页数据", Toast.LENGTH_SHORT).show();
        } else
        {
            long localexpire = CommonUtils.getActivityTimeMark(null, this);
            responseType = 3;
            getServiceManager().sendCmd(mCmdShareLog, true, -1, localexpire, true, true);
        }

    }

    /**
     * Exposes the share-log command's page state to the share-record fragment, and
     * advanceShareLogPage moves it forward.
     */
    public int getShareLogPage()
    {
        return mCmdShareLog.getLastPage();
    }

    public void advanceShareLogPage()
    {
        mCmdShareLog.incrementPage();
    }

    public void refreshShareLogs()
    {
        responseType = 3;
        long localexpire = CommonUtils.getActivityTimeMark(null, this);
        mCmdShareLog.setParams(getServiceManager().getUserInfo().userid, keyId, 1);
        getServiceManager().sendCmd(mCmdShareLog, true, -1, localexpire, true, false);
    }

    public void loadKeyMessage()
    {
        responseType = 1;
        long localexpire = CommonUtils.getActivityTimeMark(null, this);
        mCmdKeymessage.setParams(getServiceManager().getUserInfo().userid, keyId);
        getServiceManager().sendCmd(mCmdKeymessage, false, -1, localexpire, true, false);
    }

    /**
     * Sends the same request as loadKeyMessage, but first puts the key-info fragment into its
     * loading state.
     */
    public void refreshKeyMessage()
    {
        responseType = 1;
        if (mKeyMessageFragment != null)
            mKeyMessageFragment.showLoading();
        long localexpire = CommonUtils.getActivityTimeMark(null, this);
        mCmdKeymessage.setParams(getServiceManager().getUserInfo().userid, keyId);
        getServiceManager().sendCmd(mCmdKeymessage, false, -1, localexpire, true, false);
    }

    /**
     * Type 1 keys are deleted at once with no dialog. Otherwise the dialog is built on the first
     * call with helpView and reused afterwards, and it is not shown while the activity is
     * finishing.
     */
    public void showOperateMenu()
    {
        if (metakeyinfo.type == 1)
        {
            deleteKey();
        } else
        {
            if (helpDialog == null)
            {
                helpDialog = new BottomDialog(this);
                helpDialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                helpDialog.applyLayout();
                helpDialog.setContentView(helpView);
                helpDialog.setListener(new ManagerFamilyKeyDialogListener(this));
            }
            if (!isFinishing())
                helpDialog.show();
        }
    }

    /**
     * These are separate if statements rather than else-if. Because each view is a distinct
     * object, a click matches at most one branch. The back view ends with result 100, the same
     * code a successful delete returns.
     */
    @Override
    public void onClick(View v)
    {
        if (v == mBack)
        {
            setResult(100);
            finish();
        }
        if (v == mKeyStatus)
        {
            showOperateMenu();
        }
        if (v == tvTypeGood)
        {
            openShareKey();
        }
        if (v == tvTypeCheap)
        {
            openResetPassword();
        }
        if (v == layBuy)
        {
            deleteKey();
        }
    }
}
