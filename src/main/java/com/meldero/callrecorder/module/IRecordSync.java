package com.meldero.callrecorder.module;

import com.meldero.callrecorder.exception.CGExceptionWithCount;
import com.garrezo.lib.cloud.CGException;

import java.util.Collection;
import java.util.List;

/**
 * 通话录音云同步接口类
 * 
 */
public interface IRecordSync {
    /**
     * Twenty records per page. Every call can throw CGException. The batch delete and kinglock
     * calls can also throw CGExceptionWithCount when only some of the ids succeed, so callers can
     * read both counts.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * 列出所有通过通话录音同步的录音组
     * 
     * @param page
     *            页码
     * @param pageSize
     *            页大小
     * @return 录音组列表
     * @throws CGException
     */
    List<CGCallSession> listCallSessions(int page, int pageSize) throws CGException;

    /**
     * 列出与指定联系人的录音,使用默认页大小
     * 
     * @param person
     *            联系人号码
     * @param page
     *            页号
     * @return 录音信息列表
     * @throws CGException
     */
    List<CGSyncRecordInfo> listRecordForPerson(String person, int page) throws CGException;

    /**
     * 列出与指定联系人的录音
     * 
     * @param person
     *            联系人号码
     * @param page
     *            页号
     * @param pageSize
     *            页大小
     * @return 录音信息列表
     * @throws CGException
     */
    List<CGSyncRecordInfo> listRecordForPerson(String person, int page, int pageSize)
            throws CGException;

    /**
     * 设置录音的备注
     * 
     * @param recordId
     *            录音的id
     * @param note
     *            要设置的备注
     * @throws CGException
     */
    void setNoteForRecord(String recordId, String note) throws CGException;

    /**
     * 删除指定的通话录音
     * 
     * @param recordIds
     *            要删除的录音ids
     * @return 实际删除的个数
     * @throws CGException
     * @throws CGExceptionWithCount
     */
    int delRecords(Collection<String> recordIds) throws CGException, CGExceptionWithCount;

    /**
     * 设置录音是否被Kinglock
     * 
     * @param recordIds
     *            要操作的录音
     * @param kinglock
     *            1:kinglock;0:取消kinglock
     * @throws CGException
     * @throws CGExceptionWithCount
     */
    void setKinglockForRecords(Collection<String> recordIds, int kinglock) throws CGException,
            CGExceptionWithCount;

    /**
     * 下载录音
     * 
     * @param saveOption
     *            下载方式
     * @param recordId
     *            录音id
     * @param saveDir
     *            下载文件的保存路径
     * @param saveFileName
     *            下载文件的保存名字
     * @return 下载结果
     */
    int downloadRecord(int saveOption, String recordId, String saveDir, String saveFileName)
            throws CGException;

}
