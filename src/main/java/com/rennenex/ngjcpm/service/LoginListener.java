package com.rennenex.ngjcpm.service;

import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

import org.json.JSONObject;

/**
 * 登录管理器的回调接口, 由Activity基类实现
 */
public interface LoginListener
{
    /**
     * 登录失效, 需要重新登录
     */
    void onSessionExpired();

    /**
     * 令牌无效, 需要回到启动页
     */
    void onSessionInvalid();

    /**
     * 数据服务已连接, 可以创建命令
     */
    void onServiceReady();

    /**
     * 数据服务已连接, 初始化页面内容
     */
    void initContent();

    /**
     * 命令响应
     */
    boolean onResponse(CmdNetdataResp response, CmdRespEmpty cmdResp, JSONObject jsonResp, boolean recovered);

    /**
     * 图片响应
     */
    boolean onImageResponse(ImgNetdataResp response, boolean recovered);

    /**
     * 文件下载响应
     */
    boolean onFileResponse(FileDownloadResp response, boolean recovered);

    /**
     * 登录结果: 主结果码及子结果码(隐式登录结果)
     */
    void onLoginResult(int requestId, int code, String message, boolean isLast, int subCode, String subMessage);

    /**
     * 一个响应处理完成
     */
    void onResponseHandled();
}
