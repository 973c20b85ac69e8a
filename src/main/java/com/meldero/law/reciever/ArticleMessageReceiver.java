/*
 * Posts a notification for a pushed article that opens the news detail screen, but only for
 * accounts whose role is neither -1 nor 2. The role is checked before the payload is parsed. A
 * missing "content", "title" or "articleId" key throws inside the try, so nothing is posted.
 */
package com.meldero.law.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.index.ActivityNewsInformationDetail_;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.LogUtils;

import org.json.JSONObject;

public class ArticleMessageReceiver extends BroadcastReceiver {

    private static final String TAG = ArticleMessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        IAccountManager account = AppDelegate.getInstance().getAccountManager();
        if (account.getRole() == -1) {
            LogUtils.d(TAG, "Account does not login!===>RETURN!");
            return;
        } else if (account.getRole() == 2) {
            LogUtils.d(TAG, "ArticleMessageReceiver received a new article by lawyer!===>RETURN!");
            return;
        }

        try {
            //Push的内容
            JSONObject message = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
            String content = message.getString("content");
            String title = message.getString("title");
            int articleId = message.getInt("articleId");

            // This overload also takes a key name and a trailing boolean. This receiver passes
            // false where BannedMessageReceiver passes true.
            CGNotificationCenter.getInstance(context).notifyByReceiver(CGNotificationCenter.NOTIFICATION_ID_ARTICLE, "extra_news_information_id", articleId, title, content, ActivityNewsInformationDetail_.class, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
