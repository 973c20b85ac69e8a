package com.meldero.law.http.bean;

/**
 * One comment on an article. The adapter updates praises and isThumb after a thumb.
 */
public class ArticleCommentEntity {

	private int id;
	private int articleId;
	private int praises;// 点赞数
	private int uid;
	private long createdAt;
	private String context;
	private String avatar;
	private String name;
	private int isThumb;// 是否已点赞

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public int getPraises() {
		return praises;
	}

	public void setPraises(int praises) {
		this.praises = praises;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsThumb() {
		return isThumb;
	}

	public void setIsThumb(int isThumb) {
		this.isThumb = isThumb;
	}
}
