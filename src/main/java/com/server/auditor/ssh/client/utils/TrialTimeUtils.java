package com.server.auditor.ssh.client.utils;

import com.server.auditor.ssh.client.app.AppPreferences;

public class TrialTimeUtils {

    private static final long DAY_MS = 24L * 3600 * 1000;

    /**
     * Whole days from now to the stored trial end, rounded up, so one hour left counts as one
     * day; zero or less once the trial has ended.
     */
    public static long getTrialDaysLeft() {
        long trialEnd = AppPreferences.getInstance().getPreferences().getLong("trial_end_time", 0);
        // E.g. 2 days 1 hour left is ceil(2.04) = 3; with no stored end the result is far
        // negative.
        return (long) Math.ceil((trialEnd - System.currentTimeMillis()) / (double) DAY_MS);
    }
}
