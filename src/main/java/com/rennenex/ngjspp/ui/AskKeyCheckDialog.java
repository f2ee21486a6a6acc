/*
 * Shows a full-screen prompt filled from a key-check record and counts down from 20 seconds while
 * the prompt is visible. show starts CountdownThread, which posts a message to AskKeyCheckHandler
 * once a second. The handler calls tick, which updates the reject label or, at zero, reports a
 * timeout and closes the dialog. Clicks on the two action views go through
 * AskKeyActionClickListener to the AskKeyCheckListener, and the lock-name row opens a call
 * confirmation through CallClickListener.
 */
package com.rennenex.ngjspp.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_tbckeycheckinfo;
import com.rennenex.sdk.utils.LogUtils;

public class AskKeyCheckDialog extends Dialog {
    private View contentView;
    private TextView keyNameView;
    private TextView askNameView;
    private TextView askMobileView;
    private LinearLayout lockNameView;
    TextView reqNameView;
    TextView phoneView;
    CmdRespMetadata_tbckeycheckinfo info;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the dialog, and tick runs on that thread.
     */
    Handler handler = new AskKeyCheckHandler(this);
    private CountdownThread countdownThread;
    /**
     * Shared with CountdownThread, which lowers it once per second on the worker thread; tick
     * reads it only when each message is handled.
     */
    int remainingSeconds;
    Context context;
    /**
     * Must be set through setListener before show, because tick and AskKeyActionClickListener call
     * it without a null check.
     */
    AskKeyCheckListener listener;

    public AskKeyCheckDialog(Context context, int theme, CmdRespMetadata_tbckeycheckinfo info) {
        super(context, theme);
        this.info = info;
        this.context = context;
        initViews(context);
    }

    /**
     * The worker lowers the count right after posting, so the value read here can already be one
     * lower than when the message was sent. At 0 or below it reports a timeout for info.tbcid and
     * dismisses; otherwise it writes the seconds into phoneView's label, so 12 gives a label
     * ending in (12).
     */
    final void tick() {
        if (remainingSeconds <= 0) {
            listener.onTimeout(info.tbcid);
            LogUtils.logError("stopGetAskkeycheck", remainingSeconds + ">>>>");
            dismiss();
        } else {
            phoneView.setText("拒绝申请(" + remainingSeconds + ")");
        }
    }

    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_ckeycheck, null);
        keyNameView = (TextView) contentView.findViewById(R.id.msoTakephoto);
        askNameView = (TextView) contentView.findViewById(R.id.useBg);
        askMobileView = (TextView) contentView.findViewById(R.id.viewfinder_view);
        reqNameView = (TextView) contentView.findViewById(R.id.tvReqName);
        phoneView = (TextView) contentView.findViewById(R.id.layPhone);
        lockNameView = (LinearLayout) contentView.findViewById(R.id.tvLockName);
        // With a null info the views stay blank, no click listeners are attached, the content view
        // is never set and no countdown thread is created.
        if (info != null) {
            keyNameView.setText(info.keyname);
            askNameView.setText(info.askname);
            askMobileView.setText(String.valueOf(info.askmobile));
            phoneView.setOnClickListener(new AskKeyActionClickListener(this));
            reqNameView.setOnClickListener(new AskKeyActionClickListener(this));
            lockNameView.setOnClickListener(new CallClickListener(this));
            Window window = getWindow();
            // requestWindowFeature has to run before the setContentView call below, or Android
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setBackgroundDrawable(null);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // FILL_PARENT in both directions stretches the dialog window over the whole screen.
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(lp);
            setContentView(contentView);
            // Starting from 20 gives about 20 one-second ticks before the timeout.
            remainingSeconds = 20;
            countdownThread = new CountdownThread(this);
        }
    }

    /**
     * The fixed title goes to setMessage and the message argument goes to setCallNumber. Only
     * ConfirmCallClickListener holds the number itself and dials it on confirm; the cancel button
     * just closes the confirmation.
     */
    final void showCallConfirm(String number, String message) {
        BottomDialogBuilder bottomDialogBuilder = new BottomDialogBuilder(context);
        bottomDialogBuilder.setMessage("提示");
        bottomDialogBuilder.setCallNumber(message);
        bottomDialogBuilder.setTopButton("确    定", new ConfirmCallClickListener(this, number));
        bottomDialogBuilder.setBottomButton("取    消", new CancelCallClickListener(this));
        bottomDialogBuilder.create().show();
    }

    public void setListener(AskKeyCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // The thread starts before the dialog appears. A Thread can be started only once, so
        // showing the same instance a second time throws IllegalThreadStateException.
        countdownThread.start();
        super.show();
    }
}
