/*
 * Holds one group of call recordings sharing a number: how many there are, a time, and whether the
 * group is stored in the cloud or locally. As a contacts-helper NameHolder it exposes the number
 * and accepts a name, so the name can be filled in after creation. fromJson builds an instance
 * from a server JSON object and always leaves the name null.
 */
package com.meldero.callrecorder.module;

import com.meldero.callrecorder.tools.CGContactsHelper;
import com.meldero.callrecorder.tools.CGUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CGCallSession implements CGContactsHelper.NameHolder {

    private String number;
    private String name;
    private int count;
    private long time;
    /**
     * Uses CGRecordInfo.STORE_CLOUD_RECORD (1) or STORE_LOCAL_RECORD (0).
     */
    private int store;

    @Override
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public CGCallSession(String number, String name, int count, long time, int store) {
        super();
        this.number = number;
        this.name = name;
        this.count = count;
        this.time = time;
        this.store = store;
    }

    public CGCallSession() {
        super();
    }

    public static CGCallSession fromJson(JSONObject jobj, boolean inCloud) throws JSONException {
        String number = jobj.getString("number");
        String name = null;
        String timeStr = jobj.getString("time");
        // The time arrives as a string and is converted by CGUtil.dateStringToTime.
        long time = CGUtil.dateStringToTime(timeStr);
        // The count is also sent as a string, so a non-numeric value throws NumberFormatException
        // rather than JSONException.
        int count = Integer.parseInt(jobj.getString("count"));
        // The store flag is not read from the JSON; the caller's inCloud argument alone decides
        // it.
        int store = inCloud ? CGRecordInfo.STORE_CLOUD_RECORD : CGRecordInfo.STORE_LOCAL_RECORD;
        CGCallSession cs = new CGCallSession(number, name, count, time, store);
        return cs;
    }

}
