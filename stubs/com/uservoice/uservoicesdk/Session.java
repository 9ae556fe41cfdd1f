// Stand-in for the feedback service's SDK, which the registries reached here don't serve: its session.
package com.uservoice.uservoicesdk;

import android.content.Context;

/** The one feedback session, holding the configuration it was started with. */
public class Session {

    private static final Session session = new Session();
    Config config;

    public static Session getInstance() {
        return session;
    }

    public Config getConfig(Context context) {
        return config;
    }
}
