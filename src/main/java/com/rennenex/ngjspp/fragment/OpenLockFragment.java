/*
 * Shows one key, taken from the "keyinfo" argument, with its picture, name, an open button and
 * manage, share and password actions. Touches on the open button go through OpenLockTouchListener
 * and a gesture detector. startOpenLock switches the view to the opening state, spins the
 * indicator and hands the open to the CloudLockFragment found in the same fragment manager, and
 * onOpenFinished undoes all of this. onRequestingOpen and resetOpenState mark and clear the
 * requesting state. The CloudLockFragment may be absent, so every call to it is guarded.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.activity.ManagerFamilyKeyActivity;
import com.rennenex.ngjspp.activity.ManagerGateLockActivity;
import com.rennenex.ngjspp.activity.ResetPwdActivity;
import com.rennenex.ngjspp.activity.ShareFamilyKeyActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.ui.MySmartImageView;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

/**
 * Shows one key with its open button and the share, manage and password actions.
 */
public class OpenLockFragment extends Fragment implements View.OnClickListener {

    private MySmartImageView keyImageView;
    private TextView keyNameView;
    private TextView statusView;
    private TextView associatedView;
    private TextView useBackgroundView;
    private TextView shareKeyNameView;
    
    private RelativeLayout operateTimeLayout;
    
    private RelativeLayout manNumLayout;

    ImageView shareTimeIcon;
    private RelativeLayout shareStatusLayout;
    
    ImageView startButton;
    private Bundle arguments;
    private CmdRespMetadata_keyinfo keyInfo;
    /**
     * True from startOpenLock until onOpenFinished.
     */
    boolean isOpening = false;
    CloudLockFragment cloudLockFragment = null;
    private View rootView;
    /**
     * Set by onRequestingOpen and cleared by resetOpenState.
     */
    boolean isRequesting = Boolean.FALSE;
    /**
     * Built when the fragment object is created, before any view exists.
     */
    GestureDetector gestureDetector = new GestureDetector(new OpenLockGestureListener(this));
    private Animation rotateAnimation;

    private void initViews(){
        keyImageView = (MySmartImageView)rootView.findViewById(R.id.laySelect);
        keyNameView = (TextView)rootView.findViewById(R.id.msoTakephoto);
        associatedView = (TextView)rootView.findViewById(R.id.tvAssociated);
        useBackgroundView = (TextView)rootView.findViewById(R.id.tvUsebg);
        shareKeyNameView = (TextView)rootView.findViewById(R.id.tvShareKeyName);
        manNumLayout=(RelativeLayout)rootView.findViewById(R.id.tvManNum);
        shareTimeIcon=(ImageView)rootView.findViewById(R.id.tvShareKeyTime);
        shareStatusLayout=(RelativeLayout)rootView.findViewById(R.id.tvShareKeyStatus);
        
        operateTimeLayout = (RelativeLayout)rootView.findViewById(R.id.tvOperateTime);
        startButton=(ImageView)rootView.findViewById(R.id.tvShareKeyStart);
        statusView = (TextView)rootView.findViewById(R.id.tvShareKeyEnd);

        associatedView.setOnClickListener(this);
        useBackgroundView.setOnClickListener(this);
        shareKeyNameView.setOnClickListener(this);

        // Long presses are turned off, so holding the button does not report one.
        gestureDetector.setIsLongpressEnabled(false);
        startButton.setOnTouchListener(new OpenLockTouchListener(this));
        initAnimation();

        bindKeyInfo();

        // Looked up by container id; the result may be null, which is why each use checks it.
        cloudLockFragment = (CloudLockFragment)getFragmentManager().findFragmentById(R.id.mFrameLayout);
    }
    
    private void initAnimation(){
    	
    	// endless spin around the view's own center
    	rotateAnimation=new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
    	// One full turn per second, repeated without end at constant speed because of the linear
    	// interpolator.
    	rotateAnimation.setDuration(1000);
    	rotateAnimation.setRepeatCount(Animation.INFINITE);
    	LinearInterpolator lin=new LinearInterpolator();
    	rotateAnimation .setInterpolator(lin);
    }
    
    /**
     * Button images for the idle state; the two password states below only change the start
     * button.
     */
    final void showReadyState()
    {
    	LogUtils.logError("readyOpenLock", "true");    
		startButton.setImageResource(R.mipmap.button_ks_dj_1);
		shareTimeIcon.setImageResource(R.mipmap.button_ks_bj_1);
    }
    
    final void showSetPasswordState(){
    	
    	LogUtils.logError("readyOpenLock", "true");
		startButton.setImageResource(R.mipmap.button_list_xsmm);
    }
    
    final void showModifyPasswordState(){
    	
		startButton.setImageResource(R.mipmap.button_list_xgmm);
    }
    
    /**
     * Shows the opening state and disables further opens on the cloud fragment before choosing a
     * route; onOpenFinished must be called to restore the button and stop the spin.
     */
    final void startOpenLock()
    {
    	LogUtils.logError("startOpenLock", "true");
    	statusView.setText("正在开锁");
    	isOpening = true;
    	shareTimeIcon.setImageResource(R.mipmap.button_ks_bj_1);
		startButton.setImageResource(R.mipmap.button_list_xgmm2);
		shareStatusLayout.startAnimation(rotateAnimation);
		
		rotateAnimation.start();
		if( cloudLockFragment != null )
			cloudLockFragment.setOpenEnabled(false);

        // lock keys that need no check open locally with their passwords, all others through the cloud
        if(keyInfo.keytype == 0 ){

            // Either flag at 1 sends the open through the cloud, e.g. validcheckflag 0 with
            // validnetflag 1; with both at 0 the lock is opened with its MAC and both key
            // passwords.
            if( keyInfo.validcheckflag == 1 || keyInfo.validnetflag == 1 ){

                if( cloudLockFragment != null ){
                    LogUtils.logError("fragment", "fragment");
                    openViaCloud();
                }
            }
            else{
                if( cloudLockFragment != null )
                    cloudLockFragment.openLockWithPasswords(keyInfo.lockmac, keyInfo.keypassword, keyInfo.keypassword2);
            }
        }
        else{
        	LogUtils.logError("fragment", "fragment");
            // Every key type other than 0 is opened through the cloud.
            openViaCloud();
        }
    }

    private void bindKeyInfo(){
        arguments = getArguments();
        // The "keyinfo" argument must be present; it is cast directly to the key record.
        keyInfo = (CmdRespMetadata_keyinfo)arguments.get("keyinfo");
        
        keyNameView.setText(keyInfo.name);
        // With a photo the image is loaded through MainActivity's service manager and
        // operateTimeLayout is shown; without one a built-in picture is used and the layout
        // hidden.
        if(!TextUtils.isEmpty(keyInfo.photo)){
        	keyImageView.loadImage((((MainActivity)getActivity()).getServiceManager()), keyInfo.photo, 0, 2.25,0);
        	operateTimeLayout.setVisibility(View.VISIBLE);		
        }
        else
        {
        	operateTimeLayout.setVisibility(View.GONE);		
        	keyImageView.setImageResource(R.mipmap.pic_ggbj_720_az);
        }
        
        // Drawables are cleared first; setTopDrawable then places its icon in the left slot.
        useBackgroundView.setCompoundDrawables(null, null, null, null);
        
        // unavailable actions get a faded icon
        if(keyInfo.can_share == 0){
        	setTopDrawable(useBackgroundView, R.mipmap.button_list_cjwt, 50);
        }    
        else
        {
        	setTopDrawable(useBackgroundView, R.mipmap.button_list_fx, 0);
        }    

        // Same fading rule for the password action, based on can_passwd.
        if(keyInfo.can_passwd == 0){
        	setTopDrawable(shareKeyNameView, R.mipmap.button_list_mjmc,50);
        }    
        else
        {
        	setTopDrawable(shareKeyNameView, R.mipmap.button_list_px, 0);
        }  
    }

    private void openViaCloud(){

        if( cloudLockFragment != null )
        {
        	// The key's id and type are handed over with prepareKeyOpen before startCloudOpen
        	// begins the open.
        	cloudLockFragment.setOpenEnabled(false);
            cloudLockFragment.prepareKeyOpen( keyInfo.keyid, keyInfo.keytype);
            cloudLockFragment.startCloudOpen();
        }
    }

    /**
     * Loads the icon, sizes it to its minimum size and puts it in the view's left compound
     * drawable slot; an alpha of 0 leaves the icon at full opacity, while 50 out of 255 fades it.
     */
    private void setTopDrawable(TextView view, int resId, int alpha){

        Drawable icon = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they must be
        // given here.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        if( alpha > 0 )
            icon.setAlpha(alpha);
        view.setCompoundDrawables(icon, null, null, null);
    }
    
    /**
     * These screens are started without a result, unlike in the key list fragment.
     */
    private void startGateLockManager(String keyId){
    	
        Intent i = new Intent(getActivity(), ManagerGateLockActivity.class);
        i.putExtra("keyid", keyId);
        startActivity(i);
    }

    private void startFamilyKeyManager(String keyId){

        Intent i = new Intent(getActivity(), ManagerFamilyKeyActivity.class);
        i.putExtra("keyid",keyId);
        startActivity(i);
    }
    
    public static OpenLockFragment newInstance(Bundle bundle) {
		final OpenLockFragment f = new OpenLockFragment();
        f.setArguments(bundle);
		return f;
	}

    private void startShareKey(String keyid){

        Intent i = new Intent(getActivity(), ShareFamilyKeyActivity.class);
        i.putExtra("keyid", keyid);
        startActivity(i);
    }

    private void startResetPwd(String keyid){

        Intent i = new Intent(getActivity(), ResetPwdActivity.class);
        i.putExtra("keyid", keyid);
        startActivity(i);
    }

    /**
     * Undoes startOpenLock: stops the spin, restores the label and images, re-enables opening on
     * the cloud fragment and clears isOpening.
     */
    public void onOpenFinished(){
        rotateAnimation.cancel();
    	statusView.setText("点击开锁");
    	shareStatusLayout.clearAnimation();
    	if( cloudLockFragment != null )
            cloudLockFragment.setOpenEnabled(true);
    	startButton.setImageResource(R.mipmap.button_ks_bj_2_9);
    	isOpening = false;

        shareTimeIcon.setImageResource(R.mipmap.button_ks_720);
    }

    public void resetOpenState(){
        isRequesting = Boolean.FALSE;
    	startButton.setImageResource(R.mipmap.button_list_xgmm2);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; initViews still runs on each call.
		if(rootView == null){		
            rootView = inflater.inflate(R.layout.fragment_locklist,container,false);  
        }  
		
		// a reused view may still be attached to its previous parent
		ViewGroup parent=(ViewGroup)rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		
		initViews();
		return rootView;
	}

    public void onRequestingOpen(){
        statusView.setText("请求开锁中,请稍候...");
    	startButton.setImageResource(R.mipmap.button_list_txl);
    	isRequesting = Boolean.TRUE;
    }

	@Override
	public void onClick(View v) {
		
		if(v == associatedView)
        {
    		// The manage action opens the family key manager for keytype 0 and the gate lock
    		// manager otherwise.
    		if(keyInfo.keytype==0)
        		startFamilyKeyManager(keyInfo.keyid);
        	else
        		startGateLockManager(keyInfo.keyid);
        }
		else if(v == useBackgroundView )
        {
        	// can_share 0 shows a toast instead of the share screen, matching the faded icon set
        	// in bindKeyInfo.
        	if(keyInfo.can_share == 0){
        		CommonUtils.showToast(getActivity(), "此钥匙不能分享了", Toast.LENGTH_LONG);
        	}
        	else
        		startShareKey(keyInfo.keyid);
        }
		else if(v == shareKeyNameView )
        {
            // can_passwd 0 likewise blocks the password reset with a toast.
            if(keyInfo.can_passwd == 0){
                CommonUtils.showToast(getActivity(), "此钥匙不能修改密码了", Toast.LENGTH_LONG);
            }
            else
                startResetPwd(keyInfo.keyid);
        }
	}


}
