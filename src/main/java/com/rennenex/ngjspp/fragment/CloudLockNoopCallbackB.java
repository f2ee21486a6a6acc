/*
 * Dialog callback with an empty click handler, so selecting it runs no action.
 */
package com.rennenex.ngjspp.fragment;

import com.rennenex.sdk.uiutils.DialogCallback;

class CloudLockNoopCallbackB implements DialogCallback{
	
	final CloudLockFragment fragment;
	
	CloudLockNoopCallbackB(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public void onClick() {}

}
