/*
 * Click handler for the expired-subscription subtitle that sends clicks to the holder, which
 * starts a purchase only when billing is ready.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.view.View;

final class SubscriptionClickListener implements View.OnClickListener {

    private final SyncPanelViewHolder holder;

    SubscriptionClickListener(final SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onSubscriptionClick(v);
    }
}
