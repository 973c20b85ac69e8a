package com.meldero.law.utils;

import com.meldero.law.AppDelegate;
import com.meldero.law.http.UserInfoDetail;
import com.meldero.law.im.interfaces.IRelationshipHelper;

/**
 * 把非联系人的用户资料缓存到本地关系表，如案件关联人；与 StrangerInfoCacher 存法相同
 */
public class CGCacheUtils {

	/**
	 * 该 uid 在本地关系表中已有记录（联系人或已缓存的陌生人）
	 */
	public static boolean checkIsCached(int uid) {
		return AppDelegate.getInstance().getRelationshipHelper().hasCachedUid(uid);
	}

	/**
	 * hasRelation follows the server's follow state, so the row may be a contact or a stranger.
	 */
	public static void cacheUserInfo(UserInfoDetail userInfo) {
		if (userInfo == null) {
			return;
		}
		IRelationshipHelper.PNCRelationship user = new IRelationshipHelper.PNCRelationship();
		user.setObjectId(userInfo.getLeanCloudId());
		user.setObjectUid(userInfo.getUid());
		user.setObjectName(userInfo.getName());
		user.setObjectPhotoUrl(userInfo.getAvatar());
		user.setObjectCityName(userInfo.getCityName());
		user.setHasRelation(userInfo.isFollowed());
		AppDelegate.getInstance().getRelationshipHelper().cacheStrangerInfo(user);
	}
}
