/*
 * Plain mutable holder for a case's party, the party's phone number, a summary and content text.
 * It has a getter and setter for each field and no checks, and unset fields stay null.
 */
package com.meldero.law.cases;

public class CaseEntity {
	String caseCustomer;//案件当事人
	String caseCustomerNumber;//案件当事人电话
	String caseSummary;//案件描述
	String content;//描述内容
	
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
	public String getCaseSummary() {
		return caseSummary;
	}
	public void setCaseSummary(String caseSummary) {
		this.caseSummary = caseSummary;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
