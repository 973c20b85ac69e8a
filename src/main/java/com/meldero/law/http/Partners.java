package com.meldero.law.http;

import java.util.List;

/**
 * The partner list with the result code of the reply.
 */
public class Partners {

	private int result;
	private List<PartnerInfo> partnerList;

	public void setResult(int result) {
		this.result = result;
	}

	public void setPartnerList(List<PartnerInfo> partnerList) {
		this.partnerList = partnerList;
	}
}
