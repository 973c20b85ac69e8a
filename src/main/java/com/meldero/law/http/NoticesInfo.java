/*
 * Plain holder for a result code, a list of push messages and a sync flag, with a getter and
 * setter for each. Nothing here fills or checks the values.
 */
package com.meldero.law.http;

import com.meldero.law.im.interfaces.IPushMessageHelper;

import java.util.List;

public class NoticesInfo {
	int result;
	List<IPushMessageHelper.PNCPushMessage> pushMessageList;
	boolean sync;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<IPushMessageHelper.PNCPushMessage> getPushMessageList() {
		return pushMessageList;
	}

	public void setPushMessageList(List<IPushMessageHelper.PNCPushMessage> pushMessageList) {
		this.pushMessageList = pushMessageList;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

}
