/*
 * Base for Robolectric tests of the start activity. launch builds MainActivity and keeps its
 * controller for the teardown. The helpers read the default preferences, join one log tag's
 * messages, and set or remove the package's install time.
 */
package com.server.auditor.ssh.client;

import android.content.SharedPreferences;

import com.server.auditor.ssh.client.app.AppPreferences;
import com.server.auditor.ssh.client.app.SessionManager;
import com.server.auditor.ssh.client.app.TermiusApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Starts each test with no session state reported and ends it with the start activity destroyed. */
public abstract class AppTestBase {

    private ActivityController<MainActivity> controller;

    @Before
    public void clearReportedSession() {
        // The singleton outlives each test, so values set by one test would otherwise reach the
        // next activity's observers.
        SessionManager session = SessionManager.getInstance();
        session.getUserStateLiveData().setValue(null);
        session.getSubscriptionStateLiveData().setValue(null);
        session.getLicenseStateLiveData().setValue(null);
        session.getSyncInProgressLiveData().setValue(null);
    }

    @After
    public void destroyActivity() {
        // The controller is null when the test never launched. Clearing it afterwards lets a test
        // call this itself without the @After run destroying the activity twice.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    protected MainActivity launch() {
        // setup runs the activity through create, start and resume and makes it visible, so the
        // header observers and the Help fragment are in place when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    protected static SharedPreferences prefs() {
        return AppPreferences.getInstance().getPreferences();
    }

    /** What the given tag logged, a line each. */
    protected static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** Sets when the app was installed; null makes the package manager unable to tell. */
    protected static void setInstallTime(Long time) {
        TermiusApplication app = TermiusApplication.getInstance();
        if (time == null) {
            // With the package removed, getPackageInfo throws NameNotFoundException, which
            // InstallTracker.getInstallTime turns into null.
            shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        } else {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = time;
        }
    }
}
