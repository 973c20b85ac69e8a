/*
 * Keeps the account manager from the AppDelegate singleton and exposes cacheUserInfo, which takes
 * a user ID and a callback.
 */
package com.meldero.law.im.interfaces.impl;

import com.meldero.law.AppDelegate;
import com.meldero.law.my.IAccountManager;

public class UserInfoCacheHandler {

    private IAccountManager accountManager;

    {
        // Instance initializer, so the lookup runs for every new handler, before any constructor
        // body.
        accountManager = AppDelegate.getInstance().getAccountManager();
    }

    public void cacheUserInfo(int userId, final OnCacheUserInfoCallback callback) {
    }

    public interface OnCacheUserInfoCallback {
        public void onConversationDeleted();
    }
}
