/*
 * Opens the premium features list from any context, passing the boolean under EXTRA_FLAG. The
 * header tests expect false from every trial header tap.
 */
package com.server.auditor.ssh.client.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The list of premium features. */
public class TermiusPremiumFeaturesListActivity extends Activity {

    public static final String EXTRA_FLAG = "premium_features_flag";

    public static void start(Context context, boolean flag) {
        context.startActivity(new Intent(context, TermiusPremiumFeaturesListActivity.class).putExtra(EXTRA_FLAG, flag));
    }
}
