package com.server.auditor.ssh.client.utils.analytics.duration;

/** The scales a duration is reported in, from the smallest: each unit is counted in steps. */
public enum DurationBucket {
    /**
     * Keep smallest first: getBucket takes the last scale whose unit the duration reaches.
     */
    SECONDS(1000L, 10, "sec"),
    MINUTES(60 * 1000L, 10, "min"),
    HOURS(3600 * 1000L, 1, "h"),
    DAYS(24 * 3600 * 1000L, 1, "days");

    final long unitMs;
    final int step;
    final String unitName;

    DurationBucket(long unitMs, int step, String unitName) {
        this.unitMs = unitMs;
        this.step = step;
        this.unitName = unitName;
    }
}
