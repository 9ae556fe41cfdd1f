// Stand-in for Play services analytics, which the registries reached here don't serve: the entry point.
package com.google.android.gms.analytics;

import android.content.Context;

public class a_2 {

    private static a_2 instance;

    /** The one analytics instance. */
    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** A tracker that sends hits under the given tracking id. */
    public d_2 a(String trackingId) {
        return new d_2(trackingId);
    }
}
