// Stand-in for Google Analytics v4 (com.google.android.gms.analytics; play-services-analytics-impl), which no registry here serves; written from the app's callers.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps tracker-wide parameters (tracking id, screen name, anything set) and records every hit
 * sent, merged with those parameters, in order. There is no network: getSentHits reads them back.
 */
public class Tracker {
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(Context context, int configResId) {
        readConfig(context, configResId);
    }

    private void readConfig(Context context, int configResId) {
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    params.put("&tid", parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            Log.w("GAv4", "Tracker config " + configResId + " not read: " + e);
        }
    }

    public void set(String key, String value) {
        synchronized (this) {
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
        }
    }

    public String get(String key) {
        synchronized (this) {
            return params.get(key);
        }
    }

    /** The screen name is sent with every later hit. */
    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged;
        synchronized (this) {
            merged = new HashMap<>(params);
            merged.putAll(hit);
            sentHits.add(Collections.unmodifiableMap(merged));
        }
        Log.d("GAv4", "hit " + merged);
    }

    /** Every hit sent so far, in order, with the tracker parameters it carried. */
    public List<Map<String, String>> getSentHits() {
        synchronized (this) {
            return new ArrayList<>(sentHits);
        }
    }
}
