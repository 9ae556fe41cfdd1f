/*
 * Passes each tap on a list row to HelpFragment.onItemClicked, along with the item list given at
 * construction and the click's parent, view, position and id unchanged.
 */
package com.server.auditor.ssh.client.help;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Forwards row taps to the fragment with the list of its items.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

    private final HelpFragment fragment;
    private final List supportItems;

    ItemClickListener(final HelpFragment fragment, final List supportItems) {
        this.fragment = fragment;
        this.supportItems = supportItems;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onItemClicked(supportItems, parent, view, position, id);
    }
}
