/*
 * On success, builds a bank card record from the bank and type fields of data. getBankCardInfo
 * returns null when the reply failed.
 */
package com.meldero.law.http;

/**
 * 银行卡信息相应类
 * 
 */
public class QueryCreditCardInfoResponse extends JSONResponse {

    private BankCardInfo mBankCardInfo;

    public BankCardInfo getBankCardInfo() {
        return mBankCardInfo;
    }

    public QueryCreditCardInfoResponse(String jobj) {
        super(jobj);
        if (isSuccess()) {
            mBankCardInfo = new BankCardInfo();
            mBankCardInfo.setBank(getStringFromData("bank"));
            mBankCardInfo.setType(getStringFromData("type"));
        }
    }

}
