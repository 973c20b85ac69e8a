/*
 * Declares the server lookups used to find lawyers: lawyers filtered by city, subject value and
 * years-in-practice id, and subject lists (hot, all, by subject id, or per lawyer uid). It also
 * covers hot services, areas, cities, years-in-practice options, locating the city by IP, city
 * details by name and tool links. Only findLawyers, listDomainsOfLawyer and getTools take a
 * sessionId. Every method is declared to throw Exception, so callers must handle failure for each
 * call.
 */
package com.meldero.law.finder;

import com.meldero.law.http.CityInfo;
import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.ItemCity;
import com.meldero.law.http.ItemIdValueCounts;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.KeyValuePair;
import com.meldero.law.relationship.RelationInfo;

import java.util.List;

public interface ILawyerFinder {

    /***
     * 查询律师列表
     * @param cityId 城市Id
     * @param domain 主题的值
     * @param workyearsid 执业年限的Id
     * @param sessionId
     */
    List<RelationInfo> findLawyers(int cityId, String domain, int workyearsid, String sessionId) throws Exception;

    /**
     * 查询热门主题列表
     */
    List<ItemIdValuePair> listHotDomains() throws Exception;

    /**
     * 查询热门服务列表
     */
    List<ItemIdValuePair> listHotService() throws Exception;

    /**
     * 获取某个用户的咨询主题
     * @param uid 律师Uid
     */
    List<ItemIdValueCounts> listDomainsOfLawyer(int uid,String sessionId) throws Exception;

    /**
     * 查询全部主题列表
     */
    List<ItemIdValuePair> listDomains() throws Exception;

    /**
     * 按主题Id查询主题列表
     */
    List<ItemIdValuePair> listDomains(int subjectId) throws Exception;

    /**
     * 查询地区列表
     */
    List<ItemIdValuePair> listAreas() throws Exception;

    /**
     * 查询城市列表
     */
    List<ItemCity> listCityList() throws Exception;

    /**
     * 查询执业年限列表
     */
    List<ItemIdValuePair> listLawyerLifes() throws Exception;

    /**
     * 根据IP定位所在城市
     */
    IdValuePair locationCity() throws Exception;

    /**
     * 根据城市名获取城市信息
     */
    CityInfo getCityInfo(String cityName) throws Exception;

    /**
     * 获取工具链接列表
     */
    List<KeyValuePair> getTools(String fromDevice,String sessionId) throws Exception;
}
