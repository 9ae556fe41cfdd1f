package com.server.auditor.ssh.client.help;

import android.view.View;

/**
 * Forwards footer button taps to the fragment, which tells them apart by view id.
 */
final class ShareClickListener implements View.OnClickListener {

    private final HelpFragment fragment;

    ShareClickListener(final HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing is filtered here; every view this is set on reaches the fragment.
        fragment.onShareClicked(v);
    }
}
