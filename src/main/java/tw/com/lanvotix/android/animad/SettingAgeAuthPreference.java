/*
 * Shows age-verification status as a settings preference and opens the age-authentication dialog
 * when tapped. The summary TextView is cached in a ViewHolder when the view is created. On each
 * bind, the summary text is chosen from the stored Member. Calling updatePreference stores a new
 * member and triggers a rebind.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.Member;

public class SettingAgeAuthPreference extends Preference {

    public static class ViewHolder {

        private TextView summaryView;

        public ViewHolder(View itemView) {
            // Caches the standard summary view so each bind can set its text without searching the
            // layout again.
            summaryView = (TextView) itemView.findViewById(android.R.id.summary);
        }
    }

    private static final String KEY_URL = "url";

    private ViewHolder viewHolder;

    private Member member;

    public SettingAgeAuthPreference(Context context) {
        this(context, null);
    }

    public SettingAgeAuthPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public SettingAgeAuthPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // The holder is replaced each time a view is created. bindAuthGrantedView and
        // bindAuthNotGrantView rely on it, so they only work after this has run.
        viewHolder = new ViewHolder(view);

        return view;
    }


    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        // A null member, as before updatePreference is first called, shows the not-granted text.
        if (member != null && member.isAgeAuthGranted()) {
            bindAuthGrantedView();
        } else {
            bindAuthNotGrantView();
        }
    }


    public void updatePreference(Member member) {
        this.member = member;

        // notifyChanged makes the preference rebind, which re-runs onBindView with the new member.
        notifyChanged();
    }


    @Override
    public void onClick() {
        startAgeAuthentication();

        Analytics.logEvent("點選年齡認證", "選單與個人");
    }


    /*****
     * private
     **/
    private void bindAuthGrantedView() {
        viewHolder.summaryView.setText(getContext().getString(R.string.prefs_age_authentication_granted));
    }


    private void bindAuthNotGrantView() {
        viewHolder.summaryView.setText(getContext().getString(R.string.prefs_age_authentication_not_grant));
    }


    private void startAgeAuthentication() {
        // The preference's context must be a FragmentActivity, or this cast throws
        // ClassCastException. The dialog is created from an empty bundle.
        FragmentActivity context = (FragmentActivity) getContext();

        Bundle bundle = new Bundle();
        AgeAuthFragment fragment = AgeAuthFragment.newInstance(bundle);
        fragment.show(context.getSupportFragmentManager(), AgeAuthFragment.TAG);
    }
}
