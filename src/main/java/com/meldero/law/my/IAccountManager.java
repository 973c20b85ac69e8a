package com.meldero.law.my;

import com.meldero.law.http.BankCardInfo;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.http.UploadResult;

import java.io.File;
import java.util.List;

/**
 * Account operations. Methods declared with throws Exception do network or storage work, so
 * callers run them off the UI thread, as ActivityComment does with getSessionId's caller.
 */
public interface IAccountManager {

	/**
	 * 注册
	 * @param caption	验证码
	 * @param mobile	用户手机号码
	 * @param pwd		密码
	 */
	void signUp(String caption, String mobile, String pwd) throws Exception;

	/**
	 * 登录
	 * 
	 * @param name		用户手机号码
	 * @param pwd		密码
	 */
	void signIn(String name, String pwd, boolean auto) throws Exception;

	void signIn(String name, String pwd, boolean auto, String validatorCode) throws Exception;

	/**
	 * 注销用户
	 */
	void signOut() throws Exception;

	/**
	 * 上传图片文件
	 * @param file
	 * @return
	 * @throws Exception
	 */
	UploadResult uploadPic(File file) throws Exception;
	
	/**
	 * 上传图片文件列表
	 * @param files
	 * @return
	 * @throws Exception
	 */
	UploadResult uploadPics(List<File> files) throws Exception;
	
	/**
	 * 获取用户信息
	 */
	BaseInfo getUserInfo();

	/**
	 * 保存用户信息
	 * @param baseInfo
	 */
	void saveUserInfo(BaseInfo baseInfo);
	/**
	 * Compare the result with VALUE_ROLE_USER or VALUE_ROLE_LAWYER declared below.
	 */
	int getRole();
	
	/**
	 * 获取sessionId
	 * @return  String
	 */
	String getSessionId();

	void getValidatorCode(String mobile) throws Exception;
	
	/**
	 * A separate code request from getValidatorCode; its code is the caption passed to
	 * resetPassword.
	 */
	void getValidatorCodePwdReset(String mobile) throws Exception;

	void resetPassword(String caption, String mobile, String newPwd) throws Exception;

	void modifyPassword(String oldPassword, String newPassword) throws Exception;

	/**
	 * 修改个人资料
	 * @throws Exception 
	 */
	void modifyProfile(String field, String value) throws Exception;

	/**
	 * @param cityId		城市
	 * @param degree		学历
	 * @param license		律师执业证
	 * @param licenseUrl	图片
	 * @param name		姓名
	 * @param office		律所名称
	 * @throws Exception 
	 */
	void auth2FormalLawyer(int cityId, String degree, String license, String licenseUrl, String name, String office) throws Exception;
	
	/**
	 * Takes the same fields as auth2FormalLawyer; see its parameter list.
	 */
	void auth2Volunteer(int cityId, String degree, String license, String licenseUrl, String name, String office) throws Exception;
	
	void auth2InformalLawyer(int cityId, String degree, String license, String licenseUrl, String name, String office) throws Exception;
	
	
	/**
	 * Takes no mobile number, unlike getValidatorCode; its code is the caption argument of
	 * getBankCardInfo.
	 */
	void getBankCardValidatorCode() throws Exception;
	BankCardInfo getBankCardInfo(String caption, String card) throws Exception;
	
	/**
	 *  律师个人信息
	 */
	LawyerInfo lawyerInfoIndex() throws Exception;

	long getTimestamp();

	void reLogin() throws Exception;
	
	/**
	 * Lookups match these string values, not the constant names, so KEY_PWD stores under
	 * "password".
	 */
	String KEY_MOBILE = "mobile";
	String KEY_PWD = "password";
	String KEY_SID = "sid";
	String KEY_UID = "uid";
	String KEY_ROLE = "role";
	/**普通用户*/
	int VALUE_ROLE_USER = 1;
	/**法律工作者*/
	int VALUE_ROLE_LAWYER = 2;
}
