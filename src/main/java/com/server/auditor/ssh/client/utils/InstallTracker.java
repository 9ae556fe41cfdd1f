package com.server.auditor.ssh.client.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstallTracker {

    /** The app's first install time in ms, or null when the package manager can't tell it. */
    public static Long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown when the package is not installed; tests reach this by removing it.
            return null;
        }
    }
}
