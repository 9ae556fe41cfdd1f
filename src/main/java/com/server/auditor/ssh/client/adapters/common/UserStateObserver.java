/*
 * Passes each user-state LiveData value to the sync panel holder as a Boolean; a null value stays
 * null and marks the user state unknown.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.arch.lifecycle.Observer;

final class UserStateObserver implements Observer {
    private final SyncPanelViewHolder holder;

    UserStateObserver(final SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(Object o) {
        holder.setUserState((Boolean) o);
    }
}
