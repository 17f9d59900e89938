/*
 * Shows the account settings screen by placing AccountSettingFragment into the content view under
 * a secondary action bar, and colors the status and navigation bars through the
 * applyEdgeToEdgePre35 hook.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.com.lanvotix.android.animad.util.BaseActivity;

import androidx.core.content.ContextCompat;
import unnamed.ComposeHelpers;

public class AccountSettingActivity extends BaseActivity {
    /**
     * The status bar takes the secondary top navigation background color and the navigation bar
     * takes the list background color.
     */
    private void setSystemNavigationColor() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.list_background_color));
    }

    /**
     * An existing fragment found by tag is attached again instead of being recreated; otherwise a
     * fresh instance is added to R.id.content.
     */
    private void setupFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(manager, manager);

        AccountSettingFragment fragment = (AccountSettingFragment) manager.findFragmentByTag(AccountSettingFragment.TAG);

        if (fragment == null) {
            fragment = AccountSettingFragment.newInstance();
            transaction.add(R.id.content, fragment, "setting");
        } else {
            transaction.attach(fragment);
        }

        transaction.commit();
    }

    @Override public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }

    /**
     * The layout is set before setupSecondaryActionBar and setupFragment, which need its views.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        setupSecondaryActionBar();
        setupFragment();
    }
}
