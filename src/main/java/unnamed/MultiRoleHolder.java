/*
 * Bundles unrelated callback roles into one class over a single untyped target. Each interface
 * method casts target to the type its role needs, so an instance only works through the methods
 * matching what it was built with. Kind is fixed at construction and read only by dispatchKeyEvent
 * and onAdLoaded. The no-argument constructor holds a SHA-1 digest, which getBytes and
 * getOutputStream use, and the ViewGroup constructor holds that group's overlay.
 */
package unnamed;

import android.app.UiModeManager;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.leanback.app.PlaybackFragment;
import androidx.leanback.app.PlaybackSupportFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Collections;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiRoleHolder
        implements CryptoProvider,
        PageNavigator,
        StreamSource,
        ByteSink2,
        ModelState,
        OnUserEarnedRewardListener,
        ClockProvider,
        KeyEventHandler,
        SearchQueryListener,
        AdEventListener,
        FocusSearchHandler
{
    /**
     * Role selector. The dedicated constructors set 5 and 14; other values come from the general
     * constructor.
     */
    public final int kind;
    /**
     * Cast per role to a Provider, MessageDigest, PagerHolder, ParcelFileDescriptor,
     * ClockProvider, fragment, View, AdHolder, FocusTargets or RewardHolder.
     */
    public final Object target;

    // 持有 SHA-1 MessageDigest
    public MultiRoleHolder() {
        this.kind = 5;
        try {
            this.target = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError(e.getMessage(), "cannot find SHA-1: ");
            throw null;
        }
    }

    public MultiRoleHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // 持有 ViewGroup 的 overlay
    public MultiRoleHolder(ViewGroup group) {
        this.kind = 14;
        this.target = group.getOverlay();
    }

    @Override
    public byte[] getBytes() {
        // digest finishes the hash over everything fed so far and resets it, so a second call with
        // no new input hashes empty input.
        return ((MessageDigest) target).digest();
    }

    @Override
    public int getAlgorithm() {
        return 2;
    }

    @Override
    public MessageDigest getMessageDigest(String algorithmName) throws NoSuchAlgorithmException {
        // Each of these factory lookups is bound to the held Provider. An algorithm that provider
        // lacks throws NoSuchAlgorithmException even if another installed provider has it.
        // AlgorithmParameters is fixed to EC.
        return MessageDigest.getInstance(algorithmName, (Provider) target);
    }

    @Override
    public AlgorithmParameters getAlgorithmParameters() throws NoSuchAlgorithmException {
        return AlgorithmParameters.getInstance("EC", (Provider) target);
    }

    @Override
    public Cipher getCipher(String algorithmName) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(algorithmName, (Provider) target);
    }

    @Override
    public Signature getSignature(String algorithmName) throws NoSuchAlgorithmException {
        return Signature.getInstance(algorithmName, (Provider) target);
    }

    @Override
    public KeyFactory getKeyFactory(String algorithmName) throws NoSuchAlgorithmException {
        return KeyFactory.getInstance(algorithmName, (Provider) target);
    }

    @Override
    public boolean scrollToPreviousPage(View view) {
        ViewPager2 viewPager2 = ((PagerHolder) target).viewPager;
        // The target page comes from the view passed in, one before its current item, while the
        // move is made on the held pager; at item 0 this gives -1. The method reports the event as
        // handled whether or not the page changed.
        int currentItem = ((ViewPager2) view).getCurrentItem() - 1;
        ViewPager2 vp = viewPager2;
        if (vp.i0) {
            vp.d(currentItem);
        }
        return true;
    }

    @Override
    public FileChannel getChannel() throws IOException {
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) target;
        // getStatSize returns -1 for a descriptor that is not a regular file. Only in that case is
        // the descriptor closed and logged, and null returned instead of a channel.
        if (descriptor.getStatSize() != -1) {
            return ChannelFactory.openChannel(new ParcelFileDescriptor.AutoCloseInputStream(descriptor));
        }
        descriptor.close();
        FileLogger.logNotAFile(descriptor, "Not a file: ");
        return null;
    }

    @Override
    public OutputStream getOutputStream() {
        MessageDigest digest = (MessageDigest) target;
        // Hands the held digest to the new stream through its field after construction; the
        // stream's own class decides how writes use it.
        OutputStream stream = new MessageDigestOutputStream(0);
        ((MessageDigestOutputStream) stream).digest = digest;
        return stream;
    }

    // 按优先级构建调度配置
    @Override
    public Object get() {
        // The clock comes from the target provider, and a null result stops the build at the clock
        // check below.
        Clock clock = (Clock) ((ClockProvider) target).get();
        SchedulerConfig.Builder builder = new SchedulerConfig.Builder();
        ConfigValueBuilder defaultBuilder = new ConfigValueBuilder();
        Set emptyFlags = Collections.EMPTY_SET;
        if (emptyFlags != null) {
            defaultBuilder.flags = emptyFlags;
            // Three priorities are configured, with deltas of 30000, 1000 and 86400000, each
            // capped by a maximum delay of 86400000. Only the very-low entry carries a flag,
            // DEVICE_IDLE.
            defaultBuilder.delta = 30000L;
            Long oneDay = 86400000L;
            defaultBuilder.maxAllowedDelay = oneDay;
            ConfigValue defaultValue = defaultBuilder.build();
            builder.values.put(Priority.DEFAULT, defaultValue);
            ConfigValueBuilder highestBuilder = new ConfigValueBuilder();
            if (emptyFlags != null) {
                highestBuilder.flags = emptyFlags;
                highestBuilder.delta = 1000L;
                highestBuilder.maxAllowedDelay = oneDay;
                ConfigValue highestValue = highestBuilder.build();
                builder.values.put(Priority.HIGHEST, highestValue);
                ConfigValueBuilder veryLowBuilder = new ConfigValueBuilder();
                if (emptyFlags != null) {
                    veryLowBuilder.flags = emptyFlags;
                    veryLowBuilder.delta = oneDay;
                    veryLowBuilder.maxAllowedDelay = oneDay;
                    SchedulerFlag[] idleFlags = {SchedulerFlag.DEVICE_IDLE};
                    Set idleFlagSet = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
                    if (idleFlagSet != null) {
                        veryLowBuilder.flags = idleFlagSet;
                        ConfigValue veryLowValue = veryLowBuilder.build();
                        builder.values.put(Priority.VERY_LOW, veryLowValue);
                        builder.clock = clock;
                        if (clock != null) {
                            // The build succeeds only if every Priority constant has an entry.
                            // With the three puts above, that holds only when Priority has at most
                            // three constants; otherwise failWith runs and null is returned.
                            if (builder.values.keySet().size() >= Priority.values().length) {
                                HashMap values = builder.values;
                                // Swapping in a fresh map leaves the filled map owned by the built
                                // config, so later puts on the builder do not reach it.
                                builder.values = new HashMap<>();
                                Clock builtClock = builder.clock;
                                return new DefaultSchedulerConfig(builtClock, values);
                            }
                            StateChecks.failWith("Not all priorities have been configured");
                            return null;
                        }
                        Checks.failWith("missing required property: clock");
                        return null;
                    }
                    Checks.failWith("Null flags");
                    return null;
                }
                Checks.failWith("Null flags");
                return null;
            }
            Checks.failWith("Null flags");
            return null;
        }
        Checks.failWith("Null flags");
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Kind 0 targets a PlaybackFragment; every other kind targets a PlaybackSupportFragment,
        // whose input interception decides the returned flag.
        if (kind == 0) {
            return ((PlaybackFragment) target).d(keyEvent);
        }
        return ((PlaybackSupportFragment) target).onInterceptInputEvent(keyEvent);
    }

    public JSONObject buildDeviceStatus(View view) {
        boolean noOutputDevice = false;
        JSONObject json = OmidStatusFactory.createStatus(0, 0, 0, 0);
        UiModeManager uiModeManager = ViewFinder2.uiModeManager;
        DeviceCategory ctv = DeviceCategory.CTV;
        DeviceCategory category = DeviceCategory.OTHER;
        if (uiModeManager != null) {
            // 1 为普通模式，4 为电视模式
            int currentModeType = uiModeManager.getCurrentModeType();
            if (currentModeType != 1) {
                if (currentModeType == 4) {
                    category = ctv;
                }
            } else {
                category = DeviceCategory.MOBILE;
            }
        }
        // Non-CTV devices, including those with no UI mode manager, use status 2. Only CTV devices
        // read the stored output device status. The ordinal table then maps the status, and a
        // mapped value of 1 sets noOutputDevice.
        int status = category != ctv ? 2 : ViewFinder2.outputDeviceStatus;
        switch (OutputDeviceStatusMapping.ordinals[EnumOrdinals.ordinalOf(status)]) {
            case 1:
                noOutputDevice = true;
                break;
            default:
                break;
        }
        try {
            json.put("noOutputDevice", noOutputDevice);
            return json;
        } catch (JSONException e) {
            Log.e("OMIDLIB", "Error with setting output device status", e);
            return json;
        }
    }

    public void hideKeyboard() {
        View view = (View) target;
        // A null target makes this a no-op; input_method is the input method system service name.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void focusInputOnWindow() {
        View view = (View) target;
        if (view != null) {
            View focusedView;
            // An editable or design-time view takes focus itself. Otherwise the window's currently
            // focused view is used, falling back to the content root when nothing has focus.
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                focusedView = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                focusedView = view;
            }
            if (focusedView == null) {
                focusedView = view.getRootView().findViewById(android.R.id.content);
            }
            // The focus runnable is posted rather than run now, and only when that view's window
            // has focus.
            if (focusedView != null && focusedView.hasWindowFocus()) {
                focusedView.post(new FocusRunnable(focusedView, 1));
            }
        }
    }

    @Override
    public void onAdLoaded() {
        // Both kinds run the same body: the held entry is stored in the registry under the key's
        // id.
        if (kind == 6) {
            AdHolder holder = (AdHolder) target;
            AdRegistry registry = (AdRegistry) holder.registry;
            registry.entries.put(
                    ((AdKey) holder.key).id,
                    (AdEntry) holder.entry
            );
        } else {
            AdHolder holder = (AdHolder) target;
            AdRegistry registry = (AdRegistry) holder.registry;
            registry.entries.put(
                    ((AdKey) holder.key).id,
                    (AdEntry) holder.entry
            );
        }
    }

    @Override
    public View onFocusSearch(View view, int direction) {
        FocusTargets targets = (FocusTargets) target;
        View focusedView = targets.focusedView;
        // Directions are the View focus constants: 33 up, 130 down, 17 left, 66 right. Moving up
        // from any view other than focusedView lands on focusedView.
        if (view != focusedView && direction == 33) {
            return focusedView;
        }
        // Layout direction 1 is right-to-left, so the forward horizontal direction is left there
        // and right otherwise. For example, in a left-to-right layout, a right move (66) while
        // focusedView has focus goes to nextView; all other cases return null.
        int effectiveDirection = view.getLayoutDirection() == 1 ? 17 : 66;
        if (focusedView.hasFocus() && (direction == 130 || direction == effectiveDirection)) {
            return targets.nextView;
        }
        return null;
    }

    /**
     * The reward item is ignored; the listener is only told that a reward was earned.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        ((RewardHolder) target).listener.onUserEarnedReward();
    }
}
