/*
 * Gives one shared session object. Its four LiveData fields carry the sync, subscription, user and
 * license states that other code posts. Every account and subscription query reads the default
 * preferences again on each call, and nothing is cached. The stored username alone decides
 * sign-in: getAccount and isUserAuthorized both go through getUserProfile. isTrialUser repeats
 * isTrial.
 */
package com.server.auditor.ssh.client.app;

import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in session. Sign-in and sync report their states through the LiveData; the account
 * and subscription are read from the session stored in the app's preferences.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    /**
     * Each LiveData starts with no value, so observers hear only what callers set. The singleton
     * keeps these values across activities.
     */
    private final MutableLiveData<Boolean> syncInProgressLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> subscriptionStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> userStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> licenseStateLiveData = new MutableLiveData<>();

    public static SessionManager getInstance() {
        return instance;
    }

    public MutableLiveData<Boolean> getSyncInProgressLiveData() {
        return syncInProgressLiveData;
    }

    public MutableLiveData<Boolean> getSubscriptionStateLiveData() {
        return subscriptionStateLiveData;
    }

    public MutableLiveData<Boolean> getUserStateLiveData() {
        return userStateLiveData;
    }

    public MutableLiveData<Boolean> getLicenseStateLiveData() {
        return licenseStateLiveData;
    }

    /** Null when nobody is signed in. */
    public UserProfile getUserProfile() {
        String username = preferences().getString("username", null);
        // A missing key and an empty name both count as signed out, since TextUtils.isEmpty is
        // true for null and "". A new profile object is made on each call.
        return TextUtils.isEmpty(username) ? null : new UserProfile(username);
    }

    public UserProfile getAccount() {
        return getUserProfile();
    }

    public boolean isUserAuthorized() {
        return getUserProfile() != null;
    }

    /** True for a paid subscription and for a trial. */
    public boolean isPremium() {
        // Missing keys read as false, so a fresh install is not premium, not on trial and not
        // expired.
        return preferences().getBoolean("is_premium", false);
    }

    public boolean isTrial() {
        return preferences().getBoolean("is_trial", false);
    }

    public boolean isTrialUser() {
        return isTrial();
    }

    public boolean isSubscriptionExpired() {
        return preferences().getBoolean("subscription_expired", false);
    }

    public String getSubscriptionId() {
        return preferences().getString("subscription_id", null);
    }

    /**
     * Fetched on every call rather than kept, so each query sees the preferences as they are at
     * that moment.
     */
    private static SharedPreferences preferences() {
        return AppPreferences.getInstance().getPreferences();
    }

    public static final class UserProfile {
        private final String username;

        UserProfile(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }
    }
}
