/*
 * Fetches configuration and article data and posts or thumbs article comments. Each method fills a
 * request object and gets a response. When the response is null, the method throws
 * NetworkErrorException with a localized message. Otherwise HttpExceptionManager checks the result
 * code before the payload is returned. The six read methods call the request's getRespone
 * directly, while addArticleComment and thumbArticleComment go through CommonRequestWithRelogin
 * with AppDelegate's relogin handler. Callers obtain a shared instance from getInstance.
 */
package com.meldero.law.common;

import android.content.Context;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NetworkErrorException;
import com.meldero.law.http.AddArticleCommentRequest;
import com.meldero.law.http.AddArticleCommentResponse;
import com.meldero.law.http.CommonRequestWithRelogin;
import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.QueryArticleCategoryRequest;
import com.meldero.law.http.QueryArticleCategoryResponse;
import com.meldero.law.http.QueryArticleCommentsRequest;
import com.meldero.law.http.QueryArticleCommentsResponse;
import com.meldero.law.http.QueryArticleDetailRequest;
import com.meldero.law.http.QueryArticleDetailResponse;
import com.meldero.law.http.QueryArticleListRequest;
import com.meldero.law.http.QueryArticleListResponse;
import com.meldero.law.http.QueryCommonConfigRequest;
import com.meldero.law.http.QueryCommonConfigResponse;
import com.meldero.law.http.QueryCommonUpdateConfigRequest;
import com.meldero.law.http.QueryCommonUpdateConfigResponse;
import com.meldero.law.http.ThumbArticleCommentRequest;
import com.meldero.law.http.ThumbArticleCommentResponse;
import com.meldero.law.http.bean.ArticleCommentEntity;
import com.meldero.law.http.bean.ArticleDetailItemEntity;
import com.meldero.law.http.bean.ArticleListItemEntity;
import com.meldero.law.http.bean.UpdateConfigEntity;
import com.meldero.law.http.manager.HttpExceptionManager;

import java.util.List;

public class CommonManager implements ICommonManager {

	/**
	 * Used to build every request and to load the network-error message string.
	 */
	private Context mContext;
	private static ICommonManager mInstance;
	
	/**
	 * Created on the first call with that call's context; the argument of every later call is
	 * ignored.
	 */
	public static ICommonManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CommonManager(context);
		} 
		return mInstance;
	}
	
	public CommonManager(Context context) {
		mContext = context;
	}
	
	@Override
	public String getBusinessUrl(String typeName) throws Exception {
		QueryCommonConfigRequest request = new QueryCommonConfigRequest(mContext);
		request.setTypeName(typeName);
		// Sent directly through getRespone, without CommonRequestWithRelogin and its relogin
		// handler.
		QueryCommonConfigResponse response = request.getRespone();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			// The code is checked first, so getUrl is only read for a result that passed.
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getUrl();
		}
	}

	@Override
	public UpdateConfigEntity getUpdateConfig(String from, int version) throws Exception {
		QueryCommonUpdateConfigRequest request = new QueryCommonUpdateConfigRequest(mContext);
		request.setFrom(from);
		request.setVersion(version);
		QueryCommonUpdateConfigResponse response = request.getRespone();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getUpdateConfig();
		}
	}
	
	@Override
	public List<IdValuePair> getArticleCategories() throws Exception {
		QueryArticleCategoryRequest request = new QueryArticleCategoryRequest(mContext);
		// No parameters are set; the request is sent exactly as constructed.
		QueryArticleCategoryResponse response = request.getRespone();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getList();
		}
	}

	@Override
	public List<ArticleListItemEntity> getArticleList(int categoryId, int page)
			throws Exception {
		QueryArticleListRequest request = new QueryArticleListRequest(mContext);
		// Public fields are set directly rather than through setters; p carries the page number as
		// given, with no range check.
		request.categoryId = categoryId;
		request.p = page;
		QueryArticleListResponse response = request.getRespone();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getList();
		}
	}

	@Override
	public ArticleDetailItemEntity getArticleDetail(int articleId)
			throws Exception {
		QueryArticleDetailRequest request = new QueryArticleDetailRequest(mContext);
		request.articleId = articleId;
		QueryArticleDetailResponse response = request.getRespone();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getArticleDetail();
		}
	}

	@Override
	public List<ArticleCommentEntity> getArticleComments(int articleId, int page, String sessionId)
			throws Exception {
		QueryArticleCommentsRequest request = new QueryArticleCommentsRequest(mContext);
		request.articleId = articleId;
		request.p = page;
		// This request carries a session id yet is still sent directly via getRespone, not through
		// the relogin wrapper used by the two write methods below.
		request.setSessionId(sessionId);
		QueryArticleCommentsResponse response = request.getRespone();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getList();
		}
	}

	@Override
	public void addArticleComment(int articleId, String context, String sessionId)
			throws Exception {
		AddArticleCommentRequest request = new AddArticleCommentRequest(mContext);
		request.articleId = articleId;
		// The comment text travels in the request field named context, which has nothing to do
		// with mContext.
		request.context = context;
		request.setSessionId(sessionId);
		// getResponse is cast to AddArticleCommentResponse; any other non-null type would fail
		// here with a ClassCastException.
		AddArticleCommentResponse response = (AddArticleCommentResponse) new CommonRequestWithRelogin(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			// No payload is returned, so success means only that no exception was thrown here.
			HttpExceptionManager.throwExceptionByCode(response.getResult());
		}
	}

	@Override
	public void thumbArticleComment(int articleId, int commentId, String sessionId)
			throws Exception {
		ThumbArticleCommentRequest request = new ThumbArticleCommentRequest(mContext);
		request.articleId = articleId;
		request.commentId = commentId;
		request.setSessionId(sessionId);
		// Same wrapper and cast as addArticleComment, with articleId and commentId choosing which
		// comment is thumbed.
		ThumbArticleCommentResponse response = (ThumbArticleCommentResponse) new CommonRequestWithRelogin(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
		}
	}

}
