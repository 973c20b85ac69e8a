/*
 * Holds one account's VIP subscription record: a fee type, the start and end of the service period
 * as strings, and a subject. The VIP_* constants are the fee type values. CGAccountInfoEx.isVip
 * treats any fee type not equal to VIP_FREE as VIP.
 */
package com.garrezo.lib.cloud;

public class CGVipInfo {

	public static final String VIP_FREE = "free";
	public static final String VIP_TRY = "try";
	public static final String VIP_MONTH = "month";
	public static final String VIP_HALF_YEAR = "halfyear";
	public static final String VIP_YEAR = "year";
	
	private String feetype;
	private String svcTimeBegin;
	private String svcTimeEnd;
	private String subject;
	
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getFeetype() {
		return feetype;
	}
	public void setFeetype(String feetType) {
		this.feetype = feetType;
	}
	public String getSvcTimeBegin() {
		return svcTimeBegin;
	}
	public void setSvcTimeBegin(String svcTimeBegin) {
		this.svcTimeBegin = svcTimeBegin;
	}
	public String getSvcTimeEnd() {
		return svcTimeEnd;
	}
	public void setSvcTimeEnd(String svcTimeEnd) {
		this.svcTimeEnd = svcTimeEnd;
	}
	/**
	 * This is the only constructor, so every instance is built with all four values given, though
	 * any of them may be null.
	 */
	public CGVipInfo(String feetype, String svcTimeBegin, String svcTimeEnd,
			String subject) {
		super();
		this.feetype = feetype;
		this.svcTimeBegin = svcTimeBegin;
		this.svcTimeEnd = svcTimeEnd;
		this.subject = subject;
	}
	
	
}
