/*
 * Opens the url of a tapped message row in MyWebView.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennenex.ngjspp.activity.MyWebView;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_zxcontentinfo;

class MessageItemClickListener implements AdapterView.OnItemClickListener{
	
	final MessageFragment fragment;
	
	MessageItemClickListener(MessageFragment f){
		fragment=f;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 opens nothing, and later positions map one step back into messages, so
		// tapping position 3 loads messages.get(2).zxurl.
		if(position > 0){
			Intent intent = new Intent(fragment.getActivity(), MyWebView.class);
	        // Each element must be a CmdRespMetadata_zxcontentinfo for the cast to succeed.
	        intent.putExtra("url", ((CmdRespMetadata_zxcontentinfo) fragment.messages.get(position-1)).zxurl);
	        fragment.startActivity(intent);
		}
		
	}
}
