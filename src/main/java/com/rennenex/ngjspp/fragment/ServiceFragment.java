/*
 * Drives the service tab inside MainActivity: a top bar naming the selected community, an
 * auto-scrolling banner of notices, and six entries that open community screens or the shop. The
 * community id and name come first from the static arguments stored by newInstance, then from the
 * picker result in onActivityResult or from showCommunityInfo, which also refills the banner. The
 * payment, bulletin, feedback, repair and contact entries need communityId above zero and
 * otherwise only show a toast. When the view is created and after a picker result, the current id
 * is sent to MainActivity.requestHotMessages.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.ApplyForRepairsListActivity;
import com.rennenex.ngjspp.activity.ContactPropertyListActivity;
import com.rennenex.ngjspp.activity.FeedBackListActivity;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.activity.MyServiceCommunityActivity;
import com.rennenex.ngjspp.activity.MyWebView;
import com.rennenex.ngjspp.activity.PayMentListActivity;
import com.rennenex.ngjspp.activity.ServiceBulletinActivity;
import com.rennenex.ngjspp.adapter.InformationPagerAdapter;
import com.rennenex.ngjspp.adapter.OnItemClickListener;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_informationinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wuyeinfo;
import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjspp.ui.WidgetPageDots;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;

public class ServiceFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, OnItemClickListener{
	
	private TextView mineLabel;
	private RelativeLayout communityEntry;
	private TextView titleText;
	private RelativeLayout keyStatusEntry;
	private ImageView authIcon;
	private ImageView dragIcon;
	private TextView subtitleText;
	
	private AutoScrollViewPager bannerPager;
	private WidgetPageDots pageDots;
	/**
	 * Same list the banner adapter renders; showCommunityInfo refills it in place.
	 */
	private ArrayList<CmdRespMetadata_informationinfo> notices;
	private InformationPagerAdapter bannerAdapter;
	private int noticeCount = 0;
	/**
	 * Request code for the community picker, matched again in onActivityResult.
	 */
	public final int requestCode = 8214;
	
	private TextView paymentEntry;
	private TextView mallEntry;
	private TextView bulletinEntry;
	private TextView feedbackEntry;
	private TextView repairEntry;
	private TextView contactEntry;
	
	private View rootView;
	/**
	 * Static, so every instance shares it and it outlives fragment recreation; each newInstance
	 * call overwrites it.
	 */
	private static Bundle savedArguments = null;
	private CmdRespMetadata_wuyeinfo communityInfo;
	private String communityName;
	/**
	 * Zero or below means no community is chosen; the entry methods check this before opening
	 * anything.
	 */
	private long communityId = 0;
	private MainActivity mainActivity;
	
	
	private void initBannerAndEntries() {
		bannerPager = (AutoScrollViewPager) rootView.findViewById(R.id.mBottomNav);
		pageDots = (WidgetPageDots) rootView.findViewById(R.id.tvYMD);
		notices = new ArrayList<CmdRespMetadata_informationinfo>();
		bannerAdapter = new InformationPagerAdapter(getActivity(), notices);
		bannerAdapter.setOnItemClickListener(this);
		bannerPager.setAdapter(bannerAdapter);
		// Keeps three pages on each side of the current one alive, so nearby banners are not
		// rebuilt while swiping.
		bannerPager.setOffscreenPageLimit(3);
		bannerPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.my_margin_20));
		bannerPager.startAutoScroll(3000);
		// Page changes drive the dot indicator through onPageSelected.
		bannerPager.setOnPageChangeListener(this);
		
		paymentEntry = (TextView)rootView.findViewById(R.id.imgOpenLock);
		mallEntry = (TextView)rootView.findViewById(R.id.tvOpenLock);
		bulletinEntry = (TextView)rootView.findViewById(R.id.lay1);
		feedbackEntry = (TextView)rootView.findViewById(R.id.tvBang);
		repairEntry = (TextView)rootView.findViewById(R.id.layRead);
		contactEntry = (TextView)rootView.findViewById(R.id.tvTitle);
		
		// All six entries share this fragment's onClick, which tells them apart by reference.
		paymentEntry.setOnClickListener(this);
		mallEntry.setOnClickListener(this);
		bulletinEntry.setOnClickListener(this);
		feedbackEntry.setOnClickListener(this);
		repairEntry.setOnClickListener(this);
		contactEntry.setOnClickListener(this);
	}

	private void initTopViews() {
		mineLabel = (TextView)rootView.findViewById(R.id.navBtnLeft);
		communityEntry = (RelativeLayout)rootView.findViewById(R.id.tvShareobject);
		communityEntry.setOnClickListener(this);
		authIcon = (ImageView)rootView.findViewById(R.id.tvNetworkauthentication);
		titleText = (TextView)rootView.findViewById(R.id.tvActivetime);
		// The title starts blank until resetHeader fills it through loadCommunity.
		titleText.setText(null);
		keyStatusEntry = (RelativeLayout)rootView.findViewById(R.id.tvKeystatus);
		keyStatusEntry.setOnClickListener(this);
		dragIcon = (ImageView)rootView.findViewById(R.id.layDrag);
		subtitleText = (TextView)rootView.findViewById(R.id.text1);
	}
	
	/**
	 * Reset the home top bar to what "service" suggests.
	 */
	private void resetHeader(){
		mineLabel.setText(R.string.main_mine);
		keyStatusEntry.setVisibility(View.GONE);
		authIcon.setVisibility(View.GONE);
		// Must run after initTopViews, because loadCommunity writes to titleText.
		loadCommunity();
	}
	
	private void syncCommunityWithActivity(){
		// Runs at view creation and after a picker result, each time with the current id, which
		// may still be 0.
		mainActivity.requestHotMessages(communityId);
	}
	
	private void openRepairs(){
		// With no community chosen the user gets a long toast instead of a screen; the other entry
		// methods use the same check.
		if(this.communityId > 0){
			Intent intent = new Intent(getActivity(),ApplyForRepairsListActivity.class);
			intent.putExtra("wuyeid", communityId);
			startActivity(intent );
		}else{
			CommonUtils.showToast(getActivity(), "请先选择服务社区", Toast.LENGTH_LONG);
		}
	}
	
	private void openFeedback(){
		if(this.communityId > 0){
			Intent intent = new Intent(getActivity(),FeedBackListActivity.class);
			intent.putExtra("wuyeid", communityId);
			startActivity(intent );
		}else{
			CommonUtils.showToast(getActivity(), "请先选择服务社区", Toast.LENGTH_LONG);
		}
	}
	
	private void openBulletins(){
		if(this.communityId > 0){
			Intent intent = new Intent(getActivity(),ServiceBulletinActivity.class);
			intent.putExtra("wuyeid", communityId);
			startActivity(intent );
		}else{
			CommonUtils.showToast(getActivity(), "请先选择服务社区", Toast.LENGTH_LONG);
		}
	}
	
	private void openPayments(){
		if(this.communityId > 0){
			Intent intent = new Intent(getActivity(),PayMentListActivity.class);
			intent.putExtra("wuyeid", communityId);
			// Payments is the only entry that also passes the community name.
			intent.putExtra("wuyename", communityName);
			startActivity(intent);
		}else{
			CommonUtils.showToast(getActivity(), "请先选择服务社区", Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Open the select communities activity*/
	private void openCommunityPicker(){
		Intent intent = new Intent(getActivity(),MyServiceCommunityActivity.class);
		// The current id is passed even when it is 0; the picker's reply comes back to
		// onActivityResult under requestCode.
		intent.putExtra("wuyeid", communityId);
		startActivityForResult(intent,requestCode);
	}
	
	private void openContactProperty(){
		if(this.communityId > 0){
			Intent intent = new Intent(getActivity(),ContactPropertyListActivity.class);
			intent.putExtra("wuyeid", communityId);
			startActivity(intent);
		}else{
			CommonUtils.showToast(getActivity(), "请先选择服务社区", Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * @param url: Web to open
	 * @param title: The title of the opening web.
	 * */
	private void openWeb(String url,String title){
		// A null or empty url does nothing, so a missing shop url or notice link is ignored
		// without a message.
		if(!TextUtils.isEmpty(url)){
			Intent intent = new Intent(getActivity(),MyWebView.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			startActivity(intent);
			
		}	
	}
	
	public static ServiceFragment newInstance(Bundle bundle) {
		ServiceFragment fragment = new ServiceFragment();
		fragment.setArguments(bundle);
		// Also stored in the static field, which loadCommunity reads instead of getArguments.
		savedArguments = bundle;
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_message, container, false);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// The host must be MainActivity, or this cast throws ClassCastException.
		mainActivity = (MainActivity) getActivity();
		// Order matters: the top views must exist before resetHeader writes the title, and the
		// saved community is loaded before its id is sent to the activity.
		initTopViews();
		initBannerAndEntries();
		resetHeader();
		syncCommunityWithActivity();
		return rootView;
	}
	
	public void loadCommunity(){
		// Saved arguments are read only while no community is set, so a choice made later is not
		// overwritten when the view is recreated; a missing "wyid" gives 0.
		if(ServiceFragment.savedArguments != null && communityId <= 0){
			communityId = savedArguments.getLong("wyid",0);
			communityName = savedArguments.getString("wyname");
		}
		// With no community the title falls back to the generic service string.
		if(communityId <= 0){
			this.titleText.setText(R.string.main_service);
		}else{
			this.titleText.setText(communityName);
		}
	}
	
	
	@Override
	public void onPageSelected(int position) {
		// Keeps the dot indicator in step with the banner page.
		pageDots.setMyDotsShow(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 100 from the picker counts; any other result or a null intent
		// keeps the current community.
		if(requestCode == this.requestCode && resultCode == 100){
			if(data != null){
				// A missing "wuyeid" yields 0, which blocks the entry methods again.
				communityId = data.getLongExtra("wuyeid", 0);
				communityName = data.getStringExtra("wuyename");
				titleText.setText(communityName);
				syncCommunityWithActivity();
				
			}
		}
	}

	public void showCommunityInfo(CmdRespMetadata_wuyeinfo wuyeinfo,ArrayList<CmdRespMetadata_informationinfo> informationinfos){
		this.communityInfo = wuyeinfo;
		// Clearing instead of replacing keeps the adapter pointed at the same list.
		if(notices == null){
			notices = new ArrayList<CmdRespMetadata_informationinfo>();
		}else{
			notices.clear();
		}
		// informationinfos must not be null; its entries are copied into notices, so later changes
		// to the caller's list do not reach the banner.
		for(CmdRespMetadata_informationinfo info : informationinfos){
			notices.add(info);
		}
		this.noticeCount = notices.size();
		// The dots are rebuilt for the new notice count, with 0 as the starting position.
		pageDots.createDots(noticeCount, 0);
		bannerAdapter.notifyDataSetChanged();
		// The delivered community replaces any earlier choice, and wuyeinfo must not be null.
		this.communityId = wuyeinfo.wuyeid;
		if(this.communityId <= 0){
			this.titleText.setText(R.string.main_service);
		}else{
			this.titleText.setText(wuyeinfo.wuyename);
		}
		LogUtils.logVerbose("是否进入热点信息设置", "是");		 

	}
	
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onItemClick(int position) {
		// Banner positions index notices directly, so position 2 opens the third notice's url with
		// its title.
		openWeb(notices.get(position).url, notices.get(position).title);
	}

	@Override
	public void onClick(View v) {
		// A click from any view not listed here does nothing.
		if(v == communityEntry){
			openCommunityPicker();
		}else if(v == this.paymentEntry){
			openPayments();
		}else if(v == this.bulletinEntry){
			openBulletins();
		}else if(v == this.feedbackEntry){
			openFeedback();
		}else if(v == this.repairEntry){
			openRepairs();
		}else if(v == this.mallEntry){
			// The shop needs no community; its url comes from the activity's server info, and only
			// a non-empty url opens it.
			openWeb(((MainActivity)getActivity()).getServiceManager().getServerInfo().eshopurl, "示例商店");
		}else if(v == this.contactEntry){
			openContactProperty();
		}
		
	}
}
