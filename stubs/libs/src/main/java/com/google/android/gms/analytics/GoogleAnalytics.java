// Stand-in for Google Analytics v4 (com.google.android.gms.analytics; play-services-analytics-impl), which no registry here serves; written from the app's callers.
package com.google.android.gms.analytics;

import android.content.Context;

/** Creates trackers; one instance per process. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /** A tracker configured from an XML resource of string/bool/integer entries such as ga_trackingId. */
    public Tracker newTracker(int configResId) {
        return new Tracker(context, configResId);
    }
}
