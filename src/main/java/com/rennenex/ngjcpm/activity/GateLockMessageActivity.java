/*
 * Shows one access-control lock in two tabs, its details and its operation records, and opens a
 * bottom dialog for deleting it or opening the password reset screen. The lock id comes from the
 * intent and is handed to both fragments. onServiceReady creates the info, log and delete commands
 * that the request methods send. onResponse offers each reply to the three handlers in turn, which
 * parse it and push the results into the fragments or finish the screen. lockInfo, filled in by
 * the info reply, must be present before the reset screen can open.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.lock.adapter.FragmentPageAdapter;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.DeleteLockCmd;
import com.rennenex.ngjcpm.cmd.GetLockInfoCommand;
import com.rennenex.ngjcpm.cmd.GetLockLogListCommand;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockInfo;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockLogList;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_locksinfo;
import com.rennenex.ngjcpm.fragment.GateLockMessageFragment;
import com.rennenex.ngjcpm.fragment.OpenLockRecordFragment;
import com.rennenex.ngjcpm.global.NgjCPMApplication;
import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjcpm.ui.BottomDialog;
import com.rennenex.ngjcpm.ui.ViewPagerIndicator;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GateLockMessageActivity extends BaseFragmentActivity implements View.OnClickListener {

    //----来自父级的参数----//

    private long lockId;  //门禁id

    //----应用自身参数----//

    public CmdRespMetadata_locksinfo lockInfo;

    //--NavBar Start--//
    private RelativeLayout navBtnLeft;
    private RelativeLayout navBtnRight;
    private TextView navTitle;

    private ImageView imgBtnLeft, imgBtnRight;
    private TextView txtBtnLeft, txtBtnRight;


    //----锁----//
    private ViewPagerIndicator tabIndicator;

    private AutoScrollViewPager contentPager;

    /**
     * Index 0 holds the info fragment and index 1 the record fragment, matching the order of
     * tabTitles.
     */
    private ArrayList<Fragment> pagerFragments;
    private FragmentPageAdapter pagerAdapter;
    private List<String> tabTitles;

    private GateLockMessageFragment keyInfoFragment;
    private OpenLockRecordFragment openLogFragment;


    private BottomDialog operationDialog;
    private View operationView;

    private LinearLayout deleteKeyLayout;
    private LinearLayout changeKeyLayout;
    private LinearLayout editKeyPwdLayout;

    //--Command--//
    private GetLockInfoCommand lockInfoCmd;
    private DeleteLockCmd deleteKeyCmd;
    private GetLockLogListCommand lockLogCmd;

    private boolean firstLoadLockInfo = true;
    /**
     * True only until the first requestLockLog call; its value is passed on with that first log
     * request.
     */
    private boolean firstLoadLog = true;

    private boolean handleLockInfoResponse(CmdNetdataResp netAnswer, CmdRespEmpty respObject, JSONObject respBodyDataObject, boolean bCacheProcess) {
        boolean processed = false;

        if (lockInfoCmd.matchesCachedRecord(netAnswer)) {

            this.getServiceHelper().parseResponse(lockInfoCmd, respObject, respBodyDataObject);


            // A success reply with a null lockInfo changes nothing, so the last known details stay
            // in place.
            if (lockInfoCmd.getResponse().respCode == 0) {
                if (lockInfoCmd.getResponse().lockInfo != null) {
                    if (lockInfo == null) {
                        lockInfo = new CmdRespMetadata_locksinfo();
                    }
                    // The field ends up pointing at the reply's own lockInfo object, and the
                    // fragment is handed that same object.
                    lockInfo = lockInfoCmd.getResponse().lockInfo;
                    if (keyInfoFragment != null) {
                        keyInfoFragment.showLockInfo(lockInfoCmd.getResponse().lockInfo);
                    }
                }
            } else if (!bCacheProcess) {
                // On a live failure the info fragment's refresh indicator is stopped before the
                // error is shown.
                if (keyInfoFragment != null) {
                    keyInfoFragment.refreshComplete();
                }
                CommandUtils.showError(this, lockInfoCmd);
            }

            processed = true;
        }

        return processed;
    }

    private boolean handleLogResponse(CmdNetdataResp netAnswer, CmdRespEmpty respObject, JSONObject respBodyDataObject, boolean bCacheProcess) {
        boolean processed = false;

        if (lockLogCmd.matchesCachedRecord(netAnswer)) {

            this.getServiceHelper().parseResponse(lockLogCmd, respObject, respBodyDataObject);


            if (lockLogCmd.getResponse().respCode == 0) {
                if (openLogFragment != null) {
                    // A full page of 20 or more records moves the command to the next page. For
                    // example, 20 rows advance the page, while 7 rows leave it unchanged.
                    if (lockLogCmd.getResponse().lockLogList.size() >= 20) {
                        lockLogCmd.incrementPage();
                    }
                    // The fragment receives the page number after any increment, together with the
                    // records from this reply.
                    openLogFragment.onRecordsLoaded(lockLogCmd.getResponse().lockLogList, lockLogCmd.getCurrentPage());
                }
            } else if (!bCacheProcess) {
                if (openLogFragment != null) {
                    // Replies replayed from the cache skip both the failure view and the error
                    // message.
                    openLogFragment.showLoadFailed();
                }
                CommandUtils.showError(this, lockLogCmd);
            }

            processed = true;
        }

        return processed;
    }

    private boolean handleDeleteResponse(CmdNetdataResp netAnswer, CmdRespEmpty respObject, JSONObject respBodyDataObject, boolean bCacheProcess) {
        boolean processed = false;

        if (deleteKeyCmd.matchesCachedRecord(netAnswer)) {

            this.getServiceHelper().parseResponse(deleteKeyCmd, respObject, respBodyDataObject);


            // The cast matches the CmdRespEmpty that onServiceReady installs for this command.
            CmdRespEmpty delCmdResp = (CmdRespEmpty) deleteKeyCmd
                    .getResponse();
            if (delCmdResp.respCode == 0) {
                CommonUtils.showToast(GateLockMessageActivity.this,
                        "删除成功", Toast.LENGTH_LONG);

                // Result 100 is also what the back button sets, so the caller sees the same code
                // whether the lock was deleted or the user left.
                setResult(100);

                finish();
            } else if (!bCacheProcess) {
                CommandUtils.showError(this, deleteKeyCmd);
            }

            processed = true;
        }

        return processed;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            lockId = intent.getLongExtra("lockid", 0);
        }
    }

    private void initOperationView() {
        // The view is inflated with no parent and attached later as the dialog's content in
        // showOperationDialog.
        operationView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_operation, null);
        ((RelativeLayout) operationView.findViewById(R.id.navBtnLeft))
                .setVisibility(View.GONE);
        ((RelativeLayout) operationView.findViewById(R.id.navBtnRight))
                .setVisibility(View.GONE);
        ((TextView) operationView.findViewById(R.id.navTitle)).setText("钥匙操作");

        changeKeyLayout = (LinearLayout) operationView.findViewById(R.id.layChange);
        editKeyPwdLayout = (LinearLayout) operationView.findViewById(R.id.layEditKeyPwd);
        deleteKeyLayout = (LinearLayout) operationView.findViewById(R.id.layDeleteKey);

        changeKeyLayout.setOnClickListener(this);
        // The key-password row is hidden and has no listener, so only the change and delete rows
        // respond to clicks.
        editKeyPwdLayout.setVisibility(View.GONE);
        deleteKeyLayout.setOnClickListener(this);
    }

    private void initNavBar() {

        // 初始化标题
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText("门禁管理");

        // 初始化左边按钮
        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navBtnLeft.setOnClickListener(this);
        imgBtnLeft = (ImageView) findViewById(R.id.imgBtnLeft);
        txtBtnLeft = (TextView) findViewById(R.id.txtBtnLeft);

        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        navBtnRight.setOnClickListener(this);
        imgBtnRight = (ImageView) findViewById(R.id.imgBtnRight);
        imgBtnRight.setVisibility(View.GONE);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        txtBtnRight.setVisibility(View.VISIBLE);
        txtBtnRight.setText("操作");
    }

    private void initViewPager() {
        tabIndicator = (ViewPagerIndicator) findViewById(R.id.mViewPagerIndicator);
        tabIndicator
                .setmPanitColor(getResources().getColor(R.color.white));
        tabIndicator
                .setmSelectColor(getResources().getColor(R.color.white));
        tabIndicator
                .setmNormalColor(getResources().getColor(R.color.blue_5297ef));

        tabTitles = new ArrayList<String>();
        tabTitles.add("门禁信息");
        tabTitles.add("操作记录");

        tabIndicator.setTabItemTitles(tabTitles);
        // The indicator is sized to the full screen width and shares it between the two tab
        // titles.
        tabIndicator.setmTvWidth(NgjCPMApplication.getInstance().getScreenWidth());

        contentPager = (AutoScrollViewPager) findViewById(R.id.mAutoScrollViewPager);
        pagerFragments = new ArrayList<>();

        Bundle openablesBundle = new Bundle();
        // Both fragments receive the same bundle, holding only the lock id.
        openablesBundle.putLong("lockid", lockId);

        keyInfoFragment = GateLockMessageFragment
                .newInstance(openablesBundle);
        pagerFragments.add(keyInfoFragment);

        openLogFragment = OpenLockRecordFragment
                .newInstance(openablesBundle);
        pagerFragments.add(openLogFragment);

        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(),
                pagerFragments);

        contentPager.setAdapter(pagerAdapter);
        // The pager starts on the info tab.
        tabIndicator.setViewPager(contentPager, 0);
    }

    private void openResetPwd() {
        // The dialog is closed before the lockInfo check, so it also closes when the details have
        // not loaded and nothing opens.
        operationDialog.dismiss();
        if (lockInfo == null) {
            return;
        }
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.putExtra("lockid", lockId);
        intent.putExtra("lockmac", lockInfo.lockmac);
        // The stored lock password is sent as "oldpwd", together with the lock's MAC, for the
        // reset screen.
        intent.putExtra("oldpwd", lockInfo.lockpassword);
        startActivity(intent);
    }

    private void showOperationDialog() {
        // The dialog is built once on first use and reused afterwards. It needs operationView,
        // which initContent inflates earlier.
        if (operationDialog == null) {
            operationDialog = new BottomDialog(this);

            operationDialog.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            operationDialog.applyLayout();
            operationDialog.setContentView(operationView);

            operationDialog.setTouchListener(new GateLockMessageDialogListener(this));
        }

        // Skips showing the dialog while the activity is finishing, so no window is attached to an
        // activity that is closing.
        if (!this.isFinishing()) {
            operationDialog.show();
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
        // Equivalent to info || log || delete || super. Evaluation stops at the first handler that
        // claims the reply, and the base class sees only replies that none of the three matched.
        return !(!handleLockInfoResponse(netAnswer, respObject, respBodyDataObject, bCacheProcess) && !handleLogResponse(netAnswer, respObject, respBodyDataObject, bCacheProcess) && !handleDeleteResponse(netAnswer, respObject, respBodyDataObject, bCacheProcess)) || super.onResponse(netAnswer, respObject, respBodyDataObject, bCacheProcess);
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
        readIntentExtras();
        initNavBar();
        initViewPager();
        initOperationView();
    }

    @Override
    public void onServiceReady() {
        super.onServiceReady();

        //获取门禁信息命令
        lockInfoCmd = new GetLockInfoCommand();
        // All three commands share this sequence range and get their own response objects, which
        // the handlers later read.
        lockInfoCmd.setSequenceRange(65537, 131071);
        lockInfoCmd.setResponse(new CmdRespLockInfo());

        lockLogCmd = new GetLockLogListCommand();

        lockLogCmd.setSequenceRange(65537, 131071);
        lockLogCmd.setResponse(new CmdRespLockLogList());

        deleteKeyCmd = new DeleteLockCmd();
        deleteKeyCmd.setSequenceRange(65537, 131071);
        deleteKeyCmd.setResponse(new CmdRespEmpty());
    }

    public void requestLockInfo() {
        lockInfoCmd.setParams(this.getServiceHelper().getUserInfo().userid, lockId);
        this.getServiceHelper().sendCommand(lockInfoCmd, false, -1, -1, true,
                false);
        // This flag is cleared after the first info request and is not read anywhere in this
        // class.
        firstLoadLockInfo = false;
    }


    //----锁日志----//
    public void requestLockLog() {
        // The cache age comes from the activity's time mark and is passed with the log request.
        long cacheAge = CommonUtils
                .getActivityTimeMark(null,
                        this);
        // Resets the request to the given user and lock, with 1 as the third argument, before
        // every fresh log load.
        lockLogCmd.setParams(this.getServiceHelper().getUserInfo().userid, lockId, 1);
        // Only the first call passes true as the second argument; later calls pass false.
        this.getServiceHelper().sendCommand(lockLogCmd, firstLoadLog, -1, cacheAge, true,
                false);

        firstLoadLog = false;
    }

    public void loadMoreLog() {
        LogUtils.logError(this.getClass().getSimpleName(), "procCmdGetlockloglistNextpage");
        // When advancePage returns false, no request is sent; the refresh indicator is stopped and
        // the user is told there is nothing more.
        if (lockLogCmd.advancePage()) {
            long cacheAge = CommonUtils
                    .getActivityTimeMark(null,
                            this);
            this.getServiceHelper().sendCommand(lockLogCmd, true, -1, cacheAge, true,
                    false);
        } else {
            if (openLogFragment != null) {
                openLogFragment.stopRefreshing();
            }
            Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
        }
    }

    //删除门禁
    public void requestDeleteKey() {
        // Sends the delete for the current lock only, and handleDeleteResponse closes the screen
        // when it succeeds.
        deleteKeyCmd.setLockIds(this.getServiceHelper().getUserInfo().userid, lockId);
        this.getServiceHelper().sendCommand(deleteKeyCmd, false, -1, -1, true,
                false);
    }

    @Override
    public void onClick(View view) {
        if (view == navBtnLeft) {
            setResult(100);
            finish();
        } else if (view == navBtnRight) {
            showOperationDialog();
        } else if (view == deleteKeyLayout) {
            // The delete row exists only inside the dialog, so operationDialog has always been
            // created by the time this branch runs.
            operationDialog.dismiss();
            requestDeleteKey();
        } else if (view == changeKeyLayout) {
            openResetPwd();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_managerglactivity);
    }
}
