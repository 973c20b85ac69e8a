package com.meldero.law.enterprise;

import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.enterprise.EnterpriseInfo;
import com.meldero.law.http.enterprise.EnterpriseServiceInfo;
import com.meldero.law.http.enterprise.RecommendedEnterpriseServiceInfo;
import com.meldero.law.http.enterprise.RecommendedLawyerInfo;

import java.util.List;

/**
 * Enterprise-side server calls. Every method is declared to throw Exception, so callers must catch
 * a general Exception. companyId is an int in updateEnterpriseInfo and viewEnterpriseInfo but a
 * String in the other methods, and needs converting between them.
 */
public interface IEnterpriseManager {
	
	/**
	 * Purchase-state flag meaning bought. It has the value 1.
	 */
	public final static int ISBUY = 1;
	
	/**
	 * Purchase-state flag meaning not bought. It has the value 0 and is the counterpart of ISBUY.
	 */
	public final static int ISBUYNOT = 0;
	
	/**
	 * 更新企业信息。
	 * @param companyId 企业编码
	 * @param companyName 企业名称
	 * @param legalPerson 企业法人
	 * @param telePhone 联系电话
	 * @param emailAddress 企业邮箱
	 * @param provinceName 省份
	 * @param cityName 城市
	 * @param address 企业地址
	 * @param introduction 企业介绍
	 * @throws Exception 当网络操作发生错误时。
	 */
	public void updateEnterpriseInfo(
			int companyId,
			String companyName, 
			String legalPerson,
			String telePhone,
			String emailAddress,
			String provinceName,
			String cityName,
			String address,
			String introduction) throws Exception;
	
	
	/**
	 * 查看企业信息。
	 * @param companyId 企业编码
	 * @param measurementId 城市Id
	 * @return 返回企业信息。
	 * @throws Exception 当网络操作发生错误时。
	 */
	public EnterpriseInfo viewEnterpriseInfo(int companyId ,String measurementId) throws Exception;
	
	
	/**
	 * 获取企业服务。
	 * @param serviceId 服务编码
	 * @param cityId 城市Id
	 * @param companyId 企业Id
	 * @return 返回服务信息。
	 * @throws Exception 当网络操作发生错误时。
	 */
	public RecommendedEnterpriseServiceInfo recommendEnterpriseService(int serviceId ,int cityId, String companyId) throws Exception;
	
	/**
	 * 获取推荐律师。
	 * @param serviceId 服务编码
	 * @param cityId 城市Id
	 * @param dateTime 日期时间
	 * @param companyId 企业Id
	 * @return 返回律师信息。
	 * @throws Exception 当网络操作发生错误时。
	 */
	public RecommendedLawyerInfo recommendLawyer(int serviceId ,int cityId, int dateTime, String companyId) throws Exception;
	
	/**
	 * 验证律师认证
	 * @param id
	 * @param companyId
	 * @throws Exception 当网络操作发生错误时。
	 */
	public void validateLawyerAuth(int id, String companyId) throws Exception;
	
	
	/**
	 * 列出企业所拥有的服务
	 * @param companyId
	 * @throws Exception 当网络操作发生错误时。
	 */
	public List<EnterpriseServiceInfo> listCompanyServices(String companyId) throws Exception;
	
	/**
	 * 添加企业服务
	 * @param cityId
	 * @param serviceId
	 * @param serviceName
	 * @param companyId
	 * @throws Exception 当网络操作发生错误时。
	 */
	public void addCompanyService(String cityId, String serviceId , String serviceName, String companyId) throws Exception;
	
	/**
	 * 列出企业新增服务所在城市
	 * @param companyId
	 * @throws Exception 当网络操作发生错误时。
	 */
	public List<IdValuePair> listCompanyServicesCities(String companyId) throws Exception;
	
	/**
	 * 列出该类服务下所有的律师
	 * @param serviceId
	 * @param companyId
	 * @throws Exception
	 */
	public List<LawyerServices> listLawyerCompanyService(int serviceId, String companyId) throws Exception;
}
