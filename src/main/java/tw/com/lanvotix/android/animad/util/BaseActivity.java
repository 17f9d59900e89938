/*
 * Base activity that supplies cached account and cast handles, toolbar setup, edge-to-edge insets,
 * back handling, and volume keys that drive a connected cast session. onCreate fills bahamut and
 * castCenter, which onStart and the key handling then read, and onPostCreate applies the
 * edge-to-edge step once the content view exists. Subclasses override applyEdgeToEdge,
 * applyEdgeToEdgePre35 and onBackPress, and must pair each register call with its matching
 * unregister, using either the platform dispatcher or the AndroidX one.
 */
package tw.com.lanvotix.android.animad.util;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AnimadApplication;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;

import androidx.core.content.ContextCompat;
import androidx.activity.OnBackPressedCallback;

public class BaseActivity extends AppCompatActivity
{
    /**
     * Step added to or subtracted from the cast volume per key press; from 0.5, one volume-up
     * press requests 0.6.
     */
    private static final double VOLUME_KEY_ADJUST_CAST_INTERVAL = 0.1;

    private Toolbar toolbar;
    private CastCenter castCenter;
    private BahamutAccount bahamut;
    private OnBackInvokedCallback onBackInvokeCallback;
    /**
     * Created enabled, so once added it intercepts every back press and forwards it to
     * onBackPress.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true)
    {
        @Override
        public void handleOnBackPressed()
        {
            BaseActivity.this.onBackPress();
        }
    };

    /**
     * Reads the session volume and writes it back shifted by one step. Returns true only when a
     * volume key was handled, and returns false after logging the message when the session throws,
     * so onKeyDown then reports the key as unhandled.
     */
    private boolean adjustCastVolume(int keyCode)
    {
        try
        {
            double volume;

            double currentVolume = castCenter.getCastSession().getVolume();
            if (KeyEvent.KEYCODE_VOLUME_UP == keyCode)
            {
                volume = currentVolume + VOLUME_KEY_ADJUST_CAST_INTERVAL;

                castCenter.getCastSession().setVolume(volume);

                return true;
            }
            else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode)
            {
                volume = currentVolume - VOLUME_KEY_ADJUST_CAST_INTERVAL;

                castCenter.getCastSession().setVolume(volume);

                return true;
            }
        }
        catch (IOException | IllegalStateException e)
        {
            Analytics.debugLog("onAdjustCastVolumeError", new AnalyticsParams().put("errorMessage", String.valueOf(e.getMessage())));
        }

        return false;
    }

    private void applyStatusBarPadding()
    {
        View appBarLayout = findViewById(R.id.toolbar);

        if (null != appBarLayout)
        {
            EdgeToEdge.applyTopPadding(appBarLayout);
        }
    }

    private void enableEdgeToEdge()
    {
        // Turning off fitsSystemWindows lets content draw behind the system bars, leaving insets
        // to the hooks below.
        getWindow().getDecorView().setFitsSystemWindows(false);

        if (!DeviceHelper.isAtLeastVanillaIceCream())
        {
            applyEdgeToEdgePre35();
        }
        else
        {
            applyEdgeToEdge();
        }
    }

    private boolean isCastSessionConnected()
    {
        if (null == castCenter)
        {
            return false;
        }

        // A null session counts as disconnected even if the cast center reports a connected
        // session.
        return (null != castCenter.getCastSession() && castCenter.isSessionConnected());
    }

    private void setActionBar(int colorId)
    {
        // The field is assigned even when the layout has no toolbar, so getToolbar then returns
        // null.
        toolbar = findViewById(R.id.toolbar);

        if (null == toolbar)
        {
            return;
        }

        toolbar.setBackgroundResource(colorId);
        setSupportActionBar(toolbar);
    }

    private void setSystemNavigationColor()
    {
        int color = ContextCompat.getColor(this, R.color.default_background_color);

        getWindow().setNavigationBarColor(color);
    }

    /**
     * Hook used when isAtLeastVanillaIceCream is true: pads the toolbar below the status bar
     * instead of coloring the bars.
     */
    public /* ForEdgeToEdge */ void applyEdgeToEdge()
    {
        applyStatusBarPadding();
    }

    public /* ForEdgeToEdge */ void applyEdgeToEdgePre35()
    {
        setSystemNavigationColor();
    }

    public BahamutAccount getBahamut()
    {
        if (null == bahamut)
        {
            bahamut = BahamutAccount.getInstance(this);
        }

        return bahamut;
    }

    public CastCenter getCastCenter()
    {
        if (null == castCenter)
        {
            castCenter = ((AnimadApplication)getApplication()).getCastCenter();
        }

        return castCenter;
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }

    /**
     * Empty by default; subclasses override it to act on back presses delivered by either
     * registered callback.
     */
    public void onBackPress()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        bahamut = BahamutAccount.getInstance(this);
        castCenter = ((AnimadApplication)getApplication()).getCastCenter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Volume keys move the cast volume only while a session is connected; otherwise they keep
        // their normal device behavior through super.
        if ((KeyEvent.KEYCODE_VOLUME_UP == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) && isCastSessionConnected())
        {
            return adjustCastVolume(keyCode);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home id is what the up arrow set by setupSecondaryActionBar sends, so tapping that
        // arrow closes this activity.
        if (android.R.id.home == item.getItemId())
        {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /* ForEdgeToEdge */
    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate, so a toolbar that subclasses inflate there can be found and padded.
        enableEdgeToEdge();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Relies on onCreate having set bahamut, which the activity lifecycle guarantees before
        // onStart.
        bahamut.syncLoginData();
    }

    /* ForBackPress */
    public void registerBackPressHandler()
    {
        // Creating the callback only once keeps the same instance, so unregisterBackPressHandler
        // removes exactly the one that was registered.
        if (null == onBackInvokeCallback)
        {
            onBackInvokeCallback = this::onBackPress;
        }

        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, onBackInvokeCallback);
    }

    /* ForBackPress */
    public void registerBackPressHandlerPre33()
    {
        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    public void setupActionBar()
    {
        setActionBar(R.color.top_navigation_background_color);
    }

    public void setupSecondaryActionBar()
    {
        setActionBar(R.color.top_navigation_secondary_background_color);

        ActionBar actionBar = getSupportActionBar();

        if (null != actionBar)
        {
            // Shows the home icon, the up arrow and the title together, replacing any display
            // options set earlier.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    /* ForBackPress */
    public void unregisterBackPressHandler()
    {
        getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(onBackInvokeCallback);
    }

    /* ForBackPress */
    public void unregisterBackPressHandlerPre33()
    {
        onBackPressedCallback.remove();
    }
}
