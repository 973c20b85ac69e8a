/*
 * Shows the comments of one article in a pull-to-refresh list and lets the user post a comment or
 * praise an existing one. Server calls run on worker threads: loadDataFromServer fetches the
 * current page, sendComment posts text and praiseComment sends a praise. Results come back through
 * onDataLoaded and updateComments on the UI thread. onRefresh and onLoadMore set a busy flag and
 * adjust page before fetching, and mHandler's MSG_NORMAL_STATE stops the list animations and
 * clears both flags when a request ends. A successful post clears the input and reloads from page
 * 1.
 */
package com.meldero.law.index;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.common.ICommonManager;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.bean.ArticleCommentEntity;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.validator.IInputValidator;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@EFragment(R.layout.fragment_article_comments)
public class FragmentArticleComments extends FragmentBase implements XListView.IXListViewListener,
		AdapterArticleComment.IPraiseListener {
	public static final String KEY_ARTICLE_ID = "ArticleId";

	private static final int MSG_NORMAL_STATE = 1000;
	/**
	 * Result code set on the hosting activity, just before it is finished, when posting fails with
	 * code 40400.
	 */
	private static final int RESPONSE_CODE_NEWS_HAS_BEEN_DELETED = 2015;

	@ViewById(R.id.list_view)
	XListView mListView;
	@ViewById(R.id.et_comment)
	EditText etComment;
	@ViewById(R.id.tv_send)
	TextView tvSend;

	AdapterArticleComment mAdapter;
	List<ArticleCommentEntity> dataList = new ArrayList<ArticleCommentEntity>();

	/**
	 * These flags stop a second request from starting while one is running. MSG_NORMAL_STATE clears
	 * both after every request.
	 */
	boolean refreshFlag = false;
	boolean loadmoreFlag = false;
	int page = 1;
	int articleId;

	@AfterViews
	void init() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getInt gives 0 when KEY_ARTICLE_ID is absent, so articleId stays 0 without
			// that argument.
			articleId = bundle.getInt(KEY_ARTICLE_ID);
		}
		mAdapter = new AdapterArticleComment(getActivity(), dataList, this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		etComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send is enabled only while the box holds at least one character. onClick still
				// re-checks for empty text.
				tvSend.setEnabled(s.length() > 0);
			}
		});

		IInputValidator validator = AppDelegate.getInstance().getValidator(getString(R.string.str_lawyer_answer));
		validator.prepareEditText(etComment);

		// init ends by showing progress and starting the first page-1 refresh.
		loadData();
	}

	void loadData() {
		showProgress();
		onRefresh();
	}

	@Background
	void loadDataFromServer() {
		try {
			ICommonManager commMgr = AppDelegate.getInstance().getCommonManager();
			List<ArticleCommentEntity> datas = commMgr.getArticleComments(articleId, page,
					AppDelegate.getInstance().getAccountManager().getSessionId());
			onDataLoaded(datas);
		} catch (Exception e) {
			// A failed load-more undoes its page++, so the next pull asks for the same page again.
			// For example, page goes from 2 to 3 on the pull and back to 2 on failure. A failed
			// refresh leaves page at 1.
			if (loadmoreFlag) {
				loadmoreFlag = false;
				page--;
			}
			// The message clears the busy flags on failure too; otherwise every later refresh or
			// load-more would be refused.
			mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
			// The callback finishes the hosting activity whenever onHandleException invokes it.
			onHandleException(e, new IHttpExceptionCallback() {
				@Override
				public void onHttpExceptionCallback() {
					getActivity().finish();
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while either request is running. Otherwise it restarts at page 1, and the result
		// replaces the whole list.
		if (!refreshFlag && !loadmoreFlag) {
			refreshFlag = true;
			page = 1;
			loadDataFromServer();
		}
	}

	@Override
	public void onLoadMore() {
		if (!loadmoreFlag && !refreshFlag) {
			loadmoreFlag = true;
			// Fetches the next page and appends it, for example page 1 to 2. loadDataFromServer
			// undoes this step if the request throws.
			page++;
			loadDataFromServer();
		}
	}

	@UiThread
	void onDataLoaded(List<ArticleCommentEntity> datas) {
		hideProgress();
		// On refresh the old rows are dropped and pull-to-load is re-enabled before the new page
		// is judged.
		if (refreshFlag) {
			setRefreshTimeMyXListView();
			dataList.clear();
			mListView.setPullLoadEnable(true);
		}
		// An empty page turns pull-to-load off. The "no more comments" toast appears only for page
		// 2 or later, so an empty first page shows none.
		if (datas.size() == 0) {
			if (page > 1) {
				showToast(R.string.str_article_comment_no_more_comment);
			}
			mListView.setPullLoadEnable(false);
		} else {
			dataList.addAll(datas);
			// The check uses the total list size. A refresh returning 12 rows disables further
			// loading, while page 2 adding 5 rows to an existing 20 gives 25 and keeps it on.
			if (dataList.size() < 20) {
				mListView.setPullLoadEnable(false);
			}
		}
		mAdapter.notifyDataSetChanged();
		mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
		// With no rows at all, the list shows the empty-state icon and message.
		if (dataList.size() == 0) {
			mListView.setDrawableTop(R.drawable.icon_no_evaluation);
			mListView.setMessageOnEmptyData(R.string.str_article_comment_no_comment, null);
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_NORMAL_STATE) {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				refreshFlag = false;
				loadmoreFlag = false;
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onDestroy() {
		// Drops any pending MSG_NORMAL_STATE so that it is not handled after the fragment is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * myXListView设置刷新显示时间
	 */
	private void setRefreshTimeMyXListView() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = df.format(new Date());
		mListView.setRefreshTime(time);
	}

	@Click(R.id.tv_send)
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			String content = etComment.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				sendComment(content);
			}
			break;
		}
	}

	@Background
	void sendComment(String content) {
		try {
			ICommonManager commMgr = AppDelegate.getInstance().getCommonManager();
			commMgr.addArticleComment(articleId, content, AppDelegate.getInstance().getAccountManager()
					.getSessionId());
			updateComments();
		} catch (Exception e) {
			hideProgress();
			if (e instanceof CommonException) {
				int code = ((CommonException) e).getCode();
				switch (code) {
				// A 40400 code from posting shows a one-button dialog. Pressing its button sets
				// the result code and finishes the activity.
				case 40400:
					showCustomDialoOneButtonAction(R.string.str_news_information_detail_item_delete, R.string.btn_sure,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// finish
									getActivity().setResult(RESPONSE_CODE_NEWS_HAS_BEEN_DELETED);
									getActivity().finish();
								}
							});
					break;

				default:
					onHandleException(e);
					break;
				}
			} else {
				onHandleException(e);
			}
		}
	}

	@UiThread
	void updateComments() {
		etComment.getText().clear();
		showToast(R.string.str_article_comment_success);
		loadData();
	}

	@Override
	public void onPraise(int commentId) {
		// Only starts the background praise request; the list is not reloaded afterwards.
		praiseComment(commentId);
	}

	@Background
	void praiseComment(int commentId) {
		try {
			ICommonManager commMgr = AppDelegate.getInstance().getCommonManager();
			commMgr.thumbArticleComment(articleId, commentId,
					AppDelegate.getInstance().getAccountManager().getSessionId());
		} catch (Exception e) {
			if (e instanceof CommonException) {
				int code = ((CommonException) e).getCode();
				switch (code) {
				// A 40400 code from praising shows the one-button close dialog with
				// str_comment_item_delete. Other failures go to the common handler.
				case 40400:
					showCustomDialoOneButtonClose(R.string.str_comment_item_delete);
					break;

				default:
					onHandleException(e);
					break;
				}
			} else {
				onHandleException(e);
			}
		}
	}
}
