/*
 * Dialog callback whose click handler performs no action and changes no state.
 */
package com.rennenex.ngjspp.fragment;

import com.rennenex.sdk.uiutils.DialogCallback;

class CloudLockCancelCallback implements DialogCallback{
	
	final CloudLockFragment fragment;
	
	CloudLockCancelCallback(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public void onClick() {}

}
