/*
 * Fragment base that restores three flags, initialized, showAd and fetchOnCreate, from saved state
 * or, on first creation, from the arguments. It offers empty hooks for data fetching, refresh,
 * scroll-to-top and edge-to-edge insets that subclasses override.
 */
package tw.com.lanvotix.android.animad.util;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tw.com.lanvotix.android.account.BahamutAccount;

public class BaseFragment extends Fragment
{
    private BahamutAccount bahamut;
    /**
     * Reset to false on a fresh view and restored from saved state otherwise; this class never
     * sets it to true.
     */
    protected boolean initialized;
    protected boolean showAd, fetchOnCreate;

    private void enableEdgeToEdge()
    {
        if (!DeviceHelper.isAtLeastVanillaIceCream())
        {
            applyEdgeToEdgePre35();
        }
        else
        {
            applyEdgeToEdge();
        }
    }

    public /* ForEdgeToEdge */ void applyEdgeToEdge()
    {

    }

    public /* ForEdgeToEdge */ void applyEdgeToEdgePre35()
    {

    }

    public void fetchData()
    {

    }

    public BahamutAccount getBahamut()
    {
        if (null == bahamut)
        {
            bahamut = BahamutAccount.getInstance(getContext());
        }

        return bahamut;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public void onRefresh()
    {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onViewCreated.
        outState.putBoolean("initialized", initialized);
        outState.putBoolean("showAd", showAd);
        outState.putBoolean("fetchOnCreate", fetchOnCreate);
    }

    /* ForEdgeToEdge */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the flags are read, so an overriding hook sees their earlier values.
        enableEdgeToEdge();

        if (null == savedInstanceState)
        {
            initialized = false;

            // Without arguments, showAd and fetchOnCreate keep their current values, which are
            // false on a new instance.
            if (null != getArguments())
            {
                showAd = getArguments().getBoolean("showAd", false);
                fetchOnCreate = getArguments().getBoolean("fetchOnCreate", false);
            }
        }
        else
        {
            initialized = savedInstanceState.getBoolean("initialized");
            showAd = savedInstanceState.getBoolean("showAd");
            fetchOnCreate = savedInstanceState.getBoolean("fetchOnCreate");
        }
    }

    public void scrollToTop()
    {

    }
}
