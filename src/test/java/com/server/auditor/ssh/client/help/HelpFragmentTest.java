/*
 * Robolectric tests of the help and feedback screen inside MainActivity. Each test sets the
 * activity field with launch() from AppTestBase before any helper runs. The tests click rows or
 * footer buttons. They then read back the intent each click started, the "Analytics" log lines the
 * stub Tracker wrote, or the "UserVoice" log of the feedback session configuration.
 */
package com.server.auditor.ssh.client.help;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ListView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.server.auditor.ssh.client.AppTestBase;
import com.server.auditor.ssh.client.MainActivity;
import com.server.auditor.ssh.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest extends AppTestBase {

    /**
     * Set by each test through launch(); list(), started() and assertOpens read it, so they only
     * work after that call.
     */
    private MainActivity activity;

    private ListView list() {
        return activity.findViewById(R.id.listViewSupportItems);
    }

    private Intent started() {
        // Removes the intent from the shadow's queue, so each call takes the next started activity
        // in start order. A click must therefore come right before its check. With nothing queued
        // Robolectric gives null, and assertOpens then fails with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(String uri) {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // String.valueOf turns missing data into "null", so the comparison fails instead of
        // throwing.
        assertEquals(uri, String.valueOf(intent.getData()));
    }

    /** Each label was sent as a tracking event of this screen with the given action. */
    private static void assertTracked(String action, String... labels) {
        // The stub Tracker prints each hit as a TreeMap, so keys come sorted: &ea, then &ec, then
        // &el. The expected substring depends on that order.
        String hits = logs("Analytics");
        for (String label : labels) {
            assertTrue(label, hits.contains("&ea=" + action + ", &ec=Help & Feedback, &el=" + label));
        }
    }

    @Test
    public void helpScreenShowsRowsAndFooterAndResetsTheHost() {
        activity = launch();

        assertEquals("Help & Feedback", activity.getTitle().toString());
        ListView list = list();
        // Five counts the four rows plus the footer, because the list's adapter also covers footer
        // views. The rows are FAQ, Contact support, Feedback forum and Changelog; the footer sits
        // at index 4, as footerIsNotASelectableRow checks.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("FAQ", list.getAdapter().getItem(0));
        assertEquals("Changelog", list.getAdapter().getItem(3));
        View shareButton = activity.findViewById(R.id.share_us_btn);
        // PorterDuffColorFilter is compared by colour and mode. getCurrent() picks the drawable
        // shown in the button's present state.
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.share_termius_color), PorterDuff.Mode.MULTIPLY),
                shareButton.getBackground().getCurrent().getColorFilter());
        assertTrue(((FloatingActionMenu) activity.findViewById(R.id.floating_action_menu)).isMenuButtonHidden());
        FloatingActionButton fab = activity.findViewById(R.id.floating_action_button);
        assertTrue(fab.isHidden());
        assertTrue(fab.isEnabled());
        // The screen view hit must carry the time-since-install dimension &cd1.
        assertTrue(logs("Analytics").contains("on screen Help & Feedback: {&cd1="));
    }

    @Test
    public void rowsOpenTheirTargets() {
        activity = launch();

        // The view is null and the id equals the position; only the position chooses the row.
        list().performItemClick(null, 0, 0);
        assertOpens("https://support.app.example/");
        list().performItemClick(null, 1, 1);
        assertOpens("https://support.app.example/contact");
        list().performItemClick(null, 2, 2);
        // Forum 0 is the same forum id the feedback session is configured with, as
        // feedbackSessionCarriesTheUsersIdentity checks.
        assertOpens("https://support.app.example/forums/0");
        list().performItemClick(null, 3, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        // The changelog dialog starts with the version line, and no angle bracket may remain in
        // the text it shows.
        assertTrue(message.startsWith("3.0.5\n"));
        assertFalse(message.contains("<"));
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        assertTracked("Item Clicked", "FAQ", "Contact support", "Feedback forum", "Changelog");
    }

    @Test
    public void footerButtonsOpenTheirTargets() {
        activity = launch();

        activity.findViewById(R.id.share_us_btn).performClick();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://www.app.example/", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.facebook_btn).performClick();
        assertOpens("https://www.facebook.com/exampleapp/");
        activity.findViewById(R.id.twitter_btn).performClick();
        assertOpens("https://twitter.com/exampleapp");
        activity.findViewById(R.id.medium_blog_btn).performClick();
        assertOpens("https://blog.app.example/");

        // The share button is tracked with the shared URL itself as its label.
        assertTracked("Share Item Clicked", "https://www.app.example/", "Facebook", "Twitter", "Medium Blog");
    }

    @Test
    public void feedbackSessionCarriesTheUsersIdentity() {
        activity = launch();
        // With no stored username, the session has null id and email and the name "anonymous".
        assertTrue(logs("UserVoice").contains("site=support.app.example id=null name=anonymous email=null forum=0"));

        destroyActivity();
        prefs().edit().putString("username", "alice").putBoolean("is_premium", true).apply();
        activity = launch();
        // Log lines pile up across both launches, so index 1 is the session from the second
        // launch.
        String session = logs("UserVoice").split("\n")[1];
        assertTrue(session, session.contains("id=alice name=alice email=alice"));
        // Status=Premium comes from the is_premium preference set just before relaunching.
        assertTrue(session, session.contains("App version=3.0.5, Device=" + HelpFragment.deviceInfo + ", Status=Premium"));
    }

    @Test
    public void footerIsNotASelectableRow() {
        activity = launch();
        assertEquals(1, list().getFooterViewsCount());
        // Position 4 is the footer; it is disabled, so a click there is not handled as a row.
        assertFalse(list().getAdapter().isEnabled(4));
    }
}
