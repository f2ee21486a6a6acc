/*
 * Runs a repair-request screen: it fetches repair types and sub-services for the wuyeId passed in
 * the Intent, takes a description and up to five photos, submits the request, then uploads the
 * photos one at a time before offering the fee and payment dialogs. handleCmdResponse sends each
 * server reply to the handler for whichever of the four commands it matches. The upload chain
 * passes through two handlers: messageHandler message 8196 starts a worker thread that encodes one
 * photo, uploadHandler hands the result back, and message 8195 sends it. localImages stays aligned
 * with the five slot views, and the preview pager reads the same list. The command objects created
 * in initCmds must exist before any request is sent or any response is matched.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.BxTypeListResp;
import com.rennenex.ngjspp.cmd.resp.DataOrderIdResp;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.ImgIndexResp;
import com.rennenex.ngjspp.cmd.resp.PayParamResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_bxtypelist;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wx_payparam;
import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjspp.ui.MySelectOptionView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请报修页面
 */
public class ApplyForRepirsActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Filled from zfbPayParamStr in a successful pay response; startPayment refuses to start its
	 * thread while this is still null.
	 */
	String payInfo;// 支付参数字符串

	/**
	 * Used as the camera output format, as the extension of the cached upload copy in
	 * getImagePath, and as a parameter of every upload command.
	 */
	private static String imageFormat = "jpg";// 照相/选择照片时， 返回照片信息的格式字串
	/**
	 * Created in initCmds; handleUploadResponse recognises its replies through matchesCache.
	 */
	private com.rennenex.ngjspp.cmd.AddBxfwImgCmd uploadCmd;// 上传图片指令
	private com.rennenex.ngjspp.cmd.AddMyWuyeBxfwCmd submitCmd;// 添加维修服务指令
	private com.rennenex.ngjspp.cmd.GetWuyeBxfwTypeCmd typeListCmd;//报修类型指令
	private com.rennenex.ngjspp.cmd.SetOrderPayRequest payCmd; // 设置订单支付方式
	Animation hideAnimation;
	private Animation showAnimation;
	/**
	 * For the camera it is created before launch so onActivityResult can read the written file's
	 * path; for the gallery it is overwritten with the URI the picker returns.
	 */
	private Uri photoUri;// 照相/选择照片时， 返回照片信息的uri
	/**
	 * The list position of each view equals its slot number, 0 to 4, which deletePhoto relies on
	 * when it shifts thumbnails left.
	 */
	private List<ImageView> photoViews;// 五个照片槽
	/**
	 * Each entry maps "intCurrentUploadImgIndex" to its slot and "localImgFilePath" to the file;
	 * the pager adapter shares this list, so changes need notifyDataSetChanged before the pager
	 * shows them.
	 */
	ArrayList<HashMap<String, Object>> localImages;// 已添加的本地图片（槽索引、文件路径）

	private long wuyeId;// 物业地址id
	private long repairId;// 服务id
	/**
	 * Set only by selectPhotoSlot before the photo source is chosen; buildImageEntry and
	 * setPhotoForSlot read it when the camera or gallery result returns.
	 */
	private Integer selectedSlot;// 记录单击的是哪一个照片槽, 0,1,2,3,4
	/**
	 * Taken from the submit response's orderId and sent with requestPay.
	 */
	private long payOrderId;// 付款 订单编号

	private TextView submitText;// 提交按钮
	private RelativeLayout submitLayout;// 提交按钮布局
	private RelativeLayout backLayout;// 返回按钮布局
	private TextView titleText;// 标题
	private LinearLayout useLayout;// 付款方框布局
	private ImageView topIcon;
	private TextView timeText;// 时间
	private ImageView dragIcon;
	private com.rennenex.ngjspp.adapter.PhotoPagerAdapter pagerAdapter;
	private int currentIndex;// 预览中当前照片的位置

	private LinearLayout typeLayout;//报修类型布局
	private LinearLayout serviceLayout;//报修服务布局
	/**
	 * A negative value means no type has been chosen; showServiceDialog and checkRepair both test
	 * for it.
	 */
	long selectedTypeId = -1;//选择的服务类型

	private View typeDialogView;// 服务类型界面
	com.rennenex.ngjspp.ui.BottomDialog typeDialog;// 服务类型
	private ListView typeListView;// 服务类型ListView
	private com.rennenex.ngjspp.adapter.RepairTypeAdapter typeAdapter;// 服务类型适配器

	private View serviceDialogView;// 选择服务界面
	com.rennenex.ngjspp.ui.BottomDialog serviceDialog;// 选择服务
	private ListView serviceListView;// 选择服务ListView
	private com.rennenex.ngjspp.adapter.RepairTypeAdapter serviceAdapter;// 服务适配器
	/**
	 * A negative value means no service has been chosen; checkRepair blocks submission until it is
	 * set.
	 */
	long selectedServiceId = -1;// 选择服务id
	private ImageView photoView1, photoView2, photoView3, photoView4,
			photoView5;
	RelativeLayout photoPreviewLayout;// 照片预览布局
	EditText descriptionEdit;// 报修描述
	TextView typeText;// 报修类型名称
	TextView serviceText;//服务名称

	TextView moneyText;// 服务费用
	TextView lengthText;//服务限制

	private View successDialogView;// 成功对话框
	com.rennenex.ngjspp.ui.BottomDialog successDialog;// 成功对话框
	TextView bangView;
	TextView radioView;
	private TextView payButton;// 支付按钮
	MySelectOptionView photoOptionView;// 照片选项
	/**
	 * One-based: getImagePath receives uploadIndex - 1, and handleUploadResponse compares the
	 * value with both the response imgIndex and localImages.size().
	 */
	int uploadIndex = 1;// 上传图片的索引，从1（第一张）开始
	private AutoScrollViewPager photoPager;// 底部的照片Pager
	TextView photoCountText;// 照片数量

	private TextView deleteButton;// 删除照片按钮
	private TextView pickButton;// 选取照片按钮
	private com.rennenex.ngjspp.ui.LoadingDialog loadingDialog;// 加载对话框

	/**
	 * Receives what the upload worker thread produced and, on the thread that created it,
	 * schedules message 8195 after 200 ms; removing any pending 8195 first keeps a single send
	 * queued for the current photo.
	 */
	public Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The payload is uploadFilePath, which getImagePath fills with Base64 image data
				// rather than a path; a null or empty value schedules nothing.
				String filepaht = (String) msg.obj;
				if (!TextUtils.isEmpty(filepaht)) {
					messageHandler.removeMessages(8195);
					messageHandler.sendEmptyMessageDelayed(
							8195, 200);
				}
			}
		};
	};

	/**
	 * Written by the worker thread started for message 8196 and read when 8195 is handled;
	 * requestUpload clears it before each photo.
	 */
	String uploadFilePath;

	Handler messageHandler = new ApplyForRepairsHandler(this);

	Handler payHandler = new ApplyForRepairsPayHandler(this);// 支付宝支付结果


	/**
	 * 初始化报修类型对话框
	 */
	private void initTypeDialog() {
		// Both list dialogs inflate the same layout and hide the same two header views. The
		// adapter keeps the typeList reference created earlier in bindViews, and
		// handleTypeListResponse refills that list in place.
		typeDialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_feedback_type, null);
		((TextView) typeDialogView.findViewById(R.id.navBtnLeft))
				.setText("报修类型");
		((RelativeLayout) typeDialogView.findViewById(R.id.tvKeystatus))
				.setVisibility(View.GONE);
		((RelativeLayout) typeDialogView.findViewById(R.id.tvShareobject))
				.setVisibility(View.GONE);
		typeListView = (ListView) typeDialogView
				.findViewById(R.id.tvVersionNum);
		typeListView.setOnItemClickListener(new RepairCategoryItemClickListener(this));
		typeAdapter = new com.rennenex.ngjspp.adapter.RepairTypeAdapter(this, typeList);
		typeListView.setAdapter(typeAdapter);
	}

	/**
	 * 根据报修类型筛选报修服务并显示
	 *
	 * @param typeId ：报修服务类型parentid
	 */
	void showServiceList(long typeId) {

		// Rebuilds filteredServiceList by clearing and refilling it in place, so the adapter
		// created in initServiceListDialog, which holds this same list, shows the new items.
		if (filteredServiceList == null) {
			serviceAdapter = new com.rennenex.ngjspp.adapter.RepairTypeAdapter(this, filteredServiceList);
			serviceListView.setAdapter(serviceAdapter);
			filteredServiceList = new ArrayList<CmdRespMetadata_bxtypelist>();
		} else {
			filteredServiceList.clear();
		}
		// Keeps only the services whose parentid equals the chosen type; with parentids 3, 5 and 3
		// and typeId 3, two services remain.
		for (CmdRespMetadata_bxtypelist type : serviceList) {

			if (type.parentid == typeId) {
				filteredServiceList.add(type);
			}
		}

		// When no service matches, only a toast appears and the service dialog stays closed.
		if (filteredServiceList.size() > 0) {
			showServiceDialog();
		} else {
			com.rennenex.sdk.utils.CommonUtils.showToast(this, "获取不到报修服务列表,请重试", Toast.LENGTH_LONG);
		}

	}


	/**
	 * 初始化选择服务界面
	 */
	private void initServiceListDialog() {
		// Built like the type dialog, but its adapter wraps filteredServiceList, which
		// showServiceList refills after each type choice.
		serviceDialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_feedback_type, null);
		((TextView) serviceDialogView.findViewById(R.id.navBtnLeft))
				.setText("报修服务");
		((RelativeLayout) serviceDialogView.findViewById(R.id.tvKeystatus))
				.setVisibility(View.GONE);
		((RelativeLayout) serviceDialogView.findViewById(R.id.tvShareobject))
				.setVisibility(View.GONE);
		serviceListView = (ListView) serviceDialogView
				.findViewById(R.id.tvVersionNum);
		serviceListView.setOnItemClickListener(new RepairTypeItemClickListener(this));
		serviceAdapter = new com.rennenex.ngjspp.adapter.RepairTypeAdapter(this, filteredServiceList);
		serviceListView.setAdapter(serviceAdapter);
	}

	/**
	 * 初始化服务费用对话框
	 */
	private void initServiceDialog() {
		// Builds the fee view that showSuccessDialog displays after submission; its header close
		// area dismisses it through a separate listener class.
		successDialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_onlylistview, null);
		((TextView) successDialogView.findViewById(R.id.navBtnLeft))
				.setText("服务费用");
		((RelativeLayout) successDialogView.findViewById(R.id.tvKeystatus))
				.setVisibility(View.GONE);
		((TextView) successDialogView.findViewById(R.id.tvActivetime))
				.setVisibility(View.GONE);
		((ImageView) successDialogView.findViewById(R.id.tvNetworkauthentication))
				.setImageResource(R.mipmap.button_list_yhxx);
		((RelativeLayout) successDialogView.findViewById(R.id.tvShareobject))
				.setOnClickListener(new ApplyForRepairsDismissListener(this));
		bangView = (TextView) successDialogView.findViewById(R.id.layBang);
		radioView = (TextView) successDialogView.findViewById(R.id.layRadio);
		payButton = (TextView) successDialogView.findViewById(R.id.layAnwser);
		useLayout = (LinearLayout) successDialogView.findViewById(R.id.layUse);
		//支付按钮、使用
		payButton.setOnClickListener(new OnClickListener() {
									 @Override
									 public void onClick(View view) {
										 requestPay();
									 }

								 }
		);
		// Taps on payButton arrive in onClick, whose payButton branch calls requestPay; useLayout
		// opens the payment-method dialog through showPayDialog.
		payButton.setOnClickListener(this);
		useLayout.setOnClickListener(this);
	}

	/**
	 * 初始化支付方式对话框
	 */
	private void initPayDialog() {
		// Builds the payment-method view with three option rows, and each row gets its own
		// listener class; showPayDialog creates the dialog around this view the first time it is
		// needed.
		payDialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_operation, null);

		((TextView) payDialogView.findViewById(R.id.navBtnLeft))
				.setText("支付方式");

		((RelativeLayout) payDialogView.findViewById(R.id.tvKeystatus))
				.setVisibility(View.GONE);
		((RelativeLayout) payDialogView.findViewById(R.id.tvShareobject))
				.setOnClickListener(new ApplyForRepairsDismissClickListener(this));
		changeLayout = (LinearLayout) payDialogView
				.findViewById(R.id.layChange);
		deleteKeyLayout = (LinearLayout) payDialogView
				.findViewById(R.id.layDeleteKey);
		payWayLayout = (LinearLayout) payDialogView
				.findViewById(R.id.layPayWay);
		changeIcon = (ImageView) payDialogView
				.findViewById(R.id.layEditKeyPwd);
		payMoneyIcon = (ImageView) payDialogView
				.findViewById(R.id.tvPayMoney);
		payWayIcon = (ImageView) payDialogView
				.findViewById(R.id.tvPayWay);
		changeLayout.setOnClickListener(new WechatPayClickListener(this));
		deleteKeyLayout.setOnClickListener(new AlipayClickListener(this));
		payWayLayout.setOnClickListener(new OfflinePayClickListener(this));

	}

	ImageView changeIcon;
	ImageView payMoneyIcon;
	ImageView payWayIcon;
	private LinearLayout changeLayout;
	private LinearLayout deleteKeyLayout;
	private LinearLayout payWayLayout;

	private View payDialogView;// 支付方式界面
	com.rennenex.ngjspp.ui.BottomDialog payDialog;

	/**
	 * Sent by requestPay. The branch run afterwards is chosen by the payType in the pay response:
	 * 1 starts the payInfo thread, 2 launches the opensdk request and 3 finishes the activity.
	 */
	int payType = 1;// 支付方式：2为微信，3为到物管处缴费


	/**
	 * Creates the dialog once and reuses it on later calls; the isFinishing check keeps it from
	 * being shown on an activity that is closing.
	 */
	private void showPayDialog() {
		if (payDialog == null) {
			payDialog = new com.rennenex.ngjspp.ui.BottomDialog(this);
			payDialog.applyLayout();
			payDialog.setContentView(payDialogView);
			payDialog
					.setListener(new ApplyForRepairsDoubleDismissCallback(this));
		}

		if (!isFinishing()) {
			payDialog.show();
		}
	}

	/**
	 * Needs a chosen type, because the service list is filtered by type. notifyDataSetChanged runs
	 * after show so the list reflects the most recent call to showServiceList.
	 */
	private void showServiceDialog() {
		if (selectedTypeId < 0) {
			com.rennenex.sdk.utils.CommonUtils.showToast(this, "请先选择报修类型", Toast.LENGTH_LONG);
			return;
		}

		if (serviceDialog == null) {
			serviceDialog = new com.rennenex.ngjspp.ui.BottomDialog(this);
			serviceDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置自定义的高度
			serviceDialog.applyLayout();
			serviceDialog.setContentView(serviceDialogView);
			serviceDialog
					.setListener(new RepairTypePopupDismisser(this));
		}

		if (!isFinishing()) {
			serviceDialog.show();
			serviceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reuses generic header ids: tvShareobject acts as the back button and tvKeystatus as the
	 * submit button, which onClick routes to checkRepair.
	 */
	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.navBtnLeft);
		titleText.setText("申请报修");
		backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
		backLayout.setOnClickListener(this);
		topIcon = (ImageView) findViewById(R.id.tvNetworkauthentication);
		timeText = (TextView) findViewById(R.id.tvActivetime);
		submitLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
		submitLayout.setOnClickListener(this);
		dragIcon = (ImageView) findViewById(R.id.layDrag);
		dragIcon.setVisibility(View.GONE);
		submitText = (TextView) findViewById(R.id.text1);
		submitText.setVisibility(View.VISIBLE);
		submitText.setText("提交");
	}

	/**
	 * Replaces the list that bindViews created with a new one and hands it to the pager adapter,
	 * so from here on the field and the adapter share one list. The offscreen limit keeps three
	 * pages on each side of the current page.
	 */
	private void initBottomPhotoAdapter() {
		localImages = new ArrayList<HashMap<String, Object>>();
		pagerAdapter = new com.rennenex.ngjspp.adapter.PhotoPagerAdapter(this, localImages);
		pagerAdapter
				.setOnPhotoClickListener(new ApplyForRepairsAnimationListener(this));
		photoPager.setAdapter(pagerAdapter);
		photoPager.setOffscreenPageLimit(3);
		photoPager
				.setOnPageChangeListener(new ApplyForRepirsPageChangeListener(this));

	}

	private void bindViews() {
		typeLayout = (LinearLayout) findViewById(R.id.layType);
		serviceLayout = (LinearLayout) findViewById(R.id.layService);

		typeText = (TextView) findViewById(R.id.tvType);
		serviceText = (TextView) findViewById(R.id.tvService);

		moneyText = (TextView) findViewById(R.id.tvMoney);
		lengthText = (TextView) findViewById(R.id.tvLenth);

		descriptionEdit = (EditText) findViewById(R.id.etContext);

		photoView1 = (ImageView) findViewById(R.id.imgPhoto1);
		photoView2 = (ImageView) findViewById(R.id.imgPhoto2);
		photoView3 = (ImageView) findViewById(R.id.imgPhoto3);
		photoView4 = (ImageView) findViewById(R.id.imgPhoto4);
		photoView5 = (ImageView) findViewById(R.id.imgPhoto5);

		photoViews = new ArrayList<ImageView>();
		photoViews.add(photoView1);
		photoViews.add(photoView2);
		photoViews.add(photoView3);
		photoViews.add(photoView4);
		photoViews.add(photoView5);

		photoPager = (AutoScrollViewPager) findViewById(R.id.mBottomNav);

		photoCountText = (TextView) findViewById(R.id.positiveButton);

		deleteButton = (TextView) findViewById(R.id.layOpenRocrd);
		pickButton = (TextView) findViewById(R.id.negativeButton);

		photoPreviewLayout = (RelativeLayout) findViewById(R.id.layCheckPhoto);
		photoOptionView = (MySelectOptionView) findViewById(R.id.mySelectOptionView);

		// typeList and filteredServiceList must exist before the dialog init methods build
		// adapters around them; localImages is replaced shortly after in initBottomPhotoAdapter.
		localImages = new ArrayList<HashMap<String, Object>>();
		typeList = new ArrayList<CmdRespMetadata_bxtypelist>();
		serviceList = new ArrayList<CmdRespMetadata_bxtypelist>();
		filteredServiceList = new ArrayList<CmdRespMetadata_bxtypelist>();

		loadingDialog = new com.rennenex.ngjspp.ui.LoadingDialog(this);
	}

	private void setListeners() {
		typeLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);

		photoView1.setOnClickListener(this);
		photoView2.setOnClickListener(this);
		photoView3.setOnClickListener(this);
		photoView4.setOnClickListener(this);
		photoView5.setOnClickListener(this);

		deleteButton.setOnClickListener(this);
		pickButton.setOnClickListener(this);

		// The option order matches onPhotoSourceSelected: index 0 opens the camera and index 1
		// opens the gallery.
		photoOptionView.init(new String[]{"拍照", "选择相册图片"}, "取消");
		photoOptionView
				.setOnMySelectOptionViewListener(new ApplyForRepairsProgressListener(this));
		initBottomPhotoAdapter();


		descriptionEdit.addTextChangedListener(new ApplyForRepairsRemainingCountWatcher(this));
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept; for example, 800x600 scaled to
	 * 200x100 gives factors 0.25 and about 0.167. The filter flag asks for smoothed sampling.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
		return newBM;
	}

	/**
	 * Hides the option sheet first; any index other than 0 or 1, such as the cancel choice, only
	 * hides it.
	 */
	final void onPhotoSourceSelected(int index) {
		photoOptionView.setVisibility(View.GONE);
		if (index == 0) {
			openCamera();
		} else if (index == 1) {
			openGallery();
		}
	}

	/**
	 * EXTRA_OUTPUT tells the camera to write the full image to photoUri, so the result is read
	 * from that URI and not from the returned Intent. 0x2001 marks this request in
	 * onActivityResult.
	 */
	private void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		photoUri = com.rennenex.ngjspp.global.FileUtils.getImageUri(this, imageFormat);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, 0x2001);
	}

	/**
	 * The picker returns the chosen image URI in the result Intent under request code 0x2002.
	 */
	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 0x2002);
	}

	/**
	 * Scans the whole list and keeps the last entry whose slot equals selectedSlot; for entries
	 * with slots 0, 1 and 2 and selectedSlot 1 it returns 1. It returns -1 when no entry matches
	 * or the list is empty.
	 */
	private int findSelectedIndex() {// 根据选中的图片槽，来确定记录这个槽的对象，在数组列表中的索引
		int index = -1;
		if (localImages != null && localImages.size() > 0) {
			for (int i = 0; i < localImages.size(); i++) {
				int intCurrentUploadImgIndex = (Integer) localImages.get(i)
						.get("intCurrentUploadImgIndex");
				if (intCurrentUploadImgIndex == selectedSlot) {
					index = i;
				}
			}
		}
		return index;
	}

	private HashMap<String, Object> buildImageEntry(String localImgFilePath) {
		HashMap<String, Object> entry = new HashMap<String, Object>();
		entry.put("intCurrentUploadImgIndex", selectedSlot);
		entry.put("localImgFilePath", localImgFilePath);
		return entry;
	}

	//点击预览后的显示

	private void showPreview(int slot) {
		// Opens the pager at list position slot, which works because deletePhoto renumbers entries
		// so that slot equals position; slot 2 of three photos shows "3/3".
		photoPreviewLayout.setVisibility(View.VISIBLE);
		photoPreviewLayout.startAnimation(showAnimation);
		pagerAdapter.notifyDataSetChanged();
		photoPager.setCurrentItem(slot);
		photoCountText.setText((slot + 1) + "/" + localImages.size());
	}

	/**
	 * Uses the view's current width and height for both the crop and the scale, so the view must
	 * already have been laid out.
	 */
	private void showImage(ImageView view, String imgUrl) {
		view.setVisibility(View.VISIBLE);
		Bitmap bitmap = com.rennenex.sdk.utils.BitmapUtils.loadCroppedBitmap(imgUrl,
				1, view.getWidth(), view.getHeight(), 0);
		view.setImageBitmap(scaleBitmap(bitmap, view.getWidth(),
				view.getHeight()));
	}

	//照相、选取
	private void setPhotoForSlot(String filepath) {
		// Shows the picture in the chosen slot and reveals the next slot, so empty slots appear
		// one at a time; slot 4 is the last and reveals nothing.
		if (!TextUtils.isEmpty(filepath)) {
			String fileUrl = filepath;
			switch (selectedSlot.intValue()) {
			case 0:
				showImage(photoView1, fileUrl);
				photoView2.setVisibility(View.VISIBLE);
				break;
			case 1:
				showImage(photoView2, fileUrl);
				photoView3.setVisibility(View.VISIBLE);
				break;
			case 2:
				showImage(photoView3, fileUrl);
				photoView4.setVisibility(View.VISIBLE);
				break;
			case 3:
				showImage(photoView4, fileUrl);
				photoView5.setVisibility(View.VISIBLE);
				break;
			case 4:
				showImage(photoView5, fileUrl);
				break;
			}
		}
	}

	/**
	 * Retaking a photo for a slot that already has an entry replaces that entry instead of adding
	 * a new one, so taking two photos for slot 0 leaves one entry.
	 */
	private void addLocalImage(String localImgFilePath) {
		HashMap<String, Object> entry = buildImageEntry(localImgFilePath);
		if (localImages == null) {
			localImages = new ArrayList<HashMap<String, Object>>();
			pagerAdapter = new com.rennenex.ngjspp.adapter.PhotoPagerAdapter(this, localImages);
			photoPager.setAdapter(pagerAdapter);
			localImages.add(entry);
		} else {
			int index = findSelectedIndex();
			if (index != -1) {
				localImages.set(index, entry);
			} else {
				localImages.add(entry);
			}
		}
	}

	/**
	 * Closes an open preview first, which matters when pickButton replaces the photo being
	 * previewed; then records the slot and shows the source options.
	 */
	private void selectPhotoSlot(int slot) {
		if (photoPreviewLayout.getVisibility() == View.VISIBLE) {
			photoPreviewLayout.setVisibility(View.GONE);
			photoPreviewLayout.setAnimation(hideAnimation);
		}
		selectedSlot = slot;
		photoOptionView.setVisibility(View.VISIBLE);
	}



	/**
	 * 开始上传照片
	 */
	private void requestUpload() {
		// Clears the previous payload so message 8195 cannot resend an older photo. Only when a
		// photo exists at uploadIndex does it post 8196, which does the compression on a worker
		// thread.
		uploadFilePath = null;
		if (localImages != null && localImages.size() >= uploadIndex) {
			com.rennenex.sdk.utils.LogUtils.logVerbose("doUpLoadPhoto", "" + uploadIndex);
			this.messageHandler.sendEmptyMessage(8196);
		}
	}

	/**
	 * 发送订单支付请求
	 */
	private void requestPay() {
		// Sends the account's userId, the order id from the submit response, and the current
		// payType.
		payCmd.setParams(getServiceManager().getAccount().userId, payOrderId, payType);
		getServiceManager().sendCmd(payCmd, false, -1, -1, false, true);
	}

	/**
	 * 拉起微信支付
	 */
	private void launchWechatPay() {
		// Copies every field of the returned parameters into a PayReq and registers the response's
		// appid before sending. sendReq returning false shows a failure toast.
		if (payParam == null) {
			Toast.makeText(this, "未获取到订单支付信息", Toast.LENGTH_SHORT)
					.show();
		} else {
			com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
			req.appId = payParam.appid;
			req.partnerId = payParam.partnerid;
			req.prepayId = payParam.prepayid;
			req.nonceStr = payParam.noncestr;
			req.timeStamp = payParam.timestamp;
			req.packageValue = payParam.package1;
			req.sign = payParam.sign;

			wxApi.registerApp(payParam.appid);
			if (!wxApi.sendReq(req)) {// 未安装微信等, 未能发起支付
				Toast.makeText(this, "未能打开微信, 支付失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 在子线程中发起支付
	 */
	private void startPayment() {
		// Runs ApplyForRepairsPayRunnable on a new thread instead of the UI thread; payHandler is
		// the field set up for the payment result.
		if (payInfo == null) {
			Toast.makeText(this, "未获取到订单支付信息", Toast.LENGTH_SHORT)
					.show();
		} else {
			Runnable payRunnable = new ApplyForRepairsPayRunnable(this);

			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}


	}

	private CmdRespMetadata_wx_payparam payParam;// 微信支付参数
	com.tencent.mm.opensdk.openapi.IWXAPI wxApi;// 创建于 onCreate: 需要已就绪的 Context

	/**
	 * 按支付方式处理支付
	 * @param msg 支付方式
	 */
	private void handleOption(int msg){

		// The value comes from the pay response, not from the payType field; any value other than
		// 1, 2 or 3 does nothing.
		if (msg == 1) {
			startPayment();
		} else if (msg == 2) {
			launchWechatPay();
		} else if (msg == 3) {
			com.rennenex.sdk.utils.CommonUtils.showToast(this,"请到物管处缴费", Toast.LENGTH_LONG);
			// Returns the same result code 100 as pressing back after a successful submission.
			setResult(100);
			finish();
		}
	}

	/**
	 * Runs the two-step upload. 8196 encodes the photo on a background thread, and 8195, posted
	 * back through uploadHandler, sends it. For example, uploadIndex 2 encodes list position 1 and
	 * then sends it as image 2.
	 */
	void dispatchMessage(int msgId) {
		switch (msgId) {
		case 8195:
			if (!TextUtils.isEmpty(uploadFilePath)) {
				uploadPhoto(uploadIndex, uploadFilePath);
			}
			break;
		case 8196:
			// 在子线程中压缩并取得待上传照片的路径
			Thread t = new Thread() {
				@Override
				public void run() {
					// uploadIndex is read on the worker thread; it changes only after the server
					// confirms the previous photo, so it still points at this photo.
					uploadFilePath = getImagePath(uploadIndex - 1);
					uploadHandler.sendMessage(uploadHandler.obtainMessage(0, uploadFilePath));
				}
			};
			t.start();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String localImgFilePath = "";
		if (requestCode == 0x2001 && resultCode != RESULT_CANCELED) {// 拍照返回
			try {
				// Any exception here, including one from a null photoUri, leaves the path empty,
				// so no image is added.
				localImgFilePath = photoUri.getPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
			com.rennenex.sdk.utils.LogUtils.logVerbose("intFlagImgFromCamera", "拍照页面返回 localImgFilePath ="
					+ localImgFilePath);
			if (!TextUtils.isEmpty(localImgFilePath)) {
				addLocalImage(localImgFilePath);
				setPhotoForSlot(localImgFilePath);
			}
		} else if (requestCode == 0x2002 && resultCode != RESULT_CANCELED
				&& data != null) {
			// The gallery URI is resolved to a file path; when that fails the result is dropped.
			photoUri = data.getData();
			if (photoUri != null) {
				localImgFilePath = com.rennenex.ngjspp.global.FileUtils.getFilePathFromUri(this, photoUri);
				if (!TextUtils.isEmpty(localImgFilePath)) {
					addLocalImage(localImgFilePath);
					setPhotoForSlot(localImgFilePath);
				}
			}
		}
	}

	/**
	 * Removes the photo at the pager position and keeps slots and list positions aligned. Deleting
	 * the last of several photos moves the pager back one page. Deleting an earlier one keeps the
	 * position, which now shows the next photo. Deleting the only photo closes the preview.
	 */
	private void deletePhoto() {
		currentIndex = photoPager.getCurrentItem();

		if (localImages.size() > 1
				&& currentIndex == localImages.size() - 1) {// 删除的是最后一张
			localImages.remove(currentIndex);//删除此位置数据
			pagerAdapter.notifyDataSetChanged();//刷新
			photoPager.setCurrentItem(currentIndex - 1);//显示界面

		} else if (localImages.size() > 0
				&& currentIndex < localImages.size() - 1) {//在最后一页以前
			localImages.remove(currentIndex);
			pagerAdapter.notifyDataSetChanged();
			photoPager.setCurrentItem(currentIndex);

		} else if(localImages.size() == 1){
			localImages.remove(currentIndex);
			photoPreviewLayout.setVisibility(View.GONE);
			photoPreviewLayout.startAnimation(hideAnimation);

		}
		com.rennenex.sdk.utils.LogUtils.logVerbose("arrLocalImgFilePath" , ""+localImages.size());
		photoCountText.setText((photoPager.getCurrentItem() + 1) + "/"
				+ localImages.size());

		// 下方照片槽依次前移
		photoViews.get(currentIndex).setImageDrawable(null);

		// Shifts thumbnails left and renumbers entries so each slot again equals its list
		// position. For example, deleting photo 0 of 3 moves views 1 and 2 into 0 and 1, leaves
		// view 2 empty as the add slot, and hides views 3 and 4.
		for (int i = currentIndex; i < photoViews.size(); i++) {

			if (currentIndex == photoViews.size() - 1) {
				photoViews.get(currentIndex).setImageDrawable(null);
			} else {
				if (i > localImages.size()) {
					photoViews.get(i).setVisibility(View.GONE);

				}
				if (i < photoViews.size() - 1) {
					if (photoViews.get(i + 1).getDrawable() != null) {
						photoViews.get(i).setImageDrawable(
								photoViews.get(i + 1).getDrawable());
						photoViews.get(i + 1).setImageDrawable(null);

					}

				}

				if (i >= currentIndex && i < localImages.size()) {
					localImages.get(i).put("intCurrentUploadImgIndex", i);

				}

			}
		}

	}

	// 提交成功后的对话框
	private void showSuccessDialog() {

		// Sets hasSubmitted before the dialog appears, so a later back press returns 100 even if
		// the dialog is never shown.
		hasSubmitted = true;
		if (successDialog == null) {
			successDialog = new com.rennenex.ngjspp.ui.BottomDialog(this);
			successDialog.applyLayout();
			successDialog.setContentView(successDialogView);
			successDialog
					.setListener(new ApplyForRepairsPopupDismisser(this));
		}

		if (!isFinishing()) {
			successDialog.show();
		}

	}

	boolean hasSubmitted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, null);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_applyforrepair);
	}

	@Override
	public void onClick(View v) {
		// Back returns result 100 once a submission has succeeded and 200 otherwise.
		if(v==backLayout){
			if (hasSubmitted) {
				this.setResult(100);
			} else {
				this.setResult(200);
			}
			this.finish();
		}else if (v == photoView1) {
			onPhotoClicked(0, photoView1);
		} else if (v == photoView2) {
			onPhotoClicked(1, photoView2);
		} else if (v == photoView3) {
			onPhotoClicked(2, photoView3);
		} else if (v == photoView4) {
			onPhotoClicked(3, photoView4);
		} else if (v == photoView5) {
			onPhotoClicked(4, photoView5);
		} else if (v == pickButton) {
			// Replaces the photo shown in the preview: the pager position is used as the slot,
			// because positions and slots stay equal.
			selectPhotoSlot(photoPager.getCurrentItem());
		} else if (v == deleteButton) {
			deletePhoto();
		} else if (v == typeLayout) {
			showTypeDialog();
		} else if (v == serviceLayout) {
			showServiceDialog();
		} else if (v == submitLayout) {
			checkRepair();
		}   else if (v == useLayout) {
			showPayDialog();
		}  else if (v == payButton ) {
			requestPay();
		}

	}

	/**
	 * An empty slot opens the photo source options; a filled slot opens the full-size preview at
	 * that slot.
	 */
	private void onPhotoClicked(int slot, ImageView imageView) {
		// 槽位为空时选择图片来源
		if (imageView.getDrawable() == null) {
			selectPhotoSlot(slot);
		} else {//点击后出现的放大图片
			showPreview(slot);
		}
	}

	@Override
	public void onLoginResponse(int code, int seq, String msg, boolean stat,
			int iRespCode, String url) {

	}

	/**
	 * Offers the response to each command handler in turn, and the first one whose command matches
	 * consumes it; anything unmatched goes to the base class.
	 */
	@Override
	public boolean handleCmdResponse(CmdNetdataResp resp,
									 EmptyResp empty, JSONObject jobject, boolean isCache) {

		// 获取报修类型回调
		if (handleTypeListResponse(resp, empty, jobject, isCache))
			return true;
		// 报修回调
		if (handleSubmitResponse(resp, empty, jobject, isCache))
			return true;
		// 照片上传回调
		if (handleUploadResponse(resp, empty, jobject, isCache))
			return true;

		if (handlePayResponse(resp ,empty ,jobject, isCache)){
			return true;
		}
		return super.handleCmdResponse(resp, empty, jobject, isCache);
	}


	/**
	 * A successful pay reply dismisses the fee dialog, stores both payment parameter forms, and
	 * branches on the response payType.
	 */
	private boolean handlePayResponse(CmdNetdataResp resp, EmptyResp empty,
									  JSONObject jobject, boolean isCache){
		if(payCmd.matchesCache(resp)){
			getServiceManager().parseResponse(payCmd, empty, jobject);
			if(payCmd.getResponse().respCode == 0){
				successDialog.dismiss();
				payInfo = payCmd.getResponse().zfbPayParamStr;
				payParam = payCmd.getResponse().wxPayParam;
				handleOption(payCmd.getResponse().payType);

			}else{
				// Errors are shown only for live replies; a failing cached reply is consumed
				// silently.
				if (!isCache) {
					com.rennenex.ngjspp.cmd.RequestMessages.showError(this, payCmd);
				}
			}
		}else
			return false;
		return true;
	}


	/**
	 * 照片上传回调
	 */
	private boolean handleUploadResponse(CmdNetdataResp resp, EmptyResp empty,
										 JSONObject jobject, boolean isCache) {
		// When the confirmed index equals the photo count, uploading is finished. Otherwise, if
		// the reply's imgIndex matches the current photo, the next one starts. For example, with
		// three photos, confirmations 1 and 2 advance uploadIndex to 2 and then 3, and
		// confirmation 3 shows the fee dialog. A non-matching imgIndex is ignored.
		if (uploadCmd.matchesCache(resp)) {
			getServiceManager().parseResponse(uploadCmd, empty, jobject);

			// 照片上传响应回调
			if (uploadCmd.getResponse().respCode == 0) {
				if (uploadIndex == localImages.size()) {
					// 整个请求上传完毕
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					showSuccessDialog();//显示上传成功界面

				} else if (uploadIndex == uploadCmd.getResponse().imgIndex) {
					// 本次图片上传并返回
					uploadIndex++;
					requestUpload();
				}
			} else {
				if (!isCache) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					com.rennenex.ngjspp.cmd.RequestMessages.showError(this, uploadCmd);
				}
			}
		} else
			return false;
		return true;
	}

	/**
	 * 上传照片
	 */
	public void uploadPhoto(int index, String filepath) {
		// The filepath argument carries the Base64 data from getImagePath. repairId is the dataId
		// returned by the submit reply, and the index is one-based.
		long lSeq = getServiceManager().getAppRuntime();
		uploadCmd.setParams(wuyeId, getServiceManager().getUserInfo().userid, repairId, index, filepath,
				imageFormat);
		getServiceManager().sendCmd(uploadCmd, false, -1, lSeq, false, false);
	}


	/**
	 * 报修提交回调
	 */
	private boolean handleSubmitResponse(CmdNetdataResp resp,
										 EmptyResp empty, JSONObject jobject, boolean isCache) {
		// Saves the order id for payment. With no photos it goes straight to the fee dialog.
		// Otherwise a non-negative dataId becomes repairId and the upload sequence restarts at
		// photo 1.
		if (submitCmd.matchesCache(resp)) {
			getServiceManager().parseResponse(submitCmd, empty, jobject);

			if (submitCmd.getResponse().respCode == 0) {
				payOrderId = submitCmd.getResponse().orderId;

				if (localImages == null || localImages.size() == 0) {
					loadingDialog.dismiss();//对话框消失
					showSuccessDialog();//显示上传成功界面

					return true;
				}
				if (submitCmd.getResponse().dataId >= 0) {
					repairId = submitCmd.getResponse().dataId;
					uploadIndex = 1;
					requestUpload();//发送上传照片请求
				}

			} else {
				if (!isCache) {
					loadingDialog.dismiss();
					com.rennenex.ngjspp.cmd.RequestMessages.showError(this, submitCmd);
				}
			}
		} else

			return false;
		return true;
	}

	/**
	 * 返回图片路径
	 */
	String getImagePath(int location) {

		// Runs on the worker thread. It writes a scaled JPEG copy of the entry at this position to
		// the cache directory, so position 1 becomes upload_1.jpg, and returns that copy's Base64
		// only when the entry's slot equals the position. An out-of-range position returns null.
		String imgPath = null;
		if (localImages != null && localImages.size() > location) {
			for (int i = 0; i < localImages.size(); i++) {
				HashMap<String, Object> map = localImages.get(location);
				int intCurrentUploadImgIndex = (Integer) localImages.get(
						location).get("intCurrentUploadImgIndex");
				String filepaht = (String) map.get("localImgFilePath");
				com.rennenex.sdk.utils.LogUtils.logVerbose("getImgFilePath", filepaht);

				// 压缩并保存
				String scaledPath = new File(getCacheDir(), "upload_" + location + "." + imageFormat).getPath();
				com.rennenex.sdk.utils.BitmapUtils.saveScaledJpeg(filepaht, 1, 65,
						scaledPath);

				if (intCurrentUploadImgIndex == location) {
					imgPath = com.rennenex.ngjspp.global.FileUtils.getImageBase64FromPath(scaledPath);
				}
			}

		}

		return imgPath;
	}

	/**
	 * 报修类型列表回调
	 */
	private boolean handleTypeListResponse(CmdNetdataResp resp,
										   EmptyResp empty, JSONObject jobject, boolean isCache) {
		// Refills typeList in place so the adapter from initTypeDialog sees the change.
		// serviceList receives every sub-service, and showServiceList filters it later. An empty
		// list in the reply leaves the earlier contents untouched.
		if (typeListCmd.matchesCache(resp)) {
			getServiceManager().parseResponse(typeListCmd, empty, jobject);
			if (typeListCmd.getResponse().respCode == 0) {

				if (typeListCmd.getResponse().bxTypeList != null
						&& typeListCmd.getResponse().bxTypeList.size() > 0) {
					if (typeList == null) {
						typeList = new ArrayList<CmdRespMetadata_bxtypelist>();
						typeAdapter = new com.rennenex.ngjspp.adapter.RepairTypeAdapter(this, typeList);
						typeListView.setAdapter(typeAdapter);

					} else {
						typeList.clear();
					}

					for (CmdRespMetadata_bxtypelist type : ((BxTypeListResp) typeListCmd
							.getResponse()).bxTypeList) {

						typeList.add(type);
					}
				}


				com.rennenex.sdk.utils.LogUtils.logVerbose("typeList.size", "" + typeList.size());


				if (typeListCmd.getResponse().bxSubTypeList != null
						&& typeListCmd.getResponse().bxSubTypeList.size() > 0) {
					if (serviceList == null) {
						serviceList = new ArrayList<CmdRespMetadata_bxtypelist>();
					} else {
						serviceList.clear();
					}

					for (CmdRespMetadata_bxtypelist type : typeListCmd.getResponse().bxSubTypeList) {

						serviceList.add(type);
					}
				}

			} else {
				if (!isCache) {
					com.rennenex.ngjspp.cmd.RequestMessages.showError(this, typeListCmd);
				}
			}
		} else
			return false;
		return true;
	}

	@Override
	public boolean handleFileDownloadResponse(
			com.rennenex.sdk.netdata.message.FileDownloadResp arg0, boolean arg1) {

		return false;
	}

	@Override
	public boolean handleImgResponse(
			com.rennenex.sdk.netdata.message.ImgNetdataResp arg0, boolean arg1) {

		return false;
	}

	@Override
	public void initViewsAndData() {
		// 读取wuyeId
		readWuyeId();
		// Order matters: wuyeId is read before requestTypeList uses it, views are bound before
		// listeners are set, and bindViews creates the lists before the dialog init methods wrap
		// them in adapters.
		initTitleBar();
		bindViews();
		setListeners();
		createShowAnimation();
		createHideAnimation();
		initTypeDialog();
		initServiceListDialog();
		initServiceDialog();
		initPayDialog();
		requestTypeList();
	}

	private void readWuyeId() {
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the caller passes no "wuyeid" extra.
			wuyeId = intent.getLongExtra("wuyeid", 0L);
		}
	}

	@Override
	public void onNetworkUnavailable() {

	}

	/**
	 * 获取报修类型列表
	 */
	public void requestTypeList() {
		// The app runtime value is passed as the request sequence, as in the other send calls.
		long lSeq = getServiceManager().getAppRuntime();
		typeListCmd.setParams(wuyeId, getServiceManager().getUserInfo().userid);
		getServiceManager().sendCmd(typeListCmd, false, -1, lSeq, false, false);
	}

	@Override
	public void onNetworkAvailable() {


	}

	// 报修类型列表
	ArrayList<CmdRespMetadata_bxtypelist> typeList;
	// 报修服务列表
	private ArrayList<CmdRespMetadata_bxtypelist> serviceList;
	// 根据报修类型，过虑的报修服务列表
	ArrayList<CmdRespMetadata_bxtypelist> filteredServiceList;

	private void showTypeDialog() {
		// Built once and reused; the adapter is refreshed after show so a type list that arrives
		// late still appears.
		if (typeDialog == null) {
			typeDialog = new com.rennenex.ngjspp.ui.BottomDialog(this);
			typeDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置自定义的高度
			typeDialog.applyLayout();
			typeDialog.setContentView(typeDialogView);
			typeDialog
					.setListener(new RepairCategoryPopupDismisser(this));
		}

		if (!isFinishing()) {
			typeDialog.show();
			typeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 校验输入后提交报修数据
	 */
	private void checkRepair() {

		// Checks in order: type, then service, then a non-empty description, stopping at the first
		// gap. Photos are optional.
		if (selectedTypeId < 0) {
			com.rennenex.sdk.utils.CommonUtils.showToast(this, "请选择报修类型", Toast.LENGTH_LONG);
			return;
		}

		if (selectedServiceId < 0) {
			com.rennenex.sdk.utils.CommonUtils.showToast(this, "请选择报修服务", Toast.LENGTH_LONG);
			return;
		}

		if (TextUtils.isEmpty(descriptionEdit.getText())) {
			com.rennenex.sdk.utils.CommonUtils.showToast(this, "请输入报修描述", Toast.LENGTH_LONG);
			return;
		}
		submitRepair();
	}

	/**
	 * 提交报修数据
	 */
	public void submitRepair() {
		// The loading dialog stays up until the submit or upload handlers dismiss it on success,
		// on completion or on a live error.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		long lSeq = getServiceManager().getAppRuntime();
		submitCmd.setParams(wuyeId, getServiceManager().getUserInfo().userid, selectedTypeId,
				selectedServiceId, descriptionEdit.getText().toString());
		getServiceManager().sendCmd(submitCmd, false, -1, lSeq, false, false);
	}

	@Override
	public void initCmds() {
		// Each command gets the response class its handler reads; handleTypeListResponse casts the
		// type-list response to BxTypeListResp.
		super.initCmds();
		typeListCmd = new com.rennenex.ngjspp.cmd.GetWuyeBxfwTypeCmd();
		typeListCmd.setIndexRange(65537, 131071);
		typeListCmd.setResponse(new BxTypeListResp());
		submitCmd = new com.rennenex.ngjspp.cmd.AddMyWuyeBxfwCmd();
		submitCmd.setIndexRange(65537, 131071);
		submitCmd.setResponse(new DataOrderIdResp());
		uploadCmd = new com.rennenex.ngjspp.cmd.AddBxfwImgCmd();
		uploadCmd.setIndexRange(65537, 131071);
		uploadCmd.setResponse(new ImgIndexResp());
		payCmd = new com.rennenex.ngjspp.cmd.SetOrderPayRequest();
		payCmd.setIndexRange(65537, 131071);
		payCmd.setResponse(new PayParamResp());
	}

	private void createShowAnimation() {
		// Grows from 10% to full size over 300 ms, pivoting near the view's lower-left corner (3%
		// across, 97% down).
		showAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.03f, Animation.RELATIVE_TO_SELF,
				0.97f);
		showAnimation.setDuration(300);
	}

	private void createHideAnimation() {
		// The mirror of the show animation: it shrinks to 10% toward the same corner pivot.
		hideAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.03f, Animation.RELATIVE_TO_SELF,
				0.97f);
		hideAnimation.setDuration(300);
	}
}
