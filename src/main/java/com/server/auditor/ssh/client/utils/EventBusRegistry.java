package com.server.auditor.ssh.client.utils;

import org.greenrobot.eventbus.EventBus;

/** Registers subscribers on the default event bus, where the app posts its events. */
public class EventBusRegistry {

    private static final EventBusRegistry instance = new EventBusRegistry();

    public static EventBusRegistry getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        // EventBus throws if the subscriber is already registered or has no @Subscribe methods.
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
