/*
 * Shows a notification that opens MainActivity_, after filtering on login state, lawyer check
 * state and the payload's "_channel". Role -1 stops before parsing, and so does a role-2 account
 * whose LawyerInfo has check state 0. After parsing, a role-2 account ignores channel "user" and a
 * role-1 account ignores channel "lawyer". Every exception is swallowed silently, including a
 * malformed payload or a missing key.
 */
package com.meldero.law.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.MainActivity_;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.utils.LogUtils;

import org.json.JSONObject;

public class BannedMessageReceiver extends BroadcastReceiver {

    private static final String TAG = BannedMessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppDelegate.getInstance().getAccountManager().getRole() == -1) {
            LogUtils.d(TAG, "Account does not login!===>RETURN!");
            return;
        }
        if (AppDelegate.getInstance().getAccountManager().getRole() == 2) {
            // The cast assumes a role-2 account's user info is a LawyerInfo. A null info passes
            // this check and the push is still shown.
            LawyerInfo lawyerInfo = (LawyerInfo) AppDelegate.getInstance().getAccountManager().getUserInfo();
            if (lawyerInfo != null && lawyerInfo.getCheckState() == 0) {
                return;
            }
        }

        try {
            //Push的内容
            JSONObject message = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));

            String channel = message.getString("_channel");

            if (AppDelegate.getInstance().getAccountManager().getRole() == 2 && channel.equals("user")) {
                return;
            }

            if (AppDelegate.getInstance().getAccountManager().getRole() == 1 && channel.equals("lawyer")) {
                return;
            }

            //Push的内容
            String content = message.getString("content");
            String title = message.getString("title");

            // Id -1 is passed, so there is no per-item id. The trailing true differs from the
            // article receiver's false.
            CGNotificationCenter.getInstance(context).notifyByReceiver(CGNotificationCenter.NOTIFICATION_ID_BANNED, -1, title, content, MainActivity_.class, true);
        } catch (Exception e) {
        }
    }

}
