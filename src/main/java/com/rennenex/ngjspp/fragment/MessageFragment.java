/*
 * Shows the message list page by page, with a loading state view over it for empty, error and
 * finished states. onCreateView sets up the title bar and list and asks the host MainActivity to
 * load messages; the outcome arrives through showMessages, showNetError and onLoadFinished. The
 * page counter lives in MainActivity: a count of 0 means nothing has been loaded yet, and
 * showMessages advances it after each non-empty page.
 */
package com.rennenex.ngjspp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.ParkLockAdapter;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_zxcontentinfo;
import com.rennenex.ngjspp.ui.LoadingStateView;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;

import java.util.ArrayList;

/**
 * Shows the message list in pages, with a loading state view over it.
 */
public class MessageFragment extends Fragment {

	private TextView leftNavButton;
	private RelativeLayout shareObjectLayout;
	private RelativeLayout keyStatusLayout;
	private View messageView;

	private ZListView messageListView;
	private ParkLockAdapter messageAdapter;
	ArrayList<CmdRespMetadata_zxcontentinfo> messages;
	private LinearLayout layParent;
	LoadingStateView loadMoreHelper;
	MainActivity mainActivity;

	private void initTitleBar() {
		leftNavButton = (TextView) messageView.findViewById(R.id.navBtnLeft);
		leftNavButton.setText(R.string.main_news);
		shareObjectLayout = (RelativeLayout) messageView.findViewById(R.id.tvShareobject);
		shareObjectLayout.setVisibility(View.GONE);
		keyStatusLayout = (RelativeLayout) messageView.findViewById(R.id.tvKeystatus);
		keyStatusLayout.setVisibility(View.GONE);
	}

	private void initMessageList() {
		messages = new ArrayList<CmdRespMetadata_zxcontentinfo>();
		messageAdapter = new ParkLockAdapter(getActivity(), messages);
		messageListView = (ZListView) messageView.findViewById(R.id.tvTimeBack);
		messageListView.setAdapter(messageAdapter);
		messageListView.setPullLoadEnable(false);
		messageListView.setDividerHeight(0);
		messageListView.setDivider(null);
		messageListView.setXListViewListener(new MessageLoadListener(this));

		messageListView.setOnItemClickListener(new MessageItemClickListener(this));
		layParent = (LinearLayout) messageView.findViewById(R.id.layParent);
		// The state view is a MessageFragmentHolder covering layParent and the list.
		loadMoreHelper = new MessageFragmentHolder(this, getActivity(), layParent, messageListView);

		// Set last here; loadMessages in onCreateView relies on it, so initMessageList must run
		// first.
		mainActivity = (MainActivity) getActivity();
	}

	public static MessageFragment newInstance(Bundle bundle) {
		final MessageFragment f = new MessageFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (messageView == null) {
			messageView = inflater.inflate(R.layout.activity_feedbaklist, container, false);
		}

		// a reused view may still be attached to its previous parent
		ViewGroup parent = (ViewGroup) messageView.getParent();
		if (parent != null) {
			parent.removeView(messageView);
		}

		initTitleBar();
		initMessageList();
		mainActivity.loadMessages();

		return messageView;
	}

	/**
	 * Stops both indicators; with page count 0 and rows in the list the state view is reset, and
	 * in every other case it shows a state.
	 */
	public void onLoadFinished() {
		messageListView.stopRefresh();
		messageListView.stopLoadMore();

		if (loadMoreHelper != null) {
			int ret_count = mainActivity.getPageCount();
			if (ret_count == 0 && messageListView.getCount() > 0)
				loadMoreHelper.resetState();
			else
				loadMoreHelper.showState(1, 7, 0, true);
		}
	}


	public void showNetError() {
		messageListView.stopRefresh();
		messageListView.stopLoadMore();

		// The state view may be absent before initMessageList, hence the check.
		if (loadMoreHelper != null)
			loadMoreHelper.showState(1, 6, 0, true);
	}

	public void showMessages(ArrayList<CmdRespMetadata_zxcontentinfo> infos) {

		messageListView.stopRefresh();
		messageListView.stopLoadMore();
		// A null result only stops the indicators and changes nothing else.
		if (null == infos)
			return;

		// mainActivity may not be set yet when results arrive, so it is fetched again from the
		// host.
		if (null == mainActivity)
			mainActivity = (MainActivity) getActivity();

		if (infos != null && infos.size() > 0) {
			loadMoreHelper.resetState();
			int ret_count = mainActivity.getPageCount();
			// the first page replaces the current list
			if (ret_count == 0 && null != messages && messages.size() > 0)
				messages.clear();

			for (CmdRespMetadata_zxcontentinfo info : infos) {
				messages.add(info);
			}

			// Load-more is offered only while the list holds at least 20 messages, e.g. 20 enables
			// it and 19 turns it off.
			if (messages.size() >= 20) {
				messageListView.setPullLoadEnable(true);
			} else {
				messageListView.setPullLoadEnable(false);
			}

			messageAdapter.notifyDataSetChanged();
			// Advanced only after a non-empty page, so the next result is appended instead of
			// replacing the list.
			mainActivity.incrementPageCount();
		} else {
			// An empty result shows the empty state only when no page has been loaded yet; either
			// way load-more is turned off.
			int ret_count = mainActivity.getPageCount();
			if (ret_count == 0 && null != loadMoreHelper) {
				loadMoreHelper.showState(1, 5, 0,
						true);
			}
			messageAdapter.notifyDataSetChanged();
			messageListView.setPullLoadEnable(false);
		}
	}

}
