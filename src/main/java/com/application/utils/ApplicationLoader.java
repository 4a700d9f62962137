package com.application.utils;

import android.app.Application;
import android.content.Context;

import com.application.preferences.AppPreferences;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application. It keeps the one instance and its context in static fields for code
 * that has no Context of its own, owns the preferences object, and on start registers what runs
 * for the whole app: the activity life-cycle watcher and the creator of the "SyncJob" job.
 */
public class ApplicationLoader extends Application {

    private static final String TAG = ApplicationLoader.class.getSimpleName();

    /**
     * Set in onCreate; null before the app has started.
     */
    public static volatile Context applicationContext;

    private static volatile ApplicationLoader Instance = null;

    private AppPreferences mPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
        applicationContext = getApplicationContext();

        registerActivityLifecycleCallbacks(new ApplicationLifeCycle());

        try {
            // SyncAlarmReceiver schedules requests tagged "SyncJob"; this creator turns them into
            // SyncJob instances.
            JobManager.create(this).addJobCreator(new JobCreator() {
                @Override
                public Job create(String tag) {
                    return SyncJob.TAG.equals(tag) ? new SyncJob() : null;
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    public static ApplicationLoader getInstance() {
        return Instance;
    }

    public static Application getApplication() {
        return Instance;
    }

    public static Context getAppContext() {
        return applicationContext;
    }

    /**
     * Created on first use. Every AppPreferences reads the same preference files, so this object
     * and any other one see the same values.
     */
    public synchronized AppPreferences getPreferences() {
        if (mPreferences == null) {
            mPreferences = new AppPreferences(this);
        }
        return mPreferences;
    }

    /**
     * The shared universal-image-loader, configured on first use with memory and disk caching.
     */
    public static synchronized ImageLoader getUILImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(applicationContext)
                    .defaultDisplayImageOptions(options)
                    .build();
            imageLoader.init(configuration);
        }
        return imageLoader;
    }
}
