/*
 * Keeps the fragment's page dots in step with its ViewPager by marking the dot for each newly
 * selected page. Scroll progress and scroll-state changes are ignored.
 */
package com.rennenex.ngjspp.fragment;

import android.support.v4.view.ViewPager;

class CloudLockPageChangeListener implements ViewPager.OnPageChangeListener{
	
	final CloudLockFragment fragment;
	
	CloudLockPageChangeListener(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		fragment.pageDots.setMyDotsShow(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

}
