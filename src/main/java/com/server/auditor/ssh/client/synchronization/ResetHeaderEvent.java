package com.server.auditor.ssh.client.synchronization;

/** Posted on the event bus to bring the drawer header back to its start state. */
public class ResetHeaderEvent {
}
