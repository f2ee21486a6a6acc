/*
 * Dialog callback whose click handler is empty, so choosing it runs no action.
 */
package com.rennenex.ngjspp.fragment;

import com.rennenex.sdk.uiutils.DialogCallback;

class CloudLockDismissCallback implements DialogCallback{
	
	final CloudLockFragment fragment;
	
	CloudLockDismissCallback(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public void onClick() {
		
	}

}
