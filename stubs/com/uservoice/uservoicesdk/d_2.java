// Stand-in for the feedback service's SDK, which the registries reached here don't serve: its screens
// are the configured site's pages, opened in a browser.
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class d_2 {

    /** Starts the session with the given configuration. */
    public static void a(a_2 config, Context context) {
        c_2.a().config = config;
        Log.i("UserVoice", "Session started: " + config);
    }

    /** Opens the portal. */
    public static void a(Context context) {
        open(context, "");
    }

    /** Opens the configured forum. */
    public static void b(Context context) {
        open(context, "forums/" + c_2.a().config.forumId);
    }

    /** Opens the contact form. */
    public static void c(Context context) {
        open(context, "contact");
    }

    private static void open(Context context, String path) {
        Uri page = Uri.parse("https://" + c_2.a().config.site + "/" + path);
        context.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
