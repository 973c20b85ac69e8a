/*
 * Declares the operations the relationship screens rely on: listing, adding and removing followed
 * relations, recommended lawyers, lawyer and user details looked up by id or name, user search,
 * complaints, and a local relationship cache. Every remote operation takes an entity_tag and may
 * throw Exception; the three cache methods declare no checked exception.
 */
package com.meldero.law.relationship;

import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.RecommendedLawyer;
import com.meldero.law.http.SearchUserResponse;
import com.meldero.law.http.UserInfoDetail;

import java.util.List;

import org.json.JSONObject;

public interface IRelationshipManager {

    /**
     * 查看已关注关系人列表
     */
    public List<RelationInfo> listRelationships(int uid, String entity_tag) throws Exception;

    /**
     * 查看已关注关系人列表
     */
    @Deprecated
    public List<RelationInfo> listRelationships(int uid, String entity_tag, boolean rerefresh) throws Exception;

    /**
     * 根据关系id，添加已关注关系人
     */
    public void addRelationship(int relationship_id, String entity_tag) throws Exception;

    /**
     * 根据关系id，删除已关注关系人
     */
    public void removeRelationShip(int relationship_id, String entity_tag) throws Exception;

    /**
     * 推荐律师
     */
    public List<RecommendedLawyer> listRecommendedLawyers(String entity_tag) throws Exception;

    /**
     * 根据ID查看律师详细信息
     */
    public LawyerInfoDetail viewLawyerInfomation(int id, String entity_tag) throws Exception;
    /**
     * Same lookup by id as the method above, but it returns the raw JSONObject instead of a parsed
     * LawyerInfoDetail.
     */
    public JSONObject viewLawyerInfomationByJson(int id, String entity_tag) throws Exception;

    /**
     * 根据name查看律师详细信息
     */
    public LawyerInfoDetail viewLawyerInfomation(String name, String entity_tag) throws Exception;
    /**
     * Name-based lookup returning unparsed JSON instead of LawyerInfoDetail.
     */
    public JSONObject viewLawyerInfomationByJson(String name, String entity_tag) throws Exception;

    /**
     * 根据ID查看用户详细信息
     */
    public UserInfoDetail viewUserInfomation(int id, String entity_tag) throws Exception;
    /**
     * Id-based user lookup returning unparsed JSON.
     */
    public JSONObject viewUserInfomationByJson(int id, String entity_tag) throws Exception;

    /**
     * 根据name查看用户详细信息
     */
    public UserInfoDetail viewUserInfomation(String name, String entity_tag) throws Exception;
    /**
     * Name-based user lookup returning unparsed JSON.
     */
    public JSONObject viewUserInfomationByJson(String name, String entity_tag) throws Exception;

    /**
     * 根据用户ID搜索联系人
     */
    public List<SearchUserResponse.SearchedUserInfo> searchUserByUid(int uid, String entity_tag) throws Exception;

    /**
     * 投诉律师
     */
    public void submitComplaint(int uid, String reason, String imageUrl, String entity_tag) throws Exception;

    public void addCacheRelationships(int uid, List<RelationInfo> data);
    public void addCacheRelationships(int uid, List<RelationInfo> data, boolean forceAppend);
    public boolean hasRelastionShip(int uid, String name);
}
