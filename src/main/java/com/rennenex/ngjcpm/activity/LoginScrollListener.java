package com.rennenex.ngjcpm.activity;

import com.rennenex.ngjcpm.ui.PositionChangeListener;

class LoginScrollListener implements PositionChangeListener {
	
	final LoginActivity activity;
	
	LoginScrollListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onPositionChange(int state, int position) {
		switch (state) {
        	case 0:
        	case 1:
        		activity.scrollView.scrollTo(0, position);
            break;
        }
	}
	
}
