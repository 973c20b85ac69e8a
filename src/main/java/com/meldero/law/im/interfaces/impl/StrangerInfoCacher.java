/*
 * Fetches the server profile of an object that has no cached row yet and stores it as a
 * relationship row, so later local lookups find it. cache first checks RelationshipHelper by
 * object_id; on a miss it starts an AsyncTask. The task's background step calls
 * IRelationshipManager with the current session id, and its onPostExecute inserts the row on the
 * main thread and reports to the callback. One shared instance takes its three collaborators from
 * AppDelegate when it is first created, so AppDelegate must already provide them by then.
 */
package com.meldero.law.im.interfaces.impl;

import android.os.AsyncTask;

import com.meldero.law.AppDelegate;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.UserInfoDetail;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.relationship.IRelationshipManager;

public class StrangerInfoCacher{
    public static final String TAG = StrangerInfoCacher.class.getSimpleName();
    
    private static StrangerInfoCacher strangerInfoCacher = null;
    
    private IRelationshipHelper relationShipHelper;
    private IAccountManager accountManager;
    private IRelationshipManager relationshipManager;
    
    private StrangerInfoCacher(){
        relationShipHelper = AppDelegate.getInstance().getRelationshipHelper();
        accountManager = AppDelegate.getInstance().getAccountManager();
        relationshipManager = AppDelegate.getInstance().getRelationshipManager();
    }
    
    /**
     * Builds the instance on the first call; every later call returns the same object.
     */
    public final static StrangerInfoCacher getInstance(){
        if(strangerInfoCacher == null){
            strangerInfoCacher = new StrangerInfoCacher();
        }
        
        return strangerInfoCacher;
    }
    
    /**
     * The callback, which may be null, hears one of three outcomes: onAlreadyCached when a row for
     * the id exists before any fetch, onFinish(true) after a fetched profile is inserted, or
     * onFinish(false) when the fetch yields null. onStart is not called by this method.
     */
    public void cache(final String leanCloudId, final OnStrangerInfoCachedCallback callback){
        if(!relationShipHelper.hasCachedLeanCloudId(leanCloudId)){
            // A role of 1 selects the lawyer profile call, and any other value selects the user
            // call. Both branches build the row the same way, except that the user row gets no
            // office.
            if(accountManager.getRole() == 1){
                new AsyncTask<String, Void, LawyerInfoDetail>(){
                    @Override
                    protected LawyerInfoDetail doInBackground(
                            String... params) {
                        LawyerInfoDetail lawyerInfo = null;
                        
                        // Any failure in the fetch yields null. Nothing is then cached and the
                        // callback gets onFinish(false).
                        try {
                            lawyerInfo = relationshipManager.viewLawyerInfomation(leanCloudId, accountManager.getSessionId());
                        } catch (Exception e) {
                        }
                        
                        return lawyerInfo;
                    }
                    
                    @Override
                    protected void onPostExecute(LawyerInfoDetail lawyerInfo) {
                        if(null != lawyerInfo){
                            // Checked again on the main thread because another cache call for the
                            // same id may have stored the row while this fetch ran. In that case
                            // nothing is added and no callback fires.
                            if(!relationShipHelper.hasCachedLeanCloudId(leanCloudId)){
                                IRelationshipHelper.PNCRelationship laywer = new IRelationshipHelper.PNCRelationship();
                                laywer.setObjectId(lawyerInfo.getLeanCloudId());
                                laywer.setObjectUid(lawyerInfo.getUid());
                                laywer.setObjectName(lawyerInfo.getName());
                                laywer.setObjectPhotoUrl(lawyerInfo.getAvatar());
                                laywer.setObjectCityName(lawyerInfo.getCityName());
                                laywer.setObjectOffice(lawyerInfo.getOffice());
                                // has_relation mirrors the server's followed flag, so a followed
                                // lawyer is listed by RelationshipHelper.list at once.
                                laywer.setHasRelation(lawyerInfo.isFollowed());
                                
                                relationShipHelper.add(laywer);
                                
                                if(null != callback){
                                    // lawyerInfo is non-null inside this branch, so the value
                                    // passed is always true.
                                    callback.onFinish(lawyerInfo != null);
                                }
                            }
                        }
                        else if(null != callback){
                            callback.onFinish(false);
                        }
                    }
                }.execute(leanCloudId);
            }
            else{
                new AsyncTask<String, Void, UserInfoDetail>(){
                    @Override
                    protected UserInfoDetail doInBackground(
                            String... params) {
                        UserInfoDetail userInfo = null;
                        
                        try {
                            // Same failure rule as the lawyer branch: any exception leaves null,
                            // so nothing is cached and the callback gets onFinish(false).
                            userInfo = relationshipManager.viewUserInfomation(leanCloudId, accountManager.getSessionId());
                        } catch (Exception e) {
                        }
                        
                        return userInfo;
                    }
                    
                    @Override
                    protected void onPostExecute(UserInfoDetail userInfo) {
                        if(null != userInfo){
                            if(!relationShipHelper.hasCachedLeanCloudId(leanCloudId)){
                                IRelationshipHelper.PNCRelationship user = new IRelationshipHelper.PNCRelationship();
                                user.setObjectId(userInfo.getLeanCloudId());
                                user.setObjectUid(userInfo.getUid());
                                user.setObjectName(userInfo.getName());
                                user.setObjectPhotoUrl(userInfo.getAvatar());
                                user.setObjectCityName(userInfo.getCityName());
                                // setObjectOffice is not called for users, unlike the lawyer row.
                                user.setHasRelation(userInfo.isFollowed());
                                
                                relationShipHelper.add(user);
                            
                                if(null != callback){
                                    callback.onFinish(userInfo != null);
                                }
                            }
                        }
                        else if(null != callback){
                            callback.onFinish(false);
                        }
                    }
                }.execute(leanCloudId);
            }
        }
        else{
            if(null != callback){
                callback.onAlreadyCached();
            }
        }
    }
    
    /**
     * Outcome hooks for cache; they run on the main thread because cache invokes them either
     * directly or from onPostExecute.
     */
    public interface OnStrangerInfoCachedCallback{
        void onStart();
        
        void onFinish(boolean cacheResult);
        
        void onAlreadyCached();
    }
    
    /**
     * No-op adapter, so callers override only the hooks they need.
     */
    public static class BaseSrangerInfoCachedCallback implements OnStrangerInfoCachedCallback{

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(boolean cacheResult) {
        }

        @Override
        public void onAlreadyCached() {
        }
    }
}
