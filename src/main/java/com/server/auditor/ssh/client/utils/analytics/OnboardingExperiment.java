/*
 * Runs a two-group onboarding experiment stored in shared preferences under one key, which holds
 * "a_type", "b_type", "no_type" or nothing. assignGroup draws a group once, clearGroup marks the
 * user as out of the experiment, and the is-checks read the key back on every call. The send
 * methods report group assignment, purchase and trial registration to AnalyticsTracker under one
 * category. Preference flags keep the assignment and purchase events from being sent more than
 * once.
 */
package com.server.auditor.ssh.client.utils.analytics;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.server.auditor.ssh.client.app.AppPreferences;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.utils.InstallTracker;

import java.util.Locale;
import java.util.Random;

public class OnboardingExperiment {

    @NonNull
    private static String getDaysBucketLabel(long days) {
        String label;
        if (days <= 1) {
            label = "1 day";
        } else if (days <= 7) {
            label = "1 week";
        } else if (days <= 14) {
            label = "2 weeks";
        } else if (days <= 31) {
            label = "1 month";
        } else if (days <= 62) {
            label = "2 months";
        } else {
            label = "More than 2 months";
        }
        return label;
    }

    public static void sendGroupAssignedEvent() {
        if (isInExperiment()) {
            SharedPreferences defaultSharedPreferences = AppPreferences.getInstance().getPreferences();
            boolean initialPurchaseExperimentEventWasSent = defaultSharedPreferences.getBoolean("key_purchase_experiment_initial_event_was_sent", false);
            if (!initialPurchaseExperimentEventWasSent) {
                String experimentType = defaultSharedPreferences.getString("key_purchase_flow_a_b_type", "");
                if (experimentType.equals("a_type")) {
                    AnalyticsTracker.getInstance()
                            .sendTrackingEvent("Experiment with Onboarding 3.0",
                                    "Group Assigned",
                                    "A",
                                    1);
                } else if (experimentType.equals("b_type")) {
                    AnalyticsTracker.getInstance()
                            .sendTrackingEvent("Experiment with Onboarding 3.0",
                                    "Group Assigned",
                                    "B",
                                    1);
                } else {
                    return;
                }
                // The flag is set only after one of the two group events has gone out.
                defaultSharedPreferences.edit().putBoolean("key_purchase_experiment_initial_event_was_sent", true).apply();
            }

        }
    }

    public static void assignGroup(SharedPreferences defaultPreferences) {
        // Only a missing or empty value triggers a draw. The "no_type" marker from clearGroup is
        // non-empty, so a cleared user is not given a new group here. Each group gets about half
        // the draws, and the generator is seeded from the nanosecond clock.
        String currentAssignedAbType = defaultPreferences.getString("key_purchase_flow_a_b_type", null);
        boolean shouldAssignType = TextUtils.isEmpty(currentAssignedAbType);
        if (shouldAssignType) {
            Random rand = new Random(System.nanoTime());
            float nextFloat = rand.nextFloat();
            if (nextFloat < 0.5f) {
                defaultPreferences.edit().putString("key_purchase_flow_a_b_type", "a_type").apply();
            } else {
                defaultPreferences.edit().putString("key_purchase_flow_a_b_type", "b_type").apply();
            }
        }
    }

    public static void sendPurchaseEvent() {
        SharedPreferences defaultPreferences = AppPreferences.getInstance().getPreferences();
        // Unlike the other events, this one does not require being in the experiment. Users in
        // neither group are labelled "C", which gives the event name "Purchase (C)".
        boolean purchaseEventSent = defaultPreferences.getBoolean("experiment_onboarding_key_purchase_event_sent", false);
        if (!purchaseEventSent) {
            String label = "C";
            if (OnboardingExperiment.isGroupA()) {
                label = "A";
            } else if (OnboardingExperiment.isGroupB()) {
                label = "B";
            }
            String eventName = String.format(Locale.getDefault(), "Purchase (%s)", label);
            Long installTime = InstallTracker.getInstallTime(TermiusApplication.getInstance());
            if (installTime != null) {
                // Days are counted from 1 using integer division. For an install 36 hours ago, 36
                // hours divided by one day is 1, plus 1 gives 2, which is labelled "1 week".
                long daysAfterRegistration = 1 + (System.currentTimeMillis() - installTime)/DateUtils.DAY_IN_MILLIS;
                label = getDaysBucketLabel(daysAfterRegistration);
                AnalyticsTracker.getInstance().sendTrackingEvent("Experiment with Onboarding 3.0",
                        eventName,
                        label,
                        daysAfterRegistration);
                // The event is marked as sent only when an install time was found, so without one
                // it is tried again on the next call.
                defaultPreferences.edit().putBoolean("experiment_onboarding_key_purchase_event_sent", true).apply();
            }
        }
    }

    public static void clearGroup(SharedPreferences defaultPreferences) {
        // Writes a non-empty marker instead of removing the key, which keeps assignGroup from
        // drawing a new group.
        defaultPreferences.edit().putString("key_purchase_flow_a_b_type", "no_type").apply();
    }

    public static void sendTrialRegisteredEvent() {
        // Only group A users whose free-trial flag is still set get past this check.
        // isFreeTrialAvailable itself repeats the first two checks.
        if (isInExperiment() && isGroupA() && isFreeTrialAvailable()) {
            SharedPreferences defaultPreferences = AppPreferences.getInstance().getPreferences();
            Long installTime = InstallTracker.getInstallTime(TermiusApplication.getInstance());
            if (installTime != null) {
                long daysAfterRegistration = 1 + (System.currentTimeMillis() - installTime)/DateUtils.DAY_IN_MILLIS;
                boolean sidebarEventTracked = defaultPreferences.getBoolean("should_send_sidebar_open_event", false);
                String dayBucketLabel = getDaysBucketLabel(daysAfterRegistration);
                // When the sidebar flag is set, the day bucket becomes "On Start" and the value
                // becomes 0.
                if (sidebarEventTracked) {
                    dayBucketLabel = "On Start";
                    daysAfterRegistration = 0;
                }
                AnalyticsTracker
                        .getInstance()
                        .sendTrackingEvent("Experiment with Onboarding 3.0",
                                "Registered Trial Account",
                                dayBucketLabel,
                                daysAfterRegistration);
            }
            // The trial flag is cleared even when no install time was found and no event was sent,
            // so later calls skip this method.
            defaultPreferences.edit().putBoolean("key_purchase_flow_free_trial_available", false).apply();
        }
    }

    public static boolean isFreeTrialAvailable() {
        SharedPreferences defaultPreferences = AppPreferences.getInstance().getPreferences();
        // The flag defaults to true, so a group A user counts as having the trial until
        // sendTrialRegisteredEvent clears it.
        boolean isFreeTrialAvailable = defaultPreferences.getBoolean("key_purchase_flow_free_trial_available", true);
        return isInExperiment() && isGroupA() && isFreeTrialAvailable;
    }

    public static boolean isInExperiment() {
        SharedPreferences defaultPreferences       = AppPreferences.getInstance().getPreferences();
        String             experimentType          = defaultPreferences.getString("key_purchase_flow_a_b_type", null);
        // Taken together, these checks are true only for "a_type" or "b_type". Null, empty,
        // "no_type" and any other value count as outside the experiment.
        boolean            isInExperimentWithType  = !TextUtils.isEmpty(experimentType) && !"no_type".equals(experimentType);
        boolean            isInExperimentWithAbType = "a_type".equals(experimentType) || "b_type".equals(experimentType);
        return isInExperimentWithType && isInExperimentWithAbType;
    }

    public static boolean isGroupA() {
        SharedPreferences defaultPreferences = AppPreferences.getInstance().getPreferences();
        String            experimentType     = defaultPreferences.getString("key_purchase_flow_a_b_type", null);
        // This is null-safe because the constant is the receiver of equals. The same holds in
        // isGroupB.
        boolean           isGroupA           = "a_type".equals(experimentType);
        return isInExperiment() && isGroupA;
    }

    public static boolean isGroupB() {
        SharedPreferences defaultPreferences = AppPreferences.getInstance().getPreferences();
        String            experimentType     = defaultPreferences.getString("key_purchase_flow_a_b_type", null);
        boolean           isGroupB           = "b_type".equals(experimentType);
        return isInExperiment() && isGroupB;
    }
}
