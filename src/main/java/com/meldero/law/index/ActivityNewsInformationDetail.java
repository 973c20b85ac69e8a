/*
 * Shows one news article. It fetches the article by id off the UI thread and loads its client URL
 * into a WebView; only when the page reports full progress does it reveal the layout, lawyer grid,
 * comment counts and share button. Load errors close the screen. Both back paths start the
 * extra_onback_intent, if one was given, before finishing. A deletion reported by the comments
 * screen is passed back to this screen's caller.
 */
package com.meldero.law.index;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.common.ICommonManager;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.bean.ArticleDetailItemEntity;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.umengshare.UmengShareProxy;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯-资讯记录-详情
 */
@EActivity(R.layout.activity_news_information_detail)
public class ActivityNewsInformationDetail extends ActivityBase implements
		AdapterGridViewNewsInformationDetailLawyers.GridviewImageViewClickListener {

	/**
	 * 请求码:新闻资讯被删除。
	 */
	public static final int REQUEST_CODE_NEWS_HAS_BEEN_DELETED = 2016;

	/**
	 * 响应码:新闻资讯被删除。
	 */
	public static final int RESPONSE_CODE_NEWS_HAS_BEEN_DELETED = 2015;

	/**
	 * 关键字:资讯ID。
	 */
	public static final String EXTRA_NEWS_INFORMATION_ID = "extra_news_information_id";

	/**
	 * Stays -1 when the launching intent carries no id, and that value is still sent to
	 * getArticleDetail.
	 */
	@Extra(EXTRA_NEWS_INFORMATION_ID)
	int newsInformationId = -1;

	@ViewById(R.id.rlayout_all)
	RelativeLayout layoutAll;

	@ViewById(R.id.progressBar)
	ProgressBar progressBar;

	@ViewById(R.id.layout_bottom_share)
	LinearLayout layoutShare;

	@ViewById(R.id.layout_bottom_share_inscroll)
	LinearLayout layoutShareInScroll;

	@ViewById(R.id.scroll)
	ScrollView mScrollView;

	@ViewById(R.id.tv_to_ask_lawyer)
	TextView tvAskLawyer;
	@ViewById(R.id.tv_to_edit_comment)
	TextView tvEdit;
	@ViewById(R.id.tv_to_share)
	TextView tvShare;

	@ViewById(R.id.tv_to_edit_comment_inscroll)
	TextView tvEditInScroll;

	@ViewById(R.id.web_view_news_information_detail)
	WebView webView;

	@ViewById(R.id.view_cut_line_scroll_bottom)
	View cutLineScrollBottom;

	@ViewById(R.id.layout_recomment_name_lawyer)
	LinearLayout lyLawyers;

	@ViewById(R.id.gv_lawyers)
	GridView gvLawyers;

	/**
	 * Read in afterViews from the extra_onback_intent parcelable. When it is null, leaving the
	 * screen only finishes it.
	 */
	Intent onbackIntent;
	private ICommonManager mManagerCommon = AppDelegate.getInstance()
			.getCommonManager();

	@AfterViews
	void afterViews() {
		onbackIntent = (Intent) getIntent().getParcelableExtra(
				"extra_onback_intent");
		// The share proxy is set up before any data loads; rightBtnOnclick relies on it once
		// shareTitle and shareUrl are filled.
		UmengShareProxy.getProxy().init(this,
				getString(R.string.share_cotent_article));
		onAfterViews(getIntent());
	}

	void onAfterViews(Intent intent) {
		// The layout stays hidden until initViews shows it. This runs on first creation and on
		// each new intent, so a reused activity reloads from scratch.
		layoutAll.setVisibility(View.INVISIBLE);

		showProgress();
		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		onAfterViews(intent);
	}

	@Background
	void loadData() {
		// Runs on a background thread; a successful result goes to onLoadData, which runs on the
		// UI thread.
		try {
			ArticleDetailItemEntity info = mManagerCommon
					.getArticleDetail(newsInformationId);

			onLoadData(info);

		} catch (Exception e) {
			// Any exception hides the progress indicator. Every branch below ends in finish(),
			// called either from the dialog button or from the exception callback.
			hideProgress();

			if (e instanceof CommonException) {
				int code = ((CommonException) e).getCode();
				switch (code) {
				// Server code 40400 gets a one-button dialog whose confirm closes the screen.
				// Other CommonException codes are handled the same way as non-CommonException
				// errors.
				case 40400:
					showCustomDialoOneButtonAction(
							R.string.str_news_information_detail_item_delete,
							R.string.btn_sure,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					break;

				default:
					onHandleException(e, new IHttpExceptionCallback() {
						@Override
						public void onHttpExceptionCallback() {
							finish();
						}
					});
					break;
				}
			} else {
				onHandleException(e, new IHttpExceptionCallback() {
					@Override
					public void onHttpExceptionCallback() {
						finish();
					}
				});
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@UiThread
	void onLoadData(final ArticleDetailItemEntity info) {
		// A null result changes nothing, so the layout stays hidden and the progress indicator
		// stays shown.
		if (null != info) {
			String strTitle = info.getTitle();
			// A title longer than 8 characters is cut: a 10-character title becomes its first 8
			// characters followed by the ellipsis string. The full title is still kept for
			// sharing.
			if (strTitle.length() > 8) {
				strTitle = strTitle.substring(0, 8)
						+ getString(R.string.str_V2_ellipsis);
			}
			setActivityTitle(strTitle);

			shareTitle = info.getTitle();
			shareUrl = info.getShareUrl();

			if (!TextUtils.isEmpty(info.getClientUrl()))
				webView.loadUrl(info.getClientUrl());
			WebSettings webSettings = webView.getSettings();
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 只在 WebView 内加载 http/https 链接，其他协议忽略
					if (url.startsWith("http:") || url.startsWith("https:")) {
						view.loadUrl(url);
					}
					// Returning true in every case stops the WebView from navigating on its own;
					// http and https links are reloaded explicitly through loadUrl.
					return true;
				}
			});
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if (null != progressBar) {
						// Reaching 100 is what reveals the content. initViews runs from here, once
						// for each progress callback that reports 100.
						if (100 == newProgress) {
							progressBar.setVisibility(View.INVISIBLE);

							initViews(info);
						} else {
							if (android.view.View.INVISIBLE == progressBar
									.getVisibility()) {
								progressBar.setVisibility(View.VISIBLE);
							}
							progressBar.setProgress(newProgress);
						}
					}
				}
			});
			webView.setDownloadListener(new WebViewDownLoadListener());
		}
	}

	private void initViews(ArticleDetailItemEntity info) {
		hideProgress();
		layoutAll.setVisibility(View.VISIBLE);

		// gv 布局
		WindowManager wm = this.getWindowManager();

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Column width is a fifth of the screen width in pixels, and the grid height is that width
		// times density, floored. For example, a 720-pixel-wide screen at density 2.0 gives
		// 144-pixel columns and a 288-pixel-high grid.
		int width = wm.getDefaultDisplay().getWidth() / 5;
		int spacing = (int) Math.floor(width * density);
		LinearLayout.LayoutParams gvLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, spacing);
		gvLawyers.setLayoutParams(gvLayoutParams);

		gvLawyers.setColumnWidth(width);

		// 律师
		if (info.getLawyerList().size() != 0) {
			List<ArticleDetailItemEntity.Lawyer> list1 = info.getLawyerList();
			List<ArticleDetailItemEntity.Lawyer> list = new ArrayList<ArticleDetailItemEntity.Lawyer>();
			if (list1.size() > 5) {
				list.addAll(list1.subList(0, 5));
			} else {
				list.addAll(info.getLawyerList());
			}
			AdapterGridViewNewsInformationDetailLawyers adapter = new AdapterGridViewNewsInformationDetailLawyers(
					this, list, this);
			gvLawyers.setAdapter(adapter);
			lyLawyers.setVisibility(View.VISIBLE);
		} else {
			lyLawyers.setVisibility(View.GONE);
		}

		// 评论数
		tvEdit.setText(info.getCommentNumber() + "");
		tvEditInScroll.setText(info.getCommentNumber() + "");

		// 获取数据成功才显示 分享功能
		setRightButtonText(R.string.setting_fen_xiang);
		setRightButtonVisibility(true);
	}

	@Click({ R.id.tv_to_ask_lawyer, R.id.tv_to_ask_lawyer_inscroll })
	void toAskLawyer() {
		// 跳转到咨询律师界面
		Bundle bundle = new Bundle();
		bundle.putInt("extra_base_info_modify_or_consult", 2);

		AppDelegate.getInstance().goToActivityWithBundle(getActivity(),
				"com.meldero.law.action.ACTIVITY_CONSULT", bundle);
	}

	@Click({ R.id.tv_to_edit_comment, R.id.tv_to_edit_comment_inscroll })
	void toEditComment() {
		// 跳转到编写评论界面

		Bundle bundle = new Bundle();
		// The comments screen is opened for a result with the deletion request code, which
		// onActivityResult checks.
		bundle.putInt("ArticleId", newsInformationId);

		getAppDelegate().viewActivity(getActivity(),
				FragmentArticleComments_.class,
				getString(R.string.str_article_comment_title), bundle,
				REQUEST_CODE_NEWS_HAS_BEEN_DELETED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only when both codes match does this screen pass the deletion result to its own caller
		// and close; any other result is ignored.
		if (resultCode == RESPONSE_CODE_NEWS_HAS_BEEN_DELETED
				&& requestCode == REQUEST_CODE_NEWS_HAS_BEEN_DELETED) {
			setResult(RESPONSE_CODE_NEWS_HAS_BEEN_DELETED);
			finish();
		}
	}

	private class WebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not fetched inside the WebView; the URL is handed to whatever activity
			// handles ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	// 分享
	private String shareTitle;
	private String shareUrl;

	@Override
	protected void rightBtnOnclick() {
		// Sharing does nothing until onLoadData has stored a non-empty title and share URL.
		if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareUrl)) {
			UmengShareProxy.getProxy().share(shareTitle, shareUrl);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears every cookie held by the app-wide CookieManager, not only those set by this page.
		CookieManager.getInstance().removeAllCookie();
	}

	@Override
	public void onItemImageViewClick(int lawyerId) {

		// 跳转到 对应的律师详情页面
		if (lawyerId > 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("extra_relation_uid", lawyerId);
			bundle.putBoolean("extra_is_view_personnal_info", false);
			AppDelegate.getInstance().goToActivityWithBundle(getActivity(),
					"com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", bundle);
		}

	}

	@Override
	protected void onLeftButtonClick() {
		
		startNextIntentIfExists();
	}

	@Override
	public void onBackPressed() {
		
		startNextIntentIfExists();
	}
	
	/**
	 * The stored back intent is started before finish(), so the next screen opens as this one
	 * closes; with no back intent, the screen only finishes.
	 */
	private void startNextIntentIfExists() {
		if (onbackIntent != null) {
			startActivity(onbackIntent);
		}

		finish();
	}
}
