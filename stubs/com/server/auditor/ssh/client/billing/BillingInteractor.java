// Stand-in for the store's billing, which can't be had here: it takes no payment and answers unpaid.
package com.server.auditor.ssh.client.billing;

import android.util.Log;

public class BillingInteractor {

    public boolean isReady() {
        return true;
    }

    /** There is no store here: the purchase is never completed and nothing marks the user paid. */
    public void purchase() {
        Log.i("BillingInteractor", "Purchase not completed: no store billing here, the user stays unpaid");
    }
}
