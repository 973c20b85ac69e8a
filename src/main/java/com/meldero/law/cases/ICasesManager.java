package com.meldero.law.cases;

import com.meldero.law.http.ResultWithId;

import java.util.List;

/**
 * Case operations. All but queryCaseNewCount declare throws Exception; the state passed to
 * updateCaseState (0 to 2) is a separate scale from the view constants below.
 */
public interface ICasesManager {

	/**
	 * Two pairs share values: VIEW_CASE_LOG and VIEW_NOT_FILED are both 0, VIEW_CASE_INFO and
	 * VIEW_HAS_BEEN_FILED both 1, so a value alone does not say which pair it came from.
	 */
	public static final int	VIEW_CASE_LOG			= 0;				// 0查询有登录日志案件信息，
	public static final int	VIEW_CASE_INFO			= 1;				// 1查询基本信息．
	public static final int	VIEW_NOT_FILED			= 0;				// 不含已归档案件，
	public static final int	VIEW_HAS_BEEN_FILED		= 1;				// 含已归档案件
	
	/**
	 * 1 案件记录
	 * 
	 * 新建一个案件
	 * @throws Exception 
	 */
	public abstract ResultWithId addCase(CaseEntity caseEntity, String sessionId) throws Exception;
	
	/**
	 * 2查询案件列表(不包含已归档案件，默认有登录日志的案件)．
	 * @throws Exception 
	 */
	public abstract List<CaseItemEntity> viewCases(String sessionId) throws Exception;
	/**
	 * 2 查询案件列表. state: 0查询有登录日志案件信息，1查询基本信息． 
	 * @throws Exception 
	 */
	public abstract List<CaseItemEntity> viewCases(String sessionId, int state) throws Exception;
	
	/**
	 * 3查询案件详情.
	 * @throws Exception 
	 */
	public abstract CaseDetailsItemEntity viewCaseDetails(int caseId, String sessionId) throws Exception;
	
	/**
	 * 4 案件日志记录
	 * @param caseId
	 * @param caseLog
	 * @throws Exception
	 */
	public abstract void addCaseLog(int caseId, String caseLog, String sessionId) throws Exception;
	
	/**
	 * 5 案件客户挂接
	 * @param caseId
	 * @param customerId
	 * @throws Exception
	 */
	public abstract void addCustomerRelation(int caseId, int customerId, String sessionId) throws Exception;
	
	/**
	 * 6 案件编辑
	 * @param caseId
	 * @param caseEntity
	 * @throws Exception
	 */
	public abstract void updateCase(int caseId, CaseEntity caseEntity, String sessionId) throws Exception;
	
	/**
	 * 7 修改案件状态
	 * @param caseId
	 * @param state 0未完结，1已完结，2已归档
	 * @throws Exception
	 */
	public abstract void updateCaseState(int caseId, int state, String sessionId) throws Exception;
	
	/**
	 * 4 获取案件新消息数. 
	 */
	public abstract int queryCaseNewCount(String sessionId);
	
	
}
