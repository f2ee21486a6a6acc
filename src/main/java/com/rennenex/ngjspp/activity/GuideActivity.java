/*
 * Shows a swipeable welcome guide: it builds a list of three image resources and attaches a
 * GuidePagerAdapter to a ViewPager. It sends no commands, and every response handler returns
 * false, so network responses are left to other handlers.
 */
package com.rennenex.ngjspp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;

    List<Integer> guideImages;
    private void initGuideImages() {

        guideImages = new ArrayList<Integer>();
        guideImages.add(R.mipmap.ld_row_10);
        guideImages.add(R.mipmap.ld_row_2);
        guideImages.add(R.mipmap.ld_row_3);
    }

    private void initViewPager() {
        pager = (ViewPager) findViewById(R.id.tvSearchPwd);
        // A page margin of zero leaves no gap between neighboring guide pages.
        pager.setPageMargin(0);
        pager.setAdapter(new GuidePagerAdapter(this));
    }

    @Override
    public void onLoginResponse(int i, int i1, String message, boolean b, int i2, String s1) {

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp response, JSONObject respObject, boolean isCache) {
        return false;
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
        // The image list is filled before the pager and its adapter are created.
        initGuideImages();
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

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
