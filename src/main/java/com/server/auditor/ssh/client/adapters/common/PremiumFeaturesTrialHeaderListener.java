/*
 * Stateless shared click handler set on the whole trial header; a click opens the premium features
 * list using the clicked view's context.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.view.View;

final class PremiumFeaturesTrialHeaderListener implements View.OnClickListener {
    static final View.OnClickListener instance = new PremiumFeaturesTrialHeaderListener();

    private PremiumFeaturesTrialHeaderListener() {

    }

    @Override
    public void onClick(View v) {
        SyncPanelViewHolder.openPremiumFeaturesFromTrialHeader(v);
    }
}
