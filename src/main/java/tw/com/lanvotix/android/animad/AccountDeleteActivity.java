/*
 * Hosts AccountDeleteFragment under a toolbar whose home button is shown as Up. The URL arrives as
 * the url intent extra and is passed to the fragment only when the fragment is first created. The
 * back key steps back through the WebView history first and leaves the screen only when there is
 * no page to go back to.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.com.lanvotix.android.animad.util.BaseActivity;

import unnamed.ComposeHelpers;

public class AccountDeleteActivity extends BaseActivity {
    public static final String KEY_URL = "url";
    private AccountDeleteFragment fragment;

    /**
     * Installs the layout's toolbar as the action bar and turns on title, home and Up display.
     */
    private void setActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            int options = ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP;
            actionBar.setDisplayOptions(options);
        }
    }

    /**
     * A fragment already registered under its tag, as after recreation, is attached and kept
     * instead of adding a second one; only a new fragment receives the URL from the intent.
     */
    private void setupFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = ComposeHelpers.beginFragmentTransaction(fm, fm);
        final String name = AccountDeleteFragment.TAG;

        AccountDeleteFragment fragment = (AccountDeleteFragment) fm.findFragmentByTag(name);

        if (fragment == null) {
            this.fragment = AccountDeleteFragment.newInstance(getIntent().getStringExtra(KEY_URL));
            ft.add(R.id.content, this.fragment, name);
        } else {
            this.fragment = fragment;
            ft.attach(fragment);
        }

        ft.commit();
    }

    @Override public void onBackPressed() {
        WebView webView = fragment.getWebView();

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * setupFragment runs before setActionBar; both rely on the views from activity_common.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        setupFragment();
        setActionBar();
    }
}
