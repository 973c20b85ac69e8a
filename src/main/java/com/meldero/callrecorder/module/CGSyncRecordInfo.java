/*
 * Extends the recording model with what a cloud copy needs: its size, whether it can be listened
 * to or downloaded, and the server-side record id. fromJson fills these and the inherited fields
 * from one server JSON object. It throws JSONException when any required key is missing.
 */
package com.meldero.callrecorder.module;

import com.meldero.callrecorder.tools.CGUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备份录音信息Model
 */
public class CGSyncRecordInfo extends CGRecordInfo {
    private long size;
    
    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return this.size;
    }
    
    // 可听
    private boolean listenable;
    // 可下载
    private boolean downloadable;

    // 用于同步的录音ID
    private String syncRecordId;

    public boolean isListenable() {
        return listenable;
    }

    public void setListenable(boolean listenable) {
        this.listenable = listenable;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public String getSyncRecordId() {
        return syncRecordId;
    }

    public void setSyncRecordId(String syncRecordId) {
        this.syncRecordId = syncRecordId;
    }

    /**
     * Builds an instance from the server's JSON keys. A missing or wrongly typed key throws
     * JSONException.
     */
    public static CGSyncRecordInfo fromJson(JSONObject jobj) throws JSONException {
        CGSyncRecordInfo cg = new CGSyncRecordInfo();
        cg.setBegin(CGUtil.dateStringToTime(jobj.getString("begintime")));
        cg.setDuration(jobj.getInt("duration"));
        // End is derived, not read: begin plus duration. For example, begin 1000 and duration 30
        // give end 1030.
        cg.setEnd(cg.getBegin() + cg.getDuration());
        cg.setDirection(Integer.parseInt(jobj.getString("direction")));
        // Store and source are always fixed to cloud and call, whatever the JSON holds.
        cg.setStore(CGRecordInfo.STORE_CLOUD_RECORD);
        cg.setSource(CGRecordInfo.SOURCE_CALL);
        cg.setNote(jobj.getString("note"));
        cg.setExt(jobj.getString("ext"));
        // Only the exact string "1" counts as true; "0", "true" or any other value gives false.
        cg.setListenable(jobj.getString("listen").equals("1"));
        cg.setDownloadable(jobj.getString("download").equals("1"));
        cg.setSyncRecordId(jobj.getString("recordid"));
        cg.setSize(jobj.getLong("size"));
        return cg;
    }
}
