/*
 * Lets the user set or change a gesture unlock pattern drawn on a nine-dot grid, and stores it in
 * the default shared preferences under the account's userId as a string. readIntent picks the mode
 * from the intent's flags, and initViews sets the prompt, configures the grid and loads any stored
 * pattern into savedPattern. handlePattern uses stepCount to move through the stages: verify the
 * old pattern, draw a new one, then confirm it. checkConfirmation saves the pattern and finishes
 * with result code 100 and status 1, while the back key returns the same code with status 0.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.ui.CircleImageView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.LogUtils;
import com.takwolf.android.lock9.Lock9View;

import org.json.JSONObject;

public class SetGestureLockActivity extends BaseActivity {
    private Lock9View lockView;
    private CircleImageView sourceBackView;
    private ImageView zListView;
    private String firstPattern, confirmPattern;// 第一次轨迹，第二次轨迹
    String savedPattern;// 已保存的解锁秘钥
    private int stepCount = 0;// 步骤计数器，每输入一次加1
    TextView descText;
    private int mode = 0;// 模式 0修改（先验证原密码）：其他设置

    @Override
    public void onLoginResponse(int code, int subCode, String message, boolean flag, int value, String extra) {

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp cmdResp, EmptyResp resp, JSONObject json, boolean flag) {
        return false;
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp resp, boolean flag) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp resp, boolean flag) {
        return false;
    }

    @Override
    public void initViewsAndData() {
        // readIntent must run first, because initViews chooses the opening prompt from mode.
        readIntent();
        initViews();
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void initCmds() {
        super.initCmds();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturelock);
    }

    /**
     * In mode 0, step 1 checks the drawing against savedPattern, step 2 records the new pattern
     * and step 3 confirms it; other modes record at step 1 and confirm at step 2. For example, in
     * mode 0 drawing the old pattern, then "0125", then "0125" again reaches stepCount 3 and saves
     * "0125".
     */
    void handlePattern(String pattern) {
        descText.setTextColor(getResources().getColor(R.color.viewfinder_mask));
        stepCount++;
        if (stepCount == 1) {
            firstPattern = pattern;
            if (mode == 0) {
                // If nothing is stored yet in mode 0, the first drawing changes no prompt and
                // stepCount stays at 1, so the next drawing is taken as the new pattern.
                if (savedPattern != null) {
                    if (savedPattern.equals(firstPattern)) {
                        descText.setText("绘制新手势锁密码");
                        lockView.clear();
                    } else {
                        descText.setText("原手势锁密码错误,请重试");
                        descText.setTextColor(getResources().getColor(R.color.possible_result_points));
                        // Resetting to 0 makes the next drawing count as step 1 again, so the
                        // old-pattern check repeats.
                        stepCount = 0;
                    }
                }
            } else {
                firstPattern = pattern;
                descText.setText("再次绘制手势锁密码");
                lockView.clear();
            }
        } else if (stepCount == 2) {
            if (mode == 0) {
                // The verified old pattern in firstPattern is replaced by the new one, which later
                // drawings must match.
                firstPattern = null;
                firstPattern = pattern;
                descText.setText("再次绘制手势锁密码");
                lockView.clear();
            } else {
                checkConfirmation(pattern);
            }
        } else {
            checkConfirmation(pattern);
        }

    }

    /**
     * Compares the drawing with firstPattern; on a match it saves the pattern, shows a toast and
     * closes with a status 1 result.
     */
    private void checkConfirmation(String pattern) {
        confirmPattern = pattern;
        if (firstPattern.equals(confirmPattern)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // This is the same userId key that initViews uses for savedPattern and for the grid's
            // preferences name.
            editor.putString(String.valueOf(getServiceManager().getAccount().userId), confirmPattern);
            // commit writes synchronously, so the new pattern is stored before finish() closes the
            // screen.
            editor.commit();
            Toast.makeText(this, "设置成功!", Toast.LENGTH_LONG).show();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("status", 1);
            setResult(100, resultIntent);
            finish();
        } else {
            // Not the same confirmation pattern .
            descText.setText("确认手势锁错误,请重试!");
            descText.setTextColor(getResources().getColor(R.color.crop__selector_pressed));
            // Stepping back one means the next drawing raises stepCount to the same value and goes
            // through confirmation again (3 in mode 0, 2 otherwise).
            stepCount--;
            confirmPattern = null;
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The mode comes from the intent flags, not from an extra, so only a flag value of 0
            // selects the change flow.
            mode = intent.getFlags();
        }
    }

    /**
     * 手势锁页面
     */
    private void initViews() {
        lockView = (Lock9View) this.findViewById(R.id.sendUserPhoto);
        sourceBackView = (CircleImageView) this.findViewById(R.id.tvSourceBack);
        sourceBackView.setVisibility(View.INVISIBLE);
        zListView = (ImageView) this.findViewById(R.id.mZlistView);
        zListView.setVisibility(View.INVISIBLE);
        descText = (TextView) findViewById(R.id.tvDesc);
        if (mode == 0) {
            descText.setText("绘制原手势锁密码");
        } else {
            descText.setText("绘制手势锁密码");
        }
        lockView.setErrorCount(5);
        lockView.setIsOpenLock(false);
        lockView.setSharedPreferencesName(String.valueOf(getServiceManager().getAccount().userId));
        lockView.setCallBack(new GestureLockSetListener(this));
        // savedPattern stays null when no pattern is stored for this account, and handlePattern
        // relies on that.
        savedPattern = PreferenceManager.getDefaultSharedPreferences(this).getString(String.valueOf(getServiceManager().getAccount().userId), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports status 0 under the same result code 100, then the default handling
        // processes the key.
        if (keyCode == event.KEYCODE_BACK) {
            LogUtils.logError("onKeyDown", "KeyEvent.KEYCODE_BACK");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("status", 0);
            setResult(100, resultIntent);
        }
        return super.onKeyDown(keyCode, event);
    }

}
