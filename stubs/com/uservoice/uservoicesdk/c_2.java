// Stand-in for the feedback service's SDK, which the registries reached here don't serve: its session.
package com.uservoice.uservoicesdk;

import android.content.Context;

/** The one feedback session, holding the configuration it was started with. */
public class c_2 {

    private static final c_2 session = new c_2();
    a_2 config;

    public static c_2 a() {
        return session;
    }

    public a_2 a(Context context) {
        return config;
    }
}
