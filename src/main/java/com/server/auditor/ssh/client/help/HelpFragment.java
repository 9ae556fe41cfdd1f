/*
 * Builds the help and feedback screen: a list of four support entries, with a footer of share and
 * social buttons, plus the UserVoice setup those entries rely on. When the fragment is attached,
 * openUserVoice identifies the user, sets flags and custom metadata on a new Config, and passes it
 * to UserVoice.init. Later list clicks read that session config back through Session, change its
 * flags and launch a UserVoice screen, or they show a changelog dialog. Footer buttons share a
 * link or open a web page. The screen view and each handled click are reported through
 * AnalyticsTracker under one screen name.
 */
package com.server.auditor.ssh.client.help;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.SessionManager;
import com.server.auditor.ssh.client.interfaces.TitleProvider;
import com.server.auditor.ssh.client.fragments.base.BaseFragment;
import com.server.auditor.ssh.client.fragments.base.FragmentViewHelper;
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.Session;
import com.uservoice.uservoicesdk.UserVoice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HelpFragment extends BaseFragment implements TitleProvider {

    /**
     * This forum id is applied when UserVoice is initialized and again just before the forum is
     * launched from the list.
     */
    private static final int USER_VOICE_FORUM_ID = 0;

    /**
     * Computed once, when the class is initialized, from the running device's build constants: the
     * getDeviceName result, " on Android " and the release string.
     */
    public static final String deviceInfo = getDeviceName() + " on Android " + Build.VERSION.RELEASE;
    /**
     * Serves as the analytics screen name and as the event category for every click tracked here.
     */
    private String screenName = "Help & Feedback";

    /**
     * Writes three custom fields: the app version, "Premium" or "Regular" from the session's
     * premium flag at call time, and the device string. It returns the same Config it was given.
     */
    public static Config applyUserVoiceMetadata(Config config) {
        Map<String, String> metadata = new HashMap<>();
        metadata.put("App version", "3.0.5");
        metadata.put("Status", SessionManager.getInstance().isPremium() ? "Premium" : "Regular");
        metadata.put("Device", deviceInfo);
        config.setCustomFields(metadata);
        return config;
    }

    /**
     * Avoids repeating the maker when the model already starts with it. Manufacturer "Acme" with
     * model "Acme X1" gives "Acme X1", and with model "X1" it also gives "Acme X1".
     * StringUtils.capitalize upper-cases only the first character.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else {
            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Runs on every attach and hands UserVoice a newly built config each time.
     */
    private void openUserVoice(Context activity) {
        Config config = new Config("support.app.example");
        // When an account has a non-empty username, that name is used as id, name and email. With
        // no account or an empty username, the user is identified as "anonymous" with no id or
        // email.
        if (SessionManager.getInstance().getAccount() != null && !TextUtils.isEmpty(SessionManager.getInstance().getAccount().getUsername())) {
            String name = SessionManager.getInstance().getAccount().getUsername();
            config.identifyUser(name, name, name);
        } else {
            config.identifyUser(null, "anonymous", null);
        }
        config.setShowPostIdea(false);
        config.setForumId(USER_VOICE_FORUM_ID);
        config.setShowContactUs(false);
        // Metadata is added last, after the identity and flags are set, and just before the config
        // is handed to UserVoice.init.
        applyUserVoiceMetadata(config);
        UserVoice.init(config, activity);
    }

    /**
     * Clears any menu entries that the hosting activity's floating menu still holds and hides both
     * floating controls without animation. Each lookup can return null when the activity layout
     * lacks that view, so each result is checked.
     */
    private void resetFloatingButtons() {
        FloatingActionMenu floatingActionMenu = (FloatingActionMenu) getActivity().findViewById(R.id.floating_action_menu);
        if (floatingActionMenu != null) {
            floatingActionMenu.removeAllMenuButtons();
            floatingActionMenu.hideMenuButton(false);
        }

        FloatingActionButton floatingActionButton = (FloatingActionButton) getActivity().findViewById(R.id.floating_action_button);
        if (floatingActionButton != null) {
            // Restores the default icon and the enabled state, so the button is in a known state
            // when another screen shows it again.
            floatingActionButton.setImageResource(R.drawable.fab_add);
            floatingActionButton.hide(false);
            floatingActionButton.setEnabled(true);
        }
    }

    /**
     * Multiplies the background drawable by the resolved color. This keeps the drawable's shape
     * and shading and changes only its hue.
     */
    private void tintBackground(View view, int colorRes) {
        view.getBackground().setColorFilter(ContextCompat.getColor(view.getContext(), colorRes), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Inflated without a parent because the ListView attaches it as a footer. All four buttons
     * share one listener, which tells them apart by view id.
     */
    private View createFooterView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.footer_support, null);
        View shareButton = rootView.findViewById(R.id.share_us_btn);
        View facebookButton = rootView.findViewById(R.id.facebook_btn);
        View twitterButton = rootView.findViewById(R.id.twitter_btn);
        View mediumBlogButton = rootView.findViewById(R.id.medium_blog_btn);
        //Tint
        tintBackground(shareButton, R.color.share_termius_color);
        tintBackground(facebookButton, R.color.facebook_color);
        tintBackground(twitterButton, R.color.twitter_color);
        tintBackground(mediumBlogButton, R.color.medium_color);

        final View.OnClickListener onShareClickListener = new ShareClickListener(this);
        shareButton.setOnClickListener(onShareClickListener);
        facebookButton.setOnClickListener(onShareClickListener);
        twitterButton.setOnClickListener(onShareClickListener);
        mediumBlogButton.setOnClickListener(onShareClickListener);
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Sent on each view creation, so coming back to this screen reports another view.
        AnalyticsTracker.getInstance().sendScreenView(screenName);
        final View view = inflater.inflate(R.layout.support_activity, container, false);
        final View rootView = wrapContentView(view);
        final ListView listViewSupportItems = (ListView) rootView.findViewById(R.id.listViewSupportItems);
        resetFloatingButtons();
        View footerView = createFooterView();
        // The footer is added before setAdapter is called, and is not selectable, so taps on it
        // never reach onItemClicked.
        listViewSupportItems.addFooterView(footerView, null, false);
        // The order of these entries must match the case numbers in onItemClicked, which switches
        // on position: 0 FAQ, 1 contact support, 2 forum, 3 changelog.
        final List<String> supportItems = new ArrayList<String>();
        supportItems.add(getString(R.string.faq));
        supportItems.add(getString(R.string.contact_support));
        supportItems.add(getString(R.string.user_voice));
        supportItems.add(getString(R.string.changelog));
        listViewSupportItems.setOnItemClickListener(new ItemClickListener(this, supportItems));
        listViewSupportItems.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, supportItems));

        FragmentViewHelper.prepareView(rootView);
        return rootView;
    }

    @Override
    public int getTitleResId() {
        return R.string.support_and_feedback;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Initialization happens here, before the view exists, so the session config is ready by
        // the time an entry is tapped.
        openUserVoice(context);
    }

    final void onItemClicked(List supportItems, AdapterView<?> parent, View view, int position, long id) {
        // The tracked label is the tapped entry's own text, read by position from the same list
        // the adapter shows.
        AnalyticsTracker.getInstance().sendTrackingEvent(screenName, "Item Clicked", (String)supportItems.get(position), 0);
        // A position outside 0..3 matches no case and produces only the analytics event.
        switch (position) {
            case 0:
                // Each call fetches the config again through Session.getInstance().getConfig(activity)
                // rather than holding a reference, and the flags are set before the screen is launched.
                Session.getInstance().getConfig(getActivity()).setShowKnowledgeBase(true);
                Session.getInstance().getConfig(getActivity()).setShowForum(false);
                Session.getInstance().getConfig(getActivity()).setShowContactUs(false);
                UserVoice.launchUserVoice(getActivity());
                break;
            case 1:
                UserVoice.launchContactUs(getActivity());
                break;
            case 2:
                // The reverse of the FAQ case: the forum is shown, the knowledge base and contact
                // screens are hidden, and the forum id is set again.
                Session.getInstance().getConfig(getActivity()).setForumId(USER_VOICE_FORUM_ID);
                Session.getInstance().getConfig(getActivity()).setShowForum(true);
                Session.getInstance().getConfig(getActivity()).setShowKnowledgeBase(false);
                Session.getInstance().getConfig(getActivity()).setShowContactUs(false);
                UserVoice.launchForum(getActivity());
                break;
            case 3: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.changelog);
                builder.setCancelable(true);
                // The changelog string holds HTML markup, which Html.fromHtml turns into styled
                // text for the message.
                builder.setMessage(Html.fromHtml(getString(R.string.changelog_changes)));
                builder.setPositiveButton(R.string.ok, null);

                final Dialog dialog = builder.create();
                // The dialog closes on back, on a touch outside it, or on OK, whose null listener
                // only dismisses it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            }
        }
    }

    /**
     * The share button sends the site link as plain text and returns early. The other three
     * buttons pick a uri in their case and fall through to one ACTION_VIEW intent. An id that
     * matches no case still reaches that intent, with the default site uri and no analytics event.
     */
    final void onShareClicked(View view) {
        Intent intent = new Intent();
        Uri uri = Uri.parse("https://www.app.example/");
        switch (view.getId()) {
            case R.id.share_us_btn:
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, uri.toString());
                intent.setType("text/plain");
                startActivity(intent);
                // Unlike the other buttons, this event is tracked after the activity starts and
                // uses the link itself as its label.
                AnalyticsTracker.getInstance().sendTrackingEvent(screenName, "Share Item Clicked", uri.toString(), 0);
                return;
            case R.id.facebook_btn:
                AnalyticsTracker.getInstance().sendTrackingEvent(screenName, "Share Item Clicked", "Facebook", 0);
                uri = Uri.parse("https://www.facebook.com/exampleapp/");
                break;
            case R.id.twitter_btn:
                AnalyticsTracker.getInstance().sendTrackingEvent(screenName, "Share Item Clicked", "Twitter", 0);
                uri = Uri.parse("https://twitter.com/exampleapp");
                break;
            case R.id.medium_blog_btn:
                AnalyticsTracker.getInstance().sendTrackingEvent(screenName, "Share Item Clicked", "Medium Blog", 0);
                uri = Uri.parse("https://blog.app.example/");
                break;
        }
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }
}
