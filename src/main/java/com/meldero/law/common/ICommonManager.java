/*
 * Declares the calls CommonManager implements: config lookups, article categories, lists, details
 * and comments, and two writes that post or thumb a comment.
 */
package com.meldero.law.common;

import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.bean.ArticleCommentEntity;
import com.meldero.law.http.bean.ArticleDetailItemEntity;
import com.meldero.law.http.bean.ArticleListItemEntity;
import com.meldero.law.http.bean.UpdateConfigEntity;

import java.util.List;

public interface ICommonManager {

	
	/**
	 * typeName is sent unchanged; the returned string is the response's url.
	 */
	public abstract String getBusinessUrl(String typeName) throws Exception;
	
	public abstract UpdateConfigEntity getUpdateConfig(String from, int version) throws Exception;

	/**
	 * 获取法律文章分类
	 * @return
	 * @throws Exception
	 */
	List<IdValuePair> getArticleCategories() throws Exception;

	List<ArticleListItemEntity> getArticleList(int categoryId, int page)
			throws Exception;

	ArticleDetailItemEntity getArticleDetail(int articleId) throws Exception;

	List<ArticleCommentEntity> getArticleComments(int articleId, int page,
			String sessionId) throws Exception;

	/**
	 * context here is the comment's text, not an Android Context.
	 */
	void addArticleComment(int articleId, String context, String sessionId)
			throws Exception;

	void thumbArticleComment(int articleId, int commentId, String sessionId)
			throws Exception;
}
