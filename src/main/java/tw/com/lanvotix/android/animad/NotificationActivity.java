/*
 * Screen that shows pushed notifications by hosting one NotificationFragment below a secondary
 * action bar. It reuses a fragment already registered under its tag, such as one restored after
 * recreation, instead of adding a second one.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import tw.com.lanvotix.android.animad.util.BaseActivity;

import androidx.core.content.ContextCompat;
import unnamed.ComposeHelpers;

/**
 * 推播消息瀏覽介面
 */
public class NotificationActivity extends BaseActivity {

    /**
     * 初始化 Fragment
     */
    private void setupFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = ComposeHelpers.beginFragmentTransaction(fm, fm);

        String fragmentTag = NotificationFragment.TAG;
        // Looking up the fragment by tag stops a second copy from being stacked in the container
        // when the activity is recreated.
        NotificationFragment fragment = (NotificationFragment) fm.findFragmentByTag(fragmentTag);

        if (fragment == null) {
            // 1: add operation
            ft.add(R.id.content, NotificationFragment.newInstance(new Bundle()), fragmentTag);

        } else {
            ft.show(fragment);
        }

        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        setupSecondaryActionBar();
        // This runs after setContentView, because the transaction adds the fragment into the
        // layout's content container.
        setupFragment();
    }

    @Override
    public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }

    /**
     * Sets the status bar colour to match the secondary action bar and the navigation bar colour
     * to match the list background.
     */
    private void setSystemNavigationColor() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.list_background_color));
    }
}
