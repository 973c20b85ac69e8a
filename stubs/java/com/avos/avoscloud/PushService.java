/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.PushService), not the real SDK.
 * subscribe/unsubscribe keep the channel list of the current AVInstallation in memory.
 * deliver() plays the push server for tests: a push to a channel this installation has
 * subscribed becomes a broadcast Intent with the push's action and the extra
 * "com.avos.avoscloud.Data" holding the JSON string, as the real SDK hands pushes on.
 * Only pushes with an action are delivered, so the callback activity is not used here.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class PushService {

    private static final String EXTRA_DATA = "com.avos.avoscloud.Data";

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> callback) {
        // The callback activity opens pushes without an action, which deliver() does not send.
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> callback) {
        AVInstallation.getCurrentInstallation().addUnique("channels", channel);
    }

    public static void unsubscribe(Context context, String channel) {
        AVInstallation.getCurrentInstallation().removeAll("channels", Collections.singletonList(channel));
    }

    /**
     * Sends the push to this installation if it has subscribed to channel.
     *
     * @return true if the broadcast was sent
     */
    public static boolean deliver(Context context, String channel, String action, String json) {
        List<String> channels = AVInstallation.getCurrentInstallation().getList("channels");
        if (channels == null || !channels.contains(channel)) {
            return false;
        }
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, json);
        if (AVOSCloud.isDebugLogEnabled()) {
            Log.d("PushService", "push on " + channel + ": " + action + " " + json);
        }
        context.sendBroadcast(intent);
        return true;
    }
}
