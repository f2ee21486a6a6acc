/*
 * Opens KeyOpenDetailActivity for the tapped row, passing that row's key user entry and the
 * fragment's key id, and expects a result back in the fragment.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennenex.ngjspp.activity.KeyOpenDetailActivity;

import java.io.Serializable;

class KeyItemClickListener implements AdapterView.OnItemClickListener {
	final KeyMessageFragment fragment;
	
	KeyItemClickListener(KeyMessageFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(), KeyOpenDetailActivity.class);
		// The position indexes keyUserList directly, so that list must match the adapter's rows.
		Serializable keyInfo=(Serializable)fragment.keyUserList.get(position);
		intent.putExtra("keyuserinfo", keyInfo);
		intent.putExtra("keyid", fragment.keyId);
		
		fragment.startActivityForResult(intent, 8194);
	}
}
