/*
 * Application subclass that builds the app-wide objects at startup: analytics, the two navigation
 * holders, the video module and the session. It also initializes Firebase and the Facebook SDK.
 * Other code reaches these objects through getInstance and the getters. The Dagger component is
 * not built here but lazily, on the first call to getAppComponent.
 */
package com.zaltador.mrtomato;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.zaltador.mrtomato.di.AppComponent;
import com.zaltador.mrtomato.di.DaggerAppComponent;
import com.zaltador.mrtomato.media.GlideApp;
import com.zaltador.mrtomato.media.VideoModule;
import com.zaltador.mrtomato.model.AnalyticsModule;
import com.zaltador.mrtomato.model.Session;
import com.zaltador.mrtomato.ui.common.navigation.AppCiceroneHolder;
import com.zaltador.mrtomato.ui.common.navigation.LocalCiceroneHolder;

public class TomatoApp extends Application {
    /**
     * Three distinct public codes, so that a result handler can tell the three cases apart.
     */
    public static final int REQ_PICK_IMAGE = 541;
    public static final int REQ_PICK_MEDIA = 542;
    public static final int REQ_TAKE_PHOTO = 543;

    private Session session;
    private static TomatoApp instance;
    /**
     * Static, unlike the other module fields, and assigned in onCreate, so getAnalyticsModule
     * returns null until onCreate has run.
     */
    private static AnalyticsModule analyticsModule;
    private AppComponent appComponent;
    private AppCiceroneHolder appCiceroneHolder;
    private LocalCiceroneHolder localCiceroneHolder;
    private VideoModule videoModule;

    public static TomatoApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analyticsModule = AnalyticsModule.Companion.getInstance(this);
        // For an Application, the application context is this same object, so the cast holds;
        // getInstance returns null before this line.
        instance = (TomatoApp) getApplicationContext();
        appCiceroneHolder = new AppCiceroneHolder();
        localCiceroneHolder = new LocalCiceroneHolder();
        videoModule = VideoModule.getInstance(this);

        // The session is created once here, and getSession returns it until the process ends,
        // since nothing in this class reassigns it.
        session = new Session(this);
        FirebaseApp.initializeApp(this);
        FacebookSdk.setIsDebugEnabled(true);
        // The callback only logs, so nothing in onCreate waits for it.
        FacebookSdk.sdkInitialize(getApplicationContext(), new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                Log.d("TomatoApp", "FacebookSdk initialized");
            }
        });

        checkOnUpdate();
    }

    private void checkOnUpdate() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The component is built on the first call and then reused on every later call.
     */
    public AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder().build();
        }
        return appComponent;
    }

    public synchronized Session getSession() {
        return session;
    }

    public AppCiceroneHolder getAppCiceroneHolder() {
        return appCiceroneHolder;
    }

    public LocalCiceroneHolder getLocalCiceroneHolder() {
        return localCiceroneHolder;
    }


    public VideoModule getVideoModule() {
        return videoModule;
    }


    public AnalyticsModule getAnalyticsModule() {
        return analyticsModule;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Once onCreate has run, this returns the same object as getInstance.
     */
    public TomatoApp getAppContext() {
        return (TomatoApp) getApplicationContext();
    }

    /**
     * Returns true whenever Glide's disk-cache clear throws nothing; Glide requires that this
     * clear run off the main thread.
     */
    private Boolean clearImageCache() throws Exception {
        GlideApp.get(this).clearDiskCache();
        return true;
    }

    /**
     * Records success under the same key that the failure handler below sets to false, so a later
     * read sees the last outcome; apply writes asynchronously.
     */
    private static void onImageCacheCleared(SharedPreferences prefs, Boolean aBoolean) throws Exception {
        prefs.edit().putBoolean("image_cache_cleared", true).apply();
    }

    private static void onImageCacheClearFailed(SharedPreferences prefs, Throwable throwable) throws Exception {
        prefs.edit().putBoolean("image_cache_cleared", false).apply();
    }
}
