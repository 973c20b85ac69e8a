/*
 * Declares how the current user's relationships with other users are stored and looked up. Lookups
 * are keyed either by the other user's integer uid or by their objectId string. PNCRelationship is
 * the record these methods read and write, and the generic parameter of IEntityHelper. Its sort
 * key is recomputed from the display name each time setObjectName is called, so code that orders
 * contacts by sortKey depends on names being set through that setter.
 */
package com.meldero.law.im.interfaces;

import com.meldero.law.utils.PinyinUtil;

public interface IRelationshipHelper extends IEntityHelper<IRelationshipHelper.PNCRelationship>{

    /**
     * STRANGER_UID and INVALID_LEANCLOUD_ID are negative sentinel values that differ from each
     * other. HAS_RELATION and NOT_HAS_RELATION are the integer 1/0 forms of the relation flag.
     */
    public static final int STRANGER_UID = -10001;
    public static final int HAS_RELATION = 1;
    public static final int NOT_HAS_RELATION = 0;
    public static final int INVALID_LEANCLOUD_ID = -10002;
	
	/**
	 * 根据objectId判断是否已与对方用户（律师或市民）建立关系
	 * @param objectId
	 * @return 是，已有关系
	 */
	public boolean hasRelation(String objectId);
	
	/**
	 * 获取一个关系
	 * @param uid
	 * @return 关系，或null
	 */
	public PNCRelationship getRelationship(int uid);
	
	/**
	 * 根据对方用户的Uid获取对应的LeanCloudId
	 * @param uid
	 * @return objectId
	 */
	public String getObjectId(int uid);
	
	/**
	 * 根据对方用户的objectId获取对方用户的姓名
	 * @param objectId
	 * @return 姓名
	 */
	public String getObjectName(String objectId);
	
	/**
	 * 根据对方用户的objectId获取对方用户的头像
	 * @param objectId
	 * @return 头像地址
	 */
	public String getObjectPhotoUrl(String objectId);
	
	/**
	 * The return type is the boxed Integer rather than int, so an implementation can return null
	 * when it finds no uid for the objectId.
	 */
	public Integer getObjectUid(String objectId);
	
	/**
	 * 根据appId判断在缓存中是否已存在
	 * @param appId
	 * @return 是，已存在
	 */
	public boolean hasCachedLeanCloudId(String appId);
	
	/**
	 * Counterpart of hasCachedLeanCloudId, keyed by the other user's integer uid instead of a
	 * string id.
	 */
	public boolean hasCachedUid(int uid);
	
	/**
	 * 根据对方的好友Uid获取与指定用户的关系备注
	 * @param objectUid
	 * @return 备注
	 */
	public String getRelationshipNote(int objectUid);
	
	/**
	 * 添加一个关系
	 * @param relationship
	 * @return
	 */
	public long addRelationship(PNCRelationship relationship);
	
	/**
	 * 添加一个新的关系
	 * @param objectUid
	 * @return
	 */
	public long addRelationship(int objectUid);
	
	/**
	 * 缓存一个陌生关系（保存到数据库）
	 * @param relationship
	 * @return
	 */
	public long cacheStrangerInfo(PNCRelationship relationship);
	
	/**
	 * 更新两个用户间的关系备注
	 * @param objectUid
	 * @param note
	 * @return
	 */
	public long updateRelationshipNote(int objectUid, String note);
	
	/**
	 * Takes a separate id argument together with the whole record. This differs from
	 * updateRelationshipNote and deleteRelationship, which locate the relationship by the other
	 * user's uid.
	 */
	public int updateRelationship(int id, PNCRelationship relationship);
	
	/**
	 * 根据Uid删除指定的关系
	 * @param objectUid
	 * @return
	 */
	public int deleteRelationship(int objectUid);
	
	/**
	 * 清空所有关系
	 * @return
	 */
	public int clearAllRelationShip();
	
	/************************************************************
	 * 用户关系定义
	 ************************************************************/
	public static class PNCRelationship {
        /**
         * The id is held as an int, but getId returns it widened to long, while setId accepts only
         * an int.
         */
        private int id;
        private String objectId;
        private int objectUid;
        private String objectName;
        private String objectPhotoUrl;
        private String objectCityName;
        private String objectOffice;
        private boolean hasRelation;
        private String note;
        /**
         * Derived from objectName by PinyinUtil.getFirstChar inside setObjectName. A value written
         * through setSortKey lasts only until the next setObjectName call.
         */
        private String sortKey;
       

        public long getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        
        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public int getObjectUid() {
            return objectUid;
        }
        public void setObjectUid(int objectUid) {
            this.objectUid = objectUid;
        }

        public String getObjectName() {
            return objectName;
        }

        /**
         * The name is assigned first and the sort key recomputed from it, so each rename discards
         * any sort key set earlier by hand.
         */
        public void setObjectName(String objectName) {
            this.objectName = objectName;
            this.setSortKey(PinyinUtil.getFirstChar(objectName));
        }

        public String getObjectPhotoUrl() {
            return objectPhotoUrl;
        }

        public void setObjectPhotoUrl(String objectPhotoUrl) {
            this.objectPhotoUrl = objectPhotoUrl;
        }

        public String getObjectCityName() {
            return objectCityName;
        }

        public void setObjectCityName(String objectCityName) {
            this.objectCityName = objectCityName;
        }

        public String getObjectOffice() {
            return objectOffice;
        }

        public void setObjectOffice(String objectOffice) {
            this.objectOffice = objectOffice;
        }

        public boolean isHasRelation() {
            return hasRelation;
        }

        public void setHasRelation(boolean hasRelation) {
            this.hasRelation = hasRelation;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
        public String getSortKey() {
     		return sortKey;
     	}
         /**
          * Public so a key can be set without a name, but setObjectName overwrites it whenever it
          * runs.
          */
         public void setSortKey(String sortKey) {
     		this.sortKey = sortKey;
     	}

    }//end PNCRelationship Class
}//end IRelationshipHelper Class
