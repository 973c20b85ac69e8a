package com.garrezo.lib.callrecorder;

import android.os.Build;

/**
 * 设备信息：按机型在mobilerecorderinfo.xml里找录音方案。
 */
public class DeviceInfo {

	public static String getDeviceModel() {
		return Build.MODEL;
	}
}
