package com.meldero.law.http.bean;

import java.util.List;

/**
 * One article with its text, share links and the lawyers named under it.
 */
public class ArticleDetailItemEntity {

	private int id;
	private String title;
	private String subtitle;
	private String content;
	private String image;
	private int hits;
	private int commentNumber;// 读自 "comments"
	private String source;
	private String clientUrl;
	private String shareUrl;
	private long createdAt;
	private List<Lawyer> lawyerList;// 文章相关律师

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getClientUrl() {
		return clientUrl;
	}

	public void setClientUrl(String clientUrl) {
		this.clientUrl = clientUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public List<Lawyer> getLawyerList() {
		return lawyerList;
	}

	public void setLawyerList(List<Lawyer> lawyerList) {
		this.lawyerList = lawyerList;
	}

	/**
	 * A lawyer shown under an article. The parser and the adapter use the fields directly.
	 */
	public static class Lawyer {
		public int uid;
		public String name;
		public String avatar;
	}

}
