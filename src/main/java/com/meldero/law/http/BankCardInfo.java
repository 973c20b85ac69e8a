package com.meldero.law.http;

/**
 * Bank and card type of a credit card number (QueryCreditCardInfoResponse).
 */
public class BankCardInfo {

	private String bank;// 开户银行
	private String type;// 卡类型

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
