/*
 * Contract a screen implements to receive what LoginManager delivers: command, image and file
 * replies, token and login results, the ready signal, and network loss and recovery. LoginManager
 * does not read the boolean returned by the handle methods.
 */
package com.rennenex.ngjspp.service;

import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

import org.json.JSONObject;

/**
 * 服务管理回调：界面通过它接收命令、图片、文件的返回以及登录结果
 */
public interface LoginCallback {
    // 命令返回，已处理返回true
    boolean handleCmdResponse(CmdNetdataResp netResp, EmptyResp baseResp, JSONObject json, boolean fromCache);

    // 图片返回，已处理返回true
    boolean handleImgResponse(ImgNetdataResp imgResp, boolean fromCache);

    // 文件下载返回，已处理返回true
    boolean handleFileDownloadResponse(FileDownloadResp fileResp, boolean fromCache);

    // 登录（获取令牌）结果：errorCode为命令返回码，resultCode为登录返回码
    void onLoginResponse(int cmdType, int errorCode, String errorMessage, boolean fromCache, int resultCode, String resultMessage);

    // 服务就绪：先创建命令，再初始化界面和数据
    void initCmds();

    /**
     * Called straight after initCmds, and only while the manager is still attached.
     */
    void initViewsAndData();

    // 请求未能得到服务器应答（网络异常）
    void onNetworkUnavailable();

    // 网络异常之后再次得到应答
    void onNetworkAvailable();

    // 登录失效，转到登录界面
    void onUnlockRequest();

    // 令牌失效，重新启动
    void onLockRequest();
}
