/*
 * Offset callback for LoginActivity. For states 0 and 1 it scrolls scrollView vertically to the
 * given position; any other state is ignored.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.ngjspp.ui.OffsetListener;

class LoginScrollListener implements OffsetListener {
	
	final LoginActivity activity;
	
	LoginScrollListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onOffsetChanged(int state, int position) {
		switch (state) {
        	case 0:
        	case 1:
        		activity.scrollView.scrollTo(0, position);
            break;
        }
	}
	
}
