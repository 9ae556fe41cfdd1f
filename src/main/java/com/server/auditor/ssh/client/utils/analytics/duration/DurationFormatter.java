package com.server.auditor.ssh.client.utils.analytics.duration;

/** Puts a duration into a step of its scale, e.g. 15 s is step 1 of seconds, "10-20 sec". */
public class DurationFormatter {

    private final DurationBucket bucket;

    public DurationFormatter(DurationBucket bucket) {
        this.bucket = bucket;
    }

    /** The largest scale whose unit the duration reaches; seconds below one second. */
    public static DurationBucket getBucket(long durationMs) {
        // Stays SECONDS for any duration under one second, negatives included.
        DurationBucket result = DurationBucket.SECONDS;
        for (DurationBucket bucket : DurationBucket.values()) {
            if (durationMs >= bucket.unitMs) {
                result = bucket;
            }
        }
        return result;
    }

    /** The number of the step that the duration falls in, counted from 0. */
    public long getBucketValue(long durationMs) {
        // E.g. 15000 ms in SECONDS: 15000 / (1000 * 10) = 1; 2 h in HOURS: 7200000 / 3600000 = 2.
        return durationMs / (bucket.unitMs * bucket.step);
    }

    /** The range of that step in words. */
    public String getBucketName(long durationMs) {
        long from = getBucketValue(durationMs) * bucket.step;
        // Step 1 of SECONDS gives from = 10, so "10-20 sec".
        return from + "-" + (from + bucket.step) + " " + bucket.unitName;
    }
}
