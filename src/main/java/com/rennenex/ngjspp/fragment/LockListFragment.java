/*
 * Lists the current user's keys of one key type, read from the content provider and filtered by
 * the "keytype" argument, and swaps in a list of help pictures while that type has none.
 * onCreateView inflates the layout once, rebinds the views through initViews, then reads and
 * filters the keys. Filtering, pull-to-refresh and every returned result ask the host
 * ManagerLockListActivity to load the list, and the casts to that class mean the fragment only
 * works inside it. keyInfos and photoPaths are shared with their adapters, so both are cleared and
 * refilled in place rather than replaced. reloadLockList and updatePhotos are the public entry
 * points for fresh keys and pictures.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.HelpPicAdapter;
import com.rennenex.ngjspp.adapter.LockListAdapter;
import com.rennenex.ngjspp.adapter.PositionActionListener;
import com.rennenex.ngjspp.activity.AddLockHelpActivity;
import com.rennenex.ngjspp.activity.EditFamilyKeyActivity;
import com.rennenex.ngjspp.activity.ManagerFamilyKeyActivity;
import com.rennenex.ngjspp.activity.ManagerGateLockActivity;
import com.rennenex.ngjspp.activity.ManagerLockListActivity;
import com.rennenex.ngjspp.activity.SearchLockActivity;
import com.rennenex.ngjspp.activity.ShareFamilyKeyActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.ui.ZListView.widget.OnRefreshLoadMoreListener;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;

/**
 * Lists the user's keys of one key type; a picture list is shown instead while there are none.
 */
public class LockListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PositionActionListener,OnRefreshLoadMoreListener {

	private ZListView lockListView;
	private LockListAdapter lockAdapter;
	private RelativeLayout layParent;
    private RelativeLayout headerLayout;
    private View rootView;
    private TextView typeLabel;
    private int keyType;
    
    
    ZListView photoListView;
	private ArrayList<String> photoPaths;
	private HelpPicAdapter photoAdapter;
    
    ArrayList<CmdRespMetadata_keyinfo> pendingKeyInfos;
    /**
     * Rows of allKeyInfos whose keytype equals keyType; the key adapter reads this very list.
     */
    ArrayList<CmdRespMetadata_keyinfo> keyInfos;
    /**
     * Every key of the user as read from the provider, before filtering by type.
     */
    private ArrayList<CmdRespMetadata_keyinfo> allKeyInfos;

    private void initViews(){
    	layParent=(RelativeLayout)rootView.findViewById(R.id.layParent);
        lockListView=(ZListView)rootView.findViewById(R.id.tvTimeBack);
        photoListView = (ZListView) rootView.findViewById(R.id.tvVersionNum);
        headerLayout=(RelativeLayout)rootView.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        typeLabel=(TextView)rootView.findViewById(R.id.tvOpenleft);
        
        photoListView.setVisibility(View.GONE);
        
        // The argument is parsed through its string form, so an Integer or a numeric String both
        // work, e.g. "1" gives 1; a missing key throws a NullPointerException and a non-numeric
        // value a NumberFormatException. Only 0 and 1 change the label; any other type leaves the
        // layout's text.
        keyType= Integer.valueOf(getArguments().get("keytype").toString()).intValue();
        if(keyType==0)
        	typeLabel.setText("绑定门锁");
        else if(keyType==1)
        	typeLabel.setText("绑定门禁");

        // initViews runs on every onCreateView, so the lists and adapters are rebuilt each time
        // even when the root view is reused.
        allKeyInfos = new ArrayList<CmdRespMetadata_keyinfo>();
        keyInfos = new ArrayList<CmdRespMetadata_keyinfo>();
        pendingKeyInfos = new ArrayList<CmdRespMetadata_keyinfo>();
        lockAdapter = new LockListAdapter(getActivity(), keyInfos,keyType);
        lockListView.setAdapter(lockAdapter);
        lockListView.setDividerHeight(0);
        lockListView.setDivider(null);
        // Only pull-to-refresh is used on the key list; loading more is switched off and
        // onLoadMore does nothing.
        lockListView.setPullLoadEnable(false);
       	lockListView.setXListViewListener(this);
       	
       	lockAdapter.setListener(this);
       	
       	headerLayout.setOnClickListener(this);
       	lockListView.setOnItemClickListener(this);
        
       	photoPaths = new ArrayList<String>();
		photoAdapter = new HelpPicAdapter(getActivity(), photoPaths);
		photoListView.setPullLoadEnable(false);
		photoListView.setAdapter(photoAdapter);
		// The picture list gets its own refresh listener rather than this fragment.
		photoListView.setXListViewListener(new LockListLoadListener(this));
		
    }

    private ArrayList<CmdRespMetadata_keyinfo> loadAllKeyInfos(){

        // Emptied first so keys from an earlier read don't stay next to what listUserKeys puts
        // into the list.
        if(allKeyInfos != null && allKeyInfos.size() > 0)
            allKeyInfos.clear();

        // The user id comes from the host's service manager, so the host must be a
        // ManagerLockListActivity.
        ProviderUtils.listUserKeys(getActivity().getContentResolver(), ((ManagerLockListActivity)getActivity()).getServiceManager().getUserInfo().userid, allKeyInfos);
        return allKeyInfos;
    }
    
    private void filterKeyInfos(){
        if(keyInfos != null && keyInfos.size() > 0)
            keyInfos.clear();

        // A key is kept only when its keytype matches, e.g. with keyType 1 a key of type 0 is
        // dropped.
        for(CmdRespMetadata_keyinfo info:allKeyInfos ){

            if(info.keytype == keyType)
                keyInfos.add(info);
        }

        // Skips the load request while the host is closing.
        if( getActivity().isFinishing() == false ){
            ((ManagerLockListActivity)getActivity()).loadLockList();
        }
    }

    private void onAddClicked() {
    	
    	// Type 0 opens the help screen when CommonUtils.isShowHelp says so and otherwise the
    	// search screen for a result; every other type goes to the help screen with flags 1.
    	if(keyType==0){
    		if(CommonUtils.isShowHelp(getActivity())){
    			Intent i = new Intent(getActivity(),AddLockHelpActivity.class);
				i.setFlags(0);
				startActivity(i);	
    		}else{
    			Intent i = new Intent(getActivity(), SearchLockActivity.class);
				i.setFlags(0);
				startActivityForResult(i, ActivityCode_HelpConfig);
    		}
    	}
    	else{
    		Intent i = new Intent(getActivity(), AddLockHelpActivity.class);
			i.setFlags(1);
			startActivity(i);
        	
    	}
    }

    /**
     * Request codes for screens started for a result; onActivityResult does not tell them apart.
     */
    final static int ActivityCode_Manager = 0x00002001;
    final static int ActivityCode_Edit = 0x00002002;
    final static int ActivityCode_HelpConfig = 0x00002005;

    private void startGateLockManager(String keyid){
    	
        Intent i = new Intent(getActivity(), ManagerGateLockActivity.class);
        i.putExtra("keyid", keyid);
        startActivityForResult(i, ActivityCode_Manager);
    }

    private void startFamilyKeyManager(String keyid){
        Intent i = new Intent(getActivity(), ManagerFamilyKeyActivity.class);
        i.putExtra("keyid",keyid);
        startActivityForResult(i, ActivityCode_Manager);
    }

    public static LockListFragment newInstance(Bundle bundle) {
		final LockListFragment f = new LockListFragment();
		f.setArguments(bundle);
		return f;
	}
    
    private void startShareKey(String keyid){

        Intent i = new Intent(getActivity(), ShareFamilyKeyActivity.class);
        i.putExtra("keyid",keyid);
        startActivity(i);
    }

    private void startEditFamilyKey(String keyid){

        Intent i = new Intent(getActivity(), EditFamilyKeyActivity.class);
        i.putExtra("keyid", keyid);
        startActivityForResult(i, ActivityCode_Edit);
    }

    /**
     * Rereads all keys and refilters them like filterKeyInfos, but without asking the host to load
     * again. With keys present it brings back the key list and hides the pictures; with none it
     * only stops the refresh and leaves the visible list as it is, for updatePhotos to switch.
     */
    public void reloadLockList(){
    	loadAllKeyInfos();
    	if(keyInfos != null && keyInfos.size() > 0)
            keyInfos.clear();

        for(CmdRespMetadata_keyinfo info:allKeyInfos ){

            if(info.keytype == keyType)
                keyInfos.add(info);
        }

        if(keyInfos!=null && keyInfos.size()>0){
        	lockListView.stopRefresh();
			photoListView.setVisibility(View.GONE);
			
        	lockListView.setVisibility(View.VISIBLE);
        	lockAdapter.notifyDataSetChanged();
    	}
        else {
        	lockListView.stopRefresh();
        	lockAdapter.notifyDataSetChanged();
        }
    }
    
    public void stopListLoading(){
    	lockListView.stopRefresh();
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in rootView and reused when the fragment's view is created
		// again.
		if(rootView == null){		
            rootView = inflater.inflate(R.layout.fragment_keymessage,container,false);
        }  
		
		// a reused view may still be attached to its previous parent
		ViewGroup parent=(ViewGroup)rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		
		initViews();
		// Order matters: initViews creates the lists that loadAllKeyInfos and filterKeyInfos fill.
		loadAllKeyInfos();
		filterKeyInfos();
		return rootView;
	}



    @Override
    public void onLoadMore() {

    }

    /**
     * A pull on the key list only asks the host to load; the indicator stops in reloadLockList or
     * stopListLoading.
     */
    @Override
    public void onRefresh() {

        if( getActivity().isFinishing() == false ){
            ((ManagerLockListActivity)getActivity()).loadLockList();
        }
    }

    @Override
    public void onAccept(int position) {
        // The adapter's row position is used directly as an index into keyInfos.
        startEditFamilyKey(keyInfos.get(position).keyid);
    }

    @Override
    public void onReject(int position) {

    	// Only keys whose type is 0 can be shared; others get a toast.
    	if(keyInfos.get(position).type ==0)
    		startShareKey(keyInfos.get(position).keyid);
    	else
    		CommonUtils.showToast(getActivity(), "该钥匙不能分享", Toast.LENGTH_LONG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any result, whatever its request or result code, makes the host load the list again,
        // unless the host is finishing.
        if( getActivity().isFinishing() == false ){
            LogUtils.logError("onActivityResult", requestCode+">>>>"+resultCode);
            ((ManagerLockListActivity)getActivity()).loadLockList();
        }
    }

	@Override
	public void onClick(View v) {
		
		if(v==headerLayout)
			onAddClicked();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position 0 is the list header
		if(position>0){
			// Type 0 keys open the family key manager, others the gate lock manager, both for a
			// result so the list reloads on return.
			if(keyType==0)
	    		startFamilyKeyManager(keyInfos.get(position-1).keyid);
			else
				startGateLockManager(keyInfos.get(position-1).keyid);
			
			
		}
	}
	
	public void updatePhotos(ArrayList<String> paths ) {
		// The picture list replaces the key list only once keyInfos is known to be empty.
		if (keyInfos != null && keyInfos.size() <= 0) {
			photoListView.setVisibility(View.VISIBLE);
			lockListView.setVisibility(View.GONE);
		}
		// photoPaths is the adapter's list, so it is cleared and refilled rather than reassigned;
		// a null paths argument throws in the loop.
		if (photoPaths != null && photoPaths.size() > 0)
			photoPaths.clear();

		for (String path : paths) {
			photoPaths.add(path);
		}
		LogUtils.logError("updatePhoto", keyType + ">>>>>>>>>>>" + photoPaths.toString());
		photoAdapter.notifyDataSetChanged();
	}
}
