/*
 * Polls the server for push messages once a minute while a user is logged in, stores each received
 * message through ProviderDao, and shows it as a notification that opens NotifyActivity. A
 * main-looper Handler drives everything: its poll message reschedules itself, and the command's
 * reply comes back to the same Handler as what 32770. One GetPushMsgCmd object is reused for all
 * polls. Its state blocks a new post while it is 1 and records the outcome of each reply.
 */
package com.rennenex.ngjcpm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.activity.NotifyActivity;
import com.rennenex.ngjcpm.cmd.GetPushMsgCmd;
import com.rennenex.ngjcpm.cmd.resp.CmdRespPushMsgList;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_tokeninfo;
import com.rennenex.ngjcpm.db.PushMsgRecord;
import com.rennenex.ngjcpm.global.ProviderDao;
import com.rennenex.sdk.netdata.NetdataDispatcher;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

/**
 * 推送消息服务: 定时取推送消息, 保存并通知
 */
public class PushmsgService extends Service
{
    private static final int MSG_POLL = 1;
    private static final long POLL_INTERVAL = 60 * 1000;
    private static final String CHANNEL_ID = "pushmsg";

    private NetdataDispatcher dispatcher;
    private GetPushMsgCmd pushCmd;
    /**
     * Incremented before each notification and used as both the notification id and the
     * PendingIntent request code, so each message gets its own entry.
     */
    private int notifyId = 0;

    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MSG_POLL)
            {
                poll();
                // Each poll message schedules the next one, forming a 60 s loop that runs until
                // onDestroy removes it.
                sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL);
            }
            else if (msg.what == 32770)
            {
                onPushMsgResponse((CmdNetdataResp) msg.obj);
            }
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        LogUtils.logInfo("PushmsgService", "PushmsgService is created!");
        dispatcher = new NetdataDispatcher(this);
        dispatcher.startLooper();
        pushCmd = new GetPushMsgCmd();
        pushCmd.setSequenceRange(1, 32767);
        pushCmd.setResponse(new CmdRespPushMsgList());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Removing any pending poll before posting one keeps repeated starts from running parallel
        // loops; the first poll then runs at once.
        handler.removeMessages(MSG_POLL);
        handler.sendEmptyMessage(MSG_POLL);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        handler.removeMessages(MSG_POLL);
        dispatcher.shutdown();
        super.onDestroy();
    }

    /**
     * 已登录时请求推送消息
     */
    private void poll()
    {
        CmdRespMetadata_tokeninfo token = LoginManager.currentToken(this);
        long userId = LoginManager.currentUser(this).userid;
        // Nothing is sent without a token uid and a positive user id, or while the command is in
        // state 1.
        if (TextUtils.isEmpty(token.uid) || userId <= 0 || pushCmd.getState() == 1)
        {
            return;
        }
        // The base URL and request parameters are set again on each poll, so the current token is
        // used every cycle.
        pushCmd.setBaseUrl(getString(R.string.server_url));
        pushCmd.setRequestParams(token.uid, token.sid, "", false, "", false, "");
        pushCmd.setParams(token.uid, token.sid, userId, token.deviceid);
        dispatcher.post(pushCmd.createRequestMessage(handler, false, -1, -1, false));
    }

    private void onPushMsgResponse(CmdNetdataResp resp)
    {
        // Checked first, so a reply that is not this command's leaves its state untouched.
        if (!pushCmd.matchesCachedRecord(resp))
        {
            return;
        }
        CmdRespPushMsgList list = pushCmd.getResponse();
        // A transport error or missing body ends in state 5, and a parse result other than 0 ends
        // in state 4. Success sets state 2 before the messages are handled.
        if (resp.error != 0 || resp.byteData == null)
        {
            pushCmd.setState(5);
            return;
        }
        if (list.parseBytes(resp.byteData) != 0)
        {
            pushCmd.setState(4);
            return;
        }
        pushCmd.setState(2);
        for (CmdRespMetadata_pushmsginfo info : list.pushMsgList)
        {
            // Every parsed message is both stored and notified, in list order.
            saveMessage(info);
            notifyMessage(info);
        }
    }

    private void saveMessage(CmdRespMetadata_pushmsginfo info)
    {
        PushMsgRecord record = new PushMsgRecord();
        record.readFlag = 0;
        record.recvTime = CommonUtils.getNowString(true);
        record.dataId = info.dataid;
        record.userId = info.userid;
        record.msgTitle = info.msgtitle;
        record.msgText = info.msgtext;
        record.pushTime = info.pushtime;
        record.msgId = info.id;
        record.pushType = info.t1;
        record.pushStatus = info.t2;
        record.uniqueKey = info.u;
        ProviderDao.saveMessage(getContentResolver(), record);
    }

    private void notifyMessage(CmdRespMetadata_pushmsginfo info)
    {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the same id again does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= 26)
        {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, NotifyActivity.class);
        intent.putExtra("pushmsginfo", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifyId++;
        // The distinct request code matters: with FLAG_UPDATE_CURRENT, a shared code would replace
        // the extras of earlier notifications' intents, and every tap would open the latest
        // message.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL_ID)
                : new Notification.Builder(this);
        Notification notification = builder.setContentTitle(info.msgtitle)
                .setContentText(info.msgtext)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent).build();
        manager.notify(notifyId, notification);
    }
}
