/*
 * Passes each license-state LiveData value to the sync panel holder as a Boolean; a null value
 * stays null and counts as unknown.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.arch.lifecycle.Observer;

final class LicenseStateObserver implements Observer {
    private final SyncPanelViewHolder holder;

    LicenseStateObserver(final SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(Object o) {
        holder.setLicenseState((Boolean) o);
    }
}
