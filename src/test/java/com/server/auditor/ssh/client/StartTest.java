/*
 * Checks the first screen for a user in no onboarding group. Only the first of the four drawer
 * headers is visible, the Help list holds four items besides footers, and the title is Help &
 * Feedback.
 */
package com.server.auditor.ssh.client;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;

import com.server.auditor.ssh.client.utils.analytics.OnboardingExperiment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void startShowsDefaultHeaderAndHelpList() {
        // The application's onCreate has already assigned a group before this body runs, so the
        // group is cleared before launch to get the default header.
        OnboardingExperiment.clearGroup(prefs());
        MainActivity activity = launch();

        NavigationView navigationView = activity.findViewById(R.id.navigation_view);
        assertEquals(4, navigationView.getChildCount());
        assertEquals(View.VISIBLE, navigationView.getHeaderView(0).getVisibility());
        for (int i = 1; i < 4; i++) {
            assertEquals(View.GONE, navigationView.getHeaderView(i).getVisibility());
        }
        ListView list = activity.findViewById(R.id.listViewSupportItems);
        // The adapter's count includes the footer views, so they are subtracted to leave the four
        // help items.
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Help & Feedback", activity.getTitle().toString());
    }
}
