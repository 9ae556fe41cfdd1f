package com.server.auditor.ssh.client.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    private static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    /** The app's default preferences, where settings and the stored session live. */
    public SharedPreferences getPreferences() {
        // Needs TermiusApplication.onCreate to have run; before it the application instance is
        // still null.
        return PreferenceManager.getDefaultSharedPreferences(TermiusApplication.getInstance());
    }
}
