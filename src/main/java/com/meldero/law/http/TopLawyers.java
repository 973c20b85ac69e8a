/*
 * Holds a top-lawyers reply: its result code, its message and the lawyer list, which
 * QueryTopLawyersResponse fills only for successful replies.
 */
package com.meldero.law.http;

import java.util.List;

public class TopLawyers {
	int result;
	
	/**
	 * Stays null until setTopLawyerList is called.
	 */
	List<TopLawyerInfo> topLawyerList;
	
	String message;
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public List<TopLawyerInfo> getTopLawyerList() {
		return topLawyerList;
	}
	public void setTopLawyerList(List<TopLawyerInfo> topLawyerList) {
		this.topLawyerList = topLawyerList;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	
}
