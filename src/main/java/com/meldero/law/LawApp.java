/*
 * Application subclass that performs process-wide startup in onCreate. In order, it installs a
 * crash handler, starts the feedback push, initializes the AVOSCloud SDK with the key pair
 * matching HttpServerConfig.mode, and sets up AppDelegate and then its push manager. It then fixes
 * the recording sample rate, configures the shared ImageLoader, and creates the storage
 * directories and log files. It also holds a pattern-lock flag that activities read and write, and
 * reports the package version code.
 */
package com.meldero.law;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.avos.avoscloud.AVOSCloud;
import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.http.HttpServerConfig;
import com.meldero.law.utils.CGFileUtil;
import com.garrezo.lib.callrecorder.RecordConfig;
import com.googlecode.androidannotations.annotations.EApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.fb.push.FeedbackPush;

@EApplication
public class LawApp extends Application {

	public static final String TAG = LawApp.class.getSimpleName();

    /**
     * Pattern-lock state for the whole process, starting false. MainActivity sets it from
     * CGLockPatternUtil when its views are ready and clears it when it is destroyed.
     */
    private boolean isPatternLocked = false;

    private static final String LEANCLOUD_APP_ID =  "YOUR_LEANCLOUD_APP_ID";
    private static final String LEANCLOUD_APP_KEY = "YOUR_LEANCLOUD_APP_KEY";
    private static final String DEBUG_LEANCLOUD_APP_ID =  "YOUR_DEBUG_LEANCLOUD_APP_ID";
    private static final String DEBUG_LEANCLOUD_APP_KEY = "YOUR_DEBUG_LEANCLOUD_APP_KEY";

	@Override
	public void onCreate() {
		super.onCreate();

		Log.w("IMProxy_LawApp", "start app");

        // Set up before any other initialization step in onCreate.
        CGCustomCrashHandler.getInstance().setCustomCrashHanler(getApplicationContext());

        FeedbackPush.getInstance(this).init(false);

        // Debug logging is turned on in both modes; only the key pair chosen below depends on
        // HttpServerConfig.mode.
        AVOSCloud.setDebugLogEnabled(true);
        if(HttpServerConfig.mode == HttpServerConfig.Mode.Release){
            AVOSCloud.initialize(this, LEANCLOUD_APP_ID, LEANCLOUD_APP_KEY);
        }else{
            AVOSCloud.initialize(this, DEBUG_LEANCLOUD_APP_ID, DEBUG_LEANCLOUD_APP_KEY);
        }
        AppDelegate.getInstance().init(this);
        // The push manager is obtained from AppDelegate, so AppDelegate.init must run before this
        // line.
        AppDelegate.getInstance().getPushManager().init();

        //设置录音质量
        RecordConfig.setConfig("sample_rate", String.valueOf(16000));

		//初始化ImageLoader
        initImageLoader(this);

        makeStorageDirs();
	}


	/* 初始化ImageLoader */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPoolSize(5);//线程池内加载的数量
        config.memoryCache(new WeakMemoryCache());
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below ordinary threads.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps one decoded size per image URI in the memory cache instead of one per target view
        // size.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO loads the most recently requested image first, ahead of older queued requests.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }

    private void makeStorageDirs() {
        // create root dir
        try {
            // Once one call throws, the calls after it are skipped. Example: if ROOT cannot be
            // made, neither the cache dir nor any log file is created.
            CGFileUtil.makeDirsIfNotExist(CGFileUtil.ROOT);
            CGFileUtil.makeDirsIfNotExist(CGFileUtil.ROOT_CACHE);
            CGFileUtil.createFileIfNotExist(CGFileUtil.LOG_LOGIN_LEANCLOUD_HISTORY);
            CGFileUtil.createFileIfNotExist(CGFileUtil.LOG_LOGOUT_LEANCLOUD_IDS);
            CGFileUtil.createFileIfNotExist(CGFileUtil.LOG_HTTP_HISTORY);
        } catch(SDCardNotFoundException ex) {
            // A missing SD card is only printed, and app startup continues without the storage
            // paths.
            ex.printStackTrace();
        }
    }

    public boolean isPatternLocked() {
        return isPatternLocked;
    }

    public void setPatternLocked(boolean isPatternLocked) {
        this.isPatternLocked = isPatternLocked;
    }

    public int getVersionCode() {
        // Stays 0 when the package lookup fails, so callers get 0 instead of an exception.
        int versionCode = 0;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return versionCode;
    }
}
