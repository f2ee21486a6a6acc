/*
 * Shows one lock key in a pager with a details tab and, for keys whose cached type is 0, a
 * share-log tab, and lets the user rename, delete or share that key. initCmds builds four reusable
 * command objects, and initViewsAndData binds the views and reads the cached key record that
 * decides the tabs and the menu behaviour. Public methods fill a command with the user id and
 * keyId and send it through the service manager. Each reply comes back through handleCmdResponse,
 * which offers it to every handler in turn until one claims it. The command fields must exist
 * before any request or reply, since every handler and sender dereferences them.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.FragmentListAdapter;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.DeleteKeyRequest;
import com.rennenex.ngjspp.cmd.EditKeyRequest;
import com.rennenex.ngjspp.cmd.KeyInfoCommand;
import com.rennenex.ngjspp.cmd.KeyShareLogListCommand;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.ngjspp.cmd.resp.KeyShareLogListResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lastopentime;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_subinfo;
import com.rennenex.ngjspp.fragment.GateLockMessageFragment;
import com.rennenex.ngjspp.fragment.ShareGateKeyRecordFragment;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjspp.ui.BottomDialog;
import com.rennenex.ngjspp.ui.ViewPagerIndicator;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens for clicks on the title-bar rows and the menu dialog rows; onClick tells them apart by
 * reference.
 */
public class ManagerGateLockActivity extends BaseFragmentActivity implements
		View.OnClickListener{
	private RelativeLayout shareLayout;
	private RelativeLayout keyStatusLayout;
	private TextView leftNavText;
	private TextView activeTimeText;//有效期文字
	private TextView titleText;
	private ImageView networkImage;//在线认证图片
	private ImageView dragImage;//拖动图片
	private ViewPagerIndicator tabIndicator;//viewpager的切换
	private AutoScrollViewPager viewPager;
	/**
	 * Holds one page, or two when the record tab is added.
	 */
	private ArrayList<Fragment> fragments;
	private FragmentListAdapter pagerAdapter;
	private List<String> tabTitles;
	private GateLockMessageFragment messageFragment;
	/**
	 * Stays null when the cached key type is not 0, so every use checks for null.
	 */
	private ShareGateKeyRecordFragment recordFragment;
	/**
	 * commands
	 */
    private EditKeyRequest modifyCmd;
    private DeleteKeyRequest deleteCmd;
    private KeyInfoCommand keyInfoCmd;

    
    
    /**
     * dialog
     */
    private BottomDialog menuDialog;
    private LinearLayout goodTypeLayout;//亲友分享布局
    private LinearLayout cheapTypeLayout;//超值分享布局
    private LinearLayout buyLayout;//删除钥匙
    private View menuView;
    //定义个全局的bean
    private String keyId;
    /**
     * Filled from the local store in initViewPager, replaced by the server record on a key-info
     * reply, and then reused as a scratch object in saveKeyInfo.
     */
    private CmdRespMetadata_keyinfo keyInfo;
    /**
     * Created empty in initViewPager and only ever cleared in this class.
     */
    private ArrayList<CmdRespMetadata_keyinfo> keyInfoList;
    /**
     * 更新子钥匙
     * @param info
     */
    private void saveKeyInfo(CmdRespMetadata_keyinfo info) {
        // Deletes the stored child keys of this parent first, so the server sublist replaces the
        // old set rather than merging with it.
        ProviderUtils.deleteChildKeys(getContentResolver(), getServiceManager().getUserInfo().userid, info.keyid);
        if(keyInfoList!=null&&keyInfoList.size()>0){
        	keyInfoList.clear();
        }
        if (info != null) {
        		ArrayList<CmdRespMetadata_subinfo> subInfoList = info.sublist;
                if (subInfoList != null) {
                    for (CmdRespMetadata_subinfo subInfo : subInfoList) {
                    	// When called from handleKeyInfoResponse, keyInfo and info are the same
                    	// object, so each pass overwrites that record in place before saving it as
                    	// a child. Fields not copied here, such as userid, keep the parent's
                    	// values.
                    	keyInfo.keyid = subInfo.keyid;
                    	keyInfo.pkeyid = subInfo.pkeyid;//父钥匙id
                    	keyInfo.name = subInfo.name;
                    	keyInfo.lockid = subInfo.lockid;
                    	keyInfo.lockmac = subInfo.lockmac;
                    	keyInfo.keypassword = subInfo.keypassword;//钥匙密码
                    	keyInfo.keypassword2 = subInfo.keypassword2;
                    	ProviderUtils.saveKeyInfoChild(getContentResolver(), keyInfo,
                                getServiceManager().getUserInfo().userid, null);
                        // An empty keyid after loading means no stored last-open row exists, so
                        // one is created with only keyid and userid; existing rows are left
                        // untouched.
                        CmdRespMetadata_lastopentime lastOpenTime = new CmdRespMetadata_lastopentime();
                        ProviderUtils.loadLastOpentime(getContentResolver(), getServiceManager().getUserInfo().userid, subInfo.keyid, lastOpenTime);
                        if (TextUtils.isEmpty(lastOpenTime.keyid)) {
                            lastOpenTime.keyid = subInfo.keyid;
                            lastOpenTime.userid = keyInfo.userid;
                            ProviderUtils.saveLastOpentime(getContentResolver(), lastOpenTime, getServiceManager().getUserInfo().userid, null);
                        }
                    }
                }
        }
    }
    
    /**
     * 处理命令的结果
     * @param origRequest
     * @param origResponse
     * @param params
     * @param isOfflineData
     * @return
     */
    private boolean handleKeyInfoResponse(CmdNetdataResp origRequest, EmptyResp origResponse, JSONObject params, boolean isOfflineData) {
    	boolean handled = false;
    	// matchesCache decides whether this reply belongs to keyInfoCmd; false lets the dispatcher
    	// try the next handler.
    	if(keyInfoCmd.matchesCache(origRequest)){
    		handled = true;
    		getServiceManager().parseResponse(keyInfoCmd, origResponse, params);
    		// respCode 0 is success; on a failure that came from offline data, nothing is shown.
    		if(keyInfoCmd.getResponse().respCode == 0){
    			//先保存，在更新UI
    			if(keyInfoCmd.getResponse().keyInfo!=null){
    				keyInfo = keyInfoCmd.getResponse().keyInfo;
    				// Saves the parent record, then its children, and only then asks the message
    				// fragment to refresh.
    				ProviderUtils.saveUserKey(getContentResolver(), keyInfo, getServiceManager().getUserInfo().userid, keyInfo.keyid);
    				saveKeyInfo(keyInfo);
    				if(messageFragment!=null){
    					messageFragment.refreshData();
    				}
    			}
            	
            }else if(!isOfflineData){
            	if(messageFragment!=null){
            		messageFragment.refreshComplete();
            	}
            	RequestMessages.showError(this, keyInfoCmd);
            }
    	}
    	return handled;
    }
    /**
     * 删除钥匙
     * @param origRequest
     * @param origResponse
     * @param params
     * @param isOfflineData
     * @return
     */
    private boolean onDeleteResult(CmdNetdataResp origRequest, EmptyResp origResponse, JSONObject params, boolean isOfflineData) {
    	boolean handled = false;
    	if(deleteCmd.matchesCache(origRequest)){
    		handled = true;
    		getServiceManager().parseResponse(deleteCmd, origResponse, params);
    		if(deleteCmd.getResponse().respCode == 0){
    			// On success, removes the local rows for keyId, returns result code 100 to the
    			// caller and closes, so no later UI update runs here.
    			CommonUtils.showToast(this, "删除成功", 1);
    			ProviderUtils.deleteUserKeys(getContentResolver(), getServiceManager().getUserInfo().userid, keyId);
    			setResult(100);
    			finish();
            }else if(!isOfflineData){
            	RequestMessages.showError(this, deleteCmd);
            }
    	}
    	return handled;
    }
    
    private boolean onModifyResult(CmdNetdataResp origRequest, EmptyResp origResponse, JSONObject params, boolean isOfflineData) {
    	boolean handled = false;
    	if(modifyCmd.matchesCache(origRequest)){
    		handled = true;
    		getServiceManager().parseResponse(modifyCmd, origResponse, params);
    		if(modifyCmd.getResponse().respCode == 0){
    			CommonUtils.showToast(this, "修改成功", 1);
    			if(modifyCmd.getResponse().keyInfo!=null){
    				// Stores the returned record under the keyId from the intent, not under the id
    				// inside the reply.
    				ProviderUtils.saveUserKey(getContentResolver(), modifyCmd.getResponse().keyInfo, getServiceManager().getUserInfo().userid, keyId);
    			}
    			if(messageFragment!=null){
    				messageFragment.refreshData();
    			}
    			
            }else if(!isOfflineData){
            	RequestMessages.showError(this, modifyCmd);
            }
    	}
    	return handled;
    }
    
    com.rennenex.ngjspp.cmd.KeyShareLogListCommand openRecordCmd;
    //处理分享记录的结果
    private boolean onOpenRecordResult(CmdNetdataResp origRequest, EmptyResp origResponse, JSONObject params, boolean isOfflineData) {
    	boolean handled = false;
    	// Gives the records fragment a whole page of logs, or the network-error view on failure.
    	if(openRecordCmd.matchesCache(origRequest)){
    		handled = true;
    		getServiceManager().parseResponse(openRecordCmd, origResponse, params);
    		if(openRecordCmd.getResponse().respCode == 0){
    			if(recordFragment!=null){
    				recordFragment.showRecords(openRecordCmd.getResponse().logs);
    			}
            }else if(!isOfflineData){
            	// On a failure that is not from offline data, the error view and message appear
            	// only when the code is not -3 and isOfflineMode returns true.
            	if(openRecordCmd.getResponse().respCode != -3&&CommonUtils.isOfflineMode(this)){
            		if(recordFragment!=null){
                		recordFragment.showNetError();
                	}
            		RequestMessages.showError(this, openRecordCmd);
            	}
            	
            }
    	}
    	return handled;
    }
    
    /**
     * 初始化数据
     */
    private void readIntentKeyId(){
    	Intent intent = getIntent();
    	if(intent!=null){
    		// If the extra is absent, keyId stays null, and every request and local lookup uses
    		// that value.
    		keyId = intent.getStringExtra("keyid");
    	}
    }
    /**
     * 初始化dialog
     */
    private void initMenuView() {
    	// Reuses the dialog_main_help layout; hiding the share, status and cheap-type rows leaves
    	// only the family-share and delete rows clickable.
    	menuView = LayoutInflater.from(this).inflate(R.layout.dialog_main_help, null);
		RelativeLayout shortCutLayout = (RelativeLayout) menuView.findViewById(R.id.tvShareobject);
		RelativeLayout helpLayout = (RelativeLayout) menuView.findViewById(R.id.tvKeystatus);
		shortCutLayout.setVisibility(View.GONE);
		helpLayout.setVisibility(View.GONE);
		TextView navLeft = (TextView) menuView.findViewById(R.id.navBtnLeft);
		navLeft.setText("钥匙操作");
		
		goodTypeLayout = (LinearLayout) menuView.findViewById(R.id.tvTypeGood);
		cheapTypeLayout = (LinearLayout) menuView.findViewById(R.id.tvTypeCheap);
		buyLayout = (LinearLayout) menuView.findViewById(R.id.layBuy);
		goodTypeLayout.setOnClickListener(this);
		cheapTypeLayout.setVisibility(View.GONE);
		buyLayout.setOnClickListener(this);
	}
    /**
     * 初始化导航
     */
    private void initTitleBar(){
    	leftNavText = (TextView) findViewById(R.id.navBtnLeft);
		leftNavText.setText("门禁管理");
		// Clicking this row finishes the activity with result 100, the same code sent after a
		// successful delete.
		shareLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
		shareLayout.setOnClickListener(this);
		networkImage = (ImageView) findViewById(R.id.tvNetworkauthentication);
		activeTimeText = (TextView) findViewById(R.id.tvActivetime);
		keyStatusLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
		keyStatusLayout.setOnClickListener(this);
		dragImage = (ImageView) findViewById(R.id.layDrag);
		dragImage.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.text1);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("操作");
    }
    /**
     * 初始化adapter，钥匙信息从本地缓存中加载
     */
    private void initViewPager(){
    	tabIndicator = (ViewPagerIndicator) findViewById(R.id.tvAgreement);
    	tabTitles = new ArrayList<String>();
    	tabTitles.add("门卡信息");
    	tabTitles.add("分享记录");
	    tabIndicator.setTabItemTitles(tabTitles);
	    // Gives the indicator the full screen width, which it divides among the tabs.
	    int screenwidth = NgjSPPApplication.getInstance().getScreenWidth();
	    tabIndicator.setmTvWidth(screenwidth);
	    tabIndicator.setmPanitColor(getResources().getColor(R.color.blue_login_087cd8));
	    tabIndicator.setmSelectColor(getResources().getColor(R.color.blue_login_087cd8));
	    viewPager = (AutoScrollViewPager) findViewById(R.id.mBottomNav);
	    fragments = new ArrayList<Fragment>();
	    Bundle bundle = new Bundle();
	    // The same bundle, holding only keyid, is handed to both fragments.
	    bundle.putString("keyid", keyId);
	    messageFragment = GateLockMessageFragment.newInstance(bundle);
	    fragments.add(messageFragment);
	    // The key type comes from the local cache before any server call, so a fresh install with
	    // no cached row sees the default field value.
	    keyInfo = new CmdRespMetadata_keyinfo();
	    ProviderUtils.loadUserKeys(getContentResolver(),getServiceManager().getUserInfo().userid, keyId, keyInfo);
	    // Type 0 gets both tabs; any other type keeps only the details page, hides the indicator
	    // and relabels the title to delete.
	    if(keyInfo.type==0){
	    	recordFragment = ShareGateKeyRecordFragment.newInstance(bundle);
		    fragments.add(recordFragment);
	    }else{
	    	titleText.setText("删除钥匙");
	    	tabIndicator.setVisibility(View.GONE);
	    }
	    pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(),fragments);
	    viewPager.setAdapter(pagerAdapter);
	    // Links the indicator to the pager and selects the first page.
	    tabIndicator.setViewPager(viewPager, 0);
	    keyInfoList = new ArrayList<CmdRespMetadata_keyinfo>();
    }
    /**
     * 导航到分享
     */
    private void navigateToShareFamily(){
    	Intent intent = new Intent(this,ShareFamilyKeyActivity.class);
    	intent.putExtra("keyid", keyId);
    	startActivity(intent);
    }
    /**
     * 显示dialog信息
     */
    private void showMenuDialog(){
    	// Type 1 deletes at once with no dialog; every other type, including ones that have only
    	// the details page, opens the menu.
    	if(keyInfo.type==1){
    		deleteKey();
    	}else{
    		// The dialog is built once and reused, so menuView must already be inflated by
    		// initMenuView.
    		if (menuDialog == null) {
    			menuDialog = new BottomDialog(this);
    			menuDialog.setHeight(LayoutParams.WRAP_CONTENT);
    			menuDialog.applyLayout();
    			menuDialog.setContentView(menuView);
    			menuDialog.setListener(new ManagerGateLockDialogListener(this));
    		}
    		// Skips showing the dialog while the activity is finishing, when its window may
    		// already be going away.
    		if (!isFinishing()) {
    			menuDialog.show();
    		}
    	}
    	
    }
	@Override
	public void onLoginResponse(int kind, int index, String key, boolean allowMulti, int time, String value) {
		
	}
	/**
	 * 修改钥匙名称
	 * @param name
	 */
	public void renameKey(String name){
		// Only the name is meaningful here; the other fields are passed as zeros or nulls, and the
		// reply arrives in onModifyResult.
		modifyCmd.setEditKeyParams(getServiceManager().getUserInfo().userid, keyId, name, 0, null, null, 0, 0);
		getServiceManager().sendCmd(modifyCmd, false, -1, -1, false, true);
	}

	@Override
	public boolean handleCmdResponse(CmdNetdataResp origRequest, EmptyResp origResponse,
			JSONObject params, boolean isOfflineData) {
		// The handlers are tried in the order modify, records, delete, key info; the first one
		// that claims the reply stops the chain, and unclaimed replies go to the base class.
		if(!onModifyResult(origRequest, origResponse, params, isOfflineData)&&
				!onOpenRecordResult(origRequest, origResponse, params, isOfflineData)&&
				!onDeleteResult(origRequest, origResponse, params, isOfflineData)&&
				!handleKeyInfoResponse(origRequest, origResponse, params, isOfflineData)){
			return super.handleCmdResponse(origRequest, origResponse, params, isOfflineData);
    	}else{
    		return true;
    	}
	}

	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp origRequest, boolean isCache) {
		// Returning false leaves file downloads unhandled by this screen.
		return false;
	}

	@Override
	public boolean handleImgResponse(ImgNetdataResp origRequest, boolean isCache) {
		// Image replies are likewise left unhandled.
		return false;
	}

	@Override
	public void initViewsAndData() {
		// Order matters: keyId must be read before initViewPager uses it, and initTitleBar must
		// bind titleText before initViewPager may relabel it.
		readIntentKeyId();
		initTitleBar();
		initViewPager();
		initMenuView();
	}

	@Override
	public void onNetworkUnavailable() {
		// Any exception is swallowed, so a missing response object simply skips the call.
		try {
			// Reads keyInfoCmd's last code, not openRecordCmd's, and on -3 ends the record
			// fragment's loading state.
			if(keyInfoCmd.getResponse().respCode == -3){
				if(recordFragment!=null){
					recordFragment.onLoadFinished();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onNetworkAvailable() {
		
	}

	@Override
	public void initCmds() {
		// All four commands share the index range 65537 to 131071, after the base class has set up
		// its own commands.
		super.initCmds();
		modifyCmd = new EditKeyRequest();
		modifyCmd.setIndexRange(65537, 131071);
		modifyCmd.setResponse(new KeyInfoResp());
		
		openRecordCmd = new KeyShareLogListCommand();
		openRecordCmd.setIndexRange(65537, 131071);
		openRecordCmd.setResponse(new KeyShareLogListResp());
		
		deleteCmd = new DeleteKeyRequest();
		deleteCmd.setIndexRange(65537, 131071);
		deleteCmd.setResponse(new EmptyResp());
		
		keyInfoCmd = new KeyInfoCommand();
		keyInfoCmd.setIndexRange(65537, 131071);
		keyInfoCmd.setResponse(new KeyInfoResp());
		
	}

	/**
	 * 获取钥匙详情
	 */
	public void requestKeyInfo() {
		// The reply is processed by handleKeyInfoResponse, which saves the key and its child keys.
		keyInfoCmd.setParams(getServiceManager().getUserInfo().userid, keyId);
		getServiceManager().sendCmd(keyInfoCmd, false, -1, -1, false, false);
	}
	/**
	 * 删除钥匙
	 */
	public void deleteKey(){
		// Sent both from the menu's delete row and directly for type 1 keys; the reply lands in
		// onDeleteResult.
		deleteCmd.setDeleteKeyParams(getServiceManager().getUserInfo().userid, keyId);
		getServiceManager().sendCmd(deleteCmd, false, -1, -1, false, false);
	}
	@Override
	public void onClick(View v) {
		// Distinguishes the title-bar rows from the dialog rows by comparing the view references.
		if(v==shareLayout){
			setResult(100);
			finish();
		}else if(v == keyStatusLayout){
			showMenuDialog();
		}else if(v == goodTypeLayout){
			navigateToShareFamily();
		}else if(v == buyLayout){
			deleteKey();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the layout; view lookup happens in initViewsAndData.
		setContentView(R.layout.activity_managerglactivity);
	}
	/**
	 * 刷新，加载第一页
	 */
	public void refreshOpenRecords(){
		// Passes a cache-validity mark and page 1, so a pull-to-refresh always restarts from the
		// first page.
		long cacheValidTime = CommonUtils.getActivityTimeMark(null, this);
		openRecordCmd.setParams(getServiceManager().getUserInfo().userid, keyId, 1);
		getServiceManager().sendCmd(openRecordCmd, false, -1, cacheValidTime, true, false);
	}
	public void loadNextOpenRecords(){
		if(getServiceManager() != null){
			// advancePage returning false means no next page can be requested, and the toast names
			// lastPage + 1 as the page that could not be fetched.
			if(openRecordCmd.advancePage()){
				long cacheValidTime = CommonUtils.getActivityTimeMark(null, this);
				getServiceManager().sendCmd(openRecordCmd, true, -1, cacheValidTime, true, true);
			}else{
				Toast.makeText(ManagerGateLockActivity.this, "暂时不能获取 " + (openRecordCmd.getLastPage() + 1) + "页数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
	public int getCurrentPage(){
		// Reports the last page the command has tracked, not a count of loaded records.
		return openRecordCmd.getLastPage();
	}
	public void advancePage(){
		// Moves the page counter without sending anything; a later send uses the new page.
		openRecordCmd.incrementPage();
	}
	public void loadMoreOpenRecords(){
		long cacheValidTime = CommonUtils.getActivityTimeMark(null, this);
		// Passes 1 as the last setParams argument, as refreshOpenRecords does, and differs from it
		// only in the second sendCmd argument.
		openRecordCmd.setParams(getServiceManager().getUserInfo().userid, keyId, 1);
		getServiceManager().sendCmd(openRecordCmd, true, -1, cacheValidTime, true, false);
	}
}
