/*
 * Provides one lazily created instance whose startService call has the app's message helper set
 * all sending statuses to failed.
 */
package com.meldero.law.services;

import com.meldero.law.AppDelegate;

public class MessageManagementService {
    public static final String TAG = "MessageManagerService";
    private static MessageManagementService service;

    private MessageManagementService(){};

    /**
     * Creates the instance on first call only; later calls return it.
     */
    public static MessageManagementService getService(){
        if(service == null){
            service = new MessageManagementService();
        }
        return service;
    }

    public void startService(){
        AppDelegate.getInstance().getMessageHelper().setAllSendingStatusToFailed();
    }
}
