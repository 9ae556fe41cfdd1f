// Stand-in for Play services analytics, which the registries reached here don't serve: a tracker.
// There is no analytics service here, so each hit is written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class d_2 {

    private final String trackingId;
    private String screenName;

    d_2(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Keeps the screen name for the hits that follow. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Log.i("Analytics", "Hit for " + trackingId + " on screen " + screenName + ": " + new TreeMap<>(hit));
    }
}
