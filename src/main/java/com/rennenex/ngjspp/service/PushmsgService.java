/*
 * Polls the server for push messages once a minute while the user is logged in and the app is not
 * in offline mode, then stores each message, posts a system notification for it and broadcasts its
 * type locally. onCreate builds the handler, a LoginManager given that handler, and one
 * GetPushMsgCmd reused by every poll, then queues the first poll at once. pollMessages sends the
 * command and always queues the next poll POLL_INTERVAL later. handleResponse takes a handler
 * Message whose obj is a CmdNetdataResp, and for each parsed message it saves, notifies and
 * broadcasts, in that order.
 */
package com.rennenex.ngjspp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.NotifyActivity;
import com.rennenex.ngjspp.cmd.GetPushMsgCmd;
import com.rennenex.ngjspp.cmd.resp.PushMsgResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.rennenex.ngjspp.data.PushMessage;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

/**
 * 消息推送服务：登录后定时获取推送消息，保存、通知，
 * 并把消息类型广播给界面（开锁验证请求由界面去取待验证列表）
 */
public class PushmsgService extends Service {
    private static final String TAG = "PushmsgService";
    /**
     * What the handler is sent to run a poll; pollMessages removes any queued one before queuing
     * the next, so at most one poll waits at a time.
     */
    static final int MSG_POLL = 33685777;               // 定时获取消息
    /**
     * Milliseconds between polls: 60000 ms is one minute.
     */
    private static final long POLL_INTERVAL = 60000;    // 获取间隔

    /**
     * Runs the polls and is given to the LoginManager, so both share one message queue.
     */
    private PushmsgHandler handler;
    private LoginManager serviceManager;
    /**
     * One command object, with one response object, serves every poll; only its parameters are set
     * again each time.
     */
    private GetPushMsgCmd pushCmd;
    /**
     * Incremented before each notification, so the first one gets 1; it is both the notification
     * id and the PendingIntent request code, so each message gets its own notification rather than
     * replacing the last.
     */
    private int notifyId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo(TAG, "PushmsgService is created!");
        // The handler must exist first, because the LoginManager is built with it.
        handler = new PushmsgHandler(this);
        serviceManager = new LoginManager(this, handler, null);
        pushCmd = new GetPushMsgCmd();
        // The index range is passed as it stands.
        pushCmd.setIndexRange(1, 65536);
        pushCmd.setResponse(new PushMsgResp());
        // The first poll runs as soon as the queue is processed, not after a full interval.
        handler.sendEmptyMessage(MSG_POLL);
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(TAG, "PushmsgService is destroyed!");
        // Drops the queued poll so none runs after the service and its LoginManager are gone.
        handler.removeMessages(MSG_POLL);
        serviceManager.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service only works when started.
        return null;
    }

    // 登录且在线时获取消息
    void pollMessages() {
        // Clearing a queued poll first keeps a single schedule even if pollMessages is called
        // while another poll waits.
        handler.removeMessages(MSG_POLL);
        // When logged out or offline nothing is sent, but the next poll is still queued, so
        // polling starts again by itself once a login succeeds.
        if (serviceManager.isLoggedIn() && !CommonUtils.isOfflineMode(this)) {
            pushCmd.setParams(serviceManager.getTokenInfo().uid, serviceManager.getTokenInfo().sid,
                    serviceManager.getAccount().userId, serviceManager.getTokenInfo().deviceid);
            serviceManager.sendCmd(pushCmd, false, -1, -1, false, false);
        }
        // Reached on every path, which keeps the one-minute loop going.
        handler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL);
    }

    void handleResponse(Message msg) {
        CmdNetdataResp resp = (CmdNetdataResp) msg.obj;
        // Responses to other commands on the same handler are ignored here.
        if (!pushCmd.matchesCache(resp)) return;
        // The state is set to 2 before the error checks, so it changes for failed responses as
        // well.
        pushCmd.setState(2);
        // A network error or an empty body ends here; nothing is saved and the next poll tries
        // again.
        if (resp.error != 0 || resp.byteData == null) return;
        PushMsgResp msgResp = pushCmd.getResponse();
        // Any non-zero parse result counts as failure and only its cause is logged.
        if (msgResp.parseBytes(resp.byteData) != 0) {
            LogUtils.logError(TAG, "getpushmsg : " + msgResp.errorCause);
            return;
        }
        // An empty list does nothing; each message is saved before it is shown, so the stored copy
        // exists when the user taps the notification.
        for (CmdRespMetadata_pushmsginfo msgInfo : msgResp.pushMsgList) {
            saveMessage(msgInfo);
            showNotification(msgInfo);
            // 通知界面，类型不为0时界面去取待验证列表
            Intent intent = new Intent("android.getService");
            intent.putExtra("msgtype", msgInfo.t1);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void saveMessage(CmdRespMetadata_pushmsginfo msgInfo) {
        PushMessage message = new PushMessage();
        // recvTime is this phone's receive time, kept apart from the server's pushTime.
        message.recvTime = CommonUtils.getNowString(true);
        message.dataId = msgInfo.dataid;
        message.userId = msgInfo.userid;
        message.msgTitle = msgInfo.msgtitle;
        message.msgText = msgInfo.msgtext;
        message.pushTime = msgInfo.pushtime;
        message.recordId = msgInfo.id;
        message.typeCode = msgInfo.t1;
        message.statusCode = msgInfo.t2;
        message.userName = msgInfo.u;
        // Stored through the content resolver.
        ProviderUtils.savePushMessage(getContentResolver(), message);
    }

    private void showNotification(CmdRespMetadata_pushmsginfo msgInfo) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, NotifyActivity.class);
        intent.putExtra("pushmsginfo", msgInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifyId++;
        // The distinct request code keeps PendingIntents apart, so FLAG_UPDATE_CURRENT cannot
        // replace an older notification's message extra with a newer one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        // From API 26 a notification needs a channel; creating "pushmsg" again on each call leaves
        // the existing channel in place.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("pushmsg", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("pushmsg");
        }
        Notification notification = builder.setContentTitle(msgInfo.msgtitle)
                .setContentText(msgInfo.msgtext)
                .setSmallIcon(R.mipmap.button_qx_dj_2)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent).build();
        manager.notify(notifyId, notification);
    }
}
