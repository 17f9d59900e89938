/*
 * Base activity that fetches the account singleton and the analytics tracker in onCreate, closes
 * itself when the toolbar home button is pressed, and sends screen views and events to the tracker
 * using string resource IDs.
 */
package tw.com.lanvotix.android.util;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AnimadApplication;

public class BaseActivity extends AppCompatActivity {
    private Tracker mTracker;

    private BahamutAccount bahamut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bahamut = BahamutAccount.getInstance(this);
        // The gaSend methods use this tracker, so they must not be called before onCreate has run.
        mTracker = ((AnimadApplication) getApplication()).getTracker();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The home/up item just finishes this activity rather than navigating to a parent.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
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
        // A label ID of 0 means no label; the two-argument overload passes 0, so those events
        // carry only category and action.
        if (label > 0) {
            eb.setLabel(getString(label));
        }
        mTracker.send(eb.build());
    }

    public BahamutAccount getBahamut() {
        // Fetched again if still null, as when called before onCreate.
        if (bahamut == null) bahamut = BahamutAccount.getInstance(this);
        return bahamut;
    }
}
