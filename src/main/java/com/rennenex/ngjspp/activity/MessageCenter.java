/*
 * Lists the push messages stored in the content provider for the signed-in user, or for user id 0
 * when nobody is signed in, and shows an empty state when there are none. No network commands are
 * used: all three response handlers return false. initViewsAndData builds the title bar and then
 * the list. loadMessages clears and refills the same messages list object instead of replacing it,
 * and openMessage reloads it and calls notifyDataSetChanged after marking a message read.
 */
package com.rennenex.ngjspp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.ManagerLockListAdapter;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.data.PushMessage;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.ui.LoadingStateView;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 服务中心
 */
public class MessageCenter extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private RelativeLayout titleBarLayout;
    private RelativeLayout keyStatusLayout;
    private LoadingStateView statusView;
    private LinearLayout indicatorLayout;
    /**
     * The same list instance is handed to the adapter and later refilled in place by loadMessages.
     */
    private ArrayList<PushMessage> messages;
    private ManagerLockListAdapter adapter;
    private boolean needRefresh = true;
    ZListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagecenter);

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp compoundResp, EmptyResp cacheResp, JSONObject cacheJson, boolean isFromCache) {
        return false;
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp downloadResp, boolean fromCache) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgResp, boolean fromCache) {
        return false;
    }

    @Override
    public void initViewsAndData() {
        initTitleBar();
        initListView();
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

    //加载消息列表
    final void loadMessages() {

        // The first call creates the list; later calls clear and refill the same object.
        if (messages == null) {
            messages = new ArrayList<>();
        } else {
            messages.clear();
        }

        // When not logged in, messages stored under user id 0 are read instead.
        if (getServiceManager().isLoggedIn()) {//检测登录的有效性
            ProviderUtils.listPushMessages(getContentResolver(), getServiceManager().getAccount().userId, messages);
        } else {
            ProviderUtils.listPushMessages(getContentResolver(), 0, messages);
        }

        //无消息时显示空状态
        if (messages.size() <= 0) {
            statusView.showState(1, 5, 3, true);
        }


    }

    @Override
    public void onLoginResponse(int stateType, int actionType, String message, boolean loading, int btnCount, String btnCaption) {

    }

    //指示栏
    private void initListView() {

        indicatorLayout = (LinearLayout) findViewById(R.id.mViewPagerIndicator);
        listView = (ZListView) findViewById(R.id.mAutoScrollViewPager);
        // statusView must exist before loadMessages runs, because an empty result calls showState
        // on it.
        statusView = new MessageCenterPopup(this,this,indicatorLayout,listView);
        loadMessages();

        // Built after loadMessages so the adapter starts with the loaded entries.
        adapter = new ManagerLockListAdapter(this, messages);
        listView.setAdapter(adapter);

        // Loading more on pull-up is turned off; the other list callbacks go to the listener set
        // below.
        listView.setPullLoadEnable(false);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new MessageCenterItemClickListener(this));

        listView.setXListViewListener(new MessageCenterLoadListener(this));

    }

    //标题栏
    private void initTitleBar() {
        new PushMessage();

        titleText = (TextView) findViewById(R.id.navBtnLeft);
        titleText.setText(R.string.main_service_service);

        titleBarLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        titleBarLayout.setOnClickListener(this);

        keyStatusLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        // The right-hand title button is not used on this screen.
        keyStatusLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        if (view == titleBarLayout) {
            finish();
            // The slide transition is requested right after finish so it plays as the screen
            // closes.
            overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
        }
    }

    //打开消息详情页（重新加载整个消息页）
    void openMessage(int position) {

            // List positions run one ahead of the messages index, so position 1 reads
            // messages.get(0). A non-empty userName is parsed as a URI and opened with a VIEW
            // intent; if no app handles it, the exception is only printed.
            if (!TextUtils.isEmpty(messages.get(position-1).userName)) {
                Intent msgPage = new Intent();
                msgPage.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(messages.get(position-1).userName);
                msgPage.setData(content_url);
                try {
                    startActivity(msgPage);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // The message is marked read whether or not a link was opened; the list is then
            // reloaded and the adapter told to refresh.
            ProviderUtils.setPushMessageRead(getContentResolver(), messages.get(position-1).rowId);//消息ID
            loadMessages();
            adapter.notifyDataSetChanged();
    }
}
