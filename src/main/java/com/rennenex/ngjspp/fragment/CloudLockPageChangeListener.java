package com.rennenex.ngjspp.fragment;

import android.support.v4.view.de;

class CloudLockPageChangeListener implements de{
	
	final CloudLockFragment fragment;
	
	CloudLockPageChangeListener(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {}

	@Override
	public void a(int position) {
		fragment.pageDots.setMyDotsShow(position);
	}

	@Override
	public void b(int arg0) {}

}
