/*
 * Keeps the signed-in user's profile, the session id and a set of app flags in one private
 * SharedPreferences file, through a lazily created singleton. init must run before any other call,
 * because every read and write goes through the preferences object and the single editor that init
 * sets up. The profile is written flat, one key per field, by a setUserInfo overload chosen from
 * the info's runtime type, and getUserInfo rebuilds a LawyerInfo or UserInfo from the stored role.
 * The channel list is held as a Base64 string of a Java-serialized List. Every write commits at
 * once, and clearInfo wipes everything except the launch, login and version markers, which it
 * writes back.
 */
package com.meldero.law;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.http.UserInfo;
import com.meldero.law.utils.CGUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Arrays;
import java.util.List;

public class CGSharedPreferenceImpl {
	
	public static final String TAG = "CGSharedPreferenceImpl";
	
	/**
	 * Both stay null until init runs; this one editor is shared by every setter, and each setter
	 * commits its own changes.
	 */
	private SharedPreferences mSharedPreference;
	private SharedPreferences.Editor mEditor;
	
	private static CGSharedPreferenceImpl mInstance;

	private Context context;
	
	/**
	 * The first call builds the instance and later calls return the same one; it holds no
	 * preferences until init is called on it.
	 */
	public final static CGSharedPreferenceImpl getInstance() {
		if (mInstance == null) {
			mInstance = new CGSharedPreferenceImpl();
		}
		return mInstance;
	}
	
	/**
     * 是否首次启动，即显示引导页
     */
    private static final String FIELD_FIRST_LAUNCHED = "first_launched";
    /**
     * SharedPreferences 文件名
     */
	private static final String FILE_NAME = "preferences.xml";
	/**
	 * 应用版本号
	 */
	private static final String VERSION_CODE = "version_code";
	/**
	 * 是否第一次登陆
	 */
	private static final String FIELD_FIRST_LOGIN = "first_login";
	/**
	 * 当前登录会话Id
	 */
	private static final String KEY_SESSION_ID = "key_session_id";
	
	/**
	 * The profile keys follow. Some are plain field names and others carry a key_ prefix. The type
	 * stored under each key (int, long or String) must match the getter used in getUserInfo,
	 * because reading a key with a getter of another type throws ClassCastException.
	 */
	private static final String KEY_USER_UID = "key_user_uid";
	
	private static final String KEY_USER_ROLE = "key_user_role";
	
	private static final String KEY_USER_MOBILE = "key_user_mobile";
	
	private static final String KEY_USER_NAME = "name";
	
	private static final String KEY_USER_PASSWORD = "key_user_password";
	
	private static final String KEY_USER_AVATAR = "avatar";
	
	private static final String KEY_USER_EMAIL = "email";
	
	private static final String KEY_USER_BORNDATE = "bornDate";
	
	private static final String KEY_USER_TIMESTAMP = "key_user_timestamp";
	
	private static final String KEY_USER_CHANNELS = "key_user_channels";
	
	private static final String KEY_USER_CITY_ID = "cityId";
	
	private static final String KEY_USER_CITY_NAME = "cityName";
	
	private static final String KEY_USER_GENDER = "gender";
	
	private static final String KEY_USER_LEAN_ID = "key_user_lean_id";

	private static final String KEY_USER_ISCHECKED = "key_user_ischecked";
	
	private static final String KEY_USER_SOLDTIMES = "key_user_soldtimes";
	
	private static final String KEY_USER_DEGREE = "degree";
	
	private static final String KEY_USER_INTRO = "intro";
	
	private static final String KEY_USER_SUBJECT = "subject";
	
	private static final String KEY_USER_ALACCOUNT = "payAccount";
	
	private static final String KEY_USER_IS_STAR = "key_user_is_star";
	
	private static final String KEY_USER_LICENSE = "key_user_license";
	
	private static final String KEY_USER_WORKYEARS = "workYears";
	
	private static final String KEY_USER_OFFICE = "office";
	
	private static final String SERVICE_PRICE = "servicePrice";

    private static final String KEY_USER_USERTYPE = "userType" ;
    
	private static final String KEY_USER_SUBJECT_TEXT = "subjectText";
	
	private static final String KEY_USER_WORKYEARS_TEXT = "workYearsText";

	/**
	 * 费用数量
	 */
	private static final String KEY_USER_FEETIMES = "key_user_feetimes";

	/**
	 * 用户是否设置接收用户提问的通知
	 */
	private static final String KEY_TOGGLE_RECIEVE_USER_ASK = "key_recieve_user_ask";
	/**
	 * 用户是否设置接收系统通知免打扰
	 */
	private static final String KEY_TOGGLE_DISTUB_ME = "key_toggle_distub_me";
	
	/**
	 * 用户是否阅读过企业法律服务的介绍说明，是否需要弹出弹窗
	 */
	private static final String KEY_READED_ENTERPRISE_SERVICE_INTRODUCTION = "key_readed_enterprise_service";
	
	/**
	 * 用户是否第一次点击企业法律服务咨询
	 */
	
	private static final String FIELD_CLICK_ENTERPRISE_BY_USER ="first_click_enterprise_by_user";
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private CGSharedPreferenceImpl() {
	}

	/**
	 * 初始化SharedPreferences
	 * @param context
	 */
	public void init(Context context){
		// The context is kept because clearInfo needs it to look up the app version code.
		this.context = context;
		// MODE_PRIVATE keeps the file readable by this app only.
		mSharedPreference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mSharedPreference.edit();
	}

	/**
	 * Builds the whole profile twice just to read its role. It returns -1 not only when no role is
	 * stored but also when the channel list is missing or unreadable, whereas getRole reads the
	 * stored role by itself.
	 */
	public int getSelfRole(){
		if (getUserInfo() != null) {
			return getUserInfo().getRole();
		}
		return -1;
	}

	public String getLeanCloudId() {
		return mSharedPreference.getString(KEY_USER_LEAN_ID, null);
	}

	public String getUserName() {
		return mSharedPreference.getString(KEY_USER_NAME, null);
	}

	/**
	 * Gives -1 when no timestamp has been stored, through the getLong default.
	 */
	public long getTimestamp(){
		return getLong(KEY_USER_TIMESTAMP);
	}
	public String getMobile(){
		return getUserInfo().getMobile();
	}
	
	/**
	 * Dispatches on the runtime type. A UserInfo goes to the user overload, and any other BaseInfo
	 * is cast to LawyerInfo, so callers must pass one of those two types or the cast throws
	 * ClassCastException.
	 */
	public void setUserInfo(BaseInfo info) throws IOException{
		if (info instanceof UserInfo){
			UserInfo userInfo = (UserInfo) info;
			setUserInfo(userInfo);
		}else{
			LawyerInfo userInfo = (LawyerInfo) info;
			setUserInfo(userInfo);
		}
	}
	/**
	 * 存储用户属性
	 * @param info
	 */
	private void setUserInfo(UserInfo info) throws IOException{
		// Writes the user fields in a single commit. Keys that only the lawyer overload writes are
		// left as they were, so their old values stay until clearInfo wipes them.
		mEditor.putInt(KEY_USER_UID, info.getUid()).putString(KEY_USER_MOBILE, info.getMobile())
				.putString(KEY_USER_PASSWORD, info.getPassword()).putString(KEY_USER_NAME, info.getName())
				.putString(KEY_USER_AVATAR, info.getAvatar()).putString(KEY_USER_EMAIL, info.getEmail())
				.putString(KEY_USER_LEAN_ID, info.getLeanId()).putString(KEY_USER_CITY_ID, info.getCityId())
				.putString(KEY_USER_CITY_NAME, info.getCityName()).putInt(KEY_USER_FEETIMES, info.getFeetimes())
				.putString(KEY_USER_BORNDATE, info.getBorndate()).putInt(KEY_USER_GENDER, info.getGender())
				.putInt(KEY_USER_ROLE, info.getRole()).putLong(KEY_USER_TIMESTAMP,info.getTimestamp())
				.putString(KEY_USER_CHANNELS, List2String(info.getChannels())).commit();
	}
	
	private void setUserInfo(LawyerInfo info) throws IOException{
		// Uses the same flat write for lawyers, adding the lawyer-only keys such as office,
		// license, star flag and service price, but writing neither fee times nor born date.
		mEditor.putInt(KEY_USER_UID, info.getUid()).putString(KEY_USER_MOBILE, info.getMobile())
				.putString(KEY_USER_PASSWORD, info.getPassword()).putString(KEY_USER_NAME, info.getName())
				.putString(KEY_USER_EMAIL, info.getEmail())
				.putString(KEY_USER_LEAN_ID, info.getLeanId()).putString(KEY_USER_CITY_ID, info.getCityId())
				.putString(KEY_USER_CITY_NAME, info.getCityName()).putInt(KEY_USER_SOLDTIMES, info.getSoldtimes())
				.putInt(KEY_USER_ISCHECKED, info.getCheckState()).putString(KEY_USER_OFFICE, info.getOffice())
				.putString(KEY_USER_LICENSE, info.getLicense()).putString(KEY_USER_DEGREE, info.getDegree())
				.putString(KEY_USER_WORKYEARS, info.getWorkyears())
				.putString(KEY_USER_WORKYEARS_TEXT, info.getWorkYearsText())
				.putString(KEY_USER_AVATAR, info.getAvatar())
				.putString(KEY_USER_INTRO, info.getIntro()).putInt(KEY_USER_GENDER, info.getGender())
				.putString(KEY_USER_ALACCOUNT, info.getAlaccount()).putInt(KEY_USER_IS_STAR, info.getIsStar())
				.putInt(KEY_USER_USERTYPE, info.getUsertype()).putString(KEY_USER_SUBJECT, info.getSubject())
				.putString(KEY_USER_SUBJECT_TEXT, info.getSubjectText()).putInt(KEY_USER_ROLE, info.getRole())
				.putLong(KEY_USER_TIMESTAMP,info.getTimestamp())
				.putString(SERVICE_PRICE, info.getServicePrice()).putString(KEY_USER_CHANNELS, List2String(info.getChannels())).commit();
	}
	/**
	 * 查询用户属性信息
	 * @return
	 */
	public BaseInfo getUserInfo(){
		// The result stays null unless both a role and a channel list are read back.
		BaseInfo info = null;
		int role = getInt(KEY_USER_ROLE);
		List<String> channels = null;
		try {
			// channels stays null if the key is absent, if the stored list was itself null, or if
			// decoding threw one of the exceptions caught below.
			channels = String2List(getString(KEY_USER_CHANNELS));
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// getInt defaults to -1, so a file that has never had a profile written returns null here.
		if(role != -1 && channels != null){
			// Role 2 builds the lawyer record. Any other stored role, such as 0 or 1, builds a
			// UserInfo.
			if ( getInt(KEY_USER_ROLE) == 2){
				// 律师
				LawyerInfo usrInfo = new LawyerInfo();
				info = usrInfo;
				usrInfo.setUid(getInt(KEY_USER_UID));
				usrInfo.setMobile(getString(KEY_USER_MOBILE));
				usrInfo.setPassword(getString(KEY_USER_PASSWORD));
				usrInfo.setName(getString(KEY_USER_NAME));
				usrInfo.setGender(getInt(KEY_USER_GENDER));
				usrInfo.setEmail(getString(KEY_USER_EMAIL));
				usrInfo.setLeanId(getString(KEY_USER_LEAN_ID));
				usrInfo.setCityId(getString(KEY_USER_CITY_ID));
				usrInfo.setCityName(getString(KEY_USER_CITY_NAME));
				// A field that was never stored comes back through the wrappers as -1 for numbers
				// and null for strings; for example, a lawyer saved without a check state reads
				// -1.
				usrInfo.setSoldtimes(getInt(KEY_USER_SOLDTIMES));
				usrInfo.setCheckState(getInt(KEY_USER_ISCHECKED));
				usrInfo.setOffice(getString(KEY_USER_OFFICE));
				
				usrInfo.setLicense(getString(KEY_USER_LICENSE));
				usrInfo.setDegree(getString(KEY_USER_DEGREE));
				
				usrInfo.setWorkyears(getString(KEY_USER_WORKYEARS));
				usrInfo.setWorkYearsText(getString(KEY_USER_WORKYEARS_TEXT));
				
				usrInfo.setAvatar(getString(KEY_USER_AVATAR));
				usrInfo.setIntro(getString(KEY_USER_INTRO));
				usrInfo.setAlaccount(getString(KEY_USER_ALACCOUNT));
				usrInfo.setIsStar(getInt(KEY_USER_IS_STAR));

				usrInfo.setUsertype(getInt(KEY_USER_USERTYPE));
				usrInfo.setSubject(getString(KEY_USER_SUBJECT));
				usrInfo.setSubjectText(getString(KEY_USER_SUBJECT_TEXT));
				
				usrInfo.setRole(getInt(KEY_USER_ROLE));
				usrInfo.setTimestamp(getLong(KEY_USER_TIMESTAMP));
				usrInfo.setServicePrice(getString(SERVICE_PRICE));
				usrInfo.setChannels(channels);
			}else{
				UserInfo lawyerInfo = new UserInfo();
				info = lawyerInfo;
				lawyerInfo.setUid(getInt(KEY_USER_UID));
				lawyerInfo.setMobile(getString(KEY_USER_MOBILE));
				lawyerInfo.setPassword(getString(KEY_USER_PASSWORD));
				lawyerInfo.setName(getString(KEY_USER_NAME));
				lawyerInfo.setAvatar(getString(KEY_USER_AVATAR));
				lawyerInfo.setGender(getInt(KEY_USER_GENDER));
				lawyerInfo.setEmail(getString(KEY_USER_EMAIL));
				lawyerInfo.setLeanId(getString(KEY_USER_LEAN_ID));
				lawyerInfo.setCityId(getString(KEY_USER_CITY_ID));
				lawyerInfo.setCityName(getString(KEY_USER_CITY_NAME));
				lawyerInfo.setFeetimes(getInt(KEY_USER_FEETIMES));
				lawyerInfo.setBorndate(getString(KEY_USER_BORNDATE));
				lawyerInfo.setRole(getInt(KEY_USER_ROLE));
				lawyerInfo.setTimestamp(getLong(KEY_USER_TIMESTAMP));
				lawyerInfo.setChannels(channels);
			}
		}
		return info;
	}

	/**
	 * These wrappers fix the missing-value defaults used throughout: -1 for long and int, null for
	 * String.
	 */
	private long getLong(String keyId) {
		return getLong(keyId, -1);
	}

	private long getLong(String keyId, long defValue) {
		return mSharedPreference.getLong(keyId, defValue);
	}

	private int getInt(String keyId) {
		return getInt(keyId, -1);
	}

	private int getInt(String keyId, int defValue) {
		return mSharedPreference.getInt(keyId, defValue);
	}

	private String getString(String keyId) {
		return getString(keyId, null);
	}

	private String getString(String keyId, String defValue) {
		return mSharedPreference.getString(keyId, defValue);
	}

	public void setSessionId(String sid){
		mEditor.putString(KEY_SESSION_ID, sid).commit();
	}

	public String getSessionId(){
		// Unlike the other string getters, this defaults to an empty string rather than null when
		// no session has been saved.
		return mSharedPreference.getString(KEY_SESSION_ID, "");
	}
	public int getRole(){
		return mSharedPreference.getInt(KEY_USER_ROLE, -1);
	}
    /**
     * Editor.clear is applied before the puts made in the same commit, so the three markers
     * survive the wipe. The literal keys equal FIELD_FIRST_LAUNCHED and FIELD_FIRST_LOGIN and must
     * stay equal to them. The session id, the profile and the toggles all fall back to their
     * getters' defaults.
     */
    public void clearInfo() {
        Log.w("IMProxy", "Logout PncLawyer...");
        mEditor.clear();
        mEditor.putBoolean("first_launched", false);
    	mEditor.putInt(VERSION_CODE, CGUtil.getAppVersionCode(context));
    	mEditor.putBoolean("first_login", false);
        mEditor.commit();
    }
    /**
     * genSet stores these keys as int; getUserInfo reads each of them with getInt, so they must be
     * stored as int.
     */
    public static final String[] INTEGER_FIELDS_KEYS =
            new String[]{
        	KEY_USER_UID,
        	KEY_USER_ROLE,
        	KEY_USER_GENDER,
        	KEY_USER_SOLDTIMES,
        	KEY_USER_FEETIMES,
        	KEY_USER_ISCHECKED,
        	KEY_USER_IS_STAR,
        	KEY_USER_USERTYPE
            };
    /**
     * For example, genSet("gender", "1") stores the int 1, while genSet("name", "abc") stores a
     * string. A non-numeric value for an integer key throws NumberFormatException before anything
     * is committed.
     */
    public void genSet(String key,String value){
    	if(Arrays.asList(INTEGER_FIELDS_KEYS).contains(key))
    		mEditor.putInt(key, Integer.valueOf(value)).commit();
    	else
    		mEditor.putString(key, value).commit();
	}
    /**
		 * 设置是否接收用户提问的通知
		 * @param b
		 */
		public void toggleRecieveUserAsk(boolean b){
			mEditor.putBoolean(KEY_TOGGLE_RECIEVE_USER_ASK, b).commit();
		}
		/**
		 * Reports true until toggleRecieveUserAsk stores false, and again after clearInfo.
		 */
		public boolean isRecieveUserAsk() {
			return mSharedPreference.getBoolean(KEY_TOGGLE_RECIEVE_USER_ASK, true);
		}
		/**
		 * 设置系统通知是否免打扰
		 * @param enable
		 */
		public void toggleDistubMe(boolean enable){
			mEditor.putBoolean(KEY_TOGGLE_DISTUB_ME, enable).commit();
		}
		/**
		 * Reports false until toggleDistubMe stores true.
		 */
		public boolean isNotDistubMe() {
			return mSharedPreference.getBoolean(KEY_TOGGLE_DISTUB_ME, false);
		}
    
    /**
     * Reports true until setNonFirstLaunched stores false; clearInfo also stores false here.
     */
    public boolean isFirstLaunched() {
    	return mSharedPreference.getBoolean(FIELD_FIRST_LAUNCHED, true);
    }
    
    /**
     * Stores the argument as given, so passing true makes isFirstLaunched report true again.
     */
    public void setNonFirstLaunched(boolean launched)
    {
    	mEditor.putBoolean(FIELD_FIRST_LAUNCHED, launched).commit();
    }
	/**
	 * 是否第一次登陆
	 * @return
	 */
	public boolean isFirstLogin() {
		// Reports true until setNonFirstLogin runs; clearInfo keeps it false.
		return mSharedPreference.getBoolean(FIELD_FIRST_LOGIN, true);
	}
	/**
	 * 设置已非第一次登陆
	 */
	public void setNonFirstLogin() {
		mEditor.putBoolean(FIELD_FIRST_LOGIN, false).commit();
	}
    /**
     * Gives 0 when never stored; clearInfo rewrites it with the current app version code.
     */
    public int getVersionCode(){
    	return mSharedPreference.getInt(VERSION_CODE, 0);
    }
    
    public void setVersionCode( int versionCode){
    	mEditor.putInt(VERSION_CODE, versionCode).commit();
    }

	/**
	 * Reads the key that setReadedTheEnterpriseServiceIntroduction sets to true, and reports false
	 * until then.
	 */
	public boolean hasFillEnterpriseInfo() {
    	return mSharedPreference.getBoolean(KEY_READED_ENTERPRISE_SERVICE_INTRODUCTION, false);
    }
    
    public void setReadedTheEnterpriseServiceIntroduction() {
    	mEditor.putBoolean(KEY_READED_ENTERPRISE_SERVICE_INTRODUCTION, true).commit();
    }
    
    //list To String
	public static String List2String(List SceneList) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);
		objectOutputStream.writeObject(SceneList);
		String SceneListString = new String(android.util.Base64.encode(
				byteArrayOutputStream.toByteArray(), 0));
		objectOutputStream.close();
		return SceneListString;

	}
	//String to List
	public static List String2List(String SceneListString)
			throws StreamCorruptedException, IOException,
			ClassNotFoundException {
		List SceneList;
		if(SceneListString == null)
			return null;
		byte[] mobileBytes = android.util.Base64.decode(SceneListString.getBytes(),
				0);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				mobileBytes);
		ObjectInputStream objectInputStream = new ObjectInputStream(
				byteArrayInputStream);
		SceneList = (List) objectInputStream.readObject();
		objectInputStream.close();
		return SceneList;
		
	}

	//判断用户是否为首次点击企业法务
	public boolean isFirstClickEnterpriseByUser() {
		// Reports true until setNotFirstClickEnterpriseByUser stores false.
		return mSharedPreference.getBoolean(FIELD_CLICK_ENTERPRISE_BY_USER, true);
	}
	/**
	 * 用户设置已经点击过企业法务
	 */
	public void setNotFirstClickEnterpriseByUser() {
		mEditor.putBoolean(FIELD_CLICK_ENTERPRISE_BY_USER, false).commit();
	}
}
