package com.server.auditor.ssh.client.adapters.common;

import android.arch.lifecycle.Observer;

/**
 * Forwards promo index changes to the holder, which shows the matching slide.
 */
final class NavHeaderObserver implements Observer {
    private final SyncPanelViewHolder holder;

    NavHeaderObserver(final SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(Object o) {
        // Only attach this to LiveData holding Integers; any other value fails the cast.
        holder.setPromoIndex((Integer) o);
    }
}
