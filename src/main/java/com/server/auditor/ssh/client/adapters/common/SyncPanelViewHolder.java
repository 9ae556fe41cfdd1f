/*
 * Drives the navigation drawer's header, choosing between a default or promo header, a profile
 * header and a trial header from the user, subscription and license state. Four Boolean LiveData
 * observers and the two EventBus reset events write those state fields, and each such change goes
 * through refreshHeader. refreshHeader folds the fields into a three-character code, maps a known
 * code to a HeaderState, and applies that state's view visibility and text; an unknown code leaves
 * the header as it was. The holder registers itself as a lifecycle observer, joining the EventBus
 * on create, leaving it on destroy and refreshing on resume.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppPreferences;
import com.server.auditor.ssh.client.app.SessionManager;
import com.server.auditor.ssh.client.billing.BillingInteractor;
import com.server.auditor.ssh.client.utils.EventBusRegistry;
import com.server.auditor.ssh.client.utils.TrialTimeUtils;
import com.server.auditor.ssh.client.utils.analytics.OnboardingExperiment;
import com.server.auditor.ssh.client.navigation.NavHeaderViewModel;
import com.server.auditor.ssh.client.navigation.TermiusPremiumFeaturesListActivity;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;
import com.server.auditor.ssh.client.synchronization.ResetHeaderAfterLogoutEvent;
import com.server.auditor.ssh.client.synchronization.ResetHeaderEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncPanelViewHolder implements LifecycleObserver  {

    /**
     * Codes with user '1' and at least one of subscription or license still unknown; '10_' is not
     * listed and matches no state.
     */
    private final static String[] initAuthUserCodes = {"1__", "11_", "1_1"};
    /**
     * Signed in with a subscription whose id equals the stored SA_SUB_VALID value, with the
     * license either true or false.
     */
    private final static String[] trialHeaderCodes = {"111", "110"};
    /**
     * Signed in with no subscription ('10x'), or with a subscription whose id differs from
     * SA_SUB_VALID ('-'), whatever the license.
     */
    private final static String[] proHeaderCodes = {"101", "100", "1-1", "1-0"};

    /**
     * These hold the latest LiveData values; null means not yet reported or reset, and appears as
     * '_' in the state code. syncInProgress only affects the sync title text.
     */
    private Boolean subscriptionState = null;
    private Boolean syncInProgress = null;
    private Boolean userState = null;
    private Boolean licenseState = null;
    private String lastHeaderCode = "";

    /**
     * The last state that was applied; it changes only when refreshHeader sees a known code.
     */
    private HeaderState headerState = HeaderState.start;
    private TextView titleView;
    private TextView subtitleView;
    private TextView syncTitleView;
    private TextView iconTextView;

    private TextView trialTitleView;
    private TextView trialSubtitleView;
    private TextView trialSyncTitleView;
    private View trialHeader;
    private View expiredSyncView;
    private View accountView;
    private View defaultHeader;
    private Button trialPremiumButton;

    private View promoHeader;
    private TextView promoTitleView;
    private TextView promoDescriptionView;
    private SimpleDraweeView promoImageView;

    private View profileHeader;

    /**
     * Obtained through ViewModelProviders for the activity, so it is scoped to that activity; it
     * supplies the promo index and the billing data.
     */
    private NavHeaderViewModel navHeaderViewModel;

    /**
     * Adding the observer first lets the lifecycle deliver ON_CREATE to this holder, which
     * registers it on the EventBus. The INITIALIZED check fails only for a destroyed activity; in
     * that case nothing is inflated and every view field stays null.
     */
    public SyncPanelViewHolder(NavigationView navigationView, final AppCompatActivity context, View.OnClickListener onTitleClickListener) {
        context.getLifecycle().addObserver(this);
        if (context.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {

            final LayoutInflater inflater = LayoutInflater.from(navigationView.getContext());

            // The three extra headers are added after the layout's own header, which stays at
            // index 0 and is kept as the default header.
            profileHeader = inflater.inflate(R.layout.profile_header, null);
            promoHeader = inflater.inflate(R.layout.header_promo, null);
            trialHeader = inflater.inflate(R.layout.trial_header, null);
            defaultHeader = navigationView.getHeaderView(0);

            navigationView.addHeaderView(profileHeader);
            navigationView.addHeaderView(promoHeader);
            navigationView.addHeaderView(trialHeader);

            // All four headers start hidden, and the first refreshHeader decides which one
            // appears.
            defaultHeader.setVisibility(View.GONE);
            promoHeader.setVisibility(View.GONE);
            profileHeader.setVisibility(View.GONE);
            trialHeader.setVisibility(View.GONE);
            // Only the profile header uses the caller's listener; the trial header gets its
            // listeners later, in updateTrialHeader.
            profileHeader.setOnClickListener(onTitleClickListener);
            promoHeader.setOnClickListener(new OnboardingClickListener(this));

            titleView = (TextView) profileHeader.findViewById(R.id.title);
            subtitleView = (TextView) profileHeader.findViewById(R.id.subtitle);
            syncTitleView = (TextView) profileHeader.findViewById(R.id.sync_title);
            expiredSyncView = profileHeader.findViewById(R.id.view_for_expired_sync);

            iconTextView = (TextView) profileHeader.findViewById(R.id.icon_text);
            accountView = profileHeader.findViewById(R.id.header_account_view);

            trialTitleView = (TextView) trialHeader.findViewById(R.id.trial_header_title);
            trialSubtitleView = (TextView) trialHeader.findViewById(R.id.trial_header_subtitle);
            trialSyncTitleView = (TextView) trialHeader.findViewById(R.id.trial_header_sync_title);
            trialPremiumButton = (Button) trialHeader.findViewById(R.id.trial_header_button_premium_features);

            promoTitleView = (TextView) promoHeader.findViewById(R.id.promo_header_title);
            promoDescriptionView = (TextView) promoHeader.findViewById(R.id.promo_header_description);
            promoImageView = (SimpleDraweeView) promoHeader.findViewById(R.id.promo_header_image);

            // Each observer is tied to the activity, so LiveData delivers values only while the
            // activity is started and drops the observers on destroy. Each Boolean update calls
            // refreshHeader.
            navHeaderViewModel = ViewModelProviders.of(context).get(NavHeaderViewModel.class);
            navHeaderViewModel.getPromoIndex().observe(context, new NavHeaderObserver(this));
            SessionManager.getInstance().getSyncInProgressLiveData().observe(context, new SyncInProgressObserver(this));
            SessionManager.getInstance().getSubscriptionStateLiveData().observe(context, new SubscriptionStateObserver(this));
            SessionManager.getInstance().getUserStateLiveData().observe(context, new UserStateObserver(this));
            SessionManager.getInstance().getLicenseStateLiveData().observe(context, new LicenseStateObserver(this));
        }
    }

    /**
     * Used by the trial-header listener. The three static openers have the same body and differ
     * only in which listener calls them.
     */
    static final void openPremiumFeaturesFromTrialHeader(final View v) {
        TermiusPremiumFeaturesListActivity.start(v.getContext(), false);
    }

    private void applyHeaderState(HeaderState state) {
        // The start-like states leave the choice between the promo and default headers to
        // showDefaultHeader, while the signed-in states hide both.
        switch (state) {
            case start:
            case startAfterLogout:
            case init_unauth_user:
            case default_header: {
                profileHeader.setVisibility(View.GONE);
                trialHeader.setVisibility(View.GONE);
                showDefaultHeader();
                break;
            }
            // Signed in, but the subscription or license is not settled: the profile header shows
            // without the account view.
            case init_auth_user: {
                showUserName();
                defaultHeader.setVisibility(View.GONE);
                promoHeader.setVisibility(View.GONE);
                trialHeader.setVisibility(View.GONE);
                accountView.setVisibility(View.GONE);
                profileHeader.setVisibility(View.VISIBLE);
                break;
            }
            case trial_header: {
                showUserName();
                defaultHeader.setVisibility(View.GONE);
                promoHeader.setVisibility(View.GONE);
                profileHeader.setVisibility(View.GONE);
                // The trial text and listeners are set before the header becomes visible.
                updateTrialHeader();
                trialHeader.setVisibility(View.VISIBLE);
                break;
            }
            case pro_header: {
                // showUserName runs first so that the expired branch can replace its 'Loading...'
                // subtitle.
                showUserName();
                trialHeader.setVisibility(View.GONE);
                defaultHeader.setVisibility(View.GONE);
                promoHeader.setVisibility(View.GONE);
                profileHeader.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.GONE);
                if (SessionManager
                        .getInstance().isSubscriptionExpired()) {
                    showExpiredSubscriptionHeader();
                } else {
                    showActiveProHeader();
                }

                // The sync title is refreshed for every pro state, whether expired or active.
                updateSyncStatus();

                break;
            }
        }
    }

    /**
     * Used by the trial header's premium button.
     */
    static final void openPremiumFeaturesFromButton(final View v) {
        TermiusPremiumFeaturesListActivity.start(v.getContext(), false);
    }

    /**
     * Picks one of three slides by index modulo 3: for example, 4 gives 1 (SFTP), 5 gives 2
     * (snippets) and 6 gives 0 (tabs). Negative remainders also fall to the default tabs slide,
     * and null leaves the slide unchanged.
     */
    private void showPromoSlide(final Integer promoIndex) {
        if (promoIndex != null) {
            switch (promoIndex % 3) {
                case 1:
                    promoTitleView.setText(R.string.promo_sftp_title);
                    promoDescriptionView.setText(R.string.promo_sftp_description);
                    promoImageView.setActualImageResource(R.drawable.sftp_ad);
                    break;
                case 2:
                    promoTitleView.setText(R.string.promo_snippets_title);
                    promoDescriptionView.setText(R.string.promo_snippets_description);
                    promoImageView.setActualImageResource(R.drawable.snippets_ad);
                    break;
                default:
                    promoTitleView.setText(R.string.promo_tabs_title);
                    promoDescriptionView.setText(R.string.promo_tabs_description);
                    promoImageView.setActualImageResource(R.drawable.tabs_ad);
            }
        }
    }

    /**
     * Used by the trial subtitle.
     */
    static final void openPremiumFeaturesFromTrialSubtitle(final View v) {
        TermiusPremiumFeaturesListActivity.start(v.getContext(), false);
    }

    // Encodes user, subscription and license state as a three-character code
    // ('_' unknown, '1'/'0' set); '-' marks a subscription whose id doesn't match the stored valid one.
    private String buildStateCode() {
        String userStateCode = "_";
        String subscriptionStateCode = "_";
        String licenseStateCode = "_";
        if (userState != null) {
            userStateCode = userState ? "1" : "0";
        }
        if (subscriptionState != null) {
            subscriptionStateCode = subscriptionState ? "1" : "0";
        }
        if (licenseState != null) {
            licenseStateCode = licenseState ? "1" : "0";
        }

        // The SA_SUB_VALID check runs only when the subscription is '1' and the license is known.
        // For example, true/true/true with a matching id gives '111' (trial), while a different id
        // gives '1-1' (pro). With the license unknown the code stays '11_' (init_auth_user).
        if (subscriptionStateCode.equals("1") && subscriptionStateCode.equals(licenseStateCode)) {
            String subscriptionId = SessionManager.getInstance().getSubscriptionId();
            if (!AppPreferences.getInstance().getPreferences().getString("SA_SUB_VALID", "").equals(subscriptionId))
                subscriptionStateCode = "-";
        } else if (subscriptionStateCode.equals("1") && licenseStateCode.equals("0")) {
            String subscriptionId = SessionManager.getInstance().getSubscriptionId();
            if (!AppPreferences.getInstance().getPreferences().getString("SA_SUB_VALID", "").equals(subscriptionId))
                subscriptionStateCode = "-";
        }
        return userStateCode + subscriptionStateCode + licenseStateCode;
    }

    /**
     * The clicked view's context must be an Activity, or the cast throws ClassCastException.
     */
    private void openOnboarding(final View v) {
        OnboardingActivity.start((Activity) v.getContext(), 2);
    }

    /**
     * Unknown codes such as '10_', '01_' or '000' leave headerState and the views untouched; only
     * known codes are applied.
     */
    private void refreshHeader() {
        final String code = buildStateCode();
        if (HeaderState.isKnownStateCode(code)) {
            headerState = HeaderState.fromCode(code);
            applyHeaderState(headerState);
        }
        lastHeaderCode = code;
    }

    /**
     * Hides the account view and shows the expired notice; the notice's HTML subtitle starts a
     * purchase when clicked.
     */
    private void showExpiredSubscriptionHeader() {
        accountView.setVisibility(View.GONE);
        String text = subtitleView.getContext().getString(R.string.header_premium_subtitle_subscription_expired);
        subtitleView.setText(Html.fromHtml(text));
        subtitleView.setOnClickListener(new SubscriptionClickListener(this));
        subtitleView.setVisibility(View.VISIBLE);
        expiredSyncView.setVisibility(View.VISIBLE);
    }

    /**
     * For an active subscription, shows the user's initial and the account view and hides the
     * expired notice and subtitle.
     */
    private void showActiveProHeader() {
        showUserInitial();
        accountView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.GONE);
        expiredSyncView.setVisibility(View.GONE);
    }

    /**
     * Group A of the onboarding experiment sees the promo header in place of the layout's default
     * header.
     */
    private void showDefaultHeader() {
        if (OnboardingExperiment.isInExperiment() && OnboardingExperiment.isGroupA()) {
            promoHeader.setVisibility(View.VISIBLE);
        } else {
            defaultHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no profile is loaded, so the previous names stay. Otherwise it sets the
     * profile and trial titles to the username and puts a placeholder in the subtitle.
     */
    private void showUserName() {
        if (SessionManager.getInstance().getUserProfile() != null) {
            titleView.setText(SessionManager.getInstance().getUserProfile().getUsername());
            subtitleView.setText("Loading...");
            trialTitleView.setText(SessionManager.getInstance().getUserProfile().getUsername());
        }
    }

    /**
     * Reads authorization and trial status from SessionManager, not from the LiveData fields. When
     * either is false, only the premium button is hidden and the rest keeps its old text and
     * listeners.
     */
    private void updateTrialHeader() {
        if (SessionManager.getInstance().isUserAuthorized() && SessionManager.getInstance().isTrialUser()) {
            trialHeader.setOnClickListener(PremiumFeaturesTrialHeaderListener.instance);
            trialPremiumButton.setText(R.string.header_view_premium_features);
            trialPremiumButton.setOnClickListener(PremiumFeaturesButtonListener.instance);

            final long trialDaysLeft = TrialTimeUtils.getTrialDaysLeft();
            // This default text is kept only when 4 or more days remain.
            String subtitleString = trialSubtitleView.getContext().getString(R.string.header_premium_subtitle_long_trial, trialDaysLeft);

            // 1 day left gives the one-day text, 2 or 3 give the expiring-in-N-days text, and 0 or
            // fewer give the expired text. The premium button shows only for 1 to 3 days;
            // otherwise the sync title shows in its place.
            if (trialDaysLeft == 1) {
                subtitleString = trialSubtitleView.getContext().getString(R.string.header_premium_subtitle_expiring_one_day);
                trialPremiumButton.setVisibility(View.VISIBLE);
                trialSyncTitleView.setVisibility(View.GONE);
            } else if (trialDaysLeft > 0 && trialDaysLeft < 4) {
                subtitleString = trialSubtitleView.getContext().getString(R.string.header_premium_subtitle_expiring_days, trialDaysLeft);
                trialPremiumButton.setVisibility(View.VISIBLE);
                trialSyncTitleView.setVisibility(View.GONE);
            } else if (trialDaysLeft <= 0) {
                subtitleString = trialSubtitleView.getContext().getString(R.string.header_premium_subtitle_your_trial_has_expired);
                trialPremiumButton.setVisibility(View.GONE);
                trialSyncTitleView.setVisibility(View.VISIBLE);
                updateSyncStatus();
            } else {
                trialPremiumButton.setVisibility(View.GONE);
                trialSyncTitleView.setVisibility(View.VISIBLE);
                updateSyncStatus();
            }

            trialSubtitleView.setText(Html.fromHtml(subtitleString));
            trialSubtitleView.setOnClickListener(PremiumFeaturesSubtitleListener.instance);
        } else {
            trialPremiumButton.setVisibility(View.GONE);
        }
    }

    /**
     * Treats sync as running if either the LiveData value or the stored 'sync_in_progress' flag is
     * true; a null LiveData value counts as false. Otherwise it shows the stored last sync time,
     * or the no-sync text when none is stored, and it writes both the profile and the trial sync
     * titles.
     */
    private void updateSyncStatus() {
        boolean isSyncInProgress = AppPreferences.getInstance().getPreferences().getBoolean("sync_in_progress", false);

        if ((syncInProgress != null && syncInProgress) || isSyncInProgress) {
            syncTitleView.setText(R.string.sync_in_prog);
            trialSyncTitleView.setText(R.string.sync_in_prog);
        } else {
            Context context = syncTitleView.getContext();
            final String lastSync = AppPreferences.getInstance().getPreferences().getString("last_sync_datetime", "");

            if (TextUtils.isEmpty(lastSync)) {
                syncTitleView.setText(context.getString(R.string.no_sync));
                trialSyncTitleView.setText(context.getString(R.string.no_sync));

            } else {
                syncTitleView.setText(context.getString(R.string.last_sync, lastSync));
                trialSyncTitleView.setText(context.getString(R.string.last_sync, lastSync));
            }
        }
    }

    /**
     * Shows the first character of the username, uppercased, so 'alice' gives 'A'. With no profile
     * or an empty name, the previous initial stays.
     */
    private void showUserInitial() {
        if (SessionManager.getInstance().getUserProfile() != null) {
            String username = SessionManager.getInstance().getUserProfile().getUsername();
            if (!TextUtils.isEmpty(username)) {
                iconTextView.setText(username.substring(0, 1).toUpperCase());
            }
        }
    }

    /**
     * Clearing all three fields yields the code '___', so the start state shows the default header
     * until new values arrive.
     */
    public void resetState() {
        userState = null;
        subscriptionState = null;
        licenseState = null;
        updateTrialHeader();
        refreshHeader();
    }

    /**
     * Each state setter stores its value and refreshes the header at once, so the header follows
     * every LiveData change.
     */
    final void setLicenseState(Boolean licenseState) {
        this.licenseState = licenseState;
        refreshHeader();
    }

    /**
     * A promo change only redraws the slide and does not touch the header state.
     */
    final void setPromoIndex(Integer promoIndex) {
        showPromoSlide(promoIndex);
    }

    /**
     * The license is set to false rather than null, giving '__0', the startAfterLogout state,
     * which looks the same as start.
     */
    public void resetStateAfterLogout() {
        userState = null;
        subscriptionState = null;
        licenseState = false;
        updateTrialHeader();
        refreshHeader();
    }

    final void setUserState(Boolean userState) {
        this.userState = userState;
        refreshHeader();
    }

    final void setSubscriptionState(Boolean subscriptionState) {
        this.subscriptionState = subscriptionState;
        refreshHeader();
    }

    /**
     * The billing data must hold a BillingInteractor that is ready; otherwise the click is
     * ignored.
     */
    final void onSubscriptionClick(View view) {
        BillingInteractor billingInteractor = (BillingInteractor) navHeaderViewModel.getBillingData().getValue();
        if (billingInteractor != null && billingInteractor.isReady()) {
            billingInteractor.purchase();
        }
    }

    /**
     * Refreshing here updates the sync title while the pro or trial state is shown.
     */
    final void setSyncInProgress(Boolean syncInProgress) {
        this.syncInProgress = syncInProgress;
        refreshHeader();
    }

    /**
     * Pairs with registerNavHeaderState, so the holder stops receiving reset events once the
     * activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroyNavHeaderState() {
        EventBusRegistry.getInstance().unregister(this);
    }

    final void onPromoClick(final View v) {
        openOnboarding(v);
    }

    @Subscribe
    public void onResetState(ResetHeaderEvent event) {
        this.resetState();
    }

    @Subscribe
    public void onResetStateAfterLogout(ResetHeaderAfterLogoutEvent event) {
        this.resetStateAfterLogout();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void registerNavHeaderState() {
        EventBusRegistry.getInstance().register(this);
    }

    /**
     * Rebuilds the header on each resume from the current fields and the stored preferences, such
     * as a newer last-sync time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void updateNavHeaderState() {
        refreshHeader();
    }

    // Each state matches its own name plus the listed state codes.
    private enum HeaderState {
        /**
         * Codes are distinct across states, so the first-match scans in fromCode and
         * isKnownStateCode give the same state whatever the declaration order.
         */
        start("___"),
        startAfterLogout("__0"),
        init_auth_user(initAuthUserCodes),
        init_unauth_user("0__"),
        trial_header(trialHeaderCodes),
        pro_header(proHeaderCodes),
        default_header("0_0");

        /**
         * Holds the constant's own name followed by its codes, so a code equal to a state name
         * also matches.
         */
        private List<String> stateCodes = new ArrayList<>();

        HeaderState() {
            this.stateCodes.add(name());
        }

        /**
         * Every listed constant passes at least one code and goes through this constructor, which
         * calls the no-arg one so the name is always the first entry.
         */
        HeaderState(String... codes) {
            this();
            stateCodes.addAll(Arrays.asList(codes));
        }

        /**
         * The comparison ignores case, though the built codes use only '_', '0', '1' and '-'.
         */
        public boolean matchesCode(final String code) {
            boolean result = false;
            for (final String stateCode : stateCodes) {
                if (stateCode.equalsIgnoreCase(code)) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        /**
         * Returns start when nothing matches; refreshHeader calls this only after
         * isKnownStateCode, so it never gets that fallback.
         */
        public static HeaderState fromCode(final String code) {
            HeaderState result = start;
            for (HeaderState item : HeaderState.values()) {
                if (item.matchesCode(code)) {
                    result = item;
                    break;
                }
            }
            return result;
        }

        /**
         * Runs the same scan as fromCode but only reports whether any state matched.
         */
        public static boolean isKnownStateCode(final String code) {
            boolean result = false;
            for (HeaderState item : HeaderState.values()) {
                if (item.matchesCode(code)) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }
}
