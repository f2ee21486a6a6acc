/*
 * Dialog button listener that keeps its LoadingView owner and does nothing on click.
 */
package com.rennenex.ngjcpm.ui;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener{

	final LoadingView owner;
	
	NoOpClickListener(final LoadingView o) {
		super();
		this.owner = o;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
