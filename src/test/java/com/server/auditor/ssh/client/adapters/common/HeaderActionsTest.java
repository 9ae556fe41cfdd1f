/*
 * Drives the drawer headers through taps under Robolectric and reads each started activity back
 * from the shadow activity. The first test stores group A so the promo header shows, steps the
 * looper one slide interval at a time, then signs in a trial user and taps the trial header's
 * three targets. The second test signs in an expired paid user and checks that the subtitle tap
 * asks billing once, then does nothing after the view model's billing value is set to null.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.server.auditor.ssh.client.AppTestBase;
import com.server.auditor.ssh.client.MainActivity;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.SessionManager;
import com.server.auditor.ssh.client.navigation.NavHeaderViewModel;
import com.server.auditor.ssh.client.navigation.TermiusPremiumFeaturesListActivity;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taps on the drawer headers and the promo header's slides. */
@RunWith(RobolectricTestRunner.class)
public class HeaderActionsTest extends AppTestBase {

    private static View header(MainActivity activity, int index) {
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getHeaderView(index);
    }

    private static String promoTitle(View promo) {
        return ((TextView) promo.findViewById(R.id.promo_header_title)).getText().toString();
    }

    /**
     * Writes the whole signed-in session into preferences first and only then posts the three
     * states, so the header finds the stored data when the states arrive. The trial ends ten days
     * from now, and SA_SUB_VALID is set to the given subscription id.
     */
    private static void signIn(String subscriptionId, boolean expired) {
        prefs().edit().putString("username", "alice").putBoolean("is_premium", true).putBoolean("is_trial", true)
                .putString("subscription_id", subscriptionId).putString("SA_SUB_VALID", "trial")
                .putBoolean("subscription_expired", expired)
                .putLong("trial_end_time", System.currentTimeMillis() + 10 * 24 * 3600 * 1000L).apply();
        SessionManager.getInstance().getUserStateLiveData().setValue(true);
        SessionManager.getInstance().getSubscriptionStateLiveData().setValue(true);
        SessionManager.getInstance().getLicenseStateLiveData().setValue(true);
    }

    @Test
    public void tapsOpenTheirScreensAndPromoSlidesCycle() {
        // Stored before launch so the start places this user in group A, for whom the promo header
        // at index 2 is expected.
        prefs().edit().putString("key_purchase_flow_a_b_type", "a_type").apply();
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        View promo = header(activity, 2);
        assertEquals(View.VISIBLE, promo.getVisibility());

        // The fourth entry repeats the first: after three ticks the view model's index is 3, and
        // the header is expected to wrap back to the Tabs slide.
        String[] titles = {"Tabs", "SFTP", "Snippets", "Tabs"};
        int[] images = {R.drawable.tabs_ad, R.drawable.sftp_ad, R.drawable.snippets_ad, R.drawable.tabs_ad};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], promoTitle(promo));
            View image = promo.findViewById(R.id.promo_header_image);
            assertEquals(images[i], shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
            // Runs the main-looper tasks due within five seconds, which is one tick of the view
            // model's promo timer.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }

        promo.performClick();
        ShadowActivity.IntentForResult onboarding = shadow.getNextStartedActivityForResult();
        assertEquals(OnboardingActivity.class.getName(), onboarding.intent.getComponent().getClassName());
        // OnboardingActivity.start hands its code to startActivityForResult, so 2 is the code the
        // promo header passed in.
        assertEquals(2, onboarding.requestCode);

        // The id "trial" is stored both as subscription_id and as SA_SUB_VALID. That match is what
        // makes the trial header at index 3 the one shown.
        signIn("trial", false);
        View trial = header(activity, 3);
        // All three targets are tapped before any intent is read: the header, its subtitle and its
        // premium features button. Each is expected to start one features screen, and the loop
        // below reads them back in order.
        trial.performClick();
        trial.findViewById(R.id.trial_header_subtitle).performClick();
        trial.findViewById(R.id.trial_header_button_premium_features).performClick();
        for (int i = 0; i < 3; i++) {
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(TermiusPremiumFeaturesListActivity.class.getName(), intent.getComponent().getClassName());
            // The read defaults to true, so false shows the header put the extra in as false
            // rather than leaving it out.
            assertFalse(intent.getBooleanExtra(TermiusPremiumFeaturesListActivity.EXTRA_FLAG, true));
        }
    }

    @Test
    public void expiredSubtitleAsksBillingOnlyWhenItIsThere() {
        MainActivity activity = launch();
        signIn("paid", true);
        View subtitle = header(activity, 1).findViewById(R.id.subtitle);
        assertEquals(View.VISIBLE, subtitle.getVisibility());

        subtitle.performClick();
        // With the interactor present, the first tap is expected to log one BillingInteractor line
        // saying the purchase did not complete.
        assertTrue(logs("BillingInteractor").contains("Purchase not completed"));
        assertTrue("nothing marks the user paid", SessionManager.getInstance().isSubscriptionExpired());

        NavHeaderViewModel viewModel = ViewModelProviders.of(activity).get(NavHeaderViewModel.class);
        ((MutableLiveData<?>) viewModel.getBillingData()).setValue(null);
        subtitle.performClick();
        // There is still one log line after the second tap: with no interactor, the tap neither
        // logs nor, as checked next, starts any activity.
        assertEquals(1, logs("BillingInteractor").split("\n").length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
