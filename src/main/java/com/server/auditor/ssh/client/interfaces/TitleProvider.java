package com.server.auditor.ssh.client.interfaces;

/** A screen that names its title for the host activity. */
public interface TitleProvider {
    /**
     * A string resource id, as Activity.setTitle(int) takes it.
     */
    int getTitleResId();
}
