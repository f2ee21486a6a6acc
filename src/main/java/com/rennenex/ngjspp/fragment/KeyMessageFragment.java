/*
 * Shows a family key's details and the users of that key, in a fragment hosted by
 * ManagerFamilyKeyActivity. onCreateView binds the views, the listeners and a loading-state view,
 * then calls refreshKeyInfo. That method fills keyInfo from the content provider and, when the key
 * allows it, asks the host to load the user list. The host later delivers data through setUserList
 * or the state methods showNetError, showLoading and checkListEmpty, which switch the loading view
 * between its states. Edits made in EditFamilyKeyActivity come back through onActivityResult and
 * trigger a reload.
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
import com.rennenex.ngjspp.activity.BaseFragmentActivity;
import com.rennenex.ngjspp.activity.EditFamilyKeyActivity;
import com.rennenex.ngjspp.activity.ManagerFamilyKeyActivity;
import com.rennenex.ngjspp.adapter.KeyUserAdapter;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyuserinfo;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.ngjspp.ui.LoadingStateView;
import com.rennenex.ngjspp.ui.PullToRefreshHeader;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * Handles clicks on the detail area, the background image and the header's object text in a single
 * onClick.
 */
public class KeyMessageFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    private PtrFrameLayout refreshLayout;
    /**
     * Package-private and read from the "keyid" argument; an empty value makes refreshKeyInfo
     * return before any loading.
     */
    String keyId;
    /**
     * The adapter holds this list instance, so setUserList clears and refills it instead of
     * replacing it.
     */
    ArrayList<CmdRespMetadata_keyuserinfo> keyUserList;
    private LinearLayout detailLayout;
    private RelativeLayout detailLayout2;
    private TextView minsText;
    private TextView noLockText;
    private TextView status2Text;
    private TextView createDateText;
    private TextView addLockText;
    private TextView validFromText;
    private TextView validVisitsText;
    private TextView keyVisitsText;
    private TextView checkFlagText;
    private TextView operateText;
    private TextView userCenterText;
    private TextView shareKeyText;
    /**
     * Created at the end of initViews; hideLoading, showLoading and checkListEmpty check it for
     * null, while showNetError and the empty branch of setUserList assume initViews has already
     * run.
     */
    private LoadingStateView loadingView;
    private LinearLayout dayLayout;
    private TextView takePhotoText;
    private TextView hourText;

    private ListView listView;
    AlertDialog dialog;

    private ClearEditText nameEditText;
    private ImageView keyBackgroundImage;

    private TextView phoneTextView;
    private TextView objectTextView;

    private CmdRespMetadata_keyinfo keyInfo;
    private KeyUserAdapter adapter;

    private View headerView;

    /**
     * Inflates a parentless header layout; the object text routes through onClick to confirmName.
     */
    private void initHeaderView(){
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cube_ptr_classic_default_header, null);
        nameEditText = (ClearEditText) headerView.findViewById(R.id.mClearEditText);
        phoneTextView= (TextView)headerView.findViewById(R.id.layPhone);
        objectTextView = (TextView)headerView.findViewById(R.id.tvObject);

        phoneTextView.setOnClickListener(new KeyMessageDismissListener(this));
        objectTextView.setOnClickListener(this);
    }

    /**
     * Requires arguments to be set, as newInstance does; a missing "keyid" leaves keyId null, and
     * refreshKeyInfo then stops early.
     */
    private void readArguments(){
        keyId = getArguments().getString("keyid");
    }

    /**
     * Also calls initListeners and builds the loading view over dayLayout and the list, so every
     * click and refresh handler is in place once this returns.
     */
    private void initViews(){
        dayLayout = (LinearLayout)rootView.findViewById(R.id.day);
        takePhotoText= (TextView)rootView.findViewById(R.id.msoTakephoto);
        hourText = (TextView)rootView.findViewById(R.id.hour);
        detailLayout2 = (RelativeLayout)rootView.findViewById(R.id.lay2);
        listView = (ListView)rootView.findViewById(R.id.tvVersionNum);
        refreshLayout = (PtrFrameLayout)rootView.findViewById(R.id.tvPwdLogin);
        detailLayout = (LinearLayout)rootView.findViewById(R.id.tvTypeGood);
        minsText = (TextView)rootView.findViewById(R.id.mins);
        noLockText = (TextView)rootView.findViewById(R.id.layNoLock);
        status2Text = (TextView)rootView.findViewById(R.id.tv1);
        createDateText = (TextView)rootView.findViewById(R.id.tv2);
        addLockText = (TextView) rootView.findViewById(R.id.tvAddLock);
        validFromText = (TextView)rootView.findViewById(R.id.layOneLock);
        validVisitsText= (TextView)rootView.findViewById(R.id.layManager);
        keyVisitsText = (TextView)rootView.findViewById(R.id.layMainkey);
        checkFlagText = (TextView)rootView.findViewById(R.id.tvGatelocktype);
        operateText = (TextView)rootView.findViewById(R.id.tvOperate);
        userCenterText = (TextView)rootView.findViewById(R.id.layUserCenter);
        shareKeyText = (TextView)rootView.findViewById(R.id.layShareKey);
        keyBackgroundImage = (ImageView)rootView.findViewById(R.id.layUsekeybg);

        keyUserList = new ArrayList<CmdRespMetadata_keyuserinfo>();
        adapter = new KeyUserAdapter(getActivity(),keyUserList);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        listView.setOnItemClickListener(new KeyItemClickListener(this));
        initListeners();
        loadingView = new KeyFamilyLoadingTask(this,getActivity(),dayLayout,listView);
    }

    private void initListeners(){
        keyBackgroundImage.setOnClickListener(this);
        detailLayout2.setOnClickListener(this);
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(new HeaderRefreshDelegate(this,header));
        refreshLayout.setPtrHandler(new KeyMessageRefreshHandler(this));
    }

    /**
     * Calls the host's renameKey only when the name is non-empty and the activity is not
     * finishing; the cast assumes a ManagerFamilyKeyActivity host.
     */
    private void confirmName(){
        if(validateName()){
            if(dialog!=null){
                dialog.dismiss();
            }
            if(!getActivity().isFinishing()){
                ((ManagerFamilyKeyActivity)getActivity()).renameKey(nameEditText.getText().toString());
            }
        }
    }

    /**
     * TextUtils.isEmpty checks only for null or zero length, so a name made only of spaces is
     * accepted.
     */
    private boolean validateName(){
        boolean b = true;
        if(TextUtils.isEmpty(nameEditText.getText())){
            CommonUtils.showToast(getActivity(),"请填写钥匙名称",1);
            b = false;
            return b;
        }
        return b;
    }

    /**
     * Unlike the gate-lock version, no "type" extra is sent; request code 8193 leads to
     * refreshKeyInfo when the result is 100.
     */
    private void openEditKey(String keyId){
        Intent intent = new Intent(getActivity(), EditFamilyKeyActivity.class);
        intent.putExtra("keyid", keyId);
        startActivityForResult(intent, 8193);
    }

    public static KeyMessageFragment newInstance(Bundle arg) {
        KeyMessageFragment fragment = new KeyMessageFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    public void hideLoading(){
        if(loadingView!=null){
            loadingView.resetState();
        }
    }


    /**
     * A fresh keyInfo is created before the early returns, so even a failed load leaves a blank
     * object rather than the previous key.
     */
    public void refreshKeyInfo(){
        keyInfo = new CmdRespMetadata_keyinfo();
        if(TextUtils.isEmpty(keyId)){
            return;
        }

        // A negative result from loadUserKeys means the load failed, and the screen is left
        // unchanged. The host is cast to BaseFragmentActivity here only for its service manager.
        int result = ProviderUtils.loadUserKeys(getActivity().getContentResolver(), ((BaseFragmentActivity)getActivity()).getServiceManager().getUserInfo().userid, keyId, keyInfo);
        if(result<0){
            return;
        }
        if(keyInfo==null){
            return;
        }
        takePhotoText.setText(keyInfo.name);
        // casetype is used directly as an index into the casetype string array and must be within
        // its bounds.
        hourText.setText(getResources().getStringArray(R.array.casetype)[keyInfo.casetype]);
        if(keyInfo.type==1){
            refreshLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            minsText.setText(keyInfo.name);
            if(!TextUtils.isEmpty(keyInfo.fromusernickname)){
                noLockText.setText(keyInfo.fromusernickname);
            }else{
                noLockText.setText(keyInfo.fromusernickname);
            }
            status2Text.setText(getResources().getStringArray(R.array.status)[keyInfo.status]);
            if(keyInfo.status==1){
                status2Text.setTextColor(getResources().getColor(R.color.blue_my_select_text));
            }
            // Dates are shown with dots and without the trailing seconds
            createDateText.setText(keyInfo.createdate.replaceAll("-", ".").substring(0, keyInfo.createdate.length()-3));
            addLockText.setText(keyInfo.validfromtime.replaceAll("-",".").substring(0,keyInfo.validfromtime.length()-3));
            // Length is measured on the original string, which stays valid because replacing '-'
            // with '.' keeps the length; 3 trailing characters are dropped.
            validFromText.setText(keyInfo.validtotime.replaceAll("-", ".").substring(0, keyInfo.validtotime.length() - 3));
            // A visit limit of 0 shows a fixed no-limit label and hides two rows; any other value
            // shows the limit and the count of visits used.
            if(keyInfo.validvisits==0){
                validVisitsText.setText("不限制");
                userCenterText.setVisibility(View.GONE);
                shareKeyText.setVisibility(View.GONE);
            }else {
                validVisitsText.setText(String.valueOf(keyInfo.validvisits));
                keyVisitsText.setText(String.valueOf(keyInfo.keyvisits));
            }
            checkFlagText.setText(getResources().getStringArray(R.array.validcheckflag)[keyInfo.validcheckflag]);
            operateText.setText(getResources().getStringArray(R.array.validcheckflag)[keyInfo.validnetflag]);
        }
        // The user list is requested from the host only when can_getkeyuser is 1 and the activity
        // is still alive; this runs for every key type, not only type 1.
        if(!getActivity().isFinishing()) {
            if (keyInfo.can_getkeyuser == 1) {
                ((ManagerFamilyKeyActivity) getActivity()).loadKeyMessage();
            }
        }
    }

    public void showNetError(){
        loadingView.showState(1, 6, 1, true);
    }


    /**
     * Decides the list state from the adapter count: a non-empty list clears any overlay and an
     * empty one shows the empty state. Either way, the pull-to-refresh indicator is stopped.
     */
    public void checkListEmpty(){
        if(listView.getCount()>0){
            if(loadingView!=null){
                loadingView.resetState();
            }
        }else{
            if(loadingView!=null){
                loadingView.showState(1, 7, 0, true);
            }
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once; a reused view is detached from its old parent before being returned,
        // because a view that still has a parent cannot be added to another container.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_cloudlock, container,false);
        }
        ViewGroup parent=(ViewGroup)rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        // Arguments come first, then views, then the header; refreshKeyInfo runs last because it
        // writes into the bound views.
        readArguments();
        initViews();
        initHeaderView();
        refreshKeyInfo();
        return rootView;
    }

    public void showLoading(){
        if(loadingView!=null){
            loadingView.showState(1, 3, 1, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8193 is the edit screen's request code and reloads the key itself; 8194 with result 100
        // instead asks the host to refresh the user list, provided it is not finishing.
        if(requestCode==8193&&resultCode==100){
            refreshKeyInfo();
        }else if(requestCode==8194&&resultCode==100){
            LogUtils.logError("KEYOPENDETAIL","true");
            if(!getActivity().isFinishing()){
                ((ManagerFamilyKeyActivity)getActivity()).refreshKeyMessage();
            }
        }
    }

    /**
     * Stops the refresh indicator first, then replaces the list contents. A null or empty userList
     * leaves the list cleared and switches the loading view to its empty-result state.
     */
    public void setUserList(ArrayList<CmdRespMetadata_keyuserinfo> userList){
        refreshLayout.refreshComplete();
        if(keyUserList!=null&&keyUserList.size()>0){
            keyUserList.clear();
        }
        if(userList!=null&&userList.size()>0){
            hideLoading();
            // Entries are copied one by one into the adapter's own list so that the adapter keeps
            // its reference to keyUserList.
            for(CmdRespMetadata_keyuserinfo u:userList){
                keyUserList.add(u);
            }
            adapter.notifyDataSetChanged();
        }else{
            loadingView.showState(1, 5, 1, true);
        }
    }

    @Override
    public void onClick(View view) {
        if(view==detailLayout2){
            openEditKey(keyId);
        }else if(view==keyBackgroundImage){
            openEditKey(keyId);
        }else if(view==objectTextView){
            confirmName();
        }
    }
}
