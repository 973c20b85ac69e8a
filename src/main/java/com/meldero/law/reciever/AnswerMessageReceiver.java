/*
 * Turns a pushed answer into a notification that opens ActivityAnswers_, for accounts whose role
 * is neither 2 nor -1. After posting it, the receiver sends three broadcasts so that other screens
 * reload answers and questions. The payload is JSON read from the "com.avos.avoscloud.Data" extra.
 * A parse error or a missing key is caught and printed, so a bad payload gets no notification and
 * no broadcasts.
 */
package com.meldero.law.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVOSCloud;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.R;
import com.meldero.law.message.ActivityAnswers_;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.LogUtils;
import com.googlecode.androidannotations.annotations.EReceiver;

import org.json.JSONObject;

@EReceiver
public class AnswerMessageReceiver extends BroadcastReceiver {

    private static final String TAG = AnswerMessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        IAccountManager account = AppDelegate.getInstance().getAccountManager();
        // Role 2 exits before any parsing. Role -1 is checked only after parsing, so a malformed
        // payload still prints a stack trace for a logged-out account.
        if (account.getRole() == 2) {
            LogUtils.d(TAG, "AnswerMessageReceiver received a answer from lawyer!===>RETURN!");
            return;
        }

        try {
            //Push的内容
            JSONObject message = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
            String content = message.getString("content");
            // "date" and "fromUser" are never used after this. They are still required, because a
            // missing key throws here and the notification is skipped.
            long date = message.getLong("date");
            int questionId = message.getInt("questionId");
            JSONObject from = message.getJSONObject("fromUser");

            if (account.getRole() == -1) {
                LogUtils.d(TAG, "Account does not login!===>RETURN!");
                return;
            }

            // questionId is passed as the per-notification id. The title comes from a string
            // resource and the body is the pushed content.
            CGNotificationCenter.getInstance(context).notifyByReceiver(CGNotificationCenter.NOTIFICATION_ID_ANSWER, questionId,
                    AVOSCloud.applicationContext.getResources().getString(R.string.tv_lawyer_anwser),
                    content, ActivityAnswers_.class);


            //发送广播,更新解答
            context.sendBroadcast(new Intent("com.meldero.action.PUSH_ANSWER_UPDATE"));
            //刷新解答一栏未读
            context.sendBroadcast(new Intent("com.meldero.action.PUSH_ANSWER_REFRESH"));
            context.sendBroadcast(new Intent("com.meldero.action.PUSH_QUESTION_UPDATE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
