/*
 * Stateless shared click handler for the trial header's premium button; each click opens the
 * premium features list from the clicked view's context.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.view.View;

final class PremiumFeaturesButtonListener implements View.OnClickListener {
    static final View.OnClickListener instance = new PremiumFeaturesButtonListener();

    private PremiumFeaturesButtonListener() {

    }

    @Override
    public void onClick(View v) {
        SyncPanelViewHolder.openPremiumFeaturesFromButton(v);
    }
}
