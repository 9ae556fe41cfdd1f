/*
 * Builds the start screen: the drawer's header panel is bound to the layout's navigation view, and
 * the Help & Feedback fragment fills the container.
 */
package com.server.auditor.ssh.client;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;

import com.server.auditor.ssh.client.adapters.common.SyncPanelViewHolder;
import com.server.auditor.ssh.client.help.HelpFragment;

/** The start: the navigation drawer's header panel above the Help &amp; Feedback screen. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new SyncPanelViewHolder((NavigationView) findViewById(R.id.navigation_view), this, null);
        HelpFragment helpFragment = new HelpFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, helpFragment).commit();
        // The title comes from the fragment object itself, because commit() runs later and does
        // not wait for the fragment to be attached.
        setTitle(helpFragment.getTitleResId());
    }
}
