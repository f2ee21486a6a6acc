/*
 * Shows a swipeable introduction made of three image resources in a ViewPager. initContent fills
 * the image list and then attaches a GuidePagerAdapter bound to this activity. Every network
 * callback returns false or does nothing, so the screen consumes no responses.
 */
package com.rennenex.ngjcpm.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity implements
        OnClickListener {
    private ViewPager viewPager;

    /**
     * 所有的图片
     */
    List<Integer> pageImages;

    /**
     * 初始化数据
     */
    private void initPageImages() {
        pageImages = new ArrayList<Integer>();
        pageImages.add(R.mipmap.pg1_750_1334);
        pageImages.add(R.mipmap.pg2_750_1334);
        pageImages.add(R.mipmap.pg3_750_1334);
    }

    /**
     * 初始化viewPager
     */
    @SuppressWarnings("deprecation")
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        // A zero page margin leaves no gap between neighbouring pages.
        viewPager.setPageMargin(0);
        viewPager.setAdapter(new GuidePagerAdapter(this));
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

    @Override
    public void initContent() {
        // The image list is built before the adapter is created, so it already holds all three
        // entries when the pager is set up.
        initPageImages();
        initViewPager();
    }

    @Override
    public void onServiceReady() {

    }

    @Override
    public boolean onResponse(CmdNetdataResp resp, CmdRespEmpty resCmd,
                                     JSONObject json, boolean fromCache) {
        boolean rlt = false;

        // False reports that this screen did not handle the response.
        return rlt;
    }

    @Override
    public boolean onImageResponse(ImgNetdataResp resp, boolean isLastResp) {
        return false;
    }

    @Override
    public boolean onFileResponse(FileDownloadResp resp, boolean isLastResp) {
        return false;
    }

    @Override
    public void onResponseHandled() {

    }

    @Override
    public void onLoginResult(int requestId, int code, String message, boolean isLast, int subCode, String subMessage) {

    }

    @Override
    public void onClick(View v) {

    }

}
