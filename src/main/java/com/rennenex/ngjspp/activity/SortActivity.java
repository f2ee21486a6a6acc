/*
 * Screen that lists the user's keys in their saved order and lets a drag reorder them. loadKeys
 * builds submitLayout from the stored sort rows, onDrag moves one entry, and saveSort writes each
 * entry's position back as its sort value. The back button returns result 100.
 */
package com.rennenex.ngjspp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_sortinfo;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.ui.DragAndDropListView;
import com.rennenex.ngjspp.ui.OnItemDragListener;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * 钥匙排序：按住列表项左侧拖动调整钥匙的顺序，松开即保存，钥匙页按此顺序显示
 */
public class SortActivity extends BaseActivity implements View.OnClickListener, OnItemDragListener {

    private RelativeLayout backLayout;
    private RelativeLayout rightLayout;
    private TextView titleView;
    private TextView rightText;
    private ImageView dragImage;
    private DragAndDropListView sortListView;
    private ShareKeyRecordAdapter sortAdapter;
    // 按排序的钥匙
    ArrayList<CmdRespMetadata_keyinfo> submitLayout;
    private ArrayList<CmdRespMetadata_sortinfo> sortInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
    }

    //标题栏
    private void initTitle() {
        titleView = (TextView) findViewById(R.id.navBtnLeft);
        titleView.setText("钥匙排序");
        backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        backLayout.setOnClickListener(this);
        // Only the title and back button are used here; the other title-bar elements are hidden.
        rightLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        rightLayout.setVisibility(View.GONE);
        dragImage = (ImageView) findViewById(R.id.layDrag);
        dragImage.setVisibility(View.GONE);
        rightText = (TextView) findViewById(R.id.text1);
        rightText.setVisibility(View.GONE);
    }

    private void initList() {
        // The lists and adapter are created here, so initList must run before loadKeys.
        submitLayout = new ArrayList<CmdRespMetadata_keyinfo>();
        sortInfos = new ArrayList<CmdRespMetadata_sortinfo>();
        sortListView = (DragAndDropListView) findViewById(R.id.mDragAndDropListView);
        sortAdapter = new ShareKeyRecordAdapter(this);
        sortListView.setAdapter(sortAdapter);
        sortListView.setDropListener(this);
    }

    //按保存的排序读出钥匙
    private void loadKeys() {
        long userId = getServiceManager().getUserInfo().userid;
        sortInfos.clear();
        submitLayout.clear();
        // Rows are ordered by SortInfoComparator. A row whose key cannot be loaded (loadUserKeys
        // returns 0) is left out, so submitLayout can be shorter than sortInfos.
        ProviderUtils.loadAllKeysGroupBySort(getContentResolver(), userId, sortInfos);
        Collections.sort(sortInfos, new SortInfoComparator(this));
        for (CmdRespMetadata_sortinfo sortInfo : sortInfos) {
            CmdRespMetadata_keyinfo keyInfo = new CmdRespMetadata_keyinfo();
            if (ProviderUtils.loadUserKeys(getContentResolver(), userId, sortInfo.keyid, keyInfo) > 0) {
                submitLayout.add(keyInfo);
            }
        }
        sortAdapter.notifyDataSetChanged();
    }

    //按列表顺序保存排序
    private void saveSort() {
        long userId = getServiceManager().getUserInfo().userid;
        // Every entry is rewritten after each drag, so the stored sort values run from 0 to size -
        // 1 with no gaps.
        for (int i = 0; i < submitLayout.size(); i++) {
            String keyid = submitLayout.get(i).keyid;
            CmdRespMetadata_sortinfo sortInfo = new CmdRespMetadata_sortinfo();
            // The stored row is read first so its other fields survive. keyid, userid and sort are
            // then overwritten, with sort set to the list index.
            ProviderUtils.loadSortInfo(getContentResolver(), userId, keyid, sortInfo);
            sortInfo.keyid = keyid;
            sortInfo.userid = userId;
            sortInfo.sort = i;
            ProviderUtils.saveUserSortForUser(getContentResolver(), sortInfo, userId, keyid);
        }
    }

    @Override
    public void onDrag(int from, int to) {
        // No-op moves, invalid sources and negative targets are ignored; a target past the end is
        // clamped below.
        if (from == to || from < 0 || from >= submitLayout.size() || to < 0) {
            return;
        }
        // Example: dragging [A, B, C, D] from 0 to 3 removes A, leaving [B, C, D], then inserts at
        // min(3, 3) = 3, giving [B, C, D, A]. A target of 10 would also land in the last place.
        CmdRespMetadata_keyinfo keyInfo = submitLayout.remove(from);
        submitLayout.add(Math.min(to, submitLayout.size()), keyInfo);
        sortAdapter.notifyDataSetChanged();
        saveSort();
    }

    @Override
    public void initViewsAndData() {
        // Title and list are set up first so loadKeys finds the adapter and lists ready.
        initTitle();
        initList();
        loadKeys();
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            // Back always returns result 100, whether or not the order changed.
            setResult(100);
            finish();
        }
    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp localResp, JSONObject jsonResp, boolean bLocal) {
        return super.handleCmdResponse(resp, localResp, jsonResp, bLocal);
    }

    @Override
    public void onLoginResponse(int cmdType, int errorCode, String errorMessage, boolean fromCache, int resultCode, String resultMessage) {

    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp downloadResp, boolean bLocal) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgResp, boolean bLocal) {
        return false;
    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void onNetworkAvailable() {

    }
}
