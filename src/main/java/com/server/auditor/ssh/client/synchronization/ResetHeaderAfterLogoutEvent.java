package com.server.auditor.ssh.client.synchronization;

/** Posted on the event bus after logout to bring the drawer header to its after-logout state. */
public class ResetHeaderAfterLogoutEvent {
}
