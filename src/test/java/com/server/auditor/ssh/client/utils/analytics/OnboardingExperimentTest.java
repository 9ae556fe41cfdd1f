/*
 * Tests the onboarding A/B experiment, whose group is stored in preferences as a_type, b_type or
 * no_type. The tests cover group assignment at app start and the queries on the group and the free
 * trial. They also cover the purchase and trial-registration events, each sent once per preference
 * flag. Before each test the flag is removed or set so that a send can happen again. The events
 * label days since install with buckets, and the tests check that an unknown install time sends
 * nothing.
 */
package com.server.auditor.ssh.client.utils.analytics;

import com.server.auditor.ssh.client.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnboardingExperimentTest extends AppTestBase {

    /**
     * 86,400,000 ms.
     */
    private static final long DAY_MS = 24 * 3600 * 1000L;
    private static final String EVENT = "&ec=Experiment with Onboarding 3.0";

    private static void setGroup(String group) {
        prefs().edit().putString("key_purchase_flow_a_b_type", group).apply();
    }

    private static int eventCount(String action) {
        // The action is used as a regular expression, which is why parentheses are escaped where
        // they are passed in. "Purchase" also matches "Purchase (B)" and "Purchase (C)".
        return logs("Analytics").split("&ea=" + action, -1).length - 1;
    }

    @Test
    public void appStartAssignsGroupAndReportsItOnce() {
        // The group is read without any setup, so it was already assigned when the application
        // started.
        String group = prefs().getString("key_purchase_flow_a_b_type", null);
        assertTrue(group, "a_type".equals(group) || "b_type".equals(group));
        String label = group.equals("a_type") ? "A" : "B";
        assertTrue(logs("Analytics").contains("&ea=Group Assigned, " + EVENT + ", &el=" + label + ", &ev=1"));

        OnboardingExperiment.sendGroupAssignedEvent();
        // A second send after app start adds no event; the sent flag keeps it to one.
        assertEquals(1, eventCount("Group Assigned"));
    }

    @Test
    public void groupRules() {
        OnboardingExperiment.clearGroup(prefs());
        OnboardingExperiment.assignGroup(prefs());
        // After clearGroup, assignGroup leaves the user in no_type rather than picking A or B.
        assertEquals("a cleared user stays out", "no_type", prefs().getString("key_purchase_flow_a_b_type", null));
        assertFalse(OnboardingExperiment.isInExperiment() || OnboardingExperiment.isGroupA() || OnboardingExperiment.isGroupB());

        int sent = eventCount("Group Assigned");
        prefs().edit().remove("key_purchase_experiment_initial_event_was_sent").apply();
        OnboardingExperiment.sendGroupAssignedEvent();
        assertEquals("no event outside the groups", sent, eventCount("Group Assigned"));
        // With no group, the event is not sent and the sent flag is not set.
        assertFalse(prefs().getBoolean("key_purchase_experiment_initial_event_was_sent", false));

        setGroup("b_type");
        assertTrue(OnboardingExperiment.isGroupB());
        assertFalse(OnboardingExperiment.isGroupA() || OnboardingExperiment.isFreeTrialAvailable());

        setGroup("a_type");
        assertTrue(OnboardingExperiment.isGroupA() && OnboardingExperiment.isFreeTrialAvailable());
        // In group A, the free-trial preference alone can turn the trial off.
        prefs().edit().putBoolean("key_purchase_flow_free_trial_available", false).apply();
        assertFalse(OnboardingExperiment.isFreeTrialAvailable());
    }

    @Test
    public void purchaseEventReportsDaysSinceInstallOnce() {
        setGroup("b_type");
        long[] days = {1, 2, 7, 8, 14, 15, 31, 32, 62, 63};
        String[] labels = {"1 day", "1 week", "1 week", "2 weeks", "2 weeks", "1 month", "1 month", "2 months",
                "2 months", "More than 2 months"};
        for (int i = 0; i < days.length; i++) {
            prefs().edit().remove("experiment_onboarding_key_purchase_event_sent").apply();
            // Going back (days - 1) days and one hour gives a days-since-install count equal to
            // days[i], counted from 1. One hour ago gives 1 and "1 day"; one day and an hour gives
            // 2 and "1 week". The extra hour keeps the time off a day boundary.
            setInstallTime(System.currentTimeMillis() - (days[i] - 1) * DAY_MS - 3600 * 1000L);
            OnboardingExperiment.sendPurchaseEvent();
            assertTrue(labels[i], logs("Analytics").contains("&ea=Purchase (B), " + EVENT + ", &el=" + labels[i] + ", &ev=" + days[i] + ","));
        }
        OnboardingExperiment.sendPurchaseEvent();
        // The last send finds the flag set by the loop, so the count stays at 10.
        assertEquals(days.length, eventCount("Purchase"));

        setGroup("no_type");
        prefs().edit().remove("experiment_onboarding_key_purchase_event_sent").apply();
        OnboardingExperiment.sendPurchaseEvent();
        // Outside both groups the purchase event is still sent, as "Purchase (C)".
        assertEquals(1, eventCount("Purchase \\(C\\)"));
    }

    @Test
    public void trialRegisteredEventEndsTheFreeTrial() {
        setGroup("a_type");
        setInstallTime(System.currentTimeMillis() - 3 * DAY_MS);
        OnboardingExperiment.sendTrialRegisteredEvent();
        // Three days ago counts as day 4, which lands in "1 week".
        assertTrue(logs("Analytics").contains("&ea=Registered Trial Account, " + EVENT + ", &el=1 week, &ev=4,"));
        assertFalse(OnboardingExperiment.isFreeTrialAvailable());
        OnboardingExperiment.sendTrialRegisteredEvent();
        assertEquals(1, eventCount("Registered Trial Account"));

        prefs().edit().putBoolean("key_purchase_flow_free_trial_available", true)
                .putBoolean("should_send_sidebar_open_event", true).apply();
        OnboardingExperiment.sendTrialRegisteredEvent();
        // With the trial and the sidebar flag set again, a second event is sent, labelled "On
        // Start" with value 0 instead of days.
        assertTrue(logs("Analytics").contains("&el=On Start, &ev=0,"));
    }

    @Test
    public void unknownInstallTimeSendsNothingYet() {
        setGroup("a_type");
        setInstallTime(null);
        OnboardingExperiment.sendPurchaseEvent();
        // No event is sent and the flag stays unset, so a later call can still send it.
        assertFalse("retried later", prefs().getBoolean("experiment_onboarding_key_purchase_event_sent", false));
        OnboardingExperiment.sendTrialRegisteredEvent();
        assertFalse("the free trial ends all the same", OnboardingExperiment.isFreeTrialAvailable());
        assertEquals(0, eventCount("Purchase") + eventCount("Registered Trial Account"));
    }
}
