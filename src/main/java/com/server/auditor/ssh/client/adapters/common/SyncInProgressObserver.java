/*
 * Passes each sync-in-progress LiveData value to the holder as a Boolean; the holder treats a null
 * value as not syncing.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.arch.lifecycle.Observer;

final class SyncInProgressObserver implements Observer {
    private final SyncPanelViewHolder holder;

    SyncInProgressObserver(final SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(Object o) {
        holder.setSyncInProgress((Boolean) o);
    }
}
