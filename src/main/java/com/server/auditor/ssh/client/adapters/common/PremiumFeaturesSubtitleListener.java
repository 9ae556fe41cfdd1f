/*
 * Stateless shared click handler set on the trial subtitle; a click opens the premium features
 * list using the clicked view's context.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.view.View;

final class PremiumFeaturesSubtitleListener implements View.OnClickListener {
    static final View.OnClickListener instance = new PremiumFeaturesSubtitleListener();

    private PremiumFeaturesSubtitleListener() {

    }

    @Override
    public void onClick(View v) {
        SyncPanelViewHolder.openPremiumFeaturesFromTrialSubtitle(v);
    }
}
