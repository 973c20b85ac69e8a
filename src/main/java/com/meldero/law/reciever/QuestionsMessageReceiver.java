/*
 * Notifies a lawyer account of a pushed user question, opening ActivityQuestions_. The checks run
 * in order: the "receive user ask" preference, then the role (-1 and 1 exit), then a non-null
 * LawyerInfo whose check state is not 0. Only after all three pass is the payload parsed. On
 * success the receiver posts the notification and sends the question update and refresh
 * broadcasts. Failures are printed, and nothing after the failure point runs. saveMessage stores a
 * question through the question helper and is not called from onReceive.
 */
package com.meldero.law.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVOSCloud;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.im.interfaces.IQuestionHelper;
import com.meldero.law.message.ActivityQuestions_;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.LogUtils;

import org.json.JSONObject;

public class QuestionsMessageReceiver extends BroadcastReceiver {

    private static final String TAG = QuestionsMessageReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {

        if (!AppDelegate.getInstance().getSharedPreference().isRecieveUserAsk()) {
            return;
        }

        IAccountManager account = AppDelegate.getInstance().getAccountManager();
        if (account.getRole() == -1) {
            LogUtils.d(TAG, "Account does not login!===>RETURN!");
            return;
        } else if (account.getRole() == 1) {
            LogUtils.d(TAG, "QuestionsMessageReceiver received a question from user!===>RETURN!");
            return;
        }

        // Any role other than -1 or 1 reaches this cast, which assumes the user info is a
        // LawyerInfo.
        LawyerInfo lawyerInfo = (LawyerInfo) account.getUserInfo();
        // A null LawyerInfo also exits here, which is stricter than the Banned and Push receivers.
        if (lawyerInfo == null || lawyerInfo.getCheckState() == 0) {
            return;
        }
        try {
            //Push的内容
            JSONObject message = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
            String content = message.getString("content");
            // "date" and "fromUserId" are never used, but a missing key throws and skips the
            // notification and both broadcasts.
            long date = message.getLong("date");
            int questionId = message.getInt("questionId");
            int fromUserId = message.getInt("fromUserId");

            CGNotificationCenter.getInstance(context).notifyByReceiver(CGNotificationCenter.NOTIFICATION_ID_QUESTION, questionId,
                    AVOSCloud.applicationContext.getResources().getString(R.string.tv_user_ask),
                    content, ActivityQuestions_.class);

            //发送广播,更新提问
            context.sendBroadcast(new Intent("com.meldero.action.PUSH_QUESTION_UPDATE"));
            //刷新提问列表
            context.sendBroadcast(new Intent("com.meldero.action.PUSH_QUESTION_REFRESH"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存信息
     */
    void saveMessage(IQuestionHelper.PNCQuestion message) {
        // Adds the question through the helper held by AppDelegate.
        IQuestionHelper helper = AppDelegate.getInstance().getQuestionHelper();
        helper.add(message);
    }
}
