package com.server.auditor.ssh.client.app;

import android.app.Application;

import com.server.auditor.ssh.client.utils.analytics.OnboardingExperiment;

public class TermiusApplication extends Application {

    private static TermiusApplication instance;

    public static TermiusApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the experiment runs, since AppPreferences reads the preferences through this
        // instance.
        instance = this;
        // Puts a new user into group A or B of the onboarding experiment and reports the group.
        OnboardingExperiment.assignGroup(AppPreferences.getInstance().getPreferences());
        // Sent after the assignment, once per process start.
        OnboardingExperiment.sendGroupAssignedEvent();
    }
}
