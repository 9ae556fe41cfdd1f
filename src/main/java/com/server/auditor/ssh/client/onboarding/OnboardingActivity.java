package com.server.auditor.ssh.client.onboarding;

import android.app.Activity;
import android.content.Intent;

/** The onboarding screens; the caller hears their result under its request code. */
public class OnboardingActivity extends Activity {

    public static void start(Activity activity, int requestCode) {
        // The result reaches the caller's onActivityResult under this request code.
        activity.startActivityForResult(new Intent(activity, OnboardingActivity.class), requestCode);
    }
}
