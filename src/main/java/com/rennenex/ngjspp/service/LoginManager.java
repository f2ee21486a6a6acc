/*
 * Keeps one login session per application context in static fields: account, token, user info,
 * server config, upgrade info and a drawable cache. The session is loaded from the content
 * provider the first time that context is seen. Each screen builds its own instance with its
 * Handler and callback. Commands and image requests get the base URL, token ids and user id
 * stamped on them, then go to CmdDataService. Replies built for that handler are meant for
 * handleMessage. It handles token and login replies itself and saves them, passes other replies to
 * the callback, and tracks network failure and recovery across all screens.
 */
package com.rennenex.ngjspp.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.BaseCommand;
import com.rennenex.ngjspp.cmd.GetTokenCmd;
import com.rennenex.ngjspp.cmd.LoginCmd;
import com.rennenex.ngjspp.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.LoginUserResp;
import com.rennenex.ngjspp.cmd.resp.UpgradeLoginResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_cfginfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_tokeninfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_upinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_userinfo;
import com.rennenex.ngjspp.data.UserAccount;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.image.ImageMessageBuilder;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.DrawableCache;
import com.rennenex.sdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * 服务管理：界面通过它向数据服务发送命令和图片请求，接收返回，并保存登录会话（账号、令牌、用户信息、配置）
 */
public class LoginManager {
    private static final String TAG = "LoginManager";
    /**
     * Sent once from the constructor. handleMessage turns it into initCmds then initViewsAndData,
     * and destroy removes it if it is still queued.
     */
    public static final int MSG_SERVICE_READY = 33685761;   // 服务就绪消息

    // 会话数据，所有界面共用（每个应用进程一份）
    private static Context sessionContext = null;
    /**
     * Shared, mutable account record that is written back through ProviderUtils. userId is -1
     * after clearLoginState.
     */
    private static UserAccount account = null;
    private static CmdRespMetadata_userinfo userInfo = null;
    private static CmdRespMetadata_tokeninfo tokenInfo = null;
    private static CmdRespMetadata_cfginfo serverInfo = null;
    private static CmdRespMetadata_upinfo upgradeInfo = null;
    /**
     * Stays 0 until a token reply with respCode 0 arrives.
     */
    private static long appRuntime = 0;
    /**
     * Static, so a failure seen on one screen has its recovery reported by whichever screen next
     * gets an error-free reply.
     */
    private static boolean networkFailed = false;
    private static DrawableCache drawableCache = null;

    private Context context;
    private Handler handler;
    private LoginCallback callback;
    /**
     * True from construction until destroy.
     */
    private boolean attached;
    private String baseUrl;
    private ImageMessageBuilder imageBuilder;

    // cmds
    private GetTokenCmd tokenCmd;
    private LoginCmd loginCmd;
    /**
     * Last login request sent. saveLogin takes the login id and type from it when it is set.
     */
    private CmdReqMetadataA_login loginInfo;
    /**
     * When true, a successful login marks the account as default with auto-login.
     */
    private boolean saveAccount;
    /**
     * Per-instance time stamp returned by getTimeMark.
     */
    private final long createTime = System.currentTimeMillis();

    public LoginManager(Context context, Handler handler, LoginCallback callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        this.baseUrl = context.getString(R.string.server_url);
        // Runs before any command is built, because sendCmd reads the static tokenInfo and
        // account.
        loadSession(context.getApplicationContext());

        tokenCmd = new GetTokenCmd();
        tokenCmd.setIndexRange(1, 65536);
        tokenCmd.setResponse(new UpgradeLoginResp());
        loginCmd = new LoginCmd();
        loginCmd.setIndexRange(1, 65536);
        loginCmd.setResponse(new LoginUserResp());
        imageBuilder = new ImageMessageBuilder();
        imageBuilder.setRange(1, 65536);

        attached = true;
        // 界面创建完成后再通知就绪
        if (handler != null) {
            // Queued rather than called directly, so the callback is set up only after the
            // constructor and the caller have finished. With a null handler the callback never
            // gets initCmds.
            handler.sendEmptyMessage(MSG_SERVICE_READY);
        }
    }

    // 新的应用进程从数据库读出默认账号
    private static synchronized void loadSession(Context appContext) {
        // The same application context means this process has already loaded the session. A
        // different one resets every static field below.
        if (sessionContext == appContext) return;
        sessionContext = appContext;
        account = new UserAccount();
        userInfo = null;
        tokenInfo = new CmdRespMetadata_tokeninfo();
        serverInfo = new CmdRespMetadata_cfginfo();
        upgradeInfo = new CmdRespMetadata_upinfo();
        appRuntime = 0;
        networkFailed = false;
        drawableCache = new DrawableCache();

        // When a default account is stored, its credentials are copied into tokenInfo, so commands
        // can carry uid and sid before any token reply.
        if (ProviderUtils.loadDefaultUserAccount(appContext.getContentResolver(), account) > 0) {
            tokenInfo.uid = account.uid;
            tokenInfo.sid = account.sid;
            tokenInfo.secretkey = account.secretKey;
            tokenInfo.deviceid = account.deviceId;
            // A user is restored only when the account was not logged out and has a positive
            // userId. Only userid, loginid and nickname are filled in.
            if (account.isLogout == 0 && account.userId > 0) {
                userInfo = new CmdRespMetadata_userinfo();
                userInfo.userid = account.userId;
                userInfo.loginid = account.loginId;
                userInfo.nickname = account.userNameText;
            }
        } else {
            account.reset();
        }
        LogUtils.logInfo(TAG, "loadSession : " + account.toString());
    }

    /* region 生命周期 */
    public boolean isAttached() {
        return attached;
    }

    /**
     * Clears the callback, so replies still in flight are parsed and tokens still saved, but no
     * screen code is called.
     */
    public void destroy() {
        attached = false;
        callback = null;
        if (handler != null) {
            handler.removeMessages(MSG_SERVICE_READY);
        }
    }

    // 应用本次运行（获取令牌成功）的时间，未运行为0
    public long getAppRuntime() {
        return appRuntime;
    }

    // 本界面（创建本LoginManager）的时间，早于它的缓存不再使用
    public long getTimeMark() {
        return createTime;
    }

    public boolean isOffline() {
        return CommonUtils.isOfflineMode(context);
    }

    /* region 收发 */
    public void sendCmd(BaseCommand cmd, boolean readCache, long cacheVerNum, long cacheValidTime, boolean saveCache, boolean showProgress) {
        // showProgress is not passed on. cacheVerNum and cacheValidTime go to buildMessage
        // unchanged.
        cmd.setBaseUrl(baseUrl);
        cmd.setExtras(tokenInfo.uid, tokenInfo.sid, "", false, "", false, "");
        // Sends the current userId as text, which is "-1" after clearLoginState.
        cmd.setRequestData(String.valueOf(account.userId));
        Message message = cmd.buildMessage(handler, readCache, cacheVerNum, cacheValidTime, saveCache);
        LogUtils.logInfo(TAG, "sendCmd : " + cmd.getCmdName());
        CmdDataService.post(message);
    }

    // 把基础返回复制到命令，再解析数据
    public void parseResponse(BaseCommand cmd, EmptyResp baseResp, JSONObject json) {
        // The base reply is applied first, then the command-specific JSON is parsed on top of it.
        cmd.applyResponse(baseResp);
        cmd.parseResponse(json);
        LogUtils.logInfo(TAG, "parseResponse : " + cmd.getResponse().toString());
    }

    public void sendImage(Handler listener, long groupId, int partId, String url, int partCount, boolean readCache,
                          long cacheVerNum, long cacheValidTime, boolean saveCache, boolean retByteData) {
        // The builder is shared by every image request from this manager, so the source is reset
        // to the current user on each call.
        imageBuilder.setSource(String.valueOf(account.userId));
        CmdDataService.post(imageBuilder.buildImageMessage(listener, groupId, partId, url, partCount, readCache,
                cacheVerNum, cacheValidTime, saveCache, retByteData));
    }

    public DrawableCache getHelper() {
        // Returns the process-wide cache, which is replaced whenever the session is reloaded.
        return drawableCache;
    }

    public void handleMessage(Message msg) {
        // Read once, so every branch of this call uses the same callback even if destroy clears
        // the field.
        LoginCallback cb = callback;
        switch (msg.what) {
            case MSG_SERVICE_READY:
                if (attached && cb != null) {
                    cb.initCmds();
                    cb.initViewsAndData();
                }
                break;
            // This code carries a CmdNetdataResp. Any reply with respCode 2 and token info updates
            // the token before routing, whichever command it belongs to.
            case 32770: {
                CmdNetdataResp resp = (CmdNetdataResp) msg.obj;
                EmptyResp baseResp = new EmptyResp();
                JSONObject json = baseResp.parseResponse(resp);
                if (baseResp.respCode == 2 && baseResp.tokenInfo != null) {
                    saveToken(baseResp.tokenInfo);
                }
                // Token and login replies are consumed here, and the callback hears of them only
                // through onLoginResponse.
                if (tokenCmd.matchesCache(resp)) {
                    handleTokenResponse(resp, baseResp, json);
                } else if (loginCmd.matchesCache(resp)) {
                    handleLoginResponse(resp, baseResp, json);
                } else if (cb != null) {
                    cb.handleCmdResponse(resp, baseResp, json, resp.readCache);
                }
                // An error sets the flag and reports loss. The next error-free reply clears it and
                // reports recovery once. For example, fail, fail, ok gives two
                // onNetworkUnavailable calls and one onNetworkAvailable. Nothing changes while
                // detached.
                if (cb != null && attached) {
                    if (resp.error != 0) {
                        networkFailed = true;
                        cb.onNetworkUnavailable();
                    } else if (networkFailed) {
                        networkFailed = false;
                        cb.onNetworkAvailable();
                    }
                }
                break;
            }
            case 32769:
                if (cb != null) {
                    ImgNetdataResp resp = (ImgNetdataResp) msg.obj;
                    cb.handleImgResponse(resp, resp.readCache);
                }
                break;
            // File replies are always reported as not from cache.
            case 32771:
                if (cb != null) {
                    cb.handleFileDownloadResponse((FileDownloadResp) msg.obj, false);
                }
                break;
        }
    }

    /* region 登录 */
    // 获取令牌；login不为空时同时登录，getConfig时同时取配置
    public void requestToken(boolean getConfig, CmdReqMetadataA_login login) {
        // saveAccount follows whether a login was given, so a combined token-and-login success
        // becomes the default account. Token requests never read or save the cache.
        NgjSPPApplication app = NgjSPPApplication.getInstance();
        loginInfo = login;
        saveAccount = login != null;
        tokenCmd.setParams(app.getUserAgent(), app.getNetworkType(), getConfig ? 1 : 0, login != null ? 1 : 0,
                login, app.getClientToken());
        sendCmd(tokenCmd, false, -1, -1, false, false);
    }

    // 登录；saveAccount时登录成功后保存为默认账号
    public void login(boolean readCache, boolean saveAccount, CmdReqMetadataA_login login, boolean saveCache) {
        // Unlike requestToken, the caller chooses cache reads and writes and whether to save the
        // account.
        NgjSPPApplication app = NgjSPPApplication.getInstance();
        this.loginInfo = login;
        this.saveAccount = saveAccount;
        loginCmd.setParams(app.getUserAgent(), app.getNetworkType(), login);
        sendCmd(loginCmd, readCache, -1, -1, saveCache, true);
    }

    private void handleTokenResponse(CmdNetdataResp resp, EmptyResp baseResp, JSONObject json) {
        parseResponse(tokenCmd, baseResp, json);
        UpgradeLoginResp r = tokenCmd.getResponse();
        // On success the runtime is stamped, and upgrade info, config and token are replaced only
        // when the reply carries them. The user is saved only if login was requested (flag 1) and
        // its own code is 0.
        if (r.respCode == 0) {
            appRuntime = System.currentTimeMillis();
            if (r.upInfo != null) upgradeInfo = r.upInfo;
            if (r.cfgInfo != null) serverInfo = r.cfgInfo;
            if (r.tokenInfo2 != null) saveToken(r.tokenInfo2);
            if (r.loginFlag == 1 && r.loginRespCode == 0 && r.userInfo != null) {
                saveLogin(r.userInfo, r.loginToken);
            }
        }
        // Reported with cmdType 0 and both codes, even when respCode is not 0.
        if (callback != null) {
            callback.onLoginResponse(0, r.respCode, r.errorCause, resp.readCache, r.loginRespCode, r.loginErrorCause);
        }
    }

    private void handleLoginResponse(CmdNetdataResp resp, EmptyResp baseResp, JSONObject json) {
        parseResponse(loginCmd, baseResp, json);
        LoginUserResp r = loginCmd.getResponse();
        if (r.respCode == 0 && r.userInfo != null) {
            saveLogin(r.userInfo, r.loginToken);
        }
        if (callback != null) {
            // cmdType 1. There is only one result here, so it fills both the command and the login
            // code slots.
            callback.onLoginResponse(1, r.respCode, r.errorCause, resp.readCache, r.respCode, r.errorCause);
        }
    }

    private void saveToken(CmdRespMetadata_tokeninfo token) {
        // Replacing the shared token means the next sendCmd stamps the new uid and sid.
        tokenInfo = token;
        account.uid = token.uid;
        account.sid = token.sid;
        account.secretKey = token.secretkey;
        account.deviceId = token.deviceid;
        account.lastRunTime = System.currentTimeMillis();
        // Written to the provider only when a user is logged in. Otherwise the token lives in
        // memory only.
        if (account.userId > 0) {
            ProviderUtils.saveUserAccount(context.getContentResolver(), account);
        }
    }

    private void saveLogin(CmdRespMetadata_userinfo user, String loginToken) {
        userInfo = user;
        account.userId = user.userid;
        // The login id comes from the request when there is one, or else from the server reply if
        // it is not empty.
        if (loginInfo != null) {
            account.loginId = loginInfo.loginid;
            account.loginType = loginInfo.logintype;
        } else if (!TextUtils.isEmpty(user.loginid)) {
            account.loginId = user.loginid;
        }
        account.loginPwd = loginToken;
        account.userNameText = user.nickname;
        account.isLogout = 0;
        account.lastLoginTime = System.currentTimeMillis();
        // Only sets the default and auto-login flags. Neither is cleared here.
        if (saveAccount) {
            account.defFlag = 1;
            account.autoLogin = 1;
        }
        // Saved on every login, and the returned row id is kept on the account.
        account.rowId = ProviderUtils.saveUserAccount(context.getContentResolver(), account);
    }

    // 退出登录：保留令牌，清除用户信息
    public void clearLoginState() {
        userInfo = null;
        // The logout is persisted only if a user was logged in. The token fields stay on the
        // account.
        if (account.userId > 0) {
            account.isLogout = 1;
            account.lastLogoutTime = System.currentTimeMillis();
            ProviderUtils.saveUserAccount(context.getContentResolver(), account);
        }
        // Set to -1 even with no user, so isLoggedIn is false and sendCmd sends "-1".
        account.userId = -1;
    }

    public boolean isLoggedIn() {
        // All three must hold. A restored or saved user with isLogout 1 counts as logged out.
        return userInfo != null && account.userId > 0 && account.isLogout == 0;
    }

    /* region 会话数据 */
    public CmdRespMetadata_userinfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CmdRespMetadata_userinfo user) {
        // Passing null clears the user, making isLoggedIn false without touching the account
        // record.
        userInfo = user;
        if (user != null) {
            account.userNameText = user.nickname;
        }
    }

    public UserAccount getAccount() {
        // Returns the shared record itself, so changes made through it are seen by every screen.
        return account;
    }

    public CmdRespMetadata_tokeninfo getTokenInfo() {
        return tokenInfo;
    }

    public CmdRespMetadata_cfginfo getServerInfo() {
        return serverInfo;
    }

    public CmdRespMetadata_upinfo getUpgradeInfo() {
        return upgradeInfo;
    }
}
