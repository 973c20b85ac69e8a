/*
 * Collects the numeric error codes used by the cloud layer as int constants, grouped into login
 * and registration, audio upload, incoming-call result notification, and a self-defined range;
 * there is no logic.
 */
package com.garrezo.lib.cloud.ex;

public class CGCloudError {

// 登录 - 注册相关
	// 20002用户名无效
	public static final int E_20002 = 20002;
	/**
	 * E_USERNAME is another name for E_20002, so a code matches both.
	 */
	public static final int E_USERNAME = E_20002;
	// 20003 密码错误
	public static final int E_PASSWORD = 20003;
	// 20004 用户名密码不匹配
	public static final int E_MISMATCH = 20004;
	public static final int E_20005 = 20005;
	// 用户名已被注册
	public static final int E_REGISTERED = 10005;
	// 20001 会话已过期
	public static final int E_SESSION_EXPIRED = 20001;
	// 20006 客户端Imei与注册时不一致
	public static final int E_IMSI_NOT_MATCH = 20006;
	// 20008 短信检测失败(需要重发短信)
	public static final int E_BIND_SMS_NOT_REACHED = 20008;
	// 20009 绑定电话号码错误
	public static final int E_BIND_MOBILE_NOT_MATCH = 20009;
	// 30000: 绑定msi不匹配
	public static final int E_BIND_IMSI_NOT_MATCH = 30000;
	
	
// 上传音频相关
	// 30001: 使用uploadwrapper创建的临时文件丢失
	public static final int E_TMP_FILE_LOST	= 30001;
	
// 云助手 - 来电结果通知 相关
	// 短信未到达
	public static final int E_SMS_NOT_REACHED = 10001;
	// 平台ID与号码不匹配
	public static final int E_SMS_NOT_REACHED2 = 10002;
	// 未找到有效电话
	public static final int E_DATA_NOT_FOUND = 10100;
	// 未知错误
	public static final int E_UNKNOWN = 10000;
	
// 自定义范围 90000-99999
	// 未开通VIP
	public static final int E_NON_VIP		= 90000;
	// 解析Json数据出错
	public static final int E_WRONG_PARAMS 	= 90001;
	// 网络异常
	public static final int E_CONNECTION 	= -1;
	// 短信发送出错
	public static final int E_SEND_SMS 		= -2;
	//文件的md5效验出错
	public static final int E_FILE_MD5_ERROR = 90004;
	//网络文件的sessionId丢失
	public static final int E_FILE_SESSION_LOST = 90005;
	
	/**
	 * These three hold the same numbers as their names and sit apart from the five-digit groups
	 * above.
	 */
	public  static final int E_402 = 402;
	public static final int E_403 = 403;
	public static final int E_404 = 404;
}
