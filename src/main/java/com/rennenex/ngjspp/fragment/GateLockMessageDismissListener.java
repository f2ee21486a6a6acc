/*
 * Click listener that dismisses the fragment's dialog when one is set; when there is no dialog,
 * the click does nothing.
 */
package com.rennenex.ngjspp.fragment;

import android.view.View;

class GateLockMessageDismissListener implements View.OnClickListener{
	
	final GateLockMessageFragment fragment;
	
	GateLockMessageDismissListener(GateLockMessageFragment f){
		fragment=f;
	}

	@Override
	public void onClick(View arg0) {
		if(fragment.dialog!=null){
			fragment.dialog.dismiss();
		}
	}
}
