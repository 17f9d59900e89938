/*
 * Shows the danmaku filter screen: onCreate sets the layout and the secondary action bar, then
 * adds a DanmakuFilterFragment under its tag, or only shows it if the FragmentManager already
 * restored it. On the pre-35 path the status and navigation bars are colored directly.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.Window;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.com.lanvotix.android.animad.util.BaseActivity;

import unnamed.ComposeHelpers;

public class DanmakuFilterActivity extends BaseActivity {
    @Override
    public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }

    private void setSystemNavigationColor() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
        // The navigation bar takes the bottom navigation color here, while the status bar uses the
        // secondary top navigation color.
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.bottom_navigation_background_color));
    }

    private void setupFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = ComposeHelpers.beginFragmentTransaction(
                fm, fm);

        String tag = DanmakuFilterFragment.TAG;
        DanmakuFilterFragment fragment = (DanmakuFilterFragment) fm.findFragmentByTag(tag);
        // A fragment restored after recreation is found by its tag and shown instead of being
        // added again, which keeps a single copy in R.id.content.
        if (null == fragment) {
            ft.add(
                    R.id.content,
                    DanmakuFilterFragment.newInstance(),
                    tag);
        } else {
            ft.show(fragment);
        }

        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_danmaku_filter);

        setupSecondaryActionBar();
        // Runs after setContentView so the layout exists when the fragment transaction is
        // committed.
        setupFragment();
    }
}
