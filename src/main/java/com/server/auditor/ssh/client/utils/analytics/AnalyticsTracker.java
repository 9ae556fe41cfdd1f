/*
 * Sends Google Analytics screen views and events, or silently drops them. getInstance decides on
 * every call: if sending is off in settings (the default is on) or the session is premium, it
 * returns a shared no-op subclass. Otherwise it returns a real tracker, created on first use.
 * Screen views and tracking events carry custom dimensions for time since install (1) and account
 * type (2), and every real hit adds a user id (5) once one is known. Timed events pass through a
 * bucketing chain that ends in sendTrackingEvent.
 */
package com.server.auditor.ssh.client.utils.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppPreferences;
import com.server.auditor.ssh.client.app.SessionManager;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.utils.InstallTracker;
import com.server.auditor.ssh.client.utils.analytics.duration.DurationBucket;
import com.server.auditor.ssh.client.utils.analytics.duration.DurationFormatter;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;
    /**
     * Cached apart from the real instance, so switching the setting back and forth reuses both
     * objects.
     */
    private static AnalyticsTracker noOpInstance;
    private Tracker gaTracker;
    /**
     * Stays empty until loadUserId finds a stored id. While it is empty, dimension 5 is left out
     * of hits.
     */
    private String userId = "";

    /**
     * Built with a null context, so it never gets a Google Analytics tracker. It therefore
     * overrides all five sending methods, so the null tracker field is never used.
     */
    private static class NoOpAnalyticsTracker extends AnalyticsTracker{
        private NoOpAnalyticsTracker(){
            super(null);
        }

        @Override
        public synchronized void sendScreenView(String screenName) {
            // NoOp
        }

        @Override
        public synchronized void sendCodedEvent(String category, int code) {
            // NoOp
        }

        @Override
        public synchronized void sendTimedEvent(String category, String reason, long durationMs) {
            // NoOp
        }

        @Override
        public void sendBucketedEvent(String category, String label, DurationBucket bucket, long durationInMillis) {
            synchronized (this) {
                // NoOp
            }
        }

        @Override
        public synchronized void sendTrackingEvent(String category, String action, String label, long value) {
            // NoOp
        }
    }

    /**
     * Private, so instances come only from getInstance. The tracking id is read from a string
     * resource.
     */
    private AnalyticsTracker(Context context) {
        if (null != context){
            gaTracker = GoogleAnalytics.getInstance(context).newTracker(context.getResources().getString(R.string.ga_trackingId));
        }
    }

    public static AnalyticsTracker getInstance(){
        // The choice is made again on each call. A caller that keeps an earlier reference keeps
        // that choice, while callers that fetch per event, as the shown code does, pick up changes
        // to the setting or to premium status.
        synchronized (AnalyticsTracker.class) {
            final SharedPreferences sp = AppPreferences.getInstance().getPreferences();
            boolean sendingGaEnabledInSettings = sp.getBoolean(TermiusApplication.getInstance().getString(R.string.settings_key_enable_sending_ga), true);
            boolean isPremium = SessionManager.getInstance().isPremium();
            boolean doNotSendGa = !sendingGaEnabledInSettings || isPremium;
            if (doNotSendGa) {
                if (noOpInstance == null){
                    noOpInstance = new NoOpAnalyticsTracker();
                }
                return noOpInstance;
            } else {
                if (instance == null) {
                    // Built with the application object, so the tracker is tied to the application
                    // context rather than an activity.
                    instance = new AnalyticsTracker(TermiusApplication.getInstance());
                }
                instance.loadUserId();
                return instance;
            }
        }
    }

    private void loadUserId() {
        // Reads preferences only while the id is still empty, so once set it stays for the life of
        // the instance. The stored int becomes a string, e.g. 42 gives "42".
        if (TextUtils.isEmpty(userId) && SessionManager.getInstance().isPremium()) {
            final SharedPreferences sp = AppPreferences.getInstance().getPreferences();
            if (sp.contains("user_id_key")){
                userId = "" + sp.getInt("user_id_key", 0);
            }
        }
    }

    private String getAccountType() {
        // Returns "Trial" only for a premium session that is also a trial, "Premium" for other
        // premium sessions, and "Regular" otherwise.
        return SessionManager.getInstance().isPremium()
                ? SessionManager.getInstance().isTrial() ? "Trial" : "Premium"
                : "Regular";
    }

    private String getTimeSinceInstall() {
        final String timeSinceInstall;
        // With no recorded install time the dimension is "Undefined". Otherwise the elapsed
        // milliseconds are bucketed and named by DurationFormatter.
        Long timeInstalled = InstallTracker.getInstallTime(TermiusApplication.getInstance());
        if (timeInstalled != null) {
            Long timeSinceRaw = System.currentTimeMillis() - timeInstalled;
            DurationBucket timeSinceBucket = DurationFormatter.getBucket(timeSinceRaw);
            timeSinceInstall = new DurationFormatter(timeSinceBucket).getBucketName(timeSinceRaw);
        } else {
            timeSinceInstall = "Undefined";
        }
        return timeSinceInstall;
    }

    public void sendScreenView(final String screenName) {
        synchronized (this) {
            final HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(1, getTimeSinceInstall())
                    .setCustomDimension(2, getAccountType());
            if (!TextUtils.isEmpty(userId)) {
                hitBuilder.setCustomDimension(5, userId);
            }
            // The screen name is set on the shared tracker object, not on the hit.
            gaTracker.setScreenName(screenName);
            gaTracker.send(hitBuilder.build());
        }
    }

    /*
     * Wrapper for sending analytics events that have a code and an event name as payload
     */
    public void sendCodedEvent(String event, int code) {
        synchronized (this) {
            // Carries the code three times: as custom metric 1, as text in dimension 3, and as the
            // event value. The event name goes in dimension 4. No category, action, label,
            // time-since-install or account-type dimension is set.
            final HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                    .setCustomMetric(1, code)
                    .setCustomDimension(3, "" + code)
                    .setCustomDimension(4, event)
                    .setValue(code);
            if (!TextUtils.isEmpty(userId)) {
                hitBuilder.setCustomDimension(5, userId);
            }
            gaTracker.send(hitBuilder.build());
        }
    }

    public void sendTimedEvent(String action, String label, long durationMs) {
        synchronized (this) {
            //  `action` is the fixed category
            final DurationBucket bucket = DurationFormatter.getBucket(durationMs);
            // Taking the same lock again inside sendBucketedEvent is allowed, because Java
            // monitors are reentrant.
            sendBucketedEvent(action, label, bucket, durationMs);
        }
    }

    public void sendBucketedEvent(String action, String label, DurationBucket bucket, long durationInMillis) {
        synchronized (this) {
            //  `action` is the fixed category
            //  `value` is the bucket number
            //  the bucket range in human-readable format is sent as the event action
            DurationFormatter formatter = new DurationFormatter(bucket);
            String bucketName = formatter.getBucketName(durationInMillis);
            long bucketValue = formatter.getBucketValue(durationInMillis);
            // The bucket name is passed as the event action and the bucket number as the value,
            // while the caller's label stays the label.
            sendTrackingEvent(action, bucketName, label, bucketValue);
        }
    }

    public void sendTrackingEvent(String event, String action, String label, long value) {
        synchronized (this) {
            // Category, action, label and value map one to one onto the four arguments.
            final HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                    .setCategory(event)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .setCustomDimension(1, getTimeSinceInstall())
                    .setCustomDimension(2, getAccountType());
            if (!TextUtils.isEmpty(userId)) {
                hitBuilder.setCustomDimension(5, userId);
            }
            gaTracker.send(hitBuilder.build());
        }
    }
}
