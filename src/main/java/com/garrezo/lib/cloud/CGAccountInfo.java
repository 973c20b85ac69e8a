package com.garrezo.lib.cloud;

/**
 * 云服务账号信息。基本账号不带VIP信息，不算VIP；ex.CGAccountInfoEx按VIP信息判断。
 */
public class CGAccountInfo {

	public CGAccountInfo() {
	}

	public boolean isVip() {
		return false;
	}
}
