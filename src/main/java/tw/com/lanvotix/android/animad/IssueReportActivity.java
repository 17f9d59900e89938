/*
 * Shows the web page named by the intent's "url" extra inside an IssueReportFragment, under a
 * secondary action bar. onCreate sets the layout and then either adds a new fragment or shows the
 * one the FragmentManager already holds under its tag after recreation. A back press first walks
 * back through the WebView's history and leaves the screen only when there is nothing left to go
 * back to.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.com.lanvotix.android.animad.util.BaseActivity;

import androidx.core.content.ContextCompat;
import unnamed.ComposeHelpers;

public class IssueReportActivity extends BaseActivity {
    /**
     * Intent extra key; its value is read only when a new fragment has to be created.
     */
    public static final String KEY_URL = "url";
    private IssueReportFragment fragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        setupSecondaryActionBar();
        setupFragment();
    }

    @Override
    public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }

    private void setSystemNavigationColor() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.list_background_color));
    }


    private void setupFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = ComposeHelpers.beginFragmentTransaction(supportFragmentManager, supportFragmentManager);
        // Looking the fragment up by tag reuses the instance restored after recreation instead of
        // adding a second one.
        fragment = (IssueReportFragment) supportFragmentManager.findFragmentByTag(IssueReportFragment.TAG);

        if (fragment == null) {
            fragment = IssueReportFragment.newInstance(getIntent().getStringExtra(KEY_URL));
            fragmentTransaction.add(R.id.content, fragment, IssueReportFragment.TAG);
        } else {
            fragmentTransaction.show(fragment);
        }

        fragmentTransaction.commit();
    }


    @Override
    public void onBackPressed() {
        // fragment is always assigned in setupFragment during onCreate, so it is set by the time
        // back is pressed.
        WebView webView = fragment.getWebView();

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
