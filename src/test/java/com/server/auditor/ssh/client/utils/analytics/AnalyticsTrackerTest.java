/*
 * Tests of AnalyticsTracker that read each hit back from the "Analytics" log, one line per hit
 * written by the stub Tracker. The tests check the custom dimensions on screen views and the
 * fields of coded, tracking and timed events. They check the bucket labels a duration is sorted
 * into. They also check that the opt-out setting or a premium account keeps hits from being
 * logged, and that an unknown install time is sent as "Undefined".
 */
package com.server.auditor.ssh.client.utils.analytics;

import com.server.auditor.ssh.client.AppTestBase;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest extends AppTestBase {

    private static final String HIT = "Hit for UA-00000000-1 on screen ";

    private static int hitCount() {
        // The limit -1 keeps the empty piece after the last newline, so "a\nb\n" splits into 3
        // pieces and gives 2 hits. An empty log gives 1 piece and so 0 hits.
        return logs("Analytics").split("\n", -1).length - 1;
    }

    @Test
    public void screenViewCarriesTimeSinceInstallAndAccountType() {
        setInstallTime(System.currentTimeMillis() - 90 * 1000L);
        AnalyticsTracker.getInstance().sendScreenView("Hosts");
        // Installed 90 seconds ago falls in "0-10 min". A non-premium user is "Regular".
        assertTrue(logs("Analytics").contains(HIT + "Hosts: {&cd1=0-10 min, &cd2=Regular, &t=screenview}"));
    }

    @Test
    public void eventsCarryTheirFieldsAndDurationSteps() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.sendCodedEvent("Connect", 7);
        tracker.sendTrackingEvent("Hosts", "Added", "ssh", 3);
        // Each duration is in milliseconds, on either side of a bucket edge. 59,999 ms is "50-60
        // sec" with step 5, and 60,000 ms becomes "0-10 min" with step 0. 3,600,000 ms is "1-2 h"
        // with step 1, and 86,400,000 ms is "1-2 days" with step 1.
        long[] durations = {999, 59_999, 60_000, 3_599_999, 3_600_000, 86_399_999, 86_400_000};
        String[] steps = {"0-10 sec", "50-60 sec", "0-10 min", "50-60 min", "1-2 h", "23-24 h", "1-2 days"};
        int[] stepNumbers = {0, 5, 0, 5, 1, 23, 1};
        for (long duration : durations) {
            tracker.sendTimedEvent("Sync", "done", duration);
        }

        String hits = logs("Analytics");
        assertTrue(hits, hits.contains("{&cd3=7, &cd4=Connect, &cm1=7.0, &ev=7, &t=event}"));
        assertTrue(hits, hits.contains("&ea=Added, &ec=Hosts, &el=ssh, &ev=3, &t=event}"));
        for (int i = 0; i < steps.length; i++) {
            // The step label is the action and the step number is &ev. The trailing comma, which
            // comes before &t in sorted order, stops "&ev=1" from matching "&ev=10".
            assertTrue(steps[i], hits.contains("&ea=" + steps[i] + ", &ec=Sync, &el=done, &ev=" + stepNumbers[i] + ","));
        }
    }

    @Test
    public void settingOffOrPremiumSendsNothing() {
        String settingKey = TermiusApplication.getInstance().getString(R.string.settings_key_enable_sending_ga);
        int before = hitCount();
        prefs().edit().putBoolean(settingKey, false).apply();
        AnalyticsTracker.getInstance().sendScreenView("Hosts");
        prefs().edit().putBoolean(settingKey, true).putBoolean("is_premium", true).apply();
        AnalyticsTracker.getInstance().sendTrackingEvent("Hosts", "Added", "ssh", 3);
        // Neither the opt-out nor the premium flag (with the setting back on) let a hit through.
        assertEquals(before, hitCount());

        prefs().edit().putBoolean("is_premium", false).apply();
        AnalyticsTracker.getInstance().sendScreenView("Hosts");
        // With the setting on and premium off, exactly one more hit is logged.
        assertEquals(before + 1, hitCount());
    }

    @Test
    public void unknownInstallTimeIsUndefined() {
        setInstallTime(null);
        AnalyticsTracker.getInstance().sendScreenView("Hosts");
        assertTrue(logs("Analytics").contains(HIT + "Hosts: {&cd1=Undefined, "));
    }
}
