/*
 * Keeps the drawer header's promo slide number and a billing interactor alive across view
 * rebuilds. The constructor sets slide 0 and starts a main-looper timer that adds one every
 * interval. onCleared stops the timer.
 */
package com.server.auditor.ssh.client.navigation;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Handler;
import android.os.Looper;

import com.server.auditor.ssh.client.billing.BillingInteractor;

/** Holds the drawer header's data: the promo slide, which advances on a timer, and billing. */
public class NavHeaderViewModel extends ViewModel {

    /**
     * One promo slide lasts this long; HeaderActionsTest advances the looper by exactly this much
     * per slide.
     */
    private static final long PROMO_INTERVAL_MS = 5000;

    private final MutableLiveData<Integer> promoIndex = new MutableLiveData<>();
    private final MutableLiveData<BillingInteractor> billingData = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPromo = new Runnable() {
        @Override
        public void run() {
            // The index only grows and never wraps: after three ticks it is 3, and the header
            // tests expect that to show the first slide again.
            promoIndex.setValue(promoIndex.getValue() + 1);
            handler.postDelayed(this, PROMO_INTERVAL_MS);
        }
    };

    public NavHeaderViewModel() {
        promoIndex.setValue(0);
        billingData.setValue(new BillingInteractor());
        handler.postDelayed(nextPromo, PROMO_INTERVAL_MS);
    }

    public LiveData<Integer> getPromoIndex() {
        return promoIndex;
    }

    public LiveData<BillingInteractor> getBillingData() {
        return billingData;
    }

    @Override
    protected void onCleared() {
        // Without this, the handler would keep reposting the runnable after the model is cleared.
        handler.removeCallbacks(nextPromo);
    }
}
