/*
 * Parses a login reply. On code 200 it takes uid and sid from data, then builds either a
 * LawyerInfo or a UserInfo from data.user, depending on the flag the caller passes, including the
 * channel list. The two paths handle failures differently: a parse error in the lawyer path leaves
 * info null, while the user path assigns the partly filled UserInfo anyway. The timestamp comes
 * from data, not from the user object.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginResponse extends JSONResponse {
	/**
	 * Null after a failed login, and also in lawyer mode when any user field fails to parse.
	 */
	public BaseInfo info;
	private int uid;
	private String sessionId;
    public BaseInfo getUserInfo() {
        return info;
    }
    public void setUserInfo(BaseInfo info) {
        this.info = info;
    }
    
    public int getUid() {
		return uid;
	}
	public String getSessionId() {
		return sessionId;
	}
	/**
	 * The caller chooses isLawyer; the reply's "role" is copied but is not used to pick the type.
	 */
	public LoginResponse(String response, boolean isLawyer) {
		super(response);
		if (isSuccess()) {
			// uid, sid and user are required; if any is missing, a RuntimeException is thrown
			// before either branch runs.
			uid = getIntFromData("uid");
			sessionId = getStringFromData("sid");
			JSONObject user = getJSONObjectFromData("user");
			if(isLawyer){
    		LawyerInfo lawyerInfo = new LawyerInfo();
    			try {
    				lawyerInfo.setUid(user.getInt("uid"));
    				lawyerInfo.setMobile(user.getString("mobile"));
    				// The server key "pwd" fills the password.
    				lawyerInfo.setPassword(user.getString("pwd"));
    				lawyerInfo.setName(user.getString("name"));
    				lawyerInfo.setEmail(user.getString("email"));
    				lawyerInfo.setGender(user.getInt("gender"));
                    lawyerInfo.setLeanId(user.getString("leanId"));
                    lawyerInfo.setCityId(user.getString("cityId"));
                    lawyerInfo.setCityName(user.getString("cityName"));
                    lawyerInfo.setSoldtimes(user.getInt("soldTimes"));
                    lawyerInfo.setCheckState(user.getInt("checkState"));
                    lawyerInfo.setOffice(user.getString("office"));
                    lawyerInfo.setLicense(user.getString("license"));
                    lawyerInfo.setDegree(user.getString("degree"));
                    lawyerInfo.setWorkyears(user.getString("workYears"));
                    lawyerInfo.setWorkYearsText(user.getString("workYearsText"));
                    lawyerInfo.setAvatar(user.getString("avatar"));
                    lawyerInfo.setIntro(user.getString("intro"));
                    lawyerInfo.setAlaccount(user.getString("payAccount"));
                    lawyerInfo.setIsStar(user.getInt("isStar"));
                    lawyerInfo.setUsertype(user.getInt("userType"));
                    lawyerInfo.setSubject(user.getString("subject"));
                    lawyerInfo.setSubjectText(user.getString("subjectText"));
                    lawyerInfo.setRole(user.getInt("role"));
                    // Read from data rather than from the user object, and it throws if absent.
                    lawyerInfo.setTimestamp(getLongFromData("timestamp"));
                    lawyerInfo.setServicePrice(user.getString("servicePrice"));
                    
                    // Channel strings are copied into a new list sized to the array; ["a","b"]
                    // gives a list of two, and an empty array gives an empty list.
                    JSONArray ar = user.getJSONArray("channels");
                    List<String> cList = new ArrayList<String>(ar.length());
                    for (int i = 0; i < ar.length(); i++) {
                        cList.add(ar.getString(i));
                    }
                    lawyerInfo.setChannels(cList);
    				// Assigned only after every field and channel has parsed; an earlier exception
    				// leaves info null and discards the fields already copied.
    				info = lawyerInfo;
    			} catch (Exception e) {
    			}
            }else{
            	UserInfo userInfo = new UserInfo();
            		try {
                        userInfo.setUid(user.getInt("uid"));
                        userInfo.setMobile(user.getString("mobile"));
                        userInfo.setPassword(user.getString("pwd"));
                        userInfo.setName(user.getString("name"));
                        userInfo.setEmail(user.getString("email"));
                        userInfo.setGender(user.getInt("gender"));
                        userInfo.setAvatar(user.getString("avatar"));
                        userInfo.setFeetimes(user.getInt("feeTimes"));
                        userInfo.setLeanId(user.getString("leanId"));
                        userInfo.setCityId(user.getString("cityId"));
                        userInfo.setCityName(user.getString("cityName"));
                        userInfo.setBorndate(user.getString("bornDate"));
                        userInfo.setRole(user.getInt("role"));
                        userInfo.setTimestamp(getLongFromData("timestamp"));
                        
                        JSONArray ar = user.getJSONArray("channels");
                        List<String> cList = new ArrayList<String>(ar.length());
                        for (int i = 0; i < ar.length(); i++) {
                            cList.add(ar.getString(i));
                        }
                        userInfo.setChannels(cList);
            		} catch (Exception e) {
            		}
                    // Outside the try, so the success path always assigns a UserInfo; a missing
                    // "feeTimes" leaves leanId, city, bornDate, role, timestamp and channels
                    // unset.
                    info = userInfo;
            }
		}
	}
	
	
	
	/**
	 * Reads the top-level "name", not data.user.name, and throws if it is absent.
	 */
	public String getName() {
		return getString("name");
	}

	/**
	 * Reads the top-level "companyname" and throws if it is absent.
	 */
	public String getCompanyName() {
		return getString("companyname");
	}
}
