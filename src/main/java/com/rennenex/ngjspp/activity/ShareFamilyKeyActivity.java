/*
 * Collects the details for sharing a stored key with another phone number and sends them as one
 * share request. Setup reads the key id and an optional phone from the launching intent, builds a
 * bottom-sheet time picker and an option list, then binds the main views and loads the key's name.
 * The start and stop time texts on screen are what gets sent: the picker writes into them and
 * remembers its wheel positions so reopening restores them. The switches set keyType and
 * openCount, and submit runs validateInput then sendShareKeyRequest. The reply is matched in
 * handleCmdResponse, which closes the screen on success, and picking a contact fills the phone
 * field through onActivityResult.
 */
package com.rennenex.ngjspp.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.ShareKeyRequest;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.ui.BottomDialog;
import com.rennenex.ngjspp.ui.MySelectOptionView;
import com.rennenex.ngjspp.ui.SlideSwitch;
import com.rennenex.ngjspp.ui.SlideSwitchListener;
import com.rennenex.ngjspp.ui.widget.NumericWheelAdapter;
import com.rennenex.ngjspp.ui.widget.WheelView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class ShareFamilyKeyActivity extends BaseActivity implements View.OnClickListener, SlideSwitchListener
{
	/**
	 * Taken from the "keyid" intent extra; selects which stored key is loaded for its name and
	 * which key id is sent in the request.
	 */
	private String keyId;
	private String phone;
	
	private TextView titleView;
	private TextView activeTimeView;

	private RelativeLayout shareObjectLayout;
	// 发起分享按钮
	private RelativeLayout submitLayout;
	private ImageView networkAuthIcon;
	private TextView labelView;

	private LinearLayout shareMomentsLayout;
	private LinearLayout keyNameLayout;
	private TextView keyName;
	private TextView startTime;
	private TextView stopTime;
	private ImageView dragIcon;
	private LinearLayout startLayout;
	TextView startView;
	private LinearLayout stopLayout;
	TextView authView;
	private RelativeLayout contactPickLayout;
	// 手机号码
	private EditText phoneEdit;
	private SlideSwitch typeSwitch;
	private SlideSwitch openCountSwitch;

	// 认证方式
	MySelectOptionView authOptionView;
	String options[];
	
	// choose openCount dialog
	BottomDialog optionDialog;
	private View optionDialogView;
	private ListView optionList;
	private PaymentListAdapter adapter;
	// choose start or stop time dialog
	BottomDialog timeDialog;
	private View payDialogView;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private Button confirmButton;
	private Button confirmTimeButton;
	/**
	 * 0 means the start time is being picked and 1 the stop time; showTimePicker sets it and
	 * confirmTime reads it to choose which text and fields to update.
	 */
	private int pickerMode;
	
	private CmdRespMetadata_keyinfo keyInfo;

	private ShareKeyRequest shareCommand;

	boolean isPending = false;
	boolean isSelected = false;
	
	// 存储月日时分
	private int startMonth = -1;
	/**
	 * The start and stop fields hold wheel indices, not calendar values (month 0–11, day 0 for the
	 * 1st). Each stays -1 until its picker is confirmed, and showTimePicker restores a saved time
	 * only when all four of its fields are non-negative.
	 */
	private int startDay = -1;
	private int startHour = -1;
	private int startMinute = -1;
	private int stopMonth = -1;
	private int stopDay = -1;
	private int stopHour = -1;
	private int stopMinute = -1;
	
	// 密钥类型
	int keyType = 0;
	// 使用次数
	int openCount = 0; 
	// 有效时间类型
	int validType = 0;

	@Override
	public void onLoginResponse(int what, int code, String message, boolean flag, int extra, String data)
	{
	}

	@Override
	public void initViewsAndData()
	{
		// readIntent must run before initMainViews, which uses keyId to load the key and phone to
		// prefill the phone field.
		readIntent();
		initTitleBar();
		initTimePicker();
		initOptionDialog();
		initMainViews();
	}

	@Override
	public void onNetworkUnavailable()
	{
	}

	@Override
	public void onNetworkAvailable()
	{
	}

	@Override
	public void initCmds()
	{
		super.initCmds();

		// Built once here and reused for every submit; its EmptyResp is read back in
		// handleShareKeyResponse.
		shareCommand = new ShareKeyRequest();
		shareCommand.setIndexRange(65537, 131071);
		shareCommand.setResponse(new EmptyResp());
	}
	
	private void showTimePicker(int mode)
	{
		// Saved so confirmTime, triggered later by the dialog button, knows which time it is
		// confirming.
		pickerMode = mode;
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int month = calendar.get(Calendar.MONTH );
		// Calendar.DATE is 1-based but the day wheel is indexed from 0, so the 15th becomes index
		// 14, which the wheel shows as 15.
		int day = calendar.get(Calendar.DATE) - 1;
		
		// Reopening a picker that was already confirmed shows the saved wheel positions instead of
		// the current time.
		if (mode == 0 && startMonth >= 0 && startMinute >= 0 && startHour >= 0 && startDay >= 0)
		{
			hour = startHour;
			minute = startMinute;
			month = startMonth;
			day = startDay;
		}
		else if (mode == 1 && stopMonth >= 0 && stopMinute >= 0 && stopHour >= 0 && stopDay >= 0)
		{
			hour = stopHour;
			minute = stopMinute;
			month = stopMonth;
			day = stopDay;
		}
		else if (mode == 1)
		{
			if (startDay > 0)
				day = day + 1;
			else
				day = day + 1;
		}

		// The wheels are positioned before the dialog is created or shown, so the dialog opens on
		// these values.
		monthWheel.setCurrentItem(month);
		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(minute);
		dayWheel.setCurrentItem(day);
		
		// The dialog is created on first use and reused afterwards, all sharing the same
		// payDialogView.
		if (timeDialog == null)
		{
			timeDialog = new BottomDialog(this);
			timeDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			timeDialog.applyLayout();
			timeDialog.setContentView(payDialogView);
			timeDialog.setListener(new ShareFamilyKeyEmptyListener(this));
		}
		
		// Showing a dialog on an activity that is finishing is skipped, since its window is going
		// away.
		if (!isFinishing())
			timeDialog.show();
	}
	
	private void bindWheel(WheelView wheelView, final String label)
	{
		wheelView.addChangingListener(new ShareFamilyKeyWheelChangeListener(this, label));
	}

	private void initTimePicker()
	{
		payDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);

		monthWheel = (WheelView) payDialogView.findViewById(R.id.imgWX);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setLabel("月");
		
		dayWheel = (WheelView) payDialogView.findViewById(R.id.layZFB);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// The day wheel's length comes from the current month, so in a 30-day month it offers
		// 1–30. It is not rebuilt when another month is chosen; confirmTime clamps the day
		// instead.
		int numOfdays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayWheel.setAdapter(new NumericWheelAdapter(1, numOfdays));
		dayWheel.setLabel("日");
		
		hourWheel = (WheelView) payDialogView.findViewById(R.id.imgZFB);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setLabel("时");
		
		minuteWheel = (WheelView) payDialogView.findViewById(R.id.layXX);
		// "%02d" pads minutes to two digits, so 7 shows as "07", and cyclic lets 59 roll over to
		// 00.
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setLabel("分");
		minuteWheel.setCyclic(true);
		
		confirmButton = (Button) payDialogView.findViewById(R.id.tvBtnPayAndPay);
		confirmTimeButton = (Button) payDialogView.findViewById(R.id.layWX);
		
		// confirmButton gets the cancel listener, while confirmTimeButton routes through onClick
		// to confirmTime.
		confirmButton.setOnClickListener(new ShareFamilyKeyCancelListener(this));
		confirmTimeButton.setOnClickListener(this);
		
		bindWheel(minuteWheel, "分");
		bindWheel(hourWheel, "时");
		bindWheel(monthWheel, "月");
		bindWheel(dayWheel, "日");
		
		// One scrolling listener instance is shared by the hour and minute wheels only.
		ShareFamilyKeyWheelListener wheelListener = new ShareFamilyKeyWheelListener(this);
		hourWheel.addScrollingListener(wheelListener);
		minuteWheel.addScrollingListener(wheelListener);
	}
	
	private void initOptionDialog() 
	{
		optionDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_feedback_type, null);
		ViewGroup layLinearLayout = (ViewGroup) optionDialogView.findViewById(R.id.btn_cancel);
		layLinearLayout.setVisibility(View.GONE);

		optionList = (ListView) optionDialogView.findViewById(R.id.tvVersionNum);
		// The open-count options come from a string array resource; the list item click is handled
		// by ShareFamilyKeyItemClickListener.
		options = getResources().getStringArray(R.array.opencount);
		adapter = new PaymentListAdapter(this, this);
		optionList.setAdapter(adapter);
		optionList.setOnItemClickListener(new ShareFamilyKeyItemClickListener(this));
	}

	private void readIntent()
	{
		Intent intent = this.getIntent();
		// With no intent, keyId and phone stay null and the phone field is left empty.
		if (intent != null)
		{
			keyId = intent.getStringExtra("keyid");
			phone = intent.getStringExtra("phone");
		}
	}
	
	private void initTitleBar()
	{
		titleView = (TextView) findViewById(R.id.navBtnLeft);
		titleView.setText(R.string.share_keydetail_sharetime);
		
		shareObjectLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
		shareObjectLayout.setOnClickListener(this);
		networkAuthIcon = (ImageView) findViewById(R.id.tvNetworkauthentication);
		activeTimeView = (TextView) findViewById(R.id.tvActivetime);
		submitLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
		submitLayout.setOnClickListener(this);
		dragIcon = (ImageView) findViewById(R.id.layDrag);
		dragIcon.setVisibility(View.GONE);
		labelView = (TextView) findViewById(R.id.text1);
		labelView.setText(R.string.qq);
		labelView.setVisibility(View.VISIBLE);
	}

	private void initMainViews()
	{
		keyName = (TextView) findViewById(R.id.tvQQ);
		startTime = (TextView) findViewById(R.id.imgQr);
		stopTime = (TextView) findViewById(R.id.etObject);
		startView = (TextView) findViewById(R.id.tvStart);
		authView = (TextView) findViewById(R.id.tvStop);
		
		shareMomentsLayout = (LinearLayout) findViewById(R.id.tvWechatMoments);
		shareMomentsLayout.setOnClickListener(this);
		keyNameLayout = (LinearLayout) findViewById(R.id.tvKeyName);
		keyNameLayout.setOnClickListener(this);
		startLayout = (LinearLayout) findViewById(R.id.layStart);
		startLayout.setOnClickListener(this);
		stopLayout = (LinearLayout) findViewById(R.id.layStop);
		stopLayout.setOnClickListener(this);
		contactPickLayout = (RelativeLayout) findViewById(R.id.layTypeName);
		contactPickLayout.setOnClickListener(this);
		typeSwitch = (SlideSwitch) findViewById(R.id.etType);
		typeSwitch.setOnChangedListener(this);
		openCountSwitch = (SlideSwitch) findViewById(R.id.layOpenCount);
		openCountSwitch.setOnChangedListener(this);
		phoneEdit = (EditText) findViewById(R.id.tvWechatFriend);

		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int month = calendar.get(Calendar.MONTH );
		int day = calendar.get(Calendar.DATE);
		int year = calendar.get(Calendar.YEAR);
		StringBuilder builder = new StringBuilder();
		
		// Calendar.MONTH is 0-based, hence the +1. Minutes are not padded here, so 9:05 shows as
		// "9:5" until a time is picked.
		startTime.setText(builder.append(year).append(".").append(month + 1).append(".").append(day).append(" ").append(hour).append(":").append(minute));
		builder = new StringBuilder();
		stopTime.setText(builder.append(year).append(".").append(month + 1).append(".").append(day + 1).append(" ").append(hour).append(":").append(minute));

		keyInfo = new CmdRespMetadata_keyinfo();
		// A result of zero or more is taken as the key being found, and only then is its name
		// shown.
		if (ProviderUtils.loadUserKeys(this.getContentResolver(), getServiceManager().getUserInfo().userid, keyId, keyInfo) >= 0)
		{
			if (keyInfo != null)
				keyName.setText(keyInfo.name);
		}
		
		if (!TextUtils.isEmpty(phone))
			phoneEdit.setText(phone);
		
		authOptionView = (MySelectOptionView) findViewById(R.id.mySelectOptionView);
		String [] values = {"无须认证", "联网认证", "业主认证"};
		String [] values2 = {"无须认证", "联网认证"};
		// Keys of type 0 are offered a third authentication choice; other types get only the first
		// two.
		if (keyInfo.keytype == 0)
			authOptionView.init(values, "取消");
		else
			authOptionView.init(values2, "取消");
		authOptionView.setOnMySelectOptionViewListener(new ShareFamilyKeyOptionListener(this, values));
	}

	private void showOptionDialog()
	{
		if (optionDialog == null)
		{
			optionDialog = new BottomDialog(this);
			optionDialog.applyLayout();
			optionDialog.setContentView(optionDialogView);
			optionDialog.setListener(new ShareFamilyKeyCallback(this));
		}

		if (!isFinishing())
			optionDialog.show();
	}
	
	private boolean validateInput()
	{
		boolean result = false;
		
		// The checks run in order and stop at the first failure, which shows its own toast and
		// returns false.
		if (TextUtils.isEmpty(phoneEdit.getText()))
		{
			CommonUtils.showToast(this, "请填写分享对象手机号码", 1);
			return result;
		}
		
		// The number must be exactly 11 characters; no other format check is done.
		if (phoneEdit.getText().length() != 11)
		{
			CommonUtils.showToast(this, "请填写正确的手机号码", 1);
			return result;
		}

		if (TextUtils.isEmpty(authView.getText()))
		{
			CommonUtils.showToast(this, "请选择安全认证", 1);
			return result;
		}
		
		// Compared with the signed-in user's login id so a key is not shared to its own owner.
		if (phoneEdit.getText().toString().equals(getServiceManager().getUserInfo().loginid))
		{
			CommonUtils.showToast(this, "不能把钥匙分享给本人", 1);
			return result;
		}

		result = true;
		return result;
	}
	
	private void pickContact()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Request code 0; the result arrives in onActivityResult.
		startActivityForResult(intent, 0);
	}
	
	private void confirmTime()
	{
		// The dialog is only reachable after showTimePicker created it, so timeDialog is non-null
		// here.
		timeDialog.dismiss();

		// Setting the day to 1 before the month avoids rolling into the next month (for example,
		// on the 31st, switching to a 30-day month). The chosen month's real length is then used
		// to clamp the day wheel: a February pick with day index 30 drops to 27 or 28.
		Calendar picked = Calendar.getInstance();
		picked.set(Calendar.DAY_OF_MONTH, 1);
		picked.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDay = picked.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (dayWheel.getCurrentItem() >= maxDay)
			dayWheel.setCurrentItem(maxDay - 1);

		if (pickerMode == 0)
		{
			// The year is always the current one, and each part is the adapter's display text, so
			// minutes keep their two-digit padding.
			startTime.setText(Calendar.getInstance().get(Calendar.YEAR) + "."
					+ monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()) + "."
					+ dayWheel.getAdapter().getItem(dayWheel.getCurrentItem()) + " "
					+ hourWheel.getAdapter().getItem(hourWheel.getCurrentItem()) + ":"
					+ minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem()));
			// Only indices are stored, which is what showTimePicker feeds back to setCurrentItem.
			startMonth = monthWheel.getCurrentItem();
			startDay = dayWheel.getCurrentItem();
			startHour = hourWheel.getCurrentItem();
			startMinute = minuteWheel.getCurrentItem();
		}
		else
		{
			stopTime.setText(Calendar.getInstance().get(Calendar.YEAR) + "."
					+ monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()) + "."
					+ dayWheel.getAdapter().getItem(dayWheel.getCurrentItem()) + " "
					+ hourWheel.getAdapter().getItem(hourWheel.getCurrentItem()) + ":"
					+ minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem()));
			stopMonth = monthWheel.getCurrentItem();
			stopDay = dayWheel.getCurrentItem();
			stopHour = hourWheel.getCurrentItem();
			stopMinute = minuteWheel.getCurrentItem();
		}
	}
	
	public void sendShareKeyRequest()
	{
		// The displayed times are reused as request values: dots become dashes and ":" plus the
		// current second is added. A text ending "3.5 9:07" with second 42 becomes "3-5 9:07:42".
		shareCommand.setParams(getServiceManager().getUserInfo().userid, keyId, keyName.getText().toString(),
				phoneEdit.getText().toString(), startTime.getText().toString().replace(".", "-") + ":"
						+ Calendar.getInstance().get(Calendar.SECOND), stopTime.getText().toString()
						.replace(".", "-") + ":" + Calendar.getInstance().get(Calendar.SECOND), validType, openCount,
						keyType);

		getServiceManager().sendCmd(shareCommand, false, -1L, -1L, false, true);
	}
	
	private boolean handleShareKeyResponse(CmdNetdataResp request, EmptyResp response, JSONObject jsonObject, boolean isSuccess)
	{
		boolean handled = false;

		// Only a reply matching the cached share command is handled here; anything else falls
		// through to the base class.
		if (shareCommand.matchesCache(request))
		{
			handled = true;
			getServiceManager().parseResponse(shareCommand, response, jsonObject);
			EmptyResp respField = (EmptyResp) shareCommand.getResponse();
			// Code 0 means success: a toast is shown and the screen closes.
			if (respField.respCode == 0)
			{
				CommonUtils.showToast(this, "分享成功", 1);
				finish();
			}
			else
			{
				// On a non-zero code, the error message is shown only when isSuccess is false.
				if (!isSuccess)
					RequestMessages.showError(this, shareCommand);
			}
		}
		
		return handled;
	}
	
	@Override
	public void onSwitchChanged(SlideSwitch slideSwitch, boolean isChecked)
	{
		// Each switch maps checked to 1 and unchecked to 0, and these values go straight into the
		// next request.
		if (slideSwitch == typeSwitch)
		{
			if (isChecked)
				keyType = 1;
			else
				keyType = 0;
		}
		else if (slideSwitch == openCountSwitch)
		{
			if (isChecked)
				openCount = 1;
			else
				openCount = 0;
		}
	}
	
	@Override
	public boolean handleCmdResponse(CmdNetdataResp request, EmptyResp response, JSONObject jsonObject, boolean isSuccess)
	{
		// The share reply is consumed here; other replies go to the base handler.
		if (handleShareKeyResponse(request, response, jsonObject, isSuccess))
			return true;
		
		return super.handleCmdResponse(request, response, jsonObject, isSuccess);
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		super.onActivityResult(requestCode, resultCode, data); 
		// A cancelled pick leaves the phone field unchanged.
		if (Activity.RESULT_OK != resultCode) 
		{
			return; 
		}

		ContentResolver reContentResolverol = getContentResolver(); 
		Uri contactData = data.getData(); 
		// The picked contact's first row supplies its _ID, which selects that contact's phone rows
		// below.
		Cursor cursor = managedQuery(contactData, null, null, null, null);
		if (cursor == null || !cursor.moveToFirst()) return;
		@SuppressWarnings("unused")
		String name = cursor.getString(cursor .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)); 
		String contactId = cursor.getString(cursor .getColumnIndex(ContactsContract.Contacts._ID));
		
		Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "+ contactId, null,null);
		
		// Each number found overwrites the field, so a contact with several numbers ends up
		// showing the last one.
		while (phone.moveToNext())
		{ 
			String usernumber = phone .getString(phone .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
			// Spaces are removed so a number formatted with spaces can still pass the 11-character
			// check.
			phoneEdit.setText(usernumber.replace(" ", "")); 
		}
		phone.close();
	}
	
	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp response, boolean isSuccess)
	{
		return false;
	}

	@Override
	public boolean handleImgResponse(ImgNetdataResp response, boolean isSuccess)
	{
		return false;
	}

	@Override
	public void onClick(View v)
	{
		// Clicks are dispatched by view identity: the time pickers open from shareMomentsLayout
		// (start) and keyNameLayout (stop), while stopLayout reveals the authentication options.
		if (v == shareObjectLayout)
			finish();
		else if (v == shareMomentsLayout)
			showTimePicker(0);
		else if (v == keyNameLayout)
			showTimePicker(1);
		else if (v == startLayout)
			showOptionDialog();
		else if (v == contactPickLayout)
			pickContact();
		else if (v == confirmTimeButton)
			confirmTime();
		else if (v == submitLayout)
		{
			if (validateInput())
				sendShareKeyRequest();
		}
		else if (v == stopLayout)
			authOptionView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout is set here, and initViewsAndData later finds all views in it.
		setContentView(R.layout.activity_sharefamilykey);
	}
}
