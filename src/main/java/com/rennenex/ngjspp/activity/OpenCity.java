/*
 * Shows a list of service cities with a letter index bar, and opens a detail screen for the city
 * the user taps. initCmds builds the GetCityCmd, and initViewsAndData binds the views and calls
 * requestCityList. The service manager's reply comes back through handleCmdResponse into
 * handleCityListResponse, which copies the parsed cities into cityList and posts message 10 to
 * handler5. sortAndCountLetters, when called, sorts that list, fills letterCounts and posts
 * message 12. cityStatusView, an OpenCityPopup over the list container, shows a separate numbered
 * state when a request starts, when the result is empty, when an offline reply fails and when the
 * network is lost.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.CityListAdapter;
import com.rennenex.ngjspp.cmd.GetCityCmd;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.CityListResp;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_cityinfo;
import com.rennenex.ngjspp.ui.LoadingStateView;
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

public class OpenCity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Handler bound to this activity; the response handler and sortAndCountLetters post messages
     * 10 and 12 to it, so the follow-up work runs from its message queue instead of inside those
     * methods.
     */
    private Handler handler5 = new OpenCityHandler(this);
    private RelativeLayout shareLayout;
    PinnedHeaderListView cityListView;
    private RelativeLayout statusLayout;
    private ImageView networkIcon, dragImage;
    private TextView leftNavText, activeTimeView, summaryView;
    /**
     * Filled only by handleCityListResponse; onItemClick uses the tapped row's position directly
     * as an index into this list.
     */
    List<CmdRespMetadata_cityinfo> cityList;
    private GetCityCmd cityListCommand;
    private BladeView letterIndexView;
    private RelativeLayout listContainer;
    private LinearLayout parentLayout;
    private LoadingStateView cityStatusView;
    CityListAdapter cityAdapter;
    PinnedSectionIndexer sectionIndexer;
    /**
     * Holds one count per entry of letters; sortAndCountLetters builds a fresh zeroed array on
     * each call.
     */
    int[] letterCounts;
    /**
     * In the same order as the lookup string in sortAndCountLetters, so an index found there is
     * also a position in this array and in letterCounts.
     */
    String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opencity);
    }

    private boolean handleCityListResponse(CmdNetdataResp recvNetData, EmptyResp errResp, JSONObject jsonMetadata,  boolean isfromcache) {
        boolean bhandled = false;
        // Handles only replies to this activity's city command; for any other reply it returns
        // false, so handleCmdResponse can pass the reply to the base class.
        if (cityListCommand.matchesCache(recvNetData)) {
            bhandled = true;
            cityStatusView.resetState();
            getServiceManager().parseResponse(cityListCommand, errResp, jsonMetadata);
            if (cityListCommand.getResponse().respCode == 0) { // 成功
                if (cityListCommand.getResponse().cityList != null && cityListCommand.getResponse().cityList.size() > 0) {
                    // An existing list is cleared and refilled rather than replaced, so any holder
                    // of the same list object sees the new contents.
                    if (cityList == null) {
                        cityList = new ArrayList<CmdRespMetadata_cityinfo>();
                    } else {
                        cityList.clear();
                    }
                    for (CmdRespMetadata_cityinfo i : cityListCommand.getResponse().cityList) {
                        cityList.add(i);
                    }
                    // The list is not touched again here; display work continues when handler5
                    // processes message 10.
                    handler5.sendEmptyMessage(10);
                } else {
                    // A successful reply with a null or empty city list shows state 5 and posts no
                    // message, so any earlier cityList contents are left as they were.
                    if (cityStatusView != null) {
                        cityStatusView.showState(1, 5, 0, true);
                    }
                }
            } else {// 没有成功，显示错误信息
                // Failures in a cached reply are ignored; only a live reply reports an error.
                if (!isfromcache) {
                    // Code -3 while the app is in offline mode also shows state 6; the error
                    // message is shown in either case.
                    if (cityListCommand.getResponse().respCode == -3 && CommonUtils.isOfflineMode(this)) {
                        if (cityStatusView != null) {
                            cityStatusView.showState(1, 6, 0, true);
                        }
                    }
                    RequestMessages.showError(this, cityListCommand);
                }
            }
        }
        return bhandled;
    }

    private void initTitleBar() {
        leftNavText = (TextView) findViewById(R.id.navBtnLeft);
        leftNavText.setText("服务城市");

        shareLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        shareLayout.setOnClickListener(this);
        networkIcon = (ImageView) findViewById(R.id.tvNetworkauthentication);
        activeTimeView = (TextView) findViewById(R.id.tvActivetime);
        statusLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        statusLayout.setVisibility(View.GONE);
        dragImage = (ImageView) findViewById(R.id.layDrag);
        summaryView = (TextView) findViewById(R.id.text1);
    }

    private void initListView() {
        cityListView = (PinnedHeaderListView) findViewById(R.id.tvVersionNum);
        letterIndexView = (BladeView) findViewById(R.id.mZListView);
        letterIndexView.setOnItemClickListener(new OpenCityLetterListener(this));
        cityListView.setOnItemClickListener(this);
        listContainer = (RelativeLayout) findViewById(R.id.linerView);
        parentLayout = (LinearLayout) findViewById(R.id.layParent);
        // The popup is created only here, so showState calls made before initListView runs are
        // skipped by their null checks.
        cityStatusView = new OpenCityPopup(this, this, parentLayout, listContainer);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == cityListView) {
            Intent intent = new Intent(this, OpenCityServiceCommActivity.class);
            // The detail activity receives only the city id, under the "cityid" key.
            intent.putExtra("cityid", cityList.get(position).cityid);
            startActivity(intent);
        }
    }

    final void sortAndCountLetters() {
        // Sorting is done first so that the list and the counts agree before message 12 is sent.
        Collections.sort(cityList, new CityInfoComparator(this));
        letterCounts = new int[letters.length];
        for (CmdRespMetadata_cityinfo kfi : cityList) {
            // Looks up the first character of citypy2 in this string; for example "BJ" gives "B",
            // index 2, so letterCounts[2] goes up by one. citypy2 must be non-empty, since
            // substring(0, 1) throws on an empty string.
            int firstLetterPos = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(kfi.citypy2.substring(0, 1));
            letterCounts[firstLetterPos] += 1;
        }
        handler5.sendEmptyMessage(12);
    }

    @Override
    public void onClick(View v) {
        // Tapping the share layout closes the activity.
        if (v == shareLayout) {
            this.finish();
        }
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp recvNetData, boolean isfromcache) {
        return false;
    }

    @Override
    public void initViewsAndData() {
        initTitleBar();
        initListView();
        requestCityList();
    }

    @Override
    public void onNetworkUnavailable() {
        // If the list already has rows, the overlay is cleared and the old rows stay visible;
        // otherwise state 7 is shown.
        if (cityStatusView != null && cityListView.getCount() > 0) {
            cityStatusView.resetState();
        } else {
            if (cityStatusView != null) {
                cityStatusView.showState(1, 7, 0, true);
            }
        }
    }

    @Override
    public void onNetworkAvailable() {

    }

    public void requestCityList() {
        // The value from getActivityTimeMark is handed to sendCmd together with the command.
        long cacheValidTimeMs = CommonUtils.getActivityTimeMark(this, null);
        if (cityStatusView != null) {
            cityStatusView.showState(1, 3, 0, true);
        }
        // Every request sends both string parameters empty and the numeric parameter as 1.
        cityListCommand.setParams("", "", 1);
        getServiceManager().sendCmd(cityListCommand, false, 0xffffffff, cacheValidTimeMs, true, false);
    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp recvNetData, EmptyResp errResp, JSONObject jsonMetadata, boolean isfromcache) {
        // The city handler runs first; the base class sees the reply only when that handler
        // returns false.
        return handleCityListResponse(recvNetData, errResp, jsonMetadata, isfromcache) || super.handleCmdResponse(recvNetData, errResp, jsonMetadata, isfromcache);
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp recvNetData, boolean isfromcache) {
        return false;
    }

    @Override
    public void initCmds() {
        super.initCmds();
        // This must run before requestCityList and handleCityListResponse, which both use
        // cityListCommand without a null check.
        cityListCommand = new GetCityCmd();
        // The range runs from 0x10001 to 0x1FFFF, that is 65537 to 131071.
        cityListCommand.setIndexRange(0x10001, 0x10000 + 0xFFFF);
        cityListCommand.setResponse(new CityListResp());
    }

    @Override
    public void onLoginResponse(int bownload, int statusCode, String mfilePath,boolean isComplete,int totalSize, String filePaths) {

    }

}
