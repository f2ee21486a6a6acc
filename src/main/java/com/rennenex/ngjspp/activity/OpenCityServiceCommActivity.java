/*
 * Lists the communities (wuye entries) of the city passed in the "cityid" extra. It reuses the
 * city screen's layout, letter index and handler pattern. initViewsAndData reads cityId, binds the
 * title bar and list, and sends MyWuyeListRequest with the user's id and cityId.
 * handleWuyeListResponse copies a successful, non-empty reply into wuyeList and signals handler6
 * with message 10. sortAndCountLetters later counts entries per letter and posts message 12.
 * Selecting a position only shows a toast.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.OnPositionSelectListener;
import com.rennenex.ngjspp.adapter.WuyeInfoAdapter;
import com.rennenex.ngjspp.cmd.MyWuyeListRequest;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.WuyeListResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wuyeinfo;
import com.rennenex.ngjspp.ui.PinnedListView.BladeView;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedHeaderListView;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedSectionIndexer;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class OpenCityServiceCommActivity extends BaseActivity implements View.OnClickListener, OnPositionSelectListener {

    private Handler handler6 = new OpenCityServiceCommHandler(this);
    private RelativeLayout shareLayout;
    PinnedHeaderListView cityListView;
    private RelativeLayout statusLayout;
    private ImageView networkIcon, dragImage;
    private TextView leftNavText, activeTimeView, summaryView;
    /**
     * Cleared and refilled on each successful reply rather than replaced.
     */
    List<CmdRespMetadata_wuyeinfo> wuyeList;
    private MyWuyeListRequest wuyeListCommand;
    private BladeView letterIndexView;
    /**
     * Null when the extra is absent, and passed to the request as it is.
     */
    private String cityId;
    WuyeInfoAdapter wuyeAdapter;
    PinnedSectionIndexer sectionIndexer;
    int[] letterCounts;
    String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opencity);
    }

    /**
     * Returns true only for replies that match wuyeListCommand. There is no status view here: an
     * empty result shows a toast, and any failed live reply shows an error whatever its respCode.
     */
    private boolean handleWuyeListResponse(CmdNetdataResp recvNetData, EmptyResp errResp, JSONObject jsonMetadata, boolean isfromcache) {
        boolean bhandled = false;
        if (wuyeListCommand.matchesCache(recvNetData)) {
            bhandled = true;
            getServiceManager().parseResponse(wuyeListCommand, errResp, jsonMetadata);
            if (wuyeListCommand.getResponse().respCode == 0) { // 成功
                if (wuyeListCommand.getResponse().wuyeList != null && wuyeListCommand.getResponse().wuyeList.size() > 0) {
                    if (wuyeList == null) {
                        wuyeList = new ArrayList<CmdRespMetadata_wuyeinfo>();
                    } else {
                        wuyeList.clear();
                    }
                    for (CmdRespMetadata_wuyeinfo i : wuyeListCommand.getResponse().wuyeList) {
                        wuyeList.add(i);
                    }
                    handler6.sendEmptyMessage(10);
                } else {
                    CommonUtils.showToast(this, "暂无数据!!", 1);
                }
            } else {// 没有成功，显示错误信息
                // Replies served from cache never show an error.
                if (!isfromcache) {
                    RequestMessages.showError(this, wuyeListCommand);
                }
            }
        }
        return bhandled;
    }

    /**
     * Must run before requestWuyeList, which sends cityId.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            cityId = intent.getStringExtra("cityid");
        }
    }

    private void initTitleBar() {
        leftNavText = (TextView) findViewById(R.id.navBtnLeft);
        leftNavText.setText("服务社区");

        shareLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        shareLayout.setOnClickListener(this);
        networkIcon = (ImageView) findViewById(R.id.tvNetworkauthentication);
        activeTimeView = (TextView) findViewById(R.id.tvActivetime);
        statusLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        statusLayout.setVisibility(View.GONE);
        dragImage = (ImageView) findViewById(R.id.layDrag);
        summaryView = (TextView) findViewById(R.id.text1);
    }

    /**
     * Sorts wuyeList in place with WuyeFirstWordComparator, then looks up the whole firstword in
     * the index string. For example, "C" is found at index 3. firstword must be exactly one of '#'
     * or A–Z; a longer string could match a run of letters, and a missing one gives -1.
     */
    final void sortAndCountLetters() {
        Collections.sort(wuyeList, new WuyeFirstWordComparator(this));
        letterCounts = new int[letters.length];
        for (CmdRespMetadata_wuyeinfo kfi : wuyeList) {
            int firstLetterPos = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(kfi.firstword);
            letterCounts[firstLetterPos] += 1;
        }
        handler6.sendEmptyMessage(12);
    }

    /**
     * No item-click listener is set on the list here; onPositionSelected is the selection callback
     * this class implements.
     */
    private void initListViews() {
        cityListView = (PinnedHeaderListView) findViewById(R.id.tvVersionNum);
        letterIndexView = (BladeView) findViewById(R.id.mZListView);
        letterIndexView.setOnItemClickListener(new OpenCityServiceCommLetterListener(this));
    }

    @Override
    public void onPositionSelected(int position) {
        CommonUtils.showToast(this, "请到此服务社区开通服务", 1);
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp recvNetData, boolean isfromcache) {
        return false;
    }

    @Override
    public void initViewsAndData() {
        readIntentExtras();
        initTitleBar();
        initListViews();
        requestWuyeList();
    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void onNetworkAvailable() {

    }

    /**
     * Depends on initCmds having built wuyeListCommand and readIntentExtras having set cityId, and
     * needs getUserInfo() to be non-null.
     */
    public void requestWuyeList() {
        long cacheValidTimeMs = CommonUtils.getActivityTimeMark(this, null);
        wuyeListCommand.setParams(getServiceManager().getUserInfo().userid, cityId);
        getServiceManager().sendCmd(wuyeListCommand, false, 0xffffffff, cacheValidTimeMs, false, false);
    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp recvNetData, EmptyResp errResp, JSONObject jsonMetadata, boolean isfromcache) {
        // Short-circuits: the base class sees a reply only when handleWuyeListResponse did not
        // claim it.
        return handleWuyeListResponse(recvNetData, errResp, jsonMetadata, isfromcache) || super.handleCmdResponse(recvNetData, errResp, jsonMetadata, isfromcache);
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp recvNetData, boolean isfromcache) {
        return false;
    }

    @Override
    public void initCmds() {
        super.initCmds();
        wuyeListCommand = new MyWuyeListRequest();
        // The same index range as the city screen: 0x10001 to 0x1FFFF, that is, 65537 to 131071.
        wuyeListCommand.setIndexRange(0x10001, 0x10000 + 0xFFFF);
        wuyeListCommand.setResponse(new WuyeListResp());
    }


    @Override
    public void onClick(View v) {
        if (v == shareLayout) {
            this.finish();
        }
    }

    @Override
    public void onLoginResponse(int bownload, int statusCode, String mfilePath,boolean isComplete,int totalSize, String filePaths) {

    }

}
