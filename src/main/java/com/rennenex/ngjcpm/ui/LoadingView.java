/*
 * Switches a container between a content view and an inflated loading view, or shows dialogs,
 * according to a requested view state and load state. setLoadState first picks prompt texts and
 * images from the load state. It then starts or stops a frame animation that reschedules itself
 * through handler messages, or builds a progress or alert dialog, and finally records the state
 * through switchViewState, which swaps views in the container. dismissLoading closes the dialog,
 * cancels pending frames and returns to the content view. Subclasses implement onReset and
 * onRefresh.
 */
package com.rennenex.ngjcpm.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;

// For appending loading & refresh abilities to a content view.
public abstract class LoadingView
{
	/**
	 * View states: content shown, inline loading view shown, or feedback through dialogs over the
	 * content.
	 */
	protected static final int VS_CONTENT = 0;
	protected static final int VS_LOADING = 1;
	protected static final int VS_TIPS = 2;

	/**
	 * Load states, which choose the prompt text and whether the loading animation runs or the
	 * refresh area is shown.
	 */
	public static final int LS_LOADINGNODATA=3;
	public static final int LS_LOADINGTOP=4;
	public static final int LS_NODATAVIEWTOP = 5;
	public static final int LS_NETWORKFAILED = 6;

	private Handler handler = new OwnerMessageHandler(this);

	public abstract void onReset();

	public abstract void onRefresh();

	/**
	 * ANIM_MESSAGE_BEGIN shows the current frame, advances the index and posts itself again after
	 * DEFAULT_ANIM_INTERVAL, forming a loop that runs until it is cancelled.
	 */
	void handleAnimationMessage(Message msg)
	{
		if (msg.what == OwnerMessageHandler.ANIM_MESSAGE_BEGIN)
		{
			progressImage.setVisibility(View.VISIBLE);
			progressImage.setImageResource(this.frameResIds[this.frameIndex]);
			this.frameIndex++;
			// With 20 frames, index 19 is shown, the index becomes 20 and wraps to 0 for the next
			// tick.
			if (this.frameIndex >= this.frameResIds.length)
			{
				this.frameIndex = 0;
			}
			handler.sendEmptyMessageDelayed(OwnerMessageHandler.ANIM_MESSAGE_BEGIN, OwnerMessageHandler.DEFAULT_ANIM_INTERVAL);
		} else if (msg.what == OwnerMessageHandler.ANIM_MESSAGE_END)
		{
			this.progressImage.setVisibility(View.GONE);
			// Removing the pending BEGIN message is what breaks the loop; without it the image
			// would keep updating while hidden.
			this.handler.removeMessages(OwnerMessageHandler.ANIM_MESSAGE_BEGIN);
			this.frameIndex = 0;
		}
	}

	private int loadType;
	/**
	 * Holds one of the VS_ values; switchViewState compares against it to decide which view swap
	 * to undo.
	 */
	int viewState;
	private View contentView;
	private ProgressDialog progressDialog;
	private View loadingView;
	private ImageView waitImage;
	private ImageView progressImage;
	private TextView promptText;
	private TextView subPromptText;
	private ViewGroup container;
	private Context context;
	private int frameIndex = 0;
	private ImageView waitProgress;
	private ImageView refreshImage;
	private ImageView canRefreshImage;
	boolean cancelable;
	private RelativeLayout refreshLayout;
	private ImageView cancelButton;
	/**
	 * Twenty frame images played in this order, some repeated.
	 */
	private int[] frameResIds = new int[]{R.mipmap.ld_order_1, R.mipmap.ld_order_2,
			R.mipmap.ld_order_3, R.mipmap.ld_order_4, R.mipmap.ld_order_5, R.mipmap.ld_order_6, R.mipmap.ld_order_7,
			R.mipmap.ld_order_8, R.mipmap.ld_order_9, R.mipmap.ld_order_10, R.mipmap.ld_order_6,
			R.mipmap.ld_order_7, R.mipmap.ld_order_8, R.mipmap.ld_order_9, R.mipmap.ld_order_10,
			R.mipmap.ld_order_2, R.mipmap.ld_order_3, R.mipmap.ld_order_4, R.mipmap.ld_order_5, R.mipmap.ld_order_6};


	@SuppressLint("InflateParams")
	public LoadingView(Context context, ViewGroup container, View contentView)
	{
		this.context = context;
		this.container = container;
		this.contentView = contentView;
		// Starts in the content state; the loading view is inflated below but only attached when
		// the state moves to VS_LOADING.
		this.viewState = VS_CONTENT;

		// The loading view replaces the content view inside the container while loading.
		this.loadingView = View.inflate(context, R.layout._my_loading_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		this.loadingView.setLayoutParams(params);
		this.refreshLayout = (RelativeLayout) this.loadingView.findViewById(R.id.layRefresh);
		this.refreshLayout.setOnClickListener(new OwnerClickListener(this));
		this.cancelButton = (ImageView) this.loadingView.findViewById(R.id.layCancel);
		this.cancelButton.setOnClickListener(new OwnerConditionalClickListener(this));
		this.progressImage = (ImageView) this.loadingView.findViewById(R.id.progressBlock);
		this.waitImage = (ImageView) this.loadingView.findViewById(R.id.progressBlock);
		this.promptText = (TextView) this.loadingView.findViewById(R.id.textViewPrompt);
		this.subPromptText = (TextView) this.loadingView.findViewById(R.id.textViewPromptss);
		this.waitProgress = (ImageView) this.loadingView.findViewById(R.id.progressBarWait);
		this.refreshImage = (ImageView) this.loadingView.findViewById(R.id.imgRefresh);
		this.canRefreshImage = (ImageView) this.loadingView.findViewById(R.id.imgCanRefresh);
		// Hidden until a network failure is reported.
		this.canRefreshImage.setVisibility(View.GONE);
	}

	/**
	 * Returns true and records the target for VS_CONTENT, VS_LOADING or VS_TIPS; any other value
	 * returns false and leaves viewState unchanged. Asking again for VS_TIPS shows the current
	 * progress dialog again.
	 */
	private boolean switchViewState(int targetViewState)
	{
		boolean result = false;
		if (targetViewState == this.viewState)
		{
			result = true;
			if (targetViewState == VS_TIPS)
			{
				if (this.progressDialog != null)
				{
					this.progressDialog.show();
				}
			}
		} else
		{


			// Only VS_LOADING changes the container, so only it needs undoing; the content view is
			// put back before the target state is applied.
			switch (this.viewState)
			{
				case VS_LOADING:
					this.container.removeView(this.loadingView);
					this.container.addView(this.contentView);
					break;
			}
			switch (targetViewState)
			{
				case VS_CONTENT:
					result = true;
					break;
				case VS_LOADING:
					this.container.removeView(this.contentView);
					this.container.addView(this.loadingView);
					result = true;
					break;
				case VS_TIPS:
					result = true;
					if (this.progressDialog != null)
					{
						this.progressDialog.show();
					}
					break;
			}
		}
		if (result)
		{
			this.viewState = targetViewState;
		}
		return result;
	}


	/**
	 * Returns true only for a handled pair of load state and view state; only then are loadType
	 * and cancelable stored and the view state switched. A rejected pair leaves those fields and
	 * the view state unchanged.
	 */
	public boolean setLoadState(int viewState, int loadState, int nodataState, boolean cancelable)
	{
		boolean result = false;
		String promptText = "";
		String subPromptText = "";


		// For the two loading states the prompt is kept only as the progress dialog message; the
		// loading view's text fields are left unchanged.
		switch (loadState)
		{
			case LS_LOADINGNODATA:
				promptText = "数据载入中，请稍候……";
				break;
			case LS_LOADINGTOP:
				promptText = "正在刷新数据……";
				break;
			case LS_NODATAVIEWTOP:
				// nodataState values other than 0 to 4 and 7 leave both prompts empty, so the text
				// views are cleared.
				switch (nodataState)
				{
					case 0:
						promptText = "暂无相关数据!";//相关内容
						subPromptText = "点击刷新";
						this.refreshImage.setImageResource(R.mipmap.pic_wsj);
						break;
					case 1:
						promptText = "暂无分享记录";//分享吧
						subPromptText = "";
						this.refreshImage.setImageResource(R.mipmap.pic_wsj);
						break;
					case 2:
						promptText = "尚未设置常用地址";//设置地址
						subPromptText = "设置常用地址便于服务";
						this.refreshImage.setImageResource(R.mipmap.pic_wsj);
						break;
					case 3:
						promptText = "消息中心空空的";//消息中心
						subPromptText = "最新活动和优惠都会有通知噢";
						this.refreshImage.setImageResource(R.mipmap.pic_wsj);
						break;
					case 4:
						promptText = "你还没有收件人名片";
						subPromptText = "";
						this.refreshImage.setImageResource(R.mipmap.pic_wsj);
						break;

					case 7:
						promptText = "已进入离线模式";
						subPromptText = "当前没有网络连接";
						this.refreshImage.setImageResource(R.mipmap.pic_wsj);
						break;
				}
                this.promptText.setText(promptText);
                this.subPromptText.setText(subPromptText);
				break;
			case LS_NETWORKFAILED:
				promptText = "网络异常,请检测网络是否正确;";
				// Reveals the image the constructor hid.
				this.canRefreshImage.setVisibility(View.VISIBLE);
                this.promptText.setText("网络异常,请检测网络是否正确;");
                this.subPromptText.setText("数据异常,请重新加载!");
				this.refreshImage.setImageResource(R.mipmap.pic_jzsb);
				break;
		}

		// Drops any dialog from an earlier call, so the state below starts without one.
		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		switch (loadState)
		{
			case LS_LOADINGNODATA:
			case LS_LOADINGTOP:
				switch (viewState)
				{
					case VS_LOADING:
						// Removing first means a repeated call restarts the frame loop rather than
						// running two loops at once.
						this.handler.removeMessages(OwnerMessageHandler.ANIM_MESSAGE_BEGIN);
						this.handler.sendEmptyMessage(OwnerMessageHandler.ANIM_MESSAGE_BEGIN);
						this.refreshLayout.setVisibility(View.GONE);
						result = true;
						break;
					case VS_TIPS:
						if (this.progressDialog != null)
						{
							this.progressDialog.dismiss();
						}
						// Only built here; switchViewState shows it once the state becomes
						// VS_TIPS.
						this.progressDialog = new ProgressDialog(this.context);
						this.progressDialog.setMessage(promptText);
						this.progressDialog.setCancelable(cancelable);
						this.progressDialog.setOnCancelListener(new OwnerCancelListener(this));
						result = true;
						break;
					case OwnerMessageHandler.REFRESH_MESSAGE:
						this.handler.removeMessages(OwnerMessageHandler.REFRESH_MESSAGE_INVERAL);
						this.handler.sendEmptyMessage(OwnerMessageHandler.REFRESH_MESSAGE_INVERAL);
						result = true;
						break;
				}
				break;
			case LS_NODATAVIEWTOP:
			case LS_NETWORKFAILED:
				switch (viewState)
				{

					// Shows the refresh area and stops the frame loop by sending ANIM_MESSAGE_END,
					// which hides the progress image.
					case VS_LOADING:
						this.refreshLayout.setVisibility(View.VISIBLE);
						this.handler.sendEmptyMessage(OwnerMessageHandler.ANIM_MESSAGE_END);
						result = true;
						break;
					case VS_TIPS:
						// Cannot be dismissed by back or outside taps; the user must choose one of
						// the two buttons.
						AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
								.setMessage(promptText)
								.setCancelable(false);
						builder.setPositiveButton("确定", new OwnerConfirmListener(this));
						builder.setNegativeButton("取消", new NoOpClickListener(this));
						builder.create().show();
						result = true;
						break;
				}

		}


		if (result)
		{
			this.loadType = loadState;
			this.cancelable = cancelable;
			switchViewState(viewState);
		}
		return result;
	}

	/**
	 * Unlike ANIM_MESSAGE_END, this cancels pending frames but neither hides the progress image
	 * nor resets frameIndex, so a later animation resumes from the same frame.
	 */
	public void dismissLoading()
	{
		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		this.handler.removeMessages(OwnerMessageHandler.ANIM_MESSAGE_BEGIN);
		switchViewState(VS_CONTENT);
	}
}
