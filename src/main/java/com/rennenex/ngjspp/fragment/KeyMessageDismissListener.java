/*
 * Click listener that dismisses the fragment's dialog if it is set; otherwise the click has no
 * effect.
 */
package com.rennenex.ngjspp.fragment;

import android.view.View;

class KeyMessageDismissListener implements View.OnClickListener{
	
	final KeyMessageFragment fragment;
	
	KeyMessageDismissListener(KeyMessageFragment f){
		fragment=f;
	}

	@Override
	public void onClick(View arg0) {
		if(fragment.dialog!=null){
			fragment.dialog.dismiss();
		}
	}
}
