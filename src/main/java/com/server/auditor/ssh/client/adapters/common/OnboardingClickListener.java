/*
 * Click handler for the promo header that sends every click to the holder, which opens onboarding
 * from the clicked view.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.view.View;

final class OnboardingClickListener implements View.OnClickListener {

    private final SyncPanelViewHolder holder;

    OnboardingClickListener(final SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onPromoClick(v);
    }
}
