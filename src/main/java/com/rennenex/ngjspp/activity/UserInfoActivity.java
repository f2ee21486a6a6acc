/*
 * Shows and edits the account user's profile: photo, nickname, sex and whether a gesture lock is
 * on. Setup runs through base class hooks, with initCmds building the update command and
 * initViewsAndData binding views and filling them from the service manager's cached user info. A
 * sex change goes out through sendSexUpdate, and its reply comes back through handleCmdResponse;
 * on success the cached info is updated and the view redrawn. Photo and nickname edits happen in
 * ChangeUserInfoActivity, and a result of 100 from it triggers a refresh.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.SetUserInfoCmd;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.UserPhotoResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_userinfo;
import com.rennenex.ngjspp.ui.CircleImageView;
import com.rennenex.ngjspp.ui.MySelectOptionView;
import com.rennenex.ngjspp.ui.SlideSwitch;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 个人信息
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
	/**个人头像*/
	private CircleImageView photoView;
	/**手势锁开关*/
	private SlideSwitch statusSwitch;
	/**我的用户信息*/
	private CmdRespMetadata_userinfo userInfo;
	/**昵称*/
	private TextView nicknameText;
	/**性别*/
	private TextView sexText;
	/**网络认证*/
	private ImageView networkAuthIcon;
	private TextView activeTimeText;
	private RelativeLayout keyStatusLayout;
	/**拖动*/
	private ImageView dragIcon;
	private TextView infoText;

	/**返回按钮*/
	private RelativeLayout shareLayout;
    /**手势锁设置*/
	LinearLayout gestureLayout;
	/**修改用户信息按钮*/
	private LinearLayout changePhotoButton;
	/**性别选择*/
	private LinearLayout albumButton;
	/**修改昵称*/
	private LinearLayout cameraButton;
	/**
	 * Sex picker set up in initViews with two labels and a cancel label, made visible from
	 * onClick.
	 */
	MySelectOptionView sexSelector;
	/**待保存的性别*/
	private int sex;
	/**
	 * 初始化命令
	 */
	private SetUserInfoCmd command;
	
	/**
	 * Creates the single command reused for every sex update; sendSexUpdate and
	 * handleSexUpdateResponse use it with no null check, so this must run first. Its UserPhotoResp
	 * response is what the cast in handleSexUpdateResponse relies on.
	 */
	@Override
	public void initCmds(){
		super.initCmds();
		command = new SetUserInfoCmd();
		command.setIndexRange(65537, 131071);
	    command.setResponse(new UserPhotoResp());		
		}
	private TextView titleText;


	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 9509 with result 100 carries a gesture status extra, read as 0 when absent: 1
		// shows the gesture row, anything else hides it and turns the switch off. A null data
		// intent changes nothing.
		if(requestCode==9509&&resultCode==100){
			if(data!=null){
				int nameStatus=data.getIntExtra("status", 0);
				if(nameStatus==1){
					gestureLayout.setVisibility(View.VISIBLE);
				}else{
					gestureLayout.setVisibility(View.GONE);
					statusSwitch.setChecked(false);
				}
			}
		}else 
		  if(requestCode==9510&&resultCode==100){
			//修改用户信息
			showUserInfo();
		}
	}
	/**
	 * 启动个人信息修改页面：status 为 1 且已有头像时传入头像，否则传入昵称。
	 * 
	 * @param status 传给页面的标志
	 */
	private void startChangeInfo(int status) {
		Intent intent=new Intent(UserInfoActivity.this,ChangeUserInfoActivity.class);
		// For example, status 1 with an empty photo falls back to sending the nickname, the same
		// as status 0.
		if(status==1&&!TextUtils.isEmpty(userInfo.userphoto)){
		  intent.putExtra("photo", userInfo.userphoto);
		} else{
			  intent.putExtra("name", userInfo.nickname);
		}
		// The status is also handed over as the intent's flags value.
		intent.setFlags(status);
		// A result of 100 from this request makes onActivityResult redraw the profile.
		startActivityForResult(intent, 9510);
	}

	/**
	 * 提交性别修改
	 */
		
	void sendSexUpdate(int sex){
		// Kept so saveSex can apply the same value once the reply reports success.
		this.sex = sex;
		
		long valid = CommonUtils.getActivityTimeMark(this, null);
		// Apart from the user id and sex, the arguments are empty strings.
		command.setParams(getServiceManager().getAccount().userId, "", sex, "", "");
		getServiceManager().sendCmd(command, false, -1, valid, false, true);	
		
	
		
	}
	
	/**
	 * 处理修改性别的回复
	 */
	private boolean handleSexUpdateResponse(CmdNetdataResp result, EmptyResp response, JSONObject content, boolean animate) {
		// Only a result matching this command is consumed; true stops handleCmdResponse from
		// passing it on, false lets the base class try.
		if (command.matchesCache(result)) {
			getServiceManager().parseResponse(command, response, content);			
			// Response code 0 is treated as success: the toast shows, then saveSex updates the
			// cached info and the screen.
			if (((UserPhotoResp) command.getResponse()).respCode == 0) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
			  saveSex();		
			} else {
				// On failure the error is shown only when animate is false.
				if (!animate) {
					RequestMessages.showError(this, command);
				}
			}
			return true;
		}
		return false;		
	}
	
	/*********************************************以下是父类扩展函数实现***********************************************************/
	@Override
	public void initViewsAndData() {
		// initViews must assign the views before showUserInfo writes to them, so this order has to
		// stay.
		initTitleBar();
		initViews();
		showUserInfo();	
	}							
	



	@Override
	public void onNetworkAvailable() {
		
	}


	@Override
	public void onNetworkUnavailable() {
		
	}
					     


	@Override
	public boolean handleCmdResponse(CmdNetdataResp result, EmptyResp response, JSONObject content, boolean animate) {
		// The sex update reply is checked first; anything it does not match goes to the base
		// class.
		if(handleSexUpdateResponse(result, response, content, animate))return true;
		
		return super.handleCmdResponse(result, response, content, animate);
	}


	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp result, boolean animate) {
		// Returning false here and in handleImgResponse leaves file and image replies unhandled by
		// this screen.
		return false;
	}


	@Override
	public boolean handleImgResponse(ImgNetdataResp result, boolean animate) {
		return false;
	}


	@Override
	public void onLoginResponse(int respType, int delayTime, String errmsg, boolean cmd, int sglcmdindex, String token) {
		
	}
	/*********************************************以上是父类扩展函数实现***********************************************************/		
	
	
	private void initTitleBar(){
		titleText=(TextView)findViewById(R.id.navBtnLeft);
		titleText.setText("个人信息");
		
		shareLayout=(RelativeLayout)findViewById(R.id.tvShareobject);
		// shareLayout, the back control, is the only title-bar view given a click listener.
		shareLayout.setOnClickListener(this);
		
		networkAuthIcon=(ImageView)findViewById(R.id.tvNetworkauthentication);
		
		activeTimeText=(TextView)findViewById(R.id.tvActivetime);
		
		keyStatusLayout=(RelativeLayout)findViewById(R.id.tvKeystatus);
		keyStatusLayout.setVisibility(View.GONE);
		
		dragIcon=(ImageView)findViewById(R.id.layDrag);
		dragIcon.setVisibility(View.GONE);
		
		infoText=(TextView)findViewById(R.id.text1);
		infoText.setText(R.string.qq);
		infoText.setVisibility(View.VISIBLE);

	}
	/**
	 * 初始化控件，并判断手势是打开还是关闭状态
	 */
	private void initViews() {
		photoView=(CircleImageView)findViewById(R.id.layMyRectGreenBtnCamera);
		nicknameText=(TextView)findViewById(R.id.ptrFrameLayout);
		sexText=(TextView)findViewById(R.id.layUserPhoto);
		statusSwitch = (SlideSwitch) findViewById(R.id.etType);
		gestureLayout=(LinearLayout)findViewById(R.id.mCustomImageView);
		albumButton=(LinearLayout)findViewById(R.id.layMyRectGreenBtnAlbum);
		//更改头像按钮
		changePhotoButton=(LinearLayout)findViewById(R.id.imgChangeUserPhoto);
		cameraButton=(LinearLayout)findViewById(R.id.tvMyRectGreenBtn);
		//更改性别
		sexSelector=(MySelectOptionView)findViewById(R.id.mySelectOptionView);
		
		// All four views route to this activity's onClick, which tells them apart by reference.
		albumButton.setOnClickListener(this);
		changePhotoButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		gestureLayout.setOnClickListener(this);

		//性别选择回调
		String[] options = new String[2];
		options[0] = "男";
		options[1] = "女";
		sexSelector.init(options, "取消");
		sexSelector.setOnMySelectOptionViewListener(new UserInfoListener(UserInfoActivity.this));	
		//判断是否打开
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);

		// The gesture lock counts as on when default preferences hold any string under the user id
		// as key, so user 42 reads key "42"; no value means off.
		if(sharedPreferences.getString(String.valueOf(getServiceManager().getAccount().userId),null)!=null){	
			//打开
			statusSwitch.setChecked(true);
			gestureLayout.setVisibility(View.VISIBLE);
		}else{
			//关闭
			statusSwitch.setChecked(false);
			gestureLayout.setVisibility(View.GONE);
		}		
		// The listener is attached only after the switch reflects the stored state.
		statusSwitch.setOnChangedListener(new UserInfoGestureSwitchListener(UserInfoActivity.this));
		
		
	}
	   /**
	    * 刷新用户信息显示
	    */
	   private void showUserInfo(){
			
		// A null user info leaves every field as it was; the fetched object stays in userInfo for
		// startChangeInfo.
		userInfo=getServiceManager().getUserInfo();	
		if (userInfo != null) {
			// An empty photo keeps whatever image the view already shows.
			if (!TextUtils.isEmpty(userInfo.userphoto)) {
				photoView.loadImage(getServiceManager(),userInfo.userphoto, 0);
			}
			if (!TextUtils.isEmpty(userInfo.nickname)) {
				nicknameText.setText(String.valueOf(userInfo.nickname));
			} else {
				nicknameText.setText("未设置昵称");
			}
			// Sex 0 reads as unset, and 1 and 2 as the two labels; any other value leaves the text
			// unchanged.
			if (userInfo.sex == 0) {
				sexText.setText("未设置");
			} else if (userInfo.sex == 1) {
				sexText.setText("男");
			} else if (userInfo.sex == 2) {
				sexText.setText("女");
			}
		}
		
			
		
	
	}
	  /**
	    * 打开手势锁设置页面
	    */
	private void openGestureLock() {
		Intent intent=new Intent(UserInfoActivity.this,SetGestureLockActivity.class);
		intent.setFlags(0);
		startActivity(intent);
		
	}
	/**
	 * 更改性别
	 */
	private void saveSex(){
		// Writes the pending sex into the cached user info, stores it back and redraws, so the
		// screen shows the value the server accepted.
		CmdRespMetadata_userinfo user=getServiceManager().getUserInfo();
		user.sex=sex;
		getServiceManager().setUserInfo(user);
		showUserInfo();
	}


	@Override
	public void onClick(View v) {
		if(v==shareLayout){
			// Result 100 is set before finishing so the caller receives it; the slide-out
			// animation is applied right after finish.
			setResult(100);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}else if(v==albumButton){
			//选择性别
			sexSelector.setVisibility(View.VISIBLE);
		}else if(v==gestureLayout){
			//手势授权
			openGestureLock();
		}else if(v==changePhotoButton){
			//更改头像
			startChangeInfo(1);
		}else if(v==cameraButton) {
			//修改昵称
			startChangeInfo(0);
		}
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		
	}


}
