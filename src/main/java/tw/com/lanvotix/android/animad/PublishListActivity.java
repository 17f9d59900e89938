/*
 * Hosts the publish list screen by setting the toolbar as the action bar with up navigation and
 * attaching one PublishListFragment under its tag. If recreation left a fragment with that tag, it
 * is shown again rather than a second one being added. The intent extras become the fragment's
 * arguments. Each time the activity becomes visible it logs a page-view analytics event.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.util.BaseActivity;

public class PublishListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishlist);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME |
                    ActionBar.DISPLAY_HOME_AS_UP |
                    ActionBar.DISPLAY_SHOW_TITLE);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Looking the fragment up by tag first means the fragment restored after a configuration
        // change is reused, so a fresh instance cannot stack on top of it.
        PublishListFragment fragment = (PublishListFragment) fm.findFragmentByTag(PublishListFragment.TAG);

        if (fragment == null) {
            Bundle extras = getIntent().getExtras();
            fragment = PublishListFragment.newInstance(extras);
            ft.add(R.id.content, fragment, PublishListFragment.TAG);
        }
        else {
            ft.show(fragment);
        }

        ft.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logEvent(getString(R.string.analytics_pv_publish_list),
            getString(R.string.analytics_category_pv));
    }

}
