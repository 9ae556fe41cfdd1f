// Stand-in for the feedback service's SDK, which the registries reached here don't serve: its screens
// are the configured site's pages, opened in a browser.
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class UserVoice {

    /** Starts the session with the given configuration. */
    public static void init(Config config, Context context) {
        // This stub only stores the configuration and ignores the context, which the SDK itself
        // also keeps for its session.
        Session.getInstance().config = config;
        Log.i("UserVoice", "Session started: " + config);
    }

    /** Opens the portal. */
    public static void launchUserVoice(Context context) {
        open(context, "");
    }

    /** Opens the configured forum. */
    public static void launchForum(Context context) {
        open(context, "forums/" + Session.getInstance().config.forumId);
    }

    /** Opens the contact form. */
    public static void launchContactUs(Context context) {
        open(context, "contact");
    }

    private static void open(Context context, String path) {
        Uri page = Uri.parse("https://" + Session.getInstance().config.site + "/" + path);
        context.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
