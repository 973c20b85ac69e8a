/*
 * Mutable record for one case as listed: the party and phone, summary, creation time, ids, a
 * new-case flag, a related name and the latest log's text and time. Fields are protected and
 * unchecked. Same-package code such as AdapterCaseListUser reads isNew directly rather than
 * through its getter.
 */
package com.meldero.law.cases;

public class CaseItemEntity {
	protected String caseCustomer;// 案件当事人
	protected String caseCustomerNumber;// 案件当事人电话
	protected String caseSummmary;// 案件描述
	protected String createdAt;// 案件创建时间
	protected String customerId;// 案件客户id
	/**
	 * ActivityCaseUser passes this id as "extra_case_id" when a row is opened.
	 */
	protected int id;// 案件id
	protected int uid;// 该案件客户id
	/**
	 * AdapterCaseListUser treats only the value 1 as new. Any other value, including the default
	 * 0, hides the new-case marker.
	 */
	protected int isNew;// 是否是新案件
	protected String relatedName;// 相关人名字
	protected String lastLogText;//最近一条日志内容
	/**
	 * Kept as a string and passed to CGUtil.formatSimpleDate for display. The list adapter shows
	 * it only when the log text is non-empty and not the literal "null".
	 */
	protected String lastLogCreatedAt;//最近一条日志创建时间

	public String getCaseCustomer() {
		return caseCustomer;
	}

	public void setCaseCustomer(String caseCustomer) {
		this.caseCustomer = caseCustomer;
	}

	public String getCaseCustomerNumber() {
		return caseCustomerNumber;
	}

	public void setCaseCustomerNumber(String caseCustomerNumber) {
		this.caseCustomerNumber = caseCustomerNumber;
	}

	public String getCaseSummmary() {
		return caseSummmary;
	}

	public void setCaseSummmary(String caseSummmary) {
		this.caseSummmary = caseSummmary;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getRelatedName() {
		return relatedName;
	}

	public void setRelatedName(String relatedName) {
		this.relatedName = relatedName;
	}

	public String getLastLogText() {
		return lastLogText;
	}

	public void setLastLogText(String lastLogText) {
		this.lastLogText = lastLogText;
	}

	public String getLastLogCreatedAt() {
		return lastLogCreatedAt;
	}

	public void setLastLogCreatedAt(String lastLogCreatedAt) {
		this.lastLogCreatedAt = lastLogCreatedAt;
	}
	

}
