package com.rennenex.ngjcpm.ui;

public interface PositionChangeListener {

	void onPositionChange(int direction, int distance);
}
