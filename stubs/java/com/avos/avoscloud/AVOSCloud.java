/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.AVOSCloud), not the real SDK.
 * initialize() keeps the application context in the public field applicationContext. A new
 * application (a new process, or a new test under Robolectric) starts the SDK afresh: the
 * in-memory IM hub and the push installation are cleared.
 */
package com.avos.avoscloud;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMHub;

public class AVOSCloud {

    public static Context applicationContext;

    private static boolean debugLogEnabled;

    public static void initialize(Context context, String applicationId, String clientKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (applicationContext != app) {
            AVIMHub.reset();
            AVInstallation.reset();
        }
        applicationContext = app;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }

    public static boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }
}
