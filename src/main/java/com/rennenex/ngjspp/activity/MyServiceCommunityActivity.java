/*
 * Loads the communities the user has joined, groups them by city name into sections for a
 * pinned-header list, and returns the chosen community's id and name to the caller.
 * initViewsAndData reads the incoming id, builds the title bar and the pull-to-refresh frame, then
 * sends the list request. A matching reply copies the list into the static communities field and
 * posts message 10 to handler4; refreshSections sorts the list, builds city titles and per-city
 * counts, then posts message 12. An empty reply opens city selection and closes this screen. The
 * static fields are shared by collectCityNames, addCityName and buildSectionTitles.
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
import com.rennenex.ngjspp.adapter.WuyeListAdapter;
import com.rennenex.ngjspp.adapter.WuyeSelectedListener;
import com.rennenex.ngjspp.cmd.MyWuyeListRequest;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.WuyeListResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wuyeinfo;
import com.rennenex.ngjspp.ui.LoadingStateView;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedHeaderListView;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedSectionIndexer;
import com.rennenex.ngjspp.ui.PullToRefreshHeader;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

// 你的社区
public class MyServiceCommunityActivity extends BaseActivity implements View.OnClickListener,WuyeSelectedListener{
    long wuyeId;
    private RelativeLayout backLayout;
    private ImageView authImage;
    private TextView subTitleText;
    private RelativeLayout switchCityLayout;
    private ImageView dragImage;
    private TextView titleText;
    private RelativeLayout contentLayout;
    private LoadingStateView statusView;
    private PtrFrameLayout refreshLayout;
    PinnedHeaderListView communityList;
    WuyeListAdapter communityAdapter;
    PinnedSectionIndexer sectionIndexer;
    /**
     * The static fields below are shared by every instance of this activity and by the static
     * helpers.
     */
    static String[] sectionTitles;
    static List<CmdRespMetadata_wuyeinfo> communities;
    private MyWuyeListRequest communityCmd;
    /**
     * True only for the first request; sendCmd receives it and it is cleared right after.
     */
    private boolean firstLoad = Boolean.TRUE;
    private static List<String> cityNames;
    int[] sectionCounts;
    private TextView headerText;
    /**
     * handler4 receives messages 10 and 12, posted after the list loads and after the sections are
     * rebuilt.
     */
    private Handler handler4 = new MyServiceCommunityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myservicecomm);
    }

    @Override
    public void onLoginResponse(int stateType, int actionType, String message, boolean loading, int btnCount, String btnCaption) {

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp compoundResp, EmptyResp cacheResp, JSONObject cacheJson, boolean isFromCache) {
        return (handleCommunityListResponse(compoundResp, cacheResp, cacheJson, isFromCache)
                || super.handleCmdResponse(compoundResp, cacheResp, cacheJson, isFromCache)
        ) ? true : false;
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp downloadResp, boolean fromCache) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgResp, boolean fromCache) {
        return false;
    }

    @Override
    public void initViewsAndData() {
        readIntent();
        initTitleBar();
        initRefresh();
        requestCommunityList();
    }

    @Override
    public void onNetworkUnavailable() {
        // Ends the pull-to-refresh animation, then keeps the rows if the list has any, or
        // otherwise shows a state page.
        refreshLayout.refreshComplete();

        if (statusView != null && communityList.getCount() > 0) {
            statusView.resetState();
        } else {
            statusView.showState(1, 7, 0, true);
        }
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void initCmds() {
        super.initCmds();
        communityCmd = new MyWuyeListRequest();
        communityCmd.setIndexRange(65537, 131071);
        communityCmd.setResponse(new WuyeListResp());
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing extra leaves wuyeId at 0.
        if (intent != null)
            wuyeId = intent.getLongExtra("wuyeid", 0);
    }

    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.navBtnLeft);
        titleText.setText("你的社区");

        backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        backLayout.setOnClickListener(this);

        authImage = (ImageView) findViewById(R.id.tvNetworkauthentication);
        subTitleText = (TextView) findViewById(R.id.tvActivetime);
        switchCityLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        // On this screen the right-hand title button opens city selection.
        switchCityLayout.setVisibility(View.VISIBLE);
        switchCityLayout.setOnClickListener(this);
        dragImage = (ImageView) findViewById(R.id.layDrag);
        dragImage.setVisibility(View.GONE);
        headerText = (TextView) findViewById(R.id.text1);
        headerText.setVisibility(View.VISIBLE);
        headerText.setText("服务社区");
    }

    private void initRefresh() {
        communityList = (PinnedHeaderListView) findViewById(R.id.tvVersionNum);
        contentLayout = (RelativeLayout) findViewById(R.id.layParent);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.mFrameLayout);
        // statusView is created here, so the state calls in requestCommunityList and the handlers
        // see it only after initRefresh has run.
        statusView = new MyServiceCommunityPopup(this,this,contentLayout,refreshLayout);

        PullToRefreshHeader header = new PullToRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(new MyServiceCommunityRefreshDelegate(this, header));//下拉头部
        refreshLayout.setPtrHandler(new MyServiceCommunityPtrListener(this));//刷新处理事件
    }


    public void requestCommunityList() {
        if (statusView != null) {
            // Shows the loading state before the request is sent.
            statusView.showState(1, 3, 0, true);
        }

        long validTime = CommonUtils.getActivityTimeMark(this, null);
        communityCmd.setParams(getServiceManager().getUserInfo().userid, "");
        // firstLoad is true only on the first call, so later pull-to-refresh requests pass false.
        getServiceManager().sendCmd(communityCmd, firstLoad, -1, validTime, true, false);
        firstLoad = Boolean.FALSE;
    }

    //消息响应
    private boolean handleCommunityListResponse(CmdNetdataResp compoundResp, EmptyResp cacheResp, JSONObject cacheJson, boolean isFromCache) {
        boolean ret = false;

        // Every matching response, cached or live, ends the refresh animation and clears the state
        // view before parsing.
        if (communityCmd.matchesCache(compoundResp)) {
            refreshLayout.refreshComplete();
            statusView.resetState();
            getServiceManager().parseResponse(communityCmd, cacheResp, cacheJson);
            if (communityCmd.getResponse().respCode == 0) {

                if(communityCmd.getResponse().wuyeList!=null && communityCmd.getResponse().wuyeList.size()>0){

                    // communities is static, so it is reused across instances and cleared before
                    // each refill.
                    if (communities == null) {
                        communities = new ArrayList<>();
                    } else {
                        communities.clear();
                    }


                    for (CmdRespMetadata_wuyeinfo wuyeinfo : communityCmd.getResponse().wuyeList) {
                        communities.add(wuyeinfo);
                    }

                    // Message 10 tells handler4 that the community list has been refilled.
                    handler4.sendEmptyMessage(10);
                }else{


                    //没有加入社区，先进入城市选择
                    if(statusView != null)
                        statusView.showState(1, 5, 0, true);

                    // Finishing right after opening city selection keeps this empty screen out of
                    // the back stack.
                    openCitySelect();
                    finish();
                }
            } else if (!isFromCache) {

                // A failure with code -3 shows nothing; other failures show the error state and
                // message only when isOfflineMode returns true.
                if(communityCmd.getResponse().respCode != -3){
                    if(CommonUtils.isOfflineMode(this)){

                        if(statusView != null)
                            statusView.showState(1, 6, 0, true);
                        RequestMessages.showError(this, communityCmd);
                    }
                }
            }
            // Returns true for any response that belongs to communityCmd, so the base class never
            // sees it.
            ret = true;
        }
        return ret;
    }

    //社区列表
    static List<CmdRespMetadata_wuyeinfo> collectCityNames() {

        // Cleared on each call so the city list is rebuilt from the current communities.
        if (cityNames == null) {
            cityNames = new ArrayList<>();
        } else {
            cityNames.clear();
        }

        String cityName = "";
        if (communities.size() == 0) {
            cityName = communities.get(0).cityname;
            addCityName(cityName);
        } else {
            // Cities are added in the order they first appear, so sorted communities in cities A,
            // A, B give cityNames [A, B].
            for (int i = 0; i < communities.size(); i++) {
                cityName = communities.get(i).cityname;
                addCityName(cityName);
            }
        }


        // Returns the same static list it read from.
        return communities;
    }

    private static void addCityName(String cityName) {
        // Linear search with equals keeps cityNames free of duplicates; a name already present is
        // skipped.
        if (cityNames.size() != 0) {
            for (String cn : cityNames) {
                if (cityName.equals(cn)) {
                    return;
                }
            }
            cityNames.add(cityName);
        } else {
            cityNames.add(cityName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == switchCityLayout) {
            openCitySelect();
        }
    }

    //重新整理社区列表分组
    final void refreshSections() {
       // Sorting comes first because collectCityNames takes the city order from the order of
       // communities.
       Collections.sort(communities, new WuyeCityPyComparator(this));
        LogUtils.logVerbose("mList", "" + communities.toString());

        // Sections setup
        collectCityNames();
        LogUtils.logVerbose("mList", "" + cityNames.toString());
        //index titles
        buildSectionTitles();
        LogUtils.logVerbose("sections", "" + sectionTitles.length);

        //index count
        sectionCounts = new int[sectionTitles.length];

        // Counts communities per city; for example, sorted cities A, A, B give titles [A, B] and
        // counts [2, 1].
        for (CmdRespMetadata_wuyeinfo section : communities) {

            int index = 0;

            String cityName = section.cityname;

            //匹配索引栏位置
            for (int i=0;i<sectionTitles.length;i++) {

                // Titles are unique, so at most one index matches; index starts at 0, so a city
                // with no matching title would be counted in section 0.
                if (cityName.equals(sectionTitles[i])) {
                    index = i;
                }
            }

            sectionCounts[index]++;
        }

        // Message 12 is posted once sectionTitles and sectionCounts are ready.
        handler4.sendEmptyMessage(12);
    }

    //打开城市切换页
    private void openCitySelect() {
        Intent community = new Intent(this, OpenCity.class);
        startActivity(community);
    }

    private static void buildSectionTitles() {
        //索引标题
        sectionTitles = new String[cityNames.size()];
        // Copies cityNames into the array in the same order, so section i is the i-th city to
        // first appear.
        for (int i = 0; i < cityNames.size(); i++) {
            sectionTitles[i] = cityNames.get(i);
        }
    }

    /**
     * index refers to communities in its sorted order; the caller receives result code 100 with
     * the community's id and name.
     */
    @Override
    public void onWuyeSelected(int index) {
        Intent intent = new Intent();
        intent.putExtra("wuyeid", communities.get(index).wuyeid);
        intent.putExtra("wuyename", communities.get(index).wuyename);
        setResult(100, intent);
        finish();
    }


}
