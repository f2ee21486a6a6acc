/*
 * Shows the details of one gate lock and lets the user pull to refresh or open the key editor. The
 * fragment fetches nothing itself. onCreateView, a pull gesture through GateLockRefreshHandler and
 * a successful edit all call requestLockInfo on the host GateLockMessageActivity, which hands the
 * result back through showLockInfo. The lock id comes from the "lockid" argument and is passed on
 * to EditFamilyKeyActivity.
 */
package com.rennenex.ngjcpm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.activity.EditFamilyKeyActivity;
import com.rennenex.ngjcpm.activity.GateLockMessageActivity;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_locksinfo;
import com.rennenex.ngjcpm.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class GateLockMessageFragment extends Fragment implements View.OnClickListener {

    private long lockId;
    /**
     * Request code for the edit screen; onActivityResult checks it to tell that result apart from
     * others.
     */
    private final int requestCode = 8193;
    private PtrFrameLayout ptrLayout;
    private View rootView;
    private TextView keyNameView;
    private TextView lockTypeView;
    private TextView bindTimeView;
    private TextView operateView;
    private TextView operateTimeView;
    private TextView associatedView;
    private ImageView editButton;

    public GateLockMessageFragment() {
        // Required empty public constructor
    }

    public static GateLockMessageFragment newInstance(Bundle bundle) {
        GateLockMessageFragment fragment = new GateLockMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if(rootView == null){
            // Inflated only once, so the same view tree is reused when the fragment's view is
            // recreated; the view lookups below still run each time.
            rootView = inflater.inflate(R.layout.fragment_gatelockmessage, container, false);
        }

        // A reused rootView can still be attached to its old container; detaching it first avoids
        // the exception ViewGroup throws when a child that already has a parent is added.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }

        initState();
        initViews();
        initRefresh();

        // The cast assumes the host is GateLockMessageActivity; any other host raises
        // ClassCastException.
        GateLockMessageActivity parentActivity = (GateLockMessageActivity)getActivity();
        parentActivity.requestLockInfo();

        return rootView;
    }

    private void initState(){

    }

    private void initViews(){
        keyNameView = (TextView)rootView.findViewById(R.id.tvKeyName);
        lockTypeView = (TextView)rootView.findViewById(R.id.tvGatelocktype);
        bindTimeView = (TextView)rootView.findViewById(R.id.tvBangTime);
        operateView = (TextView)rootView.findViewById(R.id.tvOperate);
        operateTimeView = (TextView)rootView.findViewById(R.id.tvOperateTime);
        associatedView = (TextView)rootView.findViewById(R.id.tvAssociated);
        editButton = (ImageView)rootView.findViewById(R.id.imgEdit);
        ptrLayout = (PtrFrameLayout)rootView.findViewById(R.id.ptrFrameLayout);

        editButton.setOnClickListener(this);

        // Falls back to 0 when the bundle has no "lockid"; getArguments is non-null only when a
        // bundle was supplied, for example through newInstance.
        lockId = getArguments().getLong("lockid", 0);
    }

    private void initRefresh(){
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(new GateLockHeaderHandler(this, header));
        ptrLayout.setPtrHandler(new GateLockRefreshHandler(this));
    }


    public void refreshComplete(){
        ptrLayout.refreshComplete();
    }

    @Override
    public void onActivityResult(int rC, int rCode, Intent data){
        super.onActivityResult(rC, rCode, data);
        // Only result code 100 from the edit screen triggers a reload; other codes leave the shown
        // info as it is.
        if(rC == requestCode && rCode == 100){
            GateLockMessageActivity parentActivity = (GateLockMessageActivity)getActivity();
            parentActivity.requestLockInfo();
        }
    }

    public void showLockInfo(CmdRespMetadata_locksinfo info){
        // Ends the refresh animation before the null check, so a null result still stops the
        // spinner.
        ptrLayout.refreshComplete();
        if(info != null){
            keyNameView.setText(info.lockname);
            lockTypeView.setText(info.lockxhname);
            bindTimeView.setText(info.lockcreatedate);
            operateView.setText(info.lockmac);
            operateTimeView.setText(info.lockbtname);
            // For example, wyusernum 3 shows as "3人".
            associatedView.setText(info.wyusernum + "人");

        }
    }

    private void openEditKey(long lockId){
        Intent intent = new Intent(getActivity(), EditFamilyKeyActivity.class);
        intent.putExtra("lockid", lockId);
        intent.putExtra("type", 1);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        if(v == editButton){
            openEditKey(lockId);
        }
    }
}
