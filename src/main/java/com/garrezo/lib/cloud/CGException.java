package com.garrezo.lib.cloud;

/**
 * 云服务的错误：错误码（见ex.CGCloudError）和说明一起抛出。
 */
public class CGException extends Exception {

	private static final long serialVersionUID = 1L;
	private int errorCode;

	public CGException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}
}
