/*
 * Posts a personal-inbox notification that opens ActivityMyInfoMyMessages_, then broadcasts
 * "com.meldero.action.PUSH_UPDATE" so the message list can update. The gates match
 * BannedMessageReceiver: role -1 exits, a role-2 account with check state 0 exits, and after
 * parsing "_channel" filters user pushes from lawyers and lawyer pushes from role-1 accounts.
 * Every exception is swallowed silently. saveMessage stores a message through the helper returned
 * by AppDelegate, and onReceive does not call it.
 */
package com.meldero.law.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.im.interfaces.IPushMessageHelper;
import com.meldero.law.my.ActivityMyInfoMyMessages_;
import com.meldero.law.utils.LogUtils;

import org.json.JSONObject;

/**
 * 用户的个人信息收件箱
 */
public class PushMessageReceiver extends BroadcastReceiver {

    private static final String TAG = PushMessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppDelegate.getInstance().getAccountManager().getRole() == -1) {
            LogUtils.d(TAG, "Account does not login!===>RETURN!");
            return;
        } else if (AppDelegate.getInstance().getAccountManager().getRole() == 2) {
            // A null LawyerInfo does not stop processing here, unlike in QuestionsMessageReceiver.
            LawyerInfo lawyerInfo = (LawyerInfo) AppDelegate.getInstance().getAccountManager().getUserInfo();
            if (lawyerInfo != null && lawyerInfo.getCheckState() == 0) {
                return;
            }
        }

        try {
            //Push的内容
            JSONObject message = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
            String channel = message.getString("_channel");

            // For example, role 2 with channel "user" returns, and role 2 with channel "lawyer"
            // continues.
            if (AppDelegate.getInstance().getAccountManager().getRole() == 2 && channel.equals("user")) {
                return;
            }

            if (AppDelegate.getInstance().getAccountManager().getRole() == 1 && channel.equals("lawyer")) {
                return;
            }


            //Push的内容
            String content = message.getString("content");
            String title = message.getString("title");
            // The date is unused but required: a payload without it throws and is dropped with no
            // notification or broadcast.
            long date = message.getLong("date");

            CGNotificationCenter.getInstance(context).notifyByReceiver(CGNotificationCenter.NOTIFICATION_ID_MESSAGE, -1, title, content, ActivityMyInfoMyMessages_.class);


            //发送广播,更新消息
            context.sendBroadcast(new Intent("com.meldero.action.PUSH_UPDATE"));
        } catch (Exception e) {
        }
    }

    /**
     * 保存信息
     */
    void saveMessage(IPushMessageHelper.PNCPushMessage message) {
        // The helper instance comes from AppDelegate and is read on each call.
        IPushMessageHelper helper = AppDelegate.getInstance().getActivityMessageHelper();
        helper.add(message);
    }
}
