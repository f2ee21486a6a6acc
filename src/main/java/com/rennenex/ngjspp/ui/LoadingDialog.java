/*
 * Loading dialog that animates a status icon through 20 image frames while it is showing. All work
 * runs on LoadingHandler. show posts code 1, which starts a dot counter that repeats every 300 ms,
 * and code 8995, which draws a frame and reposts itself every 150 ms. dismiss posts code 9509,
 * which hides the icon and drops pending frames.
 */
package com.rennenex.ngjspp.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.rennenex.lock.R;

public class LoadingDialog extends Dialog {
    /**
     * Only 0 is ever assigned in this class, and LoadingCancelClickListener dismisses only at 0.
     */
    int state = 0;
    /**
     * Bound to the Looper of the thread that constructs the dialog, so frame updates run on that
     * thread.
     */
    Handler handler = new LoadingHandler(this);
    private ImageView refreshIcon;
    private ImageView statusIcon;
    private ImageView waitingIcon;
    private RotateAnimation rotateAnimation;
    /**
     * Both frame arrays hold exactly 20 entries, matching the wrap limit in dispatchMessage;
     * changing a length means changing that limit too.
     */
    private int[] iconsTypeOne = new int[]{R.mipmap.icon_list_xl, R.mipmap.icon_list_xxzx, R.mipmap.icon_list_yjfk,
            R.mipmap.icon_list_ysmc, R.mipmap.icon_list_yxsj, R.mipmap.icon_list_yxzt, R.mipmap.icon_mid_tjys,
            R.mipmap.icon_msbd, R.mipmap.icon_msbd_720, R.mipmap.icon_list_xqdmds, R.mipmap.icon_list_yxzt,
            R.mipmap.icon_mid_tjys, R.mipmap.icon_msbd, R.mipmap.icon_msbd_720, R.mipmap.icon_list_xqdmds,
            R.mipmap.icon_list_xxzx, R.mipmap.icon_list_yjfk, R.mipmap.icon_list_ysmc, R.mipmap.icon_list_yxsj,
            R.mipmap.icon_list_yxzt};
    private int[] iconsTypeTwo = new int[]{R.mipmap.icon_qx, R.mipmap.icon_title_fh1, R.mipmap.icon_title_qx, R.mipmap.icon_tjys, R.mipmap.icon_wxzt_bzxz,
            R.mipmap.icon_xxzf, R.mipmap.icon_ym, R.mipmap.icon_ym_jd, R.mipmap.img_qrcode,
            R.mipmap.icon_title_fh, R.mipmap.icon_xxzf,
            R.mipmap.icon_ym, R.mipmap.icon_ym_jd, R.mipmap.img_qrcode,
            R.mipmap.icon_title_fh,R.mipmap.icon_title_fh1, R.mipmap.icon_title_qx, R.mipmap.icon_tjys, R.mipmap.icon_wxzt_bzxz,
            R.mipmap.icon_xxzf };
    private int type;
    private int frameIndex = 0;

    public LoadingDialog(Context context) {
        super(context, R.style.StyleTextView);
        initView();
    }

    private void initView() {
        setContentView(R.layout._my_loading_view);
        // Set to 8193 only here, so dispatchMessage draws from iconsTypeOne.
        type = 8193;
        refreshIcon = (ImageView) findViewById(R.id.imgCanRefresh);
        statusIcon = (ImageView) findViewById(R.id.textViewPromptss);
        waitingIcon = (ImageView) findViewById(R.id.layWaiting);
        waitingIcon.setVisibility(View.GONE);
        waitingIcon.setOnClickListener(new LoadingCancelClickListener(this));
        initAnimation();
        getWindow().setWindowAnimations(R.anim.anim_wait);
    }

    /**
     * LoadingHandler routes every message here before its own handling.
     */
    final void dispatchMessage(Message msg) {
        if (msg.what == 9509) {
            statusIcon.setVisibility(View.GONE);
            handler.removeMessages(8995);
            frameIndex = 0;
        } else if (msg.what == 8995) {
            statusIcon.setVisibility(View.VISIBLE);
            if (type == 8193) {
                statusIcon.setImageResource(iconsTypeOne[frameIndex]);
            } else {
                statusIcon.setImageResource(iconsTypeTwo[frameIndex]);
            }
            // Frames run from 0 to 19 and then wrap to 0, so one image shows every 150 ms and a
            // full cycle takes 3 s.
            frameIndex++;
            if (frameIndex >= 20) {
                frameIndex = 0;
            }
            handler.sendEmptyMessageDelayed(8995, 150);
        }
    }

    private void initAnimation() {
        // Sets up a 2-second full turn around the view's centre that repeats without end and
        // restarts at 0 degrees each cycle.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setStartTime(RotateAnimation.START_ON_FIRST_FRAME);
    }

    @Override
    public void dismiss() {
        // The message is posted rather than handled directly, so the icon is hidden and pending
        // frames are dropped on the handler's next turn, after super.dismiss.
        handler.sendEmptyMessage(9509);
        super.dismiss();
    }

    @Override
    public void setTitle(int resID) {
        // Resolves the resource to text and routes it to the CharSequence overload.
        setTitle(getContext().getString(resID));
    }

    @Override
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {

        } else {

        }
    }

    @Override
    public void show() {
        handler.sendEmptyMessage(1);
        // Clearing queued frames first keeps a repeated show from starting a second 150 ms frame
        // loop.
        handler.removeMessages(8995);
        handler.sendEmptyMessage(8995);
        super.show();
    }
}
