/*
 * Hosts the channel list screen. onCreate inflates the layout, sets up the secondary action bar,
 * attaches or re-shows a single AniChannelFragment found by its tag, and then makes the toolbar a
 * click target. A toolbar tap looks up the same fragment by tag and, if it is visible, scrolls its
 * list to the top. Before API 35 the status and navigation bar colours come from resources, and
 * each onStart logs the screen to Analytics.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.util.BaseActivity;

import androidx.core.content.ContextCompat;
import unnamed.ComposeHelpers;

/**
 * 動畫頻道
 */
public class AniChannelActivity extends BaseActivity implements View.OnClickListener {

    private void setupFragment() {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = ComposeHelpers.beginFragmentTransaction(fm, fm);

        String tag = AniChannelFragment.TAG;
        // Looking the fragment up by tag first means that after recreation, when the
        // FragmentManager has already restored it, the fragment is shown again instead of a second
        // copy being added under R.id.content.
        AniChannelFragment fragment = (AniChannelFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            // The intent extras become the fragment's arguments, from which it reads the channel
            // title, the initial sort and fetchOnCreate.
            fragment = AniChannelFragment.newInstance(getIntent().getExtras());
            ft.add(R.id.content, fragment, tag);  // 1：新增頁面
        } else ft.show(fragment);

        ft.commit();
    }

    private void setListeners() {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) toolbar.setOnClickListener(this);
    }

    private void setSystemNavigationColor() {
        Window window = getWindow();

        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.list_background_color));
    }

    private void scrollPageToTop() {
        FragmentManager fm = getSupportFragmentManager();

        String tag = AniChannelFragment.TAG;
        AniChannelFragment fragment = (AniChannelFragment) fm.findFragmentByTag(tag);

        // The isVisible check skips the scroll when the fragment is hidden or not yet attached.
        if ((fragment != null) && fragment.isVisible())
            fragment.scrollToTop();
    }

    @Override
    public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }

    @Override
    public void onClick(View v) {
        scrollPageToTop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ani_channel);
        setupSecondaryActionBar();
        setupFragment();

        // Runs after setContentView so findViewById can reach the toolbar; if the layout has none,
        // taps do nothing.
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.logScreen("動畫頻道");
    }
}
