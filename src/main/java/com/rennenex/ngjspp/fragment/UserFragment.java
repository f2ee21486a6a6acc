/*
 * Shows the user's photo and nickname from the MainActivity service manager. Each menu row becomes
 * a click that opens another screen with a slide-in animation or requests logout. onCreateView
 * inflates the root view only once, detaches it from any earlier parent and then binds the views,
 * listeners and user info again on each call. The profile row is started for a result with code
 * 100, and a matching result refreshes the photo and nickname. The host activity must be a
 * MainActivity, because several methods cast to it.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.AboutUsActivity;
import com.rennenex.ngjspp.activity.CaptureActivity;
import com.rennenex.ngjspp.activity.FeedBackToActivity;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.activity.MessageCenter;
import com.rennenex.ngjspp.activity.ShareActivity;
import com.rennenex.ngjspp.activity.UserInfoActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_userinfo;
import com.rennenex.ngjspp.ui.CircleImageView;

public class UserFragment extends Fragment implements View.OnClickListener {
	/** 本页面的根节点View对象 */
	private View rootView;
	
	/** 头像对象 */
	private CircleImageView photoView;
	
	/** 姓名对象 */
	private TextView nicknameView;
	
	/** 个人信息按钮 */
	private LinearLayout mbLayout;
	
	private LinearLayout shareLayout;
	private LinearLayout resetPwdLayout;
	private LinearLayout openLockLayout;
	private LinearLayout  managerLayout;
	
    private LinearLayout tuoLayout;
    private LinearLayout sixItemLayout;
	
	/**
	 * When no user info is available, both views stay unchanged. An empty photo keeps the current
	 * image, and an empty nickname shows the placeholder text instead.
	 */
	private void refreshUserInfo(){
		CmdRespMetadata_userinfo userInfo = ((MainActivity)getActivity()).getServiceManager().getUserInfo();
        if(null != userInfo){
        	if(!TextUtils.isEmpty(userInfo.userphoto)){
        		photoView.loadImage(((MainActivity)getActivity()).getServiceManager(), userInfo.userphoto, 0);
        	}
        	
        	if(!TextUtils.isEmpty(userInfo.nickname)){
        	    nicknameView.setText(String.valueOf(userInfo.nickname));
        	}else{
        		nicknameView.setText("未设置昵称");
        	}
        	
        }
	}
	
	/**
	 * The logout request is sent only while the host activity is not finishing.
	 */
	private void logoutUser(){
		if(!((MainActivity)getActivity()).isFinishing()) {
			((MainActivity)getActivity()).requestLogout();
		}
		
	}
	

	
	/** 构造内部的视图组件对象 */
	private void initViews(){
		// Lookups use the cached root view, so repeated calls find the same view objects and
		// register this fragment on them again.
		photoView=(CircleImageView)rootView.findViewById(R.id.layMyRectGreenBtnCamera);
		nicknameView=(TextView)rootView.findViewById(R.id.tvLockNameDesc);
			
		mbLayout=(LinearLayout) rootView.findViewById(R.id.layMb);
		shareLayout=(LinearLayout) rootView.findViewById(R.id.tvShareLock);
		resetPwdLayout=(LinearLayout) rootView.findViewById(R.id.tvResetPwd);
		openLockLayout=(LinearLayout) rootView.findViewById(R.id.layOpenlock);
		managerLayout=(LinearLayout) rootView.findViewById(R.id.tvManagerLock);
		tuoLayout = (LinearLayout)rootView.findViewById(R.id.layTuo);
		sixItemLayout = (LinearLayout)rootView.findViewById(R.id.laySixItem);
		
		photoView=(CircleImageView)rootView.findViewById(R.id.layMyRectGreenBtnCamera);
		nicknameView=(TextView)rootView.findViewById(R.id.tvLockNameDesc);

		
		//按钮事件
		shareLayout.setOnClickListener(this);
		mbLayout.setOnClickListener(this);
		resetPwdLayout.setOnClickListener(this);
		openLockLayout.setOnClickListener(this);
		managerLayout.setOnClickListener(this);
		tuoLayout.setOnClickListener(this);
		sixItemLayout.setOnClickListener(this);
		
        //更新界面
        refreshUserInfo();
	}
	
	/**
	 * setFlags replaces every flag already on the intent, so passing 0 starts the screen with
	 * none. The transition override right after the start makes the new screen slide in from the
	 * right.
	 */
	private void startActivityWithAnim(Class<?> clazz,int flag,int requestCode){
		Intent intent = new Intent(getActivity(), clazz);
		intent.setFlags(flag);
		startActivityForResult(intent,requestCode);
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}
	
	/**
	 * Arguments are stored through setArguments, so the framework can restore them if it recreates
	 * the fragment.
	 */
	public static UserFragment newInstance(Bundle args){
		UserFragment instance=new UserFragment();
		instance.setArguments(args);
		return instance;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(null==rootView){
		    rootView=inflater.inflate(R.layout.fragment_sharekeyrecord, container, false);
		}
        // A reused root view may still be attached to an earlier container, so it is removed
        // first, because Android rejects adding a view that already has a parent.
        ViewGroup parent=(ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initViews();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code equal to the request code counts: with request 100, a result of 100
		// refreshes the user info, and any other result code is ignored.
		if(requestCode==resultCode){
			switch(requestCode){
				 case 100:
					 refreshUserInfo();
					 break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Rows are matched by identity against the fields set in initViews, and a click on any
		// other view does nothing.
		if(v==mbLayout){
			startActivityWithAnim(UserInfoActivity.class, 0, 100);
		}else if(v==resetPwdLayout){
			startActivityWithAnim(ShareActivity.class, 0, 0);
	    }else if(v==shareLayout){
	    	
	    	startActivityWithAnim(CaptureActivity.class, 0, 0);
	    }else if(v==openLockLayout){
	    	startActivityWithAnim(FeedBackToActivity.class, 0, 0);
		    
  
	    }else if(v==tuoLayout){
	    	startActivityWithAnim(AboutUsActivity.class, 0, 0);
	    }else if(v==sixItemLayout){
	    	logoutUser();
	    }else if(v==managerLayout){
	    	startActivityWithAnim(MessageCenter.class, 0, 0);
	    }
		
	}
	
}
