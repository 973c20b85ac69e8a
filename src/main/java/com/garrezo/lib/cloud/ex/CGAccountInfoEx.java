/*
 * Extends the base account record with device details, session data, an encryption key, a VIP
 * record, a retry flag and a time offset, all held in plain fields with getters and setters. isVip
 * reads the VIP record, so setVipInfo must be called first, or isVip throws NullPointerException.
 */
package com.garrezo.lib.cloud.ex;

import com.garrezo.lib.cloud.CGAccountInfo;
import com.garrezo.lib.cloud.CGVipInfo;

public class CGAccountInfoEx extends CGAccountInfo {
	
	private String telType;
	private String telModel;
	private String osVersion;
	private String origin;
	private String appVersion;
	
	private String	sessionId;
	
	private String	imsi;
	private String	enKey;
	private CGVipInfo vipInfo;

	private String flag;
	private boolean retry;
	
	private long	timeDiff;	// 时间差
	
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public boolean isRetry() {
		return retry;
	}

	public void setRetry(boolean retry) {
		this.retry = retry;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getTelModel() {
		return telModel;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public String getOrigin() {
		return origin;
	}

	public String getTelType() {
		return telType;
	}
	public void setTelType(String telType) {
		this.telType = telType;
	}
	public void setTelModel(String telModel) {
		this.telModel = telModel;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setSessionId(String sessionId){
		this.sessionId	= sessionId;
	}
	public void setEnKey(String enKey){
		this.enKey	= enKey;
	}
	public void setVipInfo(CGVipInfo vipInfo) {
		this.vipInfo = vipInfo;
	}
	public String getEnKey(){
		return this.enKey;
	}
	public String getSessionId() {
		return sessionId;
	}

	public CGVipInfo getVipInfo() {
		return vipInfo;
	}
	
	public void setTimeDiff(long timeDiff) {
		this.timeDiff = timeDiff;
	}

	public long getTimeDiff() {
		return this.timeDiff;
	}
	
	@Override
	public boolean isVip(){
		return !CGVipInfo.VIP_FREE.equals(vipInfo.getFeetype());
	}
}
