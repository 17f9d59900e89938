/*
 * Base fragment that keeps three flags across recreation, reads the analytics tracker once its
 * activity is created, and offers empty scroll and fetchData hooks for subclasses. On a fresh
 * view, showAd and fetchOnCreate come from the arguments and initialized starts false; after
 * recreation all three come from the bundle written by onSaveInstanceState. Subclasses that
 * override these lifecycle methods must call super, as @CallSuper marks.
 */
package tw.com.lanvotix.android.util;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AnimadApplication;

public class BaseFragment extends Fragment {
    private Tracker mTracker;
    private BahamutAccount bahamut;
    protected boolean initialized;
    protected boolean showAd;
    protected boolean fetchOnCreate;

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null bundle means a first creation, not a restore.
        if (savedInstanceState == null) {
            // 處理 data
            initialized = false;

            // 從 arguments 取得參數
            if (getArguments() != null) {
                // Without arguments both flags keep their field values; a missing key gives false.
                showAd = getArguments().getBoolean("showAd", false);
                fetchOnCreate = getArguments().getBoolean("fetchOnCreate", false);
            }
        } else {
            // These keys must match those written in onSaveInstanceState below.
            initialized = savedInstanceState.getBoolean("initialized");
            showAd = savedInstanceState.getBoolean("showAd");
            fetchOnCreate = savedInstanceState.getBoolean("fetchOnCreate");
        }
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("initialized", initialized);
        outState.putBoolean("showAd", showAd);
        outState.putBoolean("fetchOnCreate", fetchOnCreate);
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // gaSendScreen and gaSendEvent use this tracker, so they work only after this callback.
        mTracker = ((AnimadApplication) getActivity().getApplication()).getTracker();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void scroll(int height) {
        // 由子類別覆寫
    }

    public void fetchData() {
        // 由子類別覆寫
    }

    /**
     * GoogleAnalytics
     */
    public void gaSendScreen(int stringId) {
        mTracker.setScreenName(getString(stringId));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void gaSendEvent(int category, int action) {
        this.gaSendEvent(category, action, 0);
    }

    public void gaSendEvent(int category, int action, int label) {
        HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder();
        eb.setCategory(getString(category));
        eb.setAction(getString(action));
        // A label ID of 0 means no label; the two-argument overload passes 0.
        if (label > 0) {
            eb.setLabel(getString(label));
        }
        mTracker.send(eb.build());
    }

    public BahamutAccount getBahamut() {
        // Uses getContext(), which is null while the fragment is detached.
        if (bahamut == null) bahamut = BahamutAccount.getInstance(getContext());
        return bahamut;
    }
}
