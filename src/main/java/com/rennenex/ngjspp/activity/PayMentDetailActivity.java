/*
 * Shows one payment bill passed in through the Intent and lets the user pay it. initViewsAndData
 * reads the Intent extras, binds the page views, fills them from the bill, then builds the fee and
 * payment-method bottom sheets; fillPaymentInfo must run before initFeeDialog because the fee
 * sheet copies the formatted amount text. Two commands created in initCmds drive the network side:
 * payCmd reloads the bill and refills the page, and setOrderPayCmd asks the server for payment
 * parameters. Its reply stores the Alipay order string and the WeChat parameters in fields, then
 * dispatches on the server-chosen pay type to an Alipay thread, the WeChat SDK, or a notice that
 * closes the page.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.DjfyInfoResp;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.PayParamResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_djfyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wx_payparam;
import com.rennenex.ngjspp.ui.BottomDialog;
import com.rennenex.ngjspp.ui.PullToRefreshHeader;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;

/**
 * Filename: PayMentDetailActivity.java
 * Description:缴费信息详情页
 */
public class PayMentDetailActivity extends BaseActivity implements View.OnClickListener {
    //缴费信息
    private TextView orderNumberText;
    private TextView statusText;
    private TextView descText;
    private TextView letterText;
    private TextView orderTimeText;
    private TextView payTypeText;
    private TextView moneyText;
    private TextView payWayText;
    private TextView payTimeText;
    private TextView payNowText;
    private TextView pay2Text;
    private LinearLayout chargingLayout;
    private LinearLayout payTypeDescLayout;
    private LinearLayout payTimeDescLayout;
    private RelativeLayout payTimeLayout;

    //标题
    private TextView activeTimeText;
    private RelativeLayout navBackLayout;
    private RelativeLayout shareLayout;
    private TextView navTitleText;
    private ImageView networkImage;
    private ImageView dragImage;
    private TextView contentText;
    private PtrFrameLayout refreshFrame;

    //服务费用
    BottomDialog feeDialog;
    private View feeDialogView;
    private TextView feeNameText;
    TextView feeRadioText;
    private TextView feeAnswerText;
    private LinearLayout feeUseLayout;

    //支付方式
    BottomDialog operationDialog;
    private View operationDialogView;
    private LinearLayout changeLayout;
    private LinearLayout deleteKeyLayout;
    private LinearLayout payWayLayout;
    ImageView editKeyPwdImage;
    ImageView payMoneyImage;
    private boolean payRequested = false;

    // 支付
    private com.rennenex.ngjspp.cmd.EmptyCmdRequest payCmd;
    private com.rennenex.ngjspp.cmd.SetOrderPayRequest setOrderPayCmd;

    private long wuyeId; // 物业Id
    private String wuyeName; // 物业名称
    /**
     * Bill shown on the page; set from the Intent and replaced whenever payCmd returns
     * successfully. While it is null, fillPaymentInfo leaves the page unfilled.
     */
    private CmdRespMetadata_djfyinfo djfyInfo;
    /**
     * WeChat payment parameters from the last successful setOrderPayCmd reply; startWxPay refuses
     * to pay while this is null.
     */
    private CmdRespMetadata_wx_payparam wxPayParam;
    int payType = 1; // 2：微信；1：支付宝；3：请到物管缴费
    /**
     * Alipay order string from the last successful setOrderPayCmd reply; startPayOrder refuses to
     * start while this is null.
     */
    String payOrderParam;

    com.tencent.mm.opensdk.openapi.IWXAPI wxApi; // 创建于 onCreate: 需要已就绪的 Context

    @Override
    public void onLoginResponse(int requestId, int cmdId, String msgText, boolean copyReps, int owner, String outParam) {

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp request, EmptyResp response, JSONObject orignal, boolean external) {
        if (handleLockResponse(request, response, orignal, external)) {
            return true;
        } else if (handleCheckListResponse(request, response, orignal, external)) {
            return true;
        }
        return super.handleCmdResponse(request, response, orignal, external);
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp response, boolean external) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp response, boolean external) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the API object exists before any base-class setup runs;
        // it has no app id yet, which registerApp supplies in startWxPay.
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentdetail);
    }

    @Override
    public void initViewsAndData() {
        // Extras are read first because fillPaymentInfo and the later requests use djfyInfo,
        // wuyeId and wuyeName.
        isGestureLockTop();
        bindTitleViews();
        showCheckInfoDialog();
        fillPaymentInfo();
        initFeeDialog();
        initOperationDialog();
    }

    // 读取Intent传入的缴费信息和物业信息
    private void isGestureLockTop() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves djfyInfo null and wuyeId 0; with djfyInfo null,
            // fillPaymentInfo draws nothing.
            djfyInfo = (CmdRespMetadata_djfyinfo) intent.getSerializableExtra("djfyinfo");
            wuyeId = intent.getLongExtra("wuyeid", 0);
            wuyeName = intent.getStringExtra("wuyename");
        }
    }

    // 绑定标题Views
    private void bindTitleViews() {
        //标题栏处理
        navTitleText = (TextView) findViewById(R.id.navBtnLeft);
        navTitleText.setText("缴费信息");
        navBackLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        navBackLayout.setOnClickListener(this);
        networkImage = (ImageView) findViewById(R.id.tvNetworkauthentication);
        activeTimeText = (TextView) findViewById(R.id.tvActivetime);
        shareLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        shareLayout.setVisibility(View.GONE);
        dragImage = (ImageView) findViewById(R.id.layDrag);
        contentText = (TextView) findViewById(R.id.text1);

        /*
         * 处理下拉刷新
         */
        refreshFrame = (PtrFrameLayout) findViewById(R.id.mFrameLayout);
        initRefreshFrame();
    }

    // 绑定缴费信息展示页面的Views
    private void showCheckInfoDialog() {
        orderNumberText = (TextView) findViewById(R.id.tvNumber);
        statusText = (TextView) findViewById(R.id.tvStatus);
        descText = (TextView) findViewById(R.id.tvDesc);
        letterText = (TextView) findViewById(R.id.mLetterListView);
        orderTimeText = (TextView) findViewById(R.id.tvOrderTime);
        payTypeText = (TextView) findViewById(R.id.tvPayMentType);
        moneyText = (TextView) findViewById(R.id.tvMoney);
        payWayText = (TextView) findViewById(R.id.layPayType);
        payTimeText = (TextView) findViewById(R.id.layPayTime);
        payNowText = (TextView) findViewById(R.id.layPayNow);
        pay2Text = (TextView) findViewById(R.id.layPay2);
        chargingLayout = (LinearLayout) findViewById(R.id.tvCharging);
        payTypeDescLayout = (LinearLayout) findViewById(R.id.tvPayTypeDesc);
        payTimeDescLayout = (LinearLayout) findViewById(R.id.tvPayTimeDesc);
        payTimeLayout = (RelativeLayout) findViewById(R.id.tvPayTime);
        // The pay-time row is the entry point for paying: tapping it opens the fee sheet through
        // onClick, and fillPaymentInfo shows it only for unpaid bills.
        payTimeLayout.setOnClickListener(this);
    }

    // 填充缴费信息
    private void fillPaymentInfo() {
        // Paid and unpaid layouts are both chosen by status > 0; e.g. status 0 shows 等待缴费 in blue
        // with the pay row visible, while status 1 shows 缴费成功 in gray with payment method and pay
        // time instead.
        if (djfyInfo != null) {
            orderNumberText.setText(String.valueOf(djfyInfo.id));
            if (djfyInfo.status > 0) {
                // status > 0 表示已缴费
                statusText.setText("缴费成功");
                statusText.setTextColor(getResources().getColor(R.color.gray_80));
            } else {
                statusText.setText("等待缴费");
                statusText.setTextColor(getResources().getColor(R.color.blue_login_087cd8));
            }

            descText.setText(djfyInfo.lotname);
            letterText.setText(djfyInfo.createdate);
            orderTimeText.setText(djfyInfo.typename);
            payTypeText.setText(wuyeName);
            // Price is formatted by CommonUtils.formatNumber; this text is later copied into
            // payNowText and into the fee sheet, so all three show the same string.
            moneyText.setText(CommonUtils.formatNumber(djfyInfo.price, 0, 2, true));
            if (djfyInfo.status > 0) {
                payTimeDescLayout.setVisibility(View.GONE);
                chargingLayout.setVisibility(View.VISIBLE);
                payTypeDescLayout.setVisibility(View.VISIBLE);
                payTimeLayout.setVisibility(View.GONE);
                payWayText.setText(djfyInfo.typename);
                payTimeText.setText(djfyInfo.paytime);
            } else {
                payTimeDescLayout.setVisibility(View.VISIBLE);
                chargingLayout.setVisibility(View.GONE);
                payTypeDescLayout.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.VISIBLE);
                // Copies the already formatted amount rather than formatting price again.
                payNowText.setText(moneyText.getText().toString());
            }
        }
    }

    // 初始化服务费用Dialog
    private void initFeeDialog() {
        // The fee sheet view is inflated once here and attached to a dialog only on the first
        // showFeeDialog.
        feeDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_onlylistview, null);
        TextView feeNavText = (TextView) feeDialogView.findViewById(R.id.navBtnLeft);
        feeNavText.setText("服务费用");

        RelativeLayout dialogBack = (RelativeLayout) feeDialogView.findViewById(R.id.tvKeystatus);
        dialogBack.setVisibility(View.GONE);

        TextView feeActiveTime = (TextView) feeDialogView.findViewById(R.id.tvActivetime);
        feeActiveTime.setVisibility(View.GONE);

        ImageView feeNetwork = (ImageView) feeDialogView.findViewById(R.id.tvNetworkauthentication);
        feeNetwork.setImageResource(R.mipmap.button_list_yhxx);

        RelativeLayout feeDismiss = (RelativeLayout) feeDialogView.findViewById(R.id.tvShareobject);
        // The fee sheet's back button closes through its own listener class rather than through
        // onClick.
        feeDismiss.setOnClickListener(new PayMentDetailCancelListener(this));

        feeNameText = (TextView) feeDialogView.findViewById(R.id.layBang);
        feeRadioText = (TextView) feeDialogView.findViewById(R.id.layRadio);
        feeAnswerText = (TextView) feeDialogView.findViewById(R.id.layAnwser);
        feeUseLayout = (LinearLayout) feeDialogView.findViewById(R.id.layUse);
        // Set once, from whatever moneyText holds when this runs; an empty moneyText here means
        // fillPaymentInfo had no bill.
        feeNameText.setText(moneyText.getText().toString());
        // Both fee-sheet controls route to onClick: feeUseLayout opens the payment-method sheet
        // and feeAnswerText sends the payment request.
        feeAnswerText.setOnClickListener(this);
        feeUseLayout.setOnClickListener(this);
    }

    // 初始化支付方式
    private void initOperationDialog() {
        operationDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_operation, null);

        TextView titleText = (TextView) operationDialogView.findViewById(R.id.navBtnLeft);
        titleText.setText("支付方式");

        RelativeLayout otherLayout = (RelativeLayout) operationDialogView.findViewById(R.id.tvKeystatus);
        otherLayout.setVisibility(View.GONE);

        RelativeLayout confirmLayout = (RelativeLayout) operationDialogView.findViewById(R.id.tvShareobject);
        // The confirm button and the three option rows each use a separate listener class built
        // with this activity, so their behaviour is not in onClick.
        confirmLayout.setOnClickListener(new PayDismissClickListener(this));

        changeLayout = (LinearLayout) operationDialogView.findViewById(R.id.layChange);
        deleteKeyLayout = (LinearLayout) operationDialogView.findViewById(R.id.layDeleteKey);
        payWayLayout = (LinearLayout) operationDialogView.findViewById(R.id.layPayWay);
        editKeyPwdImage = (ImageView) operationDialogView.findViewById(R.id.layEditKeyPwd);
        payMoneyImage = (ImageView) operationDialogView.findViewById(R.id.tvPayMoney);

        changeLayout.setOnClickListener(new WeChatPayClickListener(this));
        deleteKeyLayout.setOnClickListener(new PayMentDetailPayTypeListener(this));
        payWayLayout.setOnClickListener(new PayMentDetailConfirmListener(this));
    }

    // 处理缴费详情的回调
    private boolean handleLockResponse(CmdNetdataResp request, EmptyResp response, org.json.JSONObject orignal, boolean external) {
        // Depends on initCmds having created payCmd before any reply arrives; the refresh
        // animation is stopped for both success and failure.
        if (payCmd.matchesCache(request)) {
            refreshFrame.refreshComplete();

            getServiceManager().parseResponse(payCmd, response, orignal);
            // respCode 0 means success: the returned bill replaces djfyInfo and the whole page is
            // redrawn; other codes show an error only for replies not marked external.
            if (payCmd.getResponse().respCode == 0) {
                djfyInfo = payCmd.getResponse().djfyInfo;
                fillPaymentInfo();
            } else {
                if (!external) {
                    RequestMessages.showError(this, payCmd);
                }
            }

            return true;
        }

        return false;
    }

    // 处理缴费的回调
    private boolean handleCheckListResponse(CmdNetdataResp request, EmptyResp response, org.json.JSONObject orignal, boolean external) {
        // Same matching and parsing pattern as handleLockResponse, but for the request that
        // fetches payment parameters.
        if (setOrderPayCmd.matchesCache(request)) {
            getServiceManager().parseResponse(setOrderPayCmd, response, orignal);
            if (setOrderPayCmd.getResponse().respCode == 0) {
                // On success the fee sheet is closed first; both parameter sets are stored, and
                // dispatch follows the pay type the server returned, not the payType field.
                feeDialog.dismiss();
                payOrderParam = setOrderPayCmd.getResponse().zfbPayParamStr;
                wxPayParam = setOrderPayCmd.getResponse().wxPayParam;
                dispatchPayAction(setOrderPayCmd.getResponse().payType);
            } else {
                if (!external) {
                    RequestMessages.showError(this, setOrderPayCmd);
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public void onNetworkUnavailable() {

    }

    /**
     * Requests a fresh copy of the current bill using the property id, the logged-in user id and
     * the bill id, so djfyInfo must be non-null here; the reply is handled in handleLockResponse.
     */
    public void initHandlers() {
        long vt = CommonUtils.getActivityTimeMark(this, null);
        //从网络获取数据
        payCmd.setParams(wuyeId, getServiceManager().getUserInfo().userid, djfyInfo.id);
        getServiceManager().sendCmd(payCmd, false, -1, vt, false, false);
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void initCmds() {
        // Both commands must exist before initHandlers or any reply handler runs, since neither
        // checks for null; each gets the typed response object that parseResponse fills.
        super.initCmds();

        payCmd = new com.rennenex.ngjspp.cmd.EmptyCmdRequest();
        payCmd.setIndexRange(65537, 131071);
        payCmd.setResponse(new DjfyInfoResp());

        setOrderPayCmd = new com.rennenex.ngjspp.cmd.SetOrderPayRequest();
        setOrderPayCmd.setIndexRange(65537, 131071);
        setOrderPayCmd.setResponse(new PayParamResp());
    }

    @Override
    public void onClick(View v) {
        // Routes taps on views registered with this activity: back finishes, the pay-time row
        // opens the fee sheet, feeUseLayout opens the payment-method sheet, and feeAnswerText
        // closes that sheet and requests payment parameters.
        if (v == navBackLayout) {
            finish();
        } else if (v == payTimeLayout) {
            showFeeDialog();
        } else if (v == feeAnswerText) {
            dismissOperationDialog();
        } else if (v == feeUseLayout) {
            showOperationDialog();
        }
    }

    private void initRefreshFrame() {
        final PullToRefreshHeader header = new PullToRefreshHeader(this);
        refreshFrame.setHeaderView(header);
        refreshFrame.addPtrUIHandler(new PayMentDetailPtrHandler(this, header));
        refreshFrame.setPtrHandler(new PayMentDetailRefreshListener(this));
    }

    private void dismissOperationDialog() {
        // 支付方式对话框可能从未打开过
        if (operationDialog != null) {
            operationDialog.dismiss();
        }
        // Sends setOrderPayCmd with the current payType whether or not a sheet was open.
        requestWxPayParam();
    }

    private void showFeeDialog() {
        // Built lazily on the first tap and reused afterwards, keeping the view inflated in
        // initFeeDialog.
        if (feeDialog == null) {
            feeDialog = new BottomDialog(this);
            feeDialog.applyLayout();
            feeDialog.setContentView(feeDialogView);
            feeDialog.setListener(new PayMentDetailDismissDialogListener(this));
        }
        // Showing a dialog for an activity that is finishing can fail with a window token error,
        // so the show is skipped in that case.
        if (!this.isFinishing()) {
            feeDialog.show();
        }
    }

    private void showOperationDialog() {
        if (operationDialog == null) {
            operationDialog = new BottomDialog(this);
            operationDialog.applyLayout();
            operationDialog.setContentView(operationDialogView);
            operationDialog.setListener(new PayMentDetailDismissAllListener(this));
        }

        if (!this.isFinishing()) {
            operationDialog.show();
        }
    }

    private void requestWxPayParam() {
        // Sends the user id, the bill's orderid and the selected payType; the reply arrives in
        // handleCheckListResponse.
        setOrderPayCmd.setParams(getServiceManager().getAccount().userId, djfyInfo.orderid, payType);
        getServiceManager().sendCmd(setOrderPayCmd, false, -1, -1, false, true);
    }

    /**
     * The parameter shadows the payType field and carries the server's value: 1 starts Alipay, 2
     * starts WeChat, and 3 tells the user to pay at the property office, returns result code 100
     * and closes the page; any other value does nothing.
     */
    private void dispatchPayAction(int payType) {
        if (payType == 1) {
            startPayOrder();
        } else if (payType == 2) {
            startWxPay();
        } else if (payType == 3) {
            CommonUtils.showToast(PayMentDetailActivity.this, "请到物管处缴费", Toast.LENGTH_LONG);
            setResult(100);
            this.finish();
        }
    }

    private void startWxPay() {
        // Guards against a success reply that carried no WeChat parameters.
        if (wxPayParam == null) {
            Toast.makeText(this, "未获取到订单支付信息", Toast.LENGTH_SHORT).show();
        } else {
            // The seven server fields map one to one onto the SDK request, with package1 feeding
            // packageValue.
            com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
            req.appId = wxPayParam.appid;
            req.partnerId = wxPayParam.partnerid;
            req.prepayId = wxPayParam.prepayid;
            req.nonceStr = wxPayParam.noncestr;
            req.timeStamp = wxPayParam.timestamp;
            req.packageValue = wxPayParam.package1;
            req.sign = wxPayParam.sign;
            // Registers with the app id from the server just before sending, since wxApi was
            // created without one.
            wxApi.registerApp(wxPayParam.appid);
            if (!wxApi.sendReq(req)) { // 未安装微信等, 未能发起支付
                Toast.makeText(this, "未能打开微信, 支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startPayOrder() {
        // Each call starts a new background thread running AlipayRunnable with this activity.
        if (payOrderParam == null) {
            Toast.makeText(this, "未获取到订单支付信息", Toast.LENGTH_SHORT).show();
        } else {
            AlipayRunnable payRunnable = new AlipayRunnable(PayMentDetailActivity.this);
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    public Handler handler7 = new PayResultHandler(this);
}
