/*
 * Dialog callback whose click handler is empty and performs no action.
 */
package com.rennenex.ngjspp.fragment;

import com.rennenex.sdk.uiutils.DialogCallback;

class CloudLockNoopCallback implements DialogCallback{
	
	final CloudLockFragment fragment;
	
	CloudLockNoopCallback(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public void onClick() {}

}
