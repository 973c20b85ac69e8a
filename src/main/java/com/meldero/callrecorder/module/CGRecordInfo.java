/*
 * Model of one recording: the two phone numbers, begin and end times, duration, note, file path
 * and extension, and integer flags for direction, source, storage place, kinglock and upload
 * state. The public constants give the flag values, each pair as 1 and 0. Every field has a plain
 * getter and setter with no checks. createTestData fills an array with sample records.
 */
package com.meldero.callrecorder.module;

import android.os.Environment;

import java.util.Random;

/**
 * 录音信息Model
 */
public class CGRecordInfo {
    public static final int KINGLOCK_YES = 1;
    public static final int KINGLOCK_NO = 0;
    public static final int STORE_CLOUD_RECORD = 1;
    public static final int STORE_LOCAL_RECORD = 0;
    public static final int DIRECTION_INCOMING = 1;
    public static final int DIRECTION_OUTGOING = 0;
    public static final int SOURCE_CALL = 1;
    public static final int SOURCE_LIVE = 0;

    private int source;
    private String numberMine;
    private String numberHis;
    /**
     * CGSyncRecordInfo.fromJson derives end by adding duration to begin, so the two values are
     * expected to share one unit.
     */
    private long begin, end;
    private int duration;
    private String note;
    private long id;
    private String file;
    private String ext;
    private int direction;
    /** 0：本地存储，1：云端存储 */
    private int store;
    private int kinglock;
    
    /**
     * No constants are defined here for this field; its values come only from callers.
     */
    private int uploadState;
    
    
    /**
     * @return the uploadState
     */
    public int getUploadState() {
        return uploadState;
    }

    /**
     * @param uploadState the uploadState to set
     */
    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getKinglock() {
        return kinglock;
    }

    public void setKinglock(int kinglock) {
        this.kinglock = kinglock;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getNumberMine() {
        return numberMine;
    }

    public void setNumberMine(String number) {
        this.numberMine = number;
    }

    public String getNumberHis() {
        return numberHis;
    }

    public void setNumberHis(String number) {
        this.numberHis = number;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Builds sz sample records sharing a fixed own number, note and file path. Duration is drawn
     * from 0 to 99, and direction, store and source are each 0 or 1 at random. A fresh Random is
     * created for each draw. An sz of 0 gives an empty array.
     */
    public static CGRecordInfo[] createTestData(int sz) {
        CGRecordInfo data[] = new CGRecordInfo[sz];
        for (int i = 0; i < sz; i++) {
            CGRecordInfo info = new CGRecordInfo();
            // Begin and end come from two separate clock reads, so end equals begin or is a few
            // milliseconds later.
            info.setBegin(System.currentTimeMillis());
            info.setNumberMine("13000000000");
            info.setNote("Note for testcase");
            info.setDuration(new Random().nextInt(100));
            info.setDirection(new Random().nextInt(2));
            info.setEnd(System.currentTimeMillis());
            // The path is built on the external storage root, and no check is made that the file
            // exists.
            info.setFile(Environment.getExternalStorageDirectory().getPath()
                    + "/netease/cloudmusic/Music/1374348-96000.mp3");
            info.setStore(new Random().nextInt(2));
            info.setSource(new Random().nextInt(2));
            // numberHis, id, ext, kinglock and uploadState keep their defaults, null or 0.
            data[i] = info;
        }
        return data;
    }
}
