/*
 * Lets the user set a gesture pattern, or change a stored one after redrawing it, and keeps it in
 * default shared preferences under the current user id. initContent chooses the mode and connects
 * Lock9View to a listener. Each finished drawing then goes to onGestureSet, which uses stepCount
 * and firstPattern to step through verify, draw and confirm. A matching confirmation is committed
 * and reported to the caller with result code 100.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.ui.CircleImageView;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.takwolf.android.lock9.Lock9View;

/**
 * 设置/修改手势锁<br>
 * flags 0: 修改(先验证原手势), 其他: 设置; 完成后返回 resultCode 100, extra status=1
 */
public class SetGestureLockActivity extends BaseActivity {
	private Lock9View lockView;
	private TextView descText;
	private String firstPattern; // 第一次轨迹
	private String savedPattern; // 已保存的手势
	private int stepCount = 0; // 步骤计数器, 每输入一次加1
	private int mode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesturelock);
	}

	@Override
	public void initContent() {
		Intent intent = getIntent();
		if (intent != null) {
			mode = intent.getFlags();
		}
		// The same user id string serves as the preference key for the pattern and as the
		// preferences name given to Lock9View.
		String key = String.valueOf(getServiceHelper().getUserInfo().userid);
		savedPattern = PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
		// With nothing stored there is nothing to verify, so even flags 0 fall back to set mode.
		if (savedPattern == null) {
			mode = 1;
		}

		lockView = (Lock9View) findViewById(R.id.lock_9_view);
		descText = (TextView) findViewById(R.id.tvError);
		((CircleImageView) findViewById(R.id.sendUserPhoto)).setVisibility(View.INVISIBLE);
		findViewById(R.id.tvSearchPwd).setVisibility(View.GONE);
		findViewById(R.id.tvPwdLogin).setVisibility(View.GONE);
		descText.setText(mode == 0 ? "绘制原手势锁密码" : "绘制手势锁密码");
		lockView.setErrorCount(5);
		lockView.setIsOpenLock(false);
		lockView.setSharedPreferencesName(key);
		lockView.setCallBack(new SetGestureLockListener(this));
	}

	/**
	 * 画完一次手势
	 */
	final void onGestureSet(String pattern) {
		stepCount++;
		lockView.clear();
		// Only the first drawing in change mode is checked. A wrong one resets stepCount to 0, so
		// the next drawing is checked again. A right one leaves stepCount at 1, so the next
		// drawing becomes the new pattern.
		if (mode == 0 && stepCount == 1) {
			if (pattern.equals(savedPattern)) {
				descText.setText("绘制新手势锁密码");
			} else {
				descText.setText("原手势锁密码错误,请重试");
				stepCount = 0;
			}
		} else if (firstPattern == null) {
			firstPattern = pattern;
			descText.setText("再次绘制手势锁密码");
		} else if (firstPattern.equals(pattern)) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			editor.putString(String.valueOf(getServiceHelper().getUserInfo().userid), pattern);
			editor.commit();
			Toast.makeText(this, "设置成功!", Toast.LENGTH_LONG).show();
			Intent resultIntent = new Intent();
			resultIntent.putExtra("status", 1);
			setResult(100, resultIntent);
			finish();
		} else {
			descText.setText("确认手势锁错误,请重试!");
			// firstPattern survives a mismatch, so the user must repeat it. In set mode: drawing A
			// gives stepCount 1, drawing B raises it to 2 and steps it back to 1, and drawing A
			// again saves.
			stepCount--;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("status", 0);
			setResult(100, resultIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onImageResponse(ImgNetdataResp resp, boolean isLastResp) {
		return false;
	}

	@Override
	public boolean onFileResponse(FileDownloadResp resp, boolean isLastResp) {
		return false;
	}

	@Override
	public void onLoginResult(int requestId, int code, String message, boolean isLast, int subCode, String subMessage) {

	}

	@Override
	public void onResponseHandled() {

	}
}
