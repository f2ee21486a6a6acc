/*
 * Reports loading, refreshing, empty-data and network-error states, either by swapping a parent
 * ViewGroup between its content view and an inflated loading view, or by showing dialogs.
 * showState fills in texts and images for the requested content type, starts or stops a frame
 * animation through handler messages, and builds any progress or alert dialog. Only after that
 * does it call changeState, which swaps the views and records currentState. changeState assumes
 * contentView is attached to parent whenever currentState is not STATE_LOADING, which matches the
 * starting state of 0. Subclasses supply onContentReady and onRetry.
 */
package com.rennenex.ngjspp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;

public abstract class LoadingStateView {
    private Context context;
    private ViewGroup parent;
    private View contentView;
    private View loadingView;
    private int state;
    int currentState;
    boolean cancelable;
    private RelativeLayout rightLayout;
    private ImageView waitingView;
    private ImageView refreshImage;
    private ImageView refreshIcon;
    private TextView topText;
    private TextView pullText;
    private ImageView canRefreshImage;
    private ImageView downImage;
    private ImageView refreshLayer;
    /**
     * The animation codes 9252 and 9509 and the 8995 message are all posted to this handler.
     */
    private Handler handler = new ConfirmDialogHandler(this);
    private int frameIndex = 0;
    /**
     * Twenty frames are shown in order at 150 ms each, so one full cycle takes 3 seconds before
     * frameIndex wraps to 0.
     */
    private int[] frameIcons = new int[20];
    {
        frameIcons[0] = R.mipmap.icon_list_xl;
        frameIcons[1] = R.mipmap.icon_list_xxzx;
        frameIcons[2] = R.mipmap.icon_list_yjfk;
        frameIcons[3] = R.mipmap.icon_list_ysmc;
        frameIcons[4] = R.mipmap.icon_list_yxsj;
        frameIcons[5] = R.mipmap.icon_list_yxzt;
        frameIcons[6] = R.mipmap.icon_mid_tjys;
        frameIcons[7] = R.mipmap.icon_msbd;
        frameIcons[8] = R.mipmap.icon_msbd_720;
        frameIcons[9] = R.mipmap.icon_list_xqdmds;
        frameIcons[10] = R.mipmap.icon_list_yxzt;
        frameIcons[11] = R.mipmap.icon_mid_tjys;
        frameIcons[12] = R.mipmap.icon_msbd;
        frameIcons[13] = R.mipmap.icon_msbd_720;
        frameIcons[14] = R.mipmap.icon_list_xqdmds;
        frameIcons[15] = R.mipmap.icon_list_xxzx;
        frameIcons[16] = R.mipmap.icon_list_yjfk;
        frameIcons[17] = R.mipmap.icon_list_ysmc;
        frameIcons[18] = R.mipmap.icon_list_yxsj;
        frameIcons[19] = R.mipmap.icon_list_yxzt;
    }
    private ProgressDialog progressDialog;

    public LoadingStateView(Context context,ViewGroup parent,View contentView){
        this.context = context;
        this.parent = parent;
        this.contentView = contentView;
        // Starts as STATE_DATA_READY, so the first change to STATE_LOADING removes contentView and
        // attaches loadingView.
        this.currentState = 0;
        this.loadingView = View.inflate(context, R.layout._my_loading_view, null);
        // Match-parent params let the loading view fill the space the content view occupied.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.loadingView.setLayoutParams(layoutParams);

        this.rightLayout = (RelativeLayout) this.loadingView.findViewById(R.id.right);
        this.rightLayout.setOnClickListener(new ConfirmClickListener(this));

        this.waitingView = (ImageView)this.loadingView.findViewById(R.id.layWaiting);
        this.waitingView.setOnClickListener(new CancelableConfirmClickListener(this));

        this.refreshImage = (ImageView)this.loadingView.findViewById(R.id.imgRefresh);
        this.refreshIcon = (ImageView)loadingView.findViewById(R.id.imgRefresh);
        this.topText = (TextView)this.loadingView.findViewById(R.id.top);
        this.pullText = (TextView)this.loadingView.findViewById(R.id.pull_out);
        this.canRefreshImage = (ImageView)this.loadingView.findViewById(R.id.imgCanRefresh);
        this.downImage = (ImageView)this.loadingView.findViewById(R.id.lay_down);
        this.refreshLayer = (ImageView)this.loadingView.findViewById(R.id.layRefresh);
        // The refresh layer stays hidden until a network-error state shows it. No other step in
        // this class hides it again, so it stays visible for later states.
        this.refreshLayer.setVisibility(View.GONE);
    }

    /**
     * Code 9252 shows the current frame, advances the index and reposts itself after 150 ms,
     * forming a loop. Code 9509 hides the image, cancels the pending 9252 post and rewinds to
     * frame 0. For example, with frameIndex at 19, one tick shows frame 19 and wraps the index to
     * 0.
     */
    private void updateRefreshFrame(Message msg){
        if(msg.what==9252){
            this.refreshImage.setVisibility(View.VISIBLE);
            this.refreshImage.setImageResource(frameIcons[this.frameIndex]);
            this.frameIndex++;
            if(this.frameIndex>=20){
                this.frameIndex = 0;
            }
            handler.sendEmptyMessageDelayed(9252, 150);
        } else if(msg.what ==9509){
            this.refreshImage.setVisibility(View.GONE);
            handler.removeMessages(9252);
            this.frameIndex = 0;
        }
    }

    // lets the frame handler drive the refresh animation
    static void dispatchRefreshFrame(LoadingStateView view, Message msg){
        view.updateRefreshFrame(msg);
    }

    /**
     * Requesting the current state again touches no views, and still returns true. If that state
     * is STATE_WAITING, it re-shows any held progress dialog. An unlisted target state returns
     * false and leaves currentState unchanged.
     */
    private boolean changeState(int state){
        boolean result = true;
        if(state==currentState){
            if(state==STATE_WAITING && this.progressDialog!=null){
                this.progressDialog.show();
            }
        } else {
            // Leaving STATE_LOADING restores contentView first, so each target below starts from
            // the content layout.
            switch (this.currentState){
                case STATE_LOADING:
                    this.parent.removeView(this.loadingView);
                    this.parent.addView(this.contentView);
                    break;
            }
            switch (state){
                case STATE_DATA_READY:
                    break;
                case STATE_LOADING:
                    this.parent.removeView(this.contentView);
                    this.parent.addView(this.loadingView);
                    break;
                // The progress dialog was built by showState just before this call; this step is
                // what makes it visible.
                case STATE_WAITING:
                    if(this.progressDialog!=null) {
                        this.progressDialog.show();
                    }
                    break;
                default:
                    result = false;
                    break;
            }
        }
        if(result) {
            this.currentState = state;
        }
        return  result;
    }

    public abstract void onContentReady();

    public abstract void onRetry();

    // display modes
    private static final int STATE_DATA_READY = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_WAITING = 2;

    // content types
    private static final int TYPE_LOADING = 3;
    private static final int TYPE_REFRESHING = 4;
    private static final int TYPE_NO_DATA = 5;
    private static final int TYPE_NET_ERROR = 6;

    // state:  TYPE_LOADING, TYPE_REFRESHING, TYPE_NO_DATA, TYPE_NET_ERROR
    // action: STATE_LOADING (inline view), STATE_WAITING (dialog), 1350
    public boolean showState(int action,int state,int dataState,boolean cancelable){
        // The first switch sets texts and images, and the second sets up the presentation. result
        // is true only for the type and action pairs handled in the second switch, and only then
        // are state, cancelable and the display mode updated. For example,
        // showState(STATE_LOADING, TYPE_NET_ERROR, 0, false) sets the error texts, shows
        // rightLayout, posts 9509 to stop the animation, then swaps in loadingView.
        String message = "";
        String subMessage = "";
        switch (state){
            case TYPE_LOADING:
                message = "数据载入中，请稍候……";
                break;
            case TYPE_REFRESHING:
                message = "正在刷新数据……";
                break;
            case TYPE_NO_DATA:
                // dataState picks the empty-data wording. Unlisted values such as 5, 6 or anything
                // above 7 still overwrite both text views with empty strings and leave downImage
                // unchanged.
                switch (dataState){
                    case 0:
                        message = "暂无相关数据!";
                        subMessage = "点击刷新";
                        this.downImage.setImageResource(R.mipmap.pic_grzxbj);
                        break;
                    case 1:
                        message = "暂无分享记录";
                        subMessage = "";
                        this.downImage.setImageResource(R.mipmap.pic_grzxbj);
                        break;
                    case 2:
                        message = "尚未设置常用地址";
                        subMessage = "设置常用地址便于服务";
                        this.downImage.setImageResource(R.mipmap.pic_grzxbj);
                        break;
                    case 3:
                        message = "消息中心空空的";
                        subMessage = "最新活动和优惠都会有通知噢";
                        this.downImage.setImageResource(R.mipmap.pic_grzxbj);
                        break;
                    case 4:
                        message = "你还没有收件人名片";
                        subMessage = "";
                        this.downImage.setImageResource(R.mipmap.pic_grzxbj);
                        break;
                    case 7:
                        message = "已进入离线模式";
                        subMessage = "当前没有网络连接";
                        this.downImage.setImageResource(R.mipmap.pic_grzxbj);
                        break;
                }
                this.topText.setText(message);
                this.pullText.setText(subMessage);
                break;
            case TYPE_NET_ERROR:
                message = "网络异常,请检测网络是否正确;";
                this.refreshLayer.setVisibility(View.VISIBLE);
                this.topText.setText("网络异常,请检测网络是否正确;");
                this.pullText.setText("数据异常,请重新加载!");
                this.downImage.setImageResource(R.mipmap.pic_dljm);
                break;
        }
        // Any dialog from a previous call is dismissed first, so at most one progress dialog is
        // held at a time.
        if(this.progressDialog!=null){
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        boolean result = false;
        switch (state){
            case TYPE_REFRESHING:
            case TYPE_LOADING:
                // For the loading and refreshing types, any action other than these three returns
                // false and changes no state.
                switch (action){
                    case STATE_LOADING:
                        handler.removeMessages(9252);
                        // Removing before sending keeps a single 9252 chain pending, so repeated
                        // calls do not speed up the animation.
                        handler.sendEmptyMessage(9252);
                        this.rightLayout.setVisibility(View.GONE);
                        result = true;
                        break;
                    case 1350:
                        handler.removeMessages(8995);
                        handler.sendEmptyMessage(8995);
                        result = true;
                        break;
                    case STATE_WAITING:
                        if(this.progressDialog!=null){
                            this.progressDialog.dismiss();
                        }
                        // The dialog is only created here; changeState(STATE_WAITING) shows it
                        // afterwards, using the loading or refreshing text from the first switch.
                        this.progressDialog = new ProgressDialog(this.context);
                        this.progressDialog.setMessage(message);
                        this.progressDialog.setCancelable(cancelable);
                        this.progressDialog.setOnCancelListener(new DialogCancelListener(this));
                        result = true;
                        break;
                }
                break;
            case TYPE_NO_DATA:
            case TYPE_NET_ERROR:
                switch (action){
                    case STATE_WAITING:
                        // In dialog mode, empty and error states show a non-cancelable alert with
                        // the message from the first switch. The alert is not stored, so
                        // resetState cannot dismiss it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setMessage(message).setCancelable(false);
                        builder.setPositiveButton("确定",new DialogConfirmListener(this));
                        builder.setNegativeButton("取消",new DialogNoOpClickListener(this));
                        builder.create().show();
                        result = true;
                        break;
                    case STATE_LOADING:
                        this.rightLayout.setVisibility(View.VISIBLE);
                        // Stops any running frame animation and hides the refresh image, since the
                        // empty or error layout does not animate.
                        handler.sendEmptyMessage(9509);
                        result = true;
                        break;
                }
                break;
        }
        if(result) {
            this.state = state;
            this.cancelable = cancelable;
            changeState(action);
        }
        return result;
    }

    /**
     * Dismisses and drops the progress dialog, stops the 9252 loop and returns to the content
     * view. It posts no 9509, so frameIndex and the refresh image's visibility keep their last
     * values.
     */
    public void resetState(){
        if(this.progressDialog!=null){
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        handler.removeMessages(9252);
        changeState(STATE_DATA_READY);
    }
}
