package com.server.auditor.ssh.client.fragments.base;

import android.view.View;

public class FragmentViewHelper {

    /** Makes a screen's root take the touches on its empty space, so none reach the views beneath. */
    public static void prepareView(View rootView) {
        // A clickable view consumes touches even with no click listener set.
        rootView.setClickable(true);
    }
}
