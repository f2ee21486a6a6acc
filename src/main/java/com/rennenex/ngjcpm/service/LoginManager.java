/*
 * Each instance binds to CmdDataService, stamps every command with the base URL and the current
 * session's uid and sid, posts it, and turns replies passed to handleMessage into LoginListener
 * calls. Token and login replies update the shared Session and become onLoginResult calls; other
 * command replies are handed over raw to onResponse. Session is one object per application
 * context, so all pages share the token, user, config and upgrade info. The call order is:
 * construct (which binds), wait for onServiceReady and then initContent, send commands, pass each
 * reply to handleMessage, and call release at the end, after which nothing calls back.
 */
package com.rennenex.ngjcpm.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.BaseCommand;
import com.rennenex.ngjcpm.cmd.LoginCmd;
import com.rennenex.ngjcpm.cmd.LoginTokenCmd;
import com.rennenex.ngjcpm.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespInit;
import com.rennenex.ngjcpm.cmd.resp.CmdRespUserToken;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_cfginfo;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_tokeninfo;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_upinfo;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_userinfo;
import com.rennenex.ngjcpm.db.UserRecord;
import com.rennenex.ngjcpm.global.NgjCPMApplication;
import com.rennenex.ngjcpm.global.ProviderDao;
import com.rennenex.ngjcpm.image.ImageRequestBuilder;
import com.rennenex.ngjcpm.ui.LoadingDialog;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.DrawableCache;
import com.rennenex.sdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * 登录管理器: 每个页面一个实例<br>
 * 连接数据服务, 发送命令和图片请求, 处理响应, 保存令牌、用户、配置及升级信息(全局共享)
 */
public class LoginManager
{
    /**
     * 全局会话信息: 令牌、用户、配置及升级信息、图片缓存, 属于当前应用进程
     */
    static class Session
    {
        /**
         * Replaced only when a different application context asks for it; otherwise every page
         * gets this same instance.
         */
        private static Session current;

        final Context app;
        CmdRespMetadata_tokeninfo tokenInfo = new CmdRespMetadata_tokeninfo();
        CmdRespMetadata_userinfo userInfo = new CmdRespMetadata_userinfo();
        CmdRespMetadata_cfginfo cfgInfo = new CmdRespMetadata_cfginfo();
        CmdRespMetadata_upinfo upInfo = new CmdRespMetadata_upinfo();
        /**
         * Stays 0 until a token reply is stored, then holds the time it arrived.
         */
        long appRuntime = 0;
        /**
         * -1 when no one is logged in; onLoggedIn sets it and clearLoginInfo resets it.
         */
        long timeMark = -1;
        final DrawableCache drawableCache = new DrawableCache();

        private Session(Context app)
        {
            this.app = app;
        }

        /**
         * Synchronized, so callers on different threads cannot create two sessions.
         */
        static synchronized Session of(Context context)
        {
            Context app = context.getApplicationContext();
            if (current == null || current.app != app)
            {
                current = new Session(app);
            }
            return current;
        }
    }

    /**
     * One builder shared by all instances; image requests use ids from 1 to 65535 and the base
     * name "img".
     */
    private static final ImageRequestBuilder imageBuilder = new ImageRequestBuilder();

    static
    {
        imageBuilder.setRange(1, 65535);
        imageBuilder.setBaseName("img");
    }

    private Context context;
    private final Session session;
    private Handler handler;
    private LoginListener listener;
    private CmdDataService dataService = null;
    /**
     * Set to false by release, so connections and messages that arrive afterwards are dropped.
     */
    private boolean initialized = false;
    private boolean bound = false;
    private final String baseUrl;

    private LoginTokenCmd tokenCmd;
    private LoginCmd loginCmd;
    private boolean rememberLogin = false;
    private final long createTime = System.currentTimeMillis();
    private CmdReqMetadataA_login loginRequest;

    private LoadingDialog progressDialog;
    private BaseCommand<?> progressCmd;

    private final ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // A connection that completes after release is ignored, so the listener is never
            // called back for a page already released.
            if (!initialized)
            {
                return;
            }
            dataService = ((CmdDataService.CmdDataBinder) service).getService();
            LogUtils.logInfo("LoginManager", "CmdDataService connected : " + listener.getClass());
            // onServiceReady runs before initContent, so pages create their commands before their
            // content code sends them.
            listener.onServiceReady();
            listener.initContent();
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            dataService = null;
        }
    };

    public LoginManager(Context context, Handler handler, LoginListener listener)
    {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        this.session = Session.of(context);
        this.baseUrl = context.getString(R.string.server_url);

        tokenCmd = new LoginTokenCmd();
        // The token and login commands share the 1 to 32767 range, which is kept apart from the
        // ranges that pages use.
        tokenCmd.setSequenceRange(1, 32767);
        tokenCmd.setResponse(new CmdRespInit());
        loginCmd = new LoginCmd();
        loginCmd.setSequenceRange(1, 32767);
        loginCmd.setResponse(new CmdRespUserToken());

        // Set before binding, because the connection callback drops everything while this is
        // false.
        initialized = true;
        Intent intent = new Intent(context.getApplicationContext(), CmdDataService.class);
        // Keeps bindService's result, so release only unbinds after a successful bind.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    /**
     * 释放: 断开数据服务, 不再回调
     */
    public void release()
    {
        initialized = false;
        dismissProgress();
        if (bound)
        {
            bound = false;
            try
            {
                // Unbind failures are printed and not rethrown, so release always reaches the end.
                context.unbindService(connection);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        dataService = null;
    }

    /**
     * 数据服务已连接, 可以发送请求
     */
    public boolean isServiceReady()
    {
        return initialized && dataService != null;
    }

    /**
     * 是否已登录
     */
    public boolean hasLoginInfo()
    {
        // Both checks must pass: a user id above 0 and a non-empty token uid.
        return session.userInfo.userid > 0 && !TextUtils.isEmpty(session.tokenInfo.uid);
    }

    public CmdRespMetadata_tokeninfo getTokenInfo()
    {
        return session.tokenInfo;
    }

    public CmdRespMetadata_userinfo getUserInfo()
    {
        return session.userInfo;
    }

    public void setUserInfo(CmdRespMetadata_userinfo info)
    {
        // A null is ignored, so this setter never clears the session user.
        if (info != null)
        {
            session.userInfo = info;
        }
    }

    public CmdRespMetadata_cfginfo getAppConfig()
    {
        return session.cfgInfo;
    }

    public CmdRespMetadata_upinfo getUpgradeInfo()
    {
        return session.upInfo;
    }

    /**
     * 取得令牌的时间, 0表示应用尚未初始化
     */
    public long getAppRuntime()
    {
        return session.appRuntime;
    }

    /**
     * 本界面(创建本LoginManager)的时刻: 早于它的缓存不再使用
     */
    public long getTimeMark()
    {
        // Returns this instance's creation time, not the session's login timeMark.
        return createTime;
    }

    public DrawableCache getHelper()
    {
        return session.drawableCache;
    }

    /**
     * 发送命令
     *
     * @param silent 为false时显示等待框, 直到收到响应
     */
    public void sendCommand(BaseCommand<?> cmd, boolean readCache, long cacheVerNum, long cacheValidTime,
            boolean saveCache, boolean silent)
    {
        // Without a connected service the command is dropped with only a log line; it is not
        // queued and no reply will ever come.
        if (dataService == null)
        {
            LogUtils.logError("LoginManager", "CmdDataService not ready : " + cmd.getCommandName());
            return;
        }
        cmd.setBaseUrl(baseUrl);
        // Each send reads the session token at that moment, so a token replaced by parseResponse
        // is used from the next send on.
        cmd.setRequestParams(session.tokenInfo.uid, session.tokenInfo.sid, "", false, "", false, "");
        Message msg = cmd.createRequestMessage(handler, readCache, cacheVerNum, cacheValidTime, saveCache);
        // The dialog is shown only for non-silent sends from an Activity that is not finishing.
        // Any earlier dialog is dismissed first, so only the latest command is tracked and only
        // its reply closes the dialog.
        if (!silent && context instanceof Activity && !((Activity) context).isFinishing())
        {
            dismissProgress();
            progressDialog = new LoadingDialog(context);
            progressDialog.show();
            progressCmd = cmd;
        }
        dataService.post(msg);
    }

    /**
     * 请求图片, 响应发给handler
     */
    public void requestImage(Handler handler, long groupId, int groupIdx, String url, int partId, boolean readCache,
            long cacheVerNum, long cacheValidTime, boolean saveCache, boolean retByteData)
    {
        // Without a service the request is dropped silently; replies go to the handler passed in,
        // not to this instance's handler.
        if (dataService == null)
        {
            return;
        }
        Message msg = imageBuilder.buildMessage(handler, groupId, groupIdx, url, partId, readCache, cacheVerNum,
                cacheValidTime, saveCache, retByteData);
        dataService.post(msg);
    }

    /**
     * 把响应填入命令, 并保存其中的令牌、用户、配置信息
     */
    public void parseResponse(BaseCommand cmd, CmdRespEmpty base, JSONObject root)
    {
        // The new-token check runs before the success check, so a reply code of 2 carrying
        // newTokenInfo replaces the token even when the command itself failed.
        cmd.applyResponse(base);
        cmd.handleResponse(root);

        if (base.respCode == 2 && base.newTokenInfo != null)
        { // 服务器颁发了新令牌
            session.tokenInfo = base.newTokenInfo;
        }
        // The steps below only run for a successful command.
        if (cmd.getResponse().respCode != 0)
        {
            return;
        }
        if (cmd.getResponse() instanceof CmdRespInit)
        {
            CmdRespInit init = (CmdRespInit) cmd.getResponse();
            // The token and appRuntime are updated together, so a nonzero getAppRuntime means a
            // token has been stored.
            if (init.tokenInfo != null)
            {
                session.tokenInfo = init.tokenInfo;
                session.appRuntime = System.currentTimeMillis();
            }
            if (init.upInfo != null)
            {
                session.upInfo = init.upInfo;
            }
            if (init.cfgInfo != null)
            {
                session.cfgInfo = init.cfgInfo;
            }
            // An implicit login counts only when loginFlag is 1, loginRespCode is 0 and user info
            // is present.
            if (init.loginFlag == 1 && init.loginRespCode == 0 && init.userInfo != null)
            {
                onLoggedIn(init.userInfo);
            }
        }
        else if (cmd.getResponse() instanceof CmdRespUserToken)
        {
            CmdRespUserToken login = (CmdRespUserToken) cmd.getResponse();
            if (login.userInfo != null)
            {
                onLoggedIn(login.userInfo);
            }
        }
    }

    private void onLoggedIn(CmdRespMetadata_userinfo info)
    {
        session.userInfo = info;
        session.timeMark = System.currentTimeMillis();
        // Login details are saved only when remember was requested and a login request exists; a
        // token-only start with no saved login has none.
        if (rememberLogin && loginRequest != null)
        { // 保存登录信息, 下次启动时隐式登录
            UserRecord record = new UserRecord();
            record.userId = info.userid;
            record.loginId = loginRequest.loginid;
            record.loginPwd = loginRequest.loginpw;
            record.loginType = loginRequest.logintype;
            record.uid = session.tokenInfo.uid;
            record.sessionId = session.tokenInfo.sid;
            record.secretKey = session.tokenInfo.secretkey;
            record.deviceId = session.tokenInfo.deviceid;
            record.userName = info.nickname;
            record.autoLogin = 1;
            record.isLogout = 0;
            record.defaultFlag = 1;
            record.lastLoginTime = session.timeMark;
            ProviderDao.saveLogin(context.getContentResolver(), record);
        }
    }

    /**
     * 登录<br>
     * withToken为true时发送取令牌命令(有登录信息则同时隐式登录, 无登录信息时取上次保存的登录), 否则发送登录命令;
     * 结果通过 onLoginResult 返回
     *
     * @param remember 登录成功后保存登录信息
     */
    public void requestLogin(boolean withToken, boolean remember, CmdReqMetadataA_login login, boolean silent)
    {
        NgjCPMApplication app = NgjCPMApplication.getInstance();
        // Kept until the reply arrives, so onLoggedIn can save exactly these details.
        rememberLogin = remember;
        loginRequest = login;
        if (withToken)
        {
            // With no explicit login the saved default is used; if that is null too, the
            // implicit-login flag sent is 0.
            if (loginRequest == null)
            {
                loginRequest = loadSavedLogin();
            }
            tokenCmd.setLoginParams(app.getUserAgent(), app.getNetworkType(), 1, loginRequest != null ? 1 : 0,
                    loginRequest, app.getDeviceId2());
            sendCommand(tokenCmd, false, -1, -1, false, silent);
        }
        else
        {
            // The login command takes the caller's login object directly.
            loginCmd.setLoginParams(app.getUserAgent(), app.getNetworkType(), login);
            sendCommand(loginCmd, false, -1, -1, false, silent);
        }
    }

    private CmdReqMetadataA_login loadSavedLogin()
    {
        UserRecord record = new UserRecord();
        // A saved login is reused only if a default record loads, auto-login is 1, it is not
        // logged out and the password is not empty.
        if (ProviderDao.loadDefaultLogin(context.getContentResolver(), record) > 0 && record.autoLogin == 1
                && record.isLogout == 0 && !TextUtils.isEmpty(record.loginPwd))
        {
            CmdReqMetadataA_login login = new CmdReqMetadataA_login();
            login.logintype = record.loginType;
            login.loginid = record.loginId;
            login.loginpw = record.loginPwd;
            login.clienttoken = NgjCPMApplication.getInstance().getDeviceId2();
            return login;
        }
        return null;
    }

    /**
     * 本地注销: 清除用户及登录信息
     */
    public void clearLoginInfo()
    {
        UserRecord record = new UserRecord();
        // The record is marked logged out with a blank password, so loadSavedLogin rejects it
        // later. Only the user and timeMark are reset; the session token stays.
        if (ProviderDao.loadDefaultLogin(context.getContentResolver(), record) > 0)
        {
            record.isLogout = 1;
            record.autoLogin = 0;
            record.loginPwd = "";
            record.lastLogoutTime = System.currentTimeMillis();
            ProviderDao.saveLogin(context.getContentResolver(), record);
        }
        session.userInfo = new CmdRespMetadata_userinfo();
        session.timeMark = -1;
    }

    /**
     * 处理数据服务返回的消息
     */
    public void handleMessage(Message msg)
    {
        if (!initialized)
        {
            return;
        }
        if (msg.what == 32770)
        {
            CmdNetdataResp resp = (CmdNetdataResp) msg.obj;
            // The dialog closes only when both the command name (ignoring case) and the sequence
            // index match the tracked command.
            if (progressCmd != null && progressCmd.getCommandName().equalsIgnoreCase(resp.cmdId)
                    && progressCmd.getSequenceIndex() == resp.seqId)
            {
                dismissProgress();
            }
            CmdRespEmpty base = new CmdRespEmpty();
            JSONObject root = base.parseResult(resp);
            // For token replies, subCode carries loginRespCode when the token succeeded with an
            // implicit login; otherwise it repeats the main code. Example: token ok but login
            // refused gives code 0 with a non-zero subCode.
            if (tokenCmd.matchesCachedRecord(resp))
            {
                parseResponse(tokenCmd, base, root);
                CmdRespInit init = tokenCmd.getResponse();
                if (init.respCode == 0 && init.loginFlag == 1)
                {
                    listener.onLoginResult(resp.seqId, init.respCode, init.errorCause, resp.readCache,
                            init.loginRespCode, init.loginErrorCause);
                }
                else
                {
                    listener.onLoginResult(resp.seqId, init.respCode, init.errorCause, resp.readCache,
                            init.respCode, init.errorCause);
                }
            }
            else if (loginCmd.matchesCachedRecord(resp))
            {
                parseResponse(loginCmd, base, root);
                CmdRespUserToken login = loginCmd.getResponse();
                listener.onLoginResult(resp.seqId, login.respCode, login.errorCause, resp.readCache,
                        login.respCode, login.errorCause);
            }
            else
            {
                // Other replies are passed on unparsed; the listener calls parseResponse itself,
                // as the search page does.
                listener.onResponse(resp, base, root, resp.readCache);
            }
            // onResponseHandled follows every reply of all three kinds, after the specific
            // callback.
            listener.onResponseHandled();
        }
        else if (msg.what == 32769)
        {
            ImgNetdataResp resp = (ImgNetdataResp) msg.obj;
            listener.onImageResponse(resp, resp.readCache);
            listener.onResponseHandled();
        }
        else if (msg.what == 32771)
        {
            // File replies are always passed with recovered set to false.
            listener.onFileResponse((FileDownloadResp) msg.obj, false);
            listener.onResponseHandled();
        }
    }

    private void dismissProgress()
    {
        if (progressDialog != null)
        {
            try
            {
                progressDialog.dismiss();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            progressDialog = null;
        }
        // Cleared even when no dialog exists, so an old command can never close a later dialog.
        progressCmd = null;
    }

    /**
     * 推送服务读取当前会话
     */
    static CmdRespMetadata_tokeninfo currentToken(Context context)
    {
        // Goes through Session.of, so the push service reads the same session that the pages use.
        return Session.of(context).tokenInfo;
    }

    static CmdRespMetadata_userinfo currentUser(Context context)
    {
        return Session.of(context).userInfo;
    }
}
