/*
 * Checks which of the four drawer headers shows, and what it says, as a test stores session data
 * in the default preferences and then sets the session's user, subscription and license LiveData.
 * The assertion messages write the state as three digits in that order, with an underscore for a
 * value not yet reported. Codes the tests call unknown are expected to leave the current header in
 * place. Each test does its preference setup, then launches the activity itself, and the base
 * class destroys it afterwards.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.AppTestBase;
import com.server.auditor.ssh.client.MainActivity;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.SessionManager;
import com.server.auditor.ssh.client.synchronization.ResetHeaderAfterLogoutEvent;
import com.server.auditor.ssh.client.synchronization.ResetHeaderEvent;
import com.server.auditor.ssh.client.utils.analytics.OnboardingExperiment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The drawer header follows the user, subscription and license states that the session reports. */
@RunWith(RobolectricTestRunner.class)
public class HeaderStateTest extends AppTestBase {

    private static final long HOUR_MS = 3600 * 1000L;

    private MainActivity activity;

    @Before
    public void signOut() {
        // The application has already put this run into an onboarding group. Clearing it makes the
        // default header, not the promo, the start choice.
        OnboardingExperiment.clearGroup(prefs());
    }

    private static SessionManager session() {
        return SessionManager.getInstance();
    }

    /** Stores a signed-in trial session whose trial ends after the given time. */
    private static void storeTrial(long msLeft) {
        // The trial ends at now plus msLeft, and TrialTimeUtils rounds the days left up.
        // SA_SUB_VALID equals the subscription id, which is the match the tests expect for a
        // trial.
        prefs().edit().putString("username", "alice").putBoolean("is_premium", true).putBoolean("is_trial", true)
                .putString("subscription_id", "sub-1").putString("SA_SUB_VALID", "sub-1")
                .putLong("trial_end_time", System.currentTimeMillis() + msLeft).apply();
    }

    /**
     * Each setValue notifies observers at once. Subscription goes first, so the state asserted
     * afterwards is the one that includes the license value.
     */
    private void reportSubscribed(boolean license) {
        session().getSubscriptionStateLiveData().setValue(true);
        session().getLicenseStateLiveData().setValue(license);
    }

    /** The one visible header, by its layout's place: 0 default, 1 profile, 2 promo, 3 trial. */
    private int visibleHeader() {
        // Stays -1 when no header is visible; a second visible header fails the test at once.
        int visible = -1;
        for (int i = 0; i < 4; i++) {
            if (header(i).getVisibility() == View.VISIBLE) {
                assertEquals("two headers visible", -1, visible);
                visible = i;
            }
        }
        return visible;
    }

    private View header(int index) {
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getHeaderView(index);
    }

    private String text(int headerIndex, int id) {
        return ((TextView) header(headerIndex).findViewById(id)).getText().toString();
    }

    private int visibility(int headerIndex, int id) {
        return header(headerIndex).findViewById(id).getVisibility();
    }

    @Test
    public void headerFollowsSessionState() {
        activity = launch();
        assertEquals(0, visibleHeader());

        // The name is stored before the user state is posted, so the profile header can show it as
        // its title.
        prefs().edit().putString("username", "alice").apply();
        session().getUserStateLiveData().setValue(true);
        assertEquals(1, visibleHeader());
        assertEquals("alice", text(1, R.id.title));

        // Ten days less one hour: 239 / 24 is about 9.96, which rounds up to 10 for the subtitle.
        storeTrial(10 * 24 * HOUR_MS - HOUR_MS);
        reportSubscribed(true);
        assertEquals(3, visibleHeader());
        assertEquals("alice", text(3, R.id.trial_header_title));
        assertEquals("Premium trial: 10 days left", text(3, R.id.trial_header_subtitle));
        // The preferences hold no last_sync_datetime in this test, so the not-synced line is
        // expected.
        assertEquals("Not synced yet", text(3, R.id.trial_header_sync_title));
        // With ten days left the features button stays hidden; trialSubtitleFollowsDaysLeft
        // expects it at three days and at one.
        assertEquals(View.GONE, visibility(3, R.id.trial_header_button_premium_features));

        // The trial is turned off and the id changed before the report. So 110 now has no matching
        // id and is_trial false, and the profile header is expected.
        prefs().edit().putBoolean("is_trial", false).putString("subscription_id", "sub-2").apply();
        reportSubscribed(false);
        assertEquals(1, visibleHeader());
        assertEquals(View.VISIBLE, visibility(1, R.id.header_account_view));
        // The icon shows the username's first letter in capitals: alice gives A.
        assertEquals("A", text(1, R.id.icon_text));
        assertEquals(View.GONE, visibility(1, R.id.subtitle));
        assertEquals(View.GONE, visibility(1, R.id.view_for_expired_sync));
    }

    @Test
    public void stateCodesPickTheirHeaders() {
        // Stored before launch, so the start is expected to choose the promo header for group A.
        prefs().edit().putString("key_purchase_flow_a_b_type", "a_type").apply();
        activity = launch();
        assertEquals("group A sees the promo", 2, visibleHeader());

        session().getUserStateLiveData().setValue(false);
        assertEquals("0__ keeps the start's choice", 2, visibleHeader());

        // The trial is stored while the promo still shows. Only the later codes decide whether the
        // header picks it up.
        storeTrial(10 * 24 * HOUR_MS);
        session().getLicenseStateLiveData().setValue(false);
        assertEquals("0_0 is the default header's choice", 2, visibleHeader());
        session().getUserStateLiveData().setValue(true);
        assertEquals("1_0 is unknown: the header stays", 2, visibleHeader());

        session().getSubscriptionStateLiveData().setValue(true);
        assertEquals("110 with the valid id is a trial", 3, visibleHeader());

        // The id no longer equals SA_SUB_VALID, so the next code counts as paid even though
        // is_trial is still stored true.
        prefs().edit().putString("subscription_id", "other").apply();
        session().getLicenseStateLiveData().setValue(true);
        assertEquals("111 with another id is 1-1, pro", 1, visibleHeader());
    }

    @Test
    public void trialSubtitleFollowsDaysLeft() {
        activity = launch();
        session().getUserStateLiveData().setValue(true);

        // One hour left: ceil(1 / 24) gives 1 day, which the header words as ending today.
        storeTrial(HOUR_MS);
        // Storing preferences alone notifies no observer, so each change is followed by a report
        // to make the header read it.
        reportSubscribed(true);
        assertEquals("Your trial ends today", text(3, R.id.trial_header_subtitle));
        assertEquals(View.VISIBLE, visibility(3, R.id.trial_header_button_premium_features));
        // While the features button shows, the sync line is hidden; after the trial ends the two
        // swap.
        assertEquals(View.GONE, visibility(3, R.id.trial_header_sync_title));

        // Two days and an hour: 49 / 24 is about 2.04, which rounds up to 3 days, in the ends-in
        // wording this time.
        storeTrial(2 * 24 * HOUR_MS + HOUR_MS);
        reportSubscribed(true);
        assertEquals("Your trial ends in 3 days", text(3, R.id.trial_header_subtitle));
        assertEquals(View.VISIBLE, visibility(3, R.id.trial_header_button_premium_features));

        // One hour past the end: ceil(-1 / 24) gives 0 days left, so the expired text is expected
        // and the button hides.
        storeTrial(-HOUR_MS);
        reportSubscribed(true);
        assertEquals("Your trial has expired", text(3, R.id.trial_header_subtitle));
        assertEquals(View.GONE, visibility(3, R.id.trial_header_button_premium_features));
        assertEquals(View.VISIBLE, visibility(3, R.id.trial_header_sync_title));
    }

    @Test
    public void expiredSubscriptionShowsPurchasePrompt() {
        // Stored before launch with subscription_expired true, so the expired premium user gets
        // the renew line in place of the account view.
        prefs().edit().putString("username", "bob").putBoolean("is_premium", true)
                .putBoolean("subscription_expired", true).apply();
        activity = launch();
        session().getUserStateLiveData().setValue(true);
        reportSubscribed(true);

        assertEquals(1, visibleHeader());
        assertEquals("Your subscription has expired. Renew", text(1, R.id.subtitle));
        assertEquals(View.VISIBLE, visibility(1, R.id.view_for_expired_sync));
        assertEquals(View.GONE, visibility(1, R.id.header_account_view));
    }

    @Test
    public void syncLineFollowsSyncState() {
        // The last sync time is stored as ready text, and the header is expected to show it after
        // a fixed prefix.
        prefs().edit().putString("username", "bob").putString("last_sync_datetime", "12 Dec 10:00").apply();
        activity = launch();
        session().getUserStateLiveData().setValue(true);
        reportSubscribed(true);
        assertEquals("Last sync: 12 Dec 10:00", text(1, R.id.sync_title));

        // The LiveData flag is expected to replace the last sync text at once.
        session().getSyncInProgressLiveData().setValue(true);
        assertEquals("Sync in progress…", text(1, R.id.sync_title));

        session().getSyncInProgressLiveData().setValue(false);
        // Clearing the LiveData flag is not enough: the stored sync_in_progress flag, read at the
        // next report, keeps the in-progress line.
        prefs().edit().putBoolean("sync_in_progress", true).apply();
        reportSubscribed(true);
        assertEquals("Sync in progress…", text(1, R.id.sync_title));
    }

    @Test
    public void resetEventsBringBackTheirStates() {
        prefs().edit().putString("username", "alice").apply();
        activity = launch();
        session().getUserStateLiveData().setValue(true);
        assertEquals(1, visibleHeader());

        // The reset brings back the start choice, the default header. A later user state of 1 then
        // gives code 1__, which moves it to the profile header.
        EventBus.getDefault().post(new ResetHeaderEvent());
        assertEquals(0, visibleHeader());
        session().getUserStateLiveData().setValue(true);
        assertEquals("1__ after the start state", 1, visibleHeader());

        // After the logout reset, the same user state alone gives code 1_0, which the tests treat
        // as unknown, so the default header stays.
        EventBus.getDefault().post(new ResetHeaderAfterLogoutEvent());
        assertEquals(0, visibleHeader());
        session().getUserStateLiveData().setValue(true);
        assertEquals("1_0 after logout is unknown: the header stays", 0, visibleHeader());

        // The holder is expected to be on the default bus while the activity lives and off it once
        // destroyed. destroyActivity clears the controller, so the base class's @After step does
        // not destroy the activity a second time.
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(ResetHeaderEvent.class));
        destroyActivity();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ResetHeaderEvent.class));
    }
}
