// Stand-in for Play services analytics, which the registries reached here don't serve: a tracker.
// There is no analytics service here, so each hit is written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Keeps the screen name for the hits that follow. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit. */
    public void send(Map<String, String> hit) {
        Log.i("Analytics", "Hit for " + trackingId + " on screen " + screenName + ": " + new TreeMap<>(hit));
    }
}
