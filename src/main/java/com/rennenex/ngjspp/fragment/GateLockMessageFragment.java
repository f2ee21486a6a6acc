/*
 * Shows one lock key's details from the local content provider inside a fragment hosted by
 * ManagerGateLockActivity; the host's service manager supplies the user id and its renameKey
 * receives new names. onCreateView binds the views and listeners, then calls refreshData, which
 * fills keyInfo by keyId. For type 1 it fills a detail panel and hides the pull-to-refresh list.
 * For any other type it rebuilds a list of related keys with their last open time. Tapping the
 * detail area or the background image opens EditFamilyKeyActivity for a result; a result code of
 * 100 reloads everything through refreshData.
 */
package com.rennenex.ngjspp.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.EditFamilyKeyActivity;
import com.rennenex.ngjspp.activity.ManagerGateLockActivity;
import com.rennenex.ngjspp.adapter.GateLockUserAdapter;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lastopentime;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.ngjspp.ui.PullToRefreshHeader;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener itself so that onClick can dispatch the detail layout, the background
 * image and the header's object text by identity.
 */
public class GateLockMessageFragment extends Fragment implements View.OnClickListener{
    /**
     * Kept across onCreateView calls, so the view tree is inflated once and reused when the
     * fragment's view is recreated.
     */
    private View rootView;
    private LinearLayout lockTypeLayout;
    private RelativeLayout detailLayout;
    private ListView listView;
    private PtrFrameLayout refreshLayout;

    private TextView minsText;
    private TextView noLockText;
    private TextView nicknameText;
    private TextView createDateText;
    private TextView addLockText;
    private TextView validFromText;
    private TextView validToText;
    private TextView validVisitsText;
    private TextView keyVisitsText;
    private TextView checkFlagText;
    private TextView operateText;
    private TextView userCenterText;
    private TextView takePhotoText;
    private TextView hourText;

    /**
     * Read from the "keyid" argument; it selects the key for loadUserKeys and is passed on to the
     * edit screen.
     */
    private String keyId;
    /**
     * Replaced by a fresh object on every refreshData and filled in place by
     * ProviderUtils.loadUserKeys.
     */
    private CmdRespMetadata_keyinfo keyInfo;
    /**
     * Each row is a map with "time" and "name" entries. The adapter holds this exact list
     * instance, so refreshData clears and refills it rather than assigning a new list.
     */
    private ArrayList<Map<String,String>> timeList;
    /**
     * Filled by loadKeyInfoList with the keys related to keyInfo.keyid; cleared before each reload
     * so rows do not pile up.
     */
    private ArrayList<CmdRespMetadata_keyinfo> keyInfoList;
    private GateLockUserAdapter adapter;
    private ClearEditText nameEditText;
    private ImageView keyBackgroundImage;
    /**
     * Package-private; confirmName dismisses it when it is non-null and no assignment to it
     * appears in this class.
     */
    AlertDialog dialog;
    private TextView phoneTextView;
    private TextView objectTextView;
    private View headerView;

    /**
     * getArguments() must be non-null, so the fragment has to be created with a bundle as
     * newInstance does; a bundle without "keyid" leaves keyId null.
     */
    private void readArguments(){
        keyId = getArguments().getString("keyid");
    }

    private void onInitData(){
    }

    /**
     * Inflates a separate header layout with no parent. The phone text gets its own dismiss
     * listener, and the object text is routed through onClick to confirmName.
     */
    private void initHeaderView(){
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cube_ptr_classic_default_header, null);
        nameEditText = (ClearEditText) headerView.findViewById(R.id.mClearEditText);
        phoneTextView = (TextView)headerView.findViewById(R.id.layPhone);
        objectTextView = (TextView)headerView.findViewById(R.id.tvObject);

        phoneTextView.setOnClickListener(new GateLockMessageDismissListener(this));
        objectTextView.setOnClickListener(this);
    }

    /**
     * Must run after rootView exists and before initListeners and refreshData, which use these
     * fields. The adapter is bound to timeList here, which is why that list is only ever mutated
     * in place.
     */
    private void initViews(){
        takePhotoText= (TextView)rootView.findViewById(R.id.msoTakephoto);
        hourText = (TextView)rootView.findViewById(R.id.hour);
        detailLayout = (RelativeLayout)rootView.findViewById(R.id.lay2);
        listView = (ListView)rootView.findViewById(R.id.tvVersionNum);
        refreshLayout = (PtrFrameLayout)rootView.findViewById(R.id.tvPwdLogin);
        lockTypeLayout = (LinearLayout)rootView.findViewById(R.id.tvTypeGood);
        minsText = (TextView)rootView.findViewById(R.id.mins);
        noLockText = (TextView)rootView.findViewById(R.id.layNoLock);
        nicknameText = (TextView)rootView.findViewById(R.id.tv1);
        createDateText = (TextView)rootView.findViewById(R.id.tv2);
        addLockText = (TextView) rootView.findViewById(R.id.tvAddLock);
        validFromText = (TextView)rootView.findViewById(R.id.layOneLock);
        validToText = (TextView)rootView.findViewById(R.id.layManager);
        validVisitsText = (TextView)rootView.findViewById(R.id.layMainkey);
        keyVisitsText = (TextView)rootView.findViewById(R.id.tvGatelocktype);
        checkFlagText = (TextView)rootView.findViewById(R.id.tvOperate);
        operateText = (TextView)rootView.findViewById(R.id.layUserCenter);
        userCenterText = (TextView)rootView.findViewById(R.id.layShareKey);
        keyBackgroundImage =(ImageView)rootView.findViewById(R.id.layUsekeybg);

        timeList = new ArrayList<Map<String, String>>();
        adapter = new GateLockUserAdapter(getActivity(),timeList);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        keyInfoList= new ArrayList<CmdRespMetadata_keyinfo>();

    }

    /**
     * Installs a custom pull header; the UI handler and the refresh handler both receive this
     * fragment so they can call back into it, for example through refreshComplete or refreshData.
     */
    private void initListeners(){
        keyBackgroundImage.setOnClickListener(this);
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(new GateLockMessageHeaderListener(this,header));
        refreshLayout.setPtrHandler(new GateLockMessageRefreshListener(this));
        detailLayout.setOnClickListener(this);
        keyBackgroundImage.setOnClickListener(this);
    }

    /**
     * Passes the name to the host only after validation succeeds. The cast assumes the host is
     * ManagerGateLockActivity, and the finishing check avoids calling into an activity that is
     * closing.
     */
    private void confirmName(){
        if(validateName()){
            if(dialog!=null){
                dialog.dismiss();
            }
            if(!getActivity().isFinishing()){
                ((ManagerGateLockActivity)getActivity()).renameKey(nameEditText.getText().toString());
            }
        }
    }

    /**
     * Fails, with a toast, only on a zero-length name; a name of spaces has length above zero, so
     * it passes.
     */
    private boolean validateName(){
        boolean b = true;
        if(TextUtils.isEmpty(nameEditText.getText())){
            CommonUtils.showToast(getActivity(), "请填写钥匙名称", 1);
            b = false;
            return b;
        }
        return b;
    }

    /**
     * Sends "type" 1 along with the key id; request code 8193 is the one onActivityResult checks
     * before reloading.
     */
    private void openEditKey(String keyId){
        Intent intent = new Intent(getActivity(), EditFamilyKeyActivity.class);
        intent.putExtra("keyid",keyId);
        intent.putExtra("type",1);
        startActivityForResult(intent, 8193);
    }

    /**
     * The bundle is expected to carry "keyid", which readArguments reads when the view is created.
     */
    public static GateLockMessageFragment newInstance(Bundle arg) {
        GateLockMessageFragment fragment = new GateLockMessageFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Public so that code outside the fragment can stop the pull-to-refresh indicator.
     */
    public void refreshComplete(){
        refreshLayout.refreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the cached view may still be attached to its previous container; it is
        // detached first, because a view that still has a parent cannot be added to a new one.
        if(rootView== null) {
            rootView = inflater.inflate(R.layout.dialog_timepicker, container, false);
        }
        ViewGroup parent=(ViewGroup)rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        // Arguments are read before any loading, views are bound before the header and listeners,
        // and refreshData runs last because it writes into those views.
        readArguments();
        onInitData();
        initViews();
        initHeaderView();
        initListeners();
        refreshData();
        return rootView;
    }

    /**
     * Reloads the key from the content provider and redraws either the detail panel (type 1) or
     * the related-key list; it ends by stopping the refresh indicator in both cases.
     */
    public void refreshData(){
        keyInfo = new CmdRespMetadata_keyinfo();
        // The user id comes from the host's service manager, so the host must be
        // ManagerGateLockActivity; loadUserKeys fills keyInfo's fields in place.
        ProviderUtils.loadUserKeys(getActivity().getContentResolver(), ((ManagerGateLockActivity) getActivity()).getServiceManager().getUserInfo().userid, keyId, keyInfo);
        if(keyInfo==null){
            return;
        }
        takePhotoText.setText(keyInfo.name);
        hourText.setText(keyInfo.wuyename);
        if(keyInfo.type==1){
            refreshLayout.setVisibility(View.GONE);
            lockTypeLayout.setVisibility(View.VISIBLE);
            minsText.setText(keyInfo.name);
            if(!TextUtils.isEmpty(keyInfo.fromusernickname)){
                noLockText.setText(keyInfo.fromusernickname);
            }else{
                noLockText.setText(keyInfo.fromusernickname);
            }
            // status is used directly as an index into the status string array and must lie inside
            // its bounds; status 1 is also drawn in the blue select colour.
            nicknameText.setText(getResources().getStringArray(R.array.status)[keyInfo.status]);
            if(keyInfo.status==1){
                nicknameText.setTextColor(getResources().getColor(R.color.blue_my_select_text));
            }
            // Dates are shown with dots and without the trailing seconds
            createDateText.setText(keyInfo.createdate.replaceAll("-", ".").substring(0, keyInfo.createdate.length() - 3));
            // The same trimming is applied to the validity start and end. Measuring the length on
            // the original string still works because each '-' becomes exactly one '.', so the
            // replaced string has the same length.
            addLockText.setText(keyInfo.validfromtime.replaceAll("-", ".").substring(0, keyInfo.validfromtime.length() - 3));
            validFromText.setText(keyInfo.validtotime.replaceAll("-", ".").substring(0, keyInfo.validtotime.length() - 3));
            // A visit limit of 0 means no limit: a fixed label is shown and two rows are hidden.
            // Any other value shows the limit and the count of visits used.
            if(keyInfo.validvisits==0){
                validToText.setText("不限制");
                operateText.setVisibility(View.GONE);
                userCenterText.setVisibility(View.GONE);
            }else{
                validToText.setText(String.valueOf(keyInfo.validvisits));
                validVisitsText.setText(String.valueOf(keyInfo.keyvisits));
            }
            // Both flags index the same validcheckflag array, so each must be a valid index into
            // it.
            keyVisitsText.setText(getResources().getStringArray(R.array.validcheckflag)[keyInfo.validcheckflag]);
            checkFlagText.setText(getResources().getStringArray(R.array.validcheckflag)[keyInfo.validnetflag]);
        }else{
            if(keyInfoList!=null&&keyInfoList.size()>0){
                keyInfoList.clear();
            }
            if(timeList!=null&&timeList.size()>0){
                timeList.clear();
            }
            // Related keys are looked up by keyInfo.keyid, the id that loadUserKeys filled in,
            // rather than by the argument keyId.
            ProviderUtils.loadKeyInfoList(getActivity().getContentResolver(), ((ManagerGateLockActivity) getActivity()).getServiceManager().getUserInfo().userid, keyInfo.keyid, keyInfoList);
            for(CmdRespMetadata_keyinfo kb:keyInfoList){
                CmdRespMetadata_lastopentime info = new CmdRespMetadata_lastopentime();
                ProviderUtils.loadLastOpentime(getActivity().getContentResolver(), ((ManagerGateLockActivity) getActivity()).getServiceManager().getUserInfo().userid, kb.keyid, info);
                // Only keys that have a last-open record, shown by a non-null info.keyid, get a
                // row; with 3 related keys of which 1 was never opened, timeList ends with 2 rows.
                if(info.keyid!=null){
                    Map<String,String> map = new HashMap<String ,String>();
                    map.put("time", info.lastopentime);
                    map.put("name", kb.name);
                    timeList.add(map);
                }
            }
            LogUtils.logError("timeList",timeList.size()+"");
            // Needed because the list was changed in place behind the adapter.
            adapter.notifyDataSetChanged();
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code from openEditKey; only result code 100 triggers a reload, and
        // any other result leaves the screen as it is.
        if(requestCode==8193&&resultCode==100){
            refreshData();
        }
    }

    @Override
    public void onClick(View view) {
        if(view==detailLayout){
            openEditKey(keyId);
        }else if(view==keyBackgroundImage){
            openEditKey(keyId);
        }else if(view==objectTextView){
            confirmName();
        }
    }
}
