/*
 * Merges many unrelated single-method callbacks into one class. Each instance holds one delegate
 * object and a kind number, and each interface method casts the delegate to the type it expects
 * and acts on it. The callbacks cover key forwarding, Leanback focus and selection, window insets
 * for Material views, content provider font queries, crypto factories, query string joining and
 * WorkManager job id counting. Only the two inset methods branch on kind. For the rest, the
 * constructor that ran decides which methods are usable, and calling one whose cast does not fit
 * the delegate throws ClassCastException.
 */
package unnamed;

import android.animation.Animator;
import android.app.Fragment;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.DetailsFragment;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.app.PlaybackFragment;
import androidx.work.impl.WorkDatabase;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigationrail.NavigationRailView;

import java.util.Objects;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public final class ShadowDelegate implements ValueTransform, FontQueryClient, ChildViewCallback, KeyEventDispatcher, StepBackHandler, TypefaceCallback, ValueProvider, PaddingInsetsListener, ButtonSize, TouchEventHandler, ValueCombiner, ViewFocusRequester, WindowInsetsListener, ItemSelectedListener, VisibilityTarget, ResourceCloser {

    public static Class<?> cachedClass;
    public static boolean cachedClassLoaded;

    public static Method cachedMethod;
    public static boolean cachedMethodLoaded;

    // Selects which of the merged behaviours this instance implements.
    public final int kind;
    /**
     * The one object that every method casts and works on. Its runtime type must match the method
     * called, or the cast fails.
     */
    public final Object delegate;

    public static boolean cachedSetMethodLoaded;
    public static Method cachedSetMethod;

    @Override
    public final Object combine(final Object ignored, final Object value) {
        // The first argument is ignored, and only the second goes through the delegate function.
        return ((ValueFunction) this.delegate).apply(value);
    }

    @Override
    public final Object apply(Object obj) {
        // Class.cast returns obj unchanged when it is null or an instance of the class, and throws
        // ClassCastException otherwise.
        return ((Class) this.delegate).cast(obj);
    }

    @Override
    public final void close() {
        // Closes by the first route that fits: AutoCloseable, then executor shutdown, then
        // release. A null client, which the Uri constructor can produce, makes this a no-op.
        try {
            ContentProviderClient contentProviderClient = (ContentProviderClient) this.delegate;
            if (contentProviderClient != null) {
                if (contentProviderClient instanceof AutoCloseable) {
                    ((AutoCloseable) contentProviderClient).close();
                    return;
                }
                if (contentProviderClient instanceof ExecutorService) {
                    ExecutorUtils.closeExecutor((ExecutorService) contentProviderClient);
                    return;
                }
                contentProviderClient.release();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, so this throw only satisfies the compiler; the original
            // Throwable, checked or not, reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onChildViewChanged(ViewGroup viewGroup, View view) {
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        KeyForwardingHost host = (KeyForwardingHost) this.delegate;
        View.OnKeyListener onKeyListener = host.keyListener;
        // The host view is passed to the listener in place of the event source. With no listener
        // the event counts as unhandled and false is returned.
        return onKeyListener != null && onKeyListener.onKey(host.hostView, keyEvent.getKeyCode(), keyEvent);
    }

    @Override
    public final void handleStepBack(StepActionCallback listener) {
        androidx.leanback.widget.g actions = ((GuidedStepSupportFragment) this.delegate).k;
        // When field l of the fragment's k is non-null, the step is handled here, with a(true)
        // called only if b is also non-null, and the listener is not used.
        if (actions.l != null) {
            if (actions != null && actions.b != null) {
                actions.a(true);
            }
            return;
        }
        // This only forces a NullPointerException for a null listener; the listener is not
        // otherwise called.
        listener.getClass();
    }

    @Override
    public final void applyTypeface(Typeface typeface) {
        TypefaceTarget target = (TypefaceTarget) this.delegate;
        // refresh(false) runs only when updateTypeface reports a change, so repeating the same
        // typeface does no extra work.
        if (target.updateTypeface(typeface)) {
            target.refresh(false);
        }
    }

    @Override
    public final InsetsSnapshot applyInsetsWithPadding(View view, InsetsSnapshot insets, InitialPadding padding) {
        switch (this.kind) {
            // Each inset is stored only where its flag allows: bottom under L, left under M, right
            // under Q. Only a left or right change cancels both running animators and reruns l()
            // and k(); a bottom-only change is stored quietly. For example, with M set, a left
            // inset going from 0 to 48 sets leftChanged.
            case 7: {
                BottomAppBar bottomAppBar = (BottomAppBar) this.delegate;
                if (bottomAppBar.L) {
                    bottomAppBar.j0 = insets.bottomInset();
                }
                boolean leftChanged;
                if (bottomAppBar.M) {
                    leftChanged = bottomAppBar.l0 != insets.leftInset();
                    bottomAppBar.l0 = insets.leftInset();
                } else {
                    leftChanged = false;
                }
                boolean rightChanged = false;
                if (bottomAppBar.Q) {
                    if (bottomAppBar.k0 != insets.rightInset()) {
                        rightChanged = true;
                    }
                    bottomAppBar.k0 = insets.rightInset();
                }
                if (leftChanged || rightChanged) {
                    Animator firstAnimator = bottomAppBar.v;
                    if (firstAnimator != null) {
                        firstAnimator.cancel();
                    }
                    Animator secondAnimator = bottomAppBar.k;
                    if (secondAnimator != null) {
                        secondAnimator.cancel();
                    }
                    bottomAppBar.l();
                    bottomAppBar.k();
                }
                return insets;
            }
            default: {
                // The mask 519 is passed through as is; these insets feed every padding side
                // below.
                InsetValues systemInsets = insets.impl.getInsets(519);
                NavigationRailView railView = (NavigationRailView) this.delegate;
                Boolean topOverride = railView.y;
                boolean applyTop;
                // Each of top, bottom and start uses its own Boolean override (y, z, A) when that
                // override is non-null. Only when the override is null does it fall back to
                // whether the rail fits system windows.
                if (topOverride != null) {
                    applyTop = topOverride;
                } else {
                    WeakHashMap registry = ViewSupport.registry;
                    applyTop = railView.getFitsSystemWindows();
                }
                if (applyTop) {
                    // The padding object is changed in place, so a starting top of 8 with a system
                    // top of 24 becomes 32.
                    padding.top += systemInsets.top;
                }
                Boolean bottomOverride = railView.z;
                boolean applyBottom;
                if (bottomOverride != null) {
                    applyBottom = bottomOverride;
                } else {
                    WeakHashMap registry = ViewSupport.registry;
                    applyBottom = railView.getFitsSystemWindows();
                }
                if (applyBottom) {
                    padding.bottom += systemInsets.bottom;
                }
                Boolean startOverride = railView.A;
                boolean applyStart;
                if (startOverride != null) {
                    applyStart = startOverride;
                } else {
                    WeakHashMap registry = ViewSupport.registry;
                    applyStart = railView.getFitsSystemWindows();
                }
                if (applyStart) {
                    // Start takes the right inset under RTL and the left inset otherwise. End
                    // padding is never adjusted.
                    padding.start += LayoutUtils.isLayoutRtl(view) ? systemInsets.right : systemInsets.left;
                }
                int start = padding.start;
                int top = padding.top;
                int end = padding.end;
                int bottom = padding.bottom;
                WeakHashMap registry = ViewSupport.registry;
                view.setPaddingRelative(start, top, end, bottom);
                return insets;
            }
        }
    }

    @Override
    public final Object get() {
        // The package name comes from the Context supplied by the wrapped provider.
        String packageName = ((Context) ((ValueProvider) this.delegate).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        // A null name is reported, and null comes back only if reportError returns normally.
        ErrorReporter.reportError("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    @Override
    public final int getHeight() {
        return ((ExtendedFloatingActionButton) this.delegate).getMeasuredHeight();
    }

    @Override
    public final ViewGroup.LayoutParams getLayoutParams() {
        // -2 is WRAP_CONTENT, so both dimensions wrap their content.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    @Override
    public final int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.delegate).o0;
    }

    @Override
    public final int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.delegate).n0;
    }

    @Override
    public final int getWidth() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.delegate;
        // The collapsed padding on both sides is swapped for n0 and o0. For example, a measured
        // width of 200, collapsed padding of 16, n0 of 20 and o0 of 24 gives 200 - 32 + 44 = 212.
        return extendedFloatingActionButton.getMeasuredWidth() - extendedFloatingActionButton.getCollapsedPadding() * 2 + extendedFloatingActionButton.n0 + extendedFloatingActionButton.o0;
    }

    @Override
    public final boolean handleTouchEvent(MotionEvent motionEvent) {
        return ((PlaybackFragment) this.delegate).d(motionEvent);
    }

    @Override
    public final void onItemSelected(ItemViewHolder viewHolder, Object item, RowViewHolder rowViewHolder, Object row) {
        DetailsFragment detailsFragment = (DetailsFragment) this.delegate;
        detailsFragment.A0.e.getSelectedPosition();
        detailsFragment.A0.e.getSelectedSubPosition();
        Fragment fragment = detailsFragment.A0;
        // c(true) runs only when A0 exists, has a view, and that view holds focus; every other
        // case calls c(false).
        if (fragment == null || fragment.getView() == null || !detailsFragment.A0.getView().hasFocus()) {
            detailsFragment.c(false);
        } else {
            detailsFragment.c(true);
        }
    }

    public final void onViewChanged(View view) {
        // 8 is View.GONE. The view is hidden only while it has a parent, but state 0 is reported
        // to the delegate either way.
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((StateReceiver) this.delegate).onStateChanged(0);
    }

    @Override
    public final Cursor queryProvider(Uri uri, String[] columns, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.delegate;
        // No client is acquired when no provider matches the Uri, and that case returns null
        // rather than throwing.
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // The selection has a single placeholder, which selectionArgs fills. A RemoteException
            // is logged and also yields null, so null covers both failure cases.
            return contentProviderClient.query(uri, columns, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e2) {
            Log.w("FontsProvider", "Unable to query the content provider", e2);
            return null;
        }
    }

    @Override
    public final void requestFocusOn(View view) {
        androidx.leanback.widget.n.r((FocusTarget) this.delegate, view, true);
    }

    @Override
    public final void setVisibility(int visibility) {
        ((View) this.delegate).setVisibility(visibility);
    }

    public final void appendQuery(final StringBuilder sb, final Iterator it) throws IOException {
        EntryJoiner joiner = (EntryJoiner) this.delegate;
        // Writes each entry as key=value, with the separator only between entries. An empty
        // iterator appends nothing. For example, {a=1, b=2} with separator & gives a=1&b=2.
        if (it.hasNext()) {
            Map.Entry e2 = (Map.Entry) it.next();
            sb.append(EntryJoiner.toText(e2.getKey()));
            sb.append((CharSequence) "=");
            sb.append(EntryJoiner.toText(e2.getValue()));
            while (it.hasNext()) {
                sb.append((CharSequence) joiner.separator);
                Map.Entry e3 = (Map.Entry) it.next();
                sb.append(EntryJoiner.toText(e3.getKey()));
                sb.append((CharSequence) "=");
                sb.append(EntryJoiner.toText(e3.getValue()));
            }
        }
    }

    public final Cipher createCipher(String str) throws CryptoOperationException {
        try {
            return ((CryptoHelper) this.delegate).createCipher(str);
        } catch (GeneralSecurityException e2) {
            // The cause is kept, and its message is copied into the new exception text.
            throw new CryptoOperationException("cannot create cipher: " + e2.getMessage(), e2);
        }
    }

    public final MessageDigest getDigest(int i) throws NoSuchAlgorithmException, CryptoOperationException {
        String str;
        CryptoHelper cryptoHelper = (CryptoHelper) this.delegate;
        // Maps a numeric hash tag to an algorithm name. Tags 4 and 7, and anything below 1 or
        // above 11, throw CryptoOperationException before any lookup.
        switch (i) {
            case 1:
                str = "MD5";
                break;
            case 2:
                str = "SHA-1";
                break;
            case 3:
                str = "RIPEMD160";
                break;
            case 4:
            case 7:
            default:
                throw new CryptoOperationException(IllegalBranchFactory.appendNumber(i, "unknown hash algorithm tag in getDigestName: "));
            case 5:
                str = "MD2";
                break;
            case 6:
                str = "TIGER";
                break;
            case 8:
                str = "SHA-256";
                break;
            case 9:
                str = "SHA-384";
                break;
            case 10:
                str = "SHA-512";
                break;
            case 11:
                str = "SHA-224";
                break;
        }
        try {
            return cryptoHelper.createDigest(str);
        } catch (NoSuchAlgorithmException e2) {
            // Only tags 8 to 11 get a retry. substring(4) drops "SHA-", so "SHA-256" is retried as
            // "SHA256". Any other lookup failure propagates.
            if (i < 8 || i > 11) {
                throw e2;
            }
            return cryptoHelper.createDigest("SHA".concat(str.substring(4)));
        }
    }

    public final Signature createSignature(String str) throws CryptoOperationException {
        try {
            return ((CryptoHelper) this.delegate).createSignature(str);
        } catch (GeneralSecurityException e2) {
            throw new CryptoOperationException("cannot create signature: " + e2.getMessage(), e2);
        }
    }

    /**
     * Within one transaction, reads the counter (absent counts as 0), stores the next value and
     * returns the value read. For example, a stored 5 returns 5 and leaves 6. At Integer.MAX_VALUE
     * it stores 0 instead of overflowing.
     */
    public final int incrementPreference(String str) {
        WorkDatabase workDatabase = (WorkDatabase) this.delegate;
        workDatabase.beginTransaction();
        try {
            Long longValue = ((QueryHolder) workDatabase.preferenceDao()).getLongValue(str);
            int intValue = longValue != null ? longValue.intValue() : 0;
            int i = intValue != Integer.MAX_VALUE ? intValue + 1 : 0;
            PreferenceStore preferenceDao = workDatabase.preferenceDao();
            PreferenceEntry entry = new PreferenceEntry(str, i);
            QueryHolder queryHolder = (QueryHolder) preferenceDao;
            queryHolder.insertPreference(entry);
            // Without this call, endTransaction rolls back the insert and the counter does not
            // advance.
            workDatabase.setTransactionSuccessful();
            return intValue;
        } finally {
            workDatabase.endTransaction();
        }
    }

    public final int nextJobId(int i) {
        // Locking on the class serializes every instance in this process, so concurrent callers
        // get distinct values.
        synchronized (ShadowDelegate.class) {
            int incrementPreference = incrementPreference("next_job_scheduler_id");
            // A value outside 0..i resets the counter: 1 is stored and 0 returned, so the next
            // call returns 1. For example, with i = 100 and a stored 101, the call returns 0
            // instead of 101.
            if (incrementPreference < 0 || incrementPreference > i) {
                PreferenceStore preferenceDao = ((WorkDatabase) this.delegate).preferenceDao();
                PreferenceEntry entry = new PreferenceEntry("next_job_scheduler_id", 1L);
                QueryHolder queryHolder = (QueryHolder) preferenceDao;
                queryHolder.insertPreference(entry);
                incrementPreference = 0;
            }
            return incrementPreference;
        }
    }

    /**
     * The caller's kind must fit the delegate's type wherever the two inset methods branch on it.
     */
    public ShadowDelegate(Object obj, int i) {
        this.kind = i;
        this.delegate = obj;
    }

    public ShadowDelegate(Context context, Uri uri) {
        this.kind = 18;
        // Kind 18. The client may be null when no provider matches the Uri, which both close and
        // queryProvider accept.
        this.delegate = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public ShadowDelegate() {
        this.kind = 4;
        // Kind 4 wraps a fresh counter that starts at 0.
        this.delegate = new AtomicInteger(0);
    }

    public ShadowDelegate(androidx.leanback.widget.n helper, FocusTarget target) {
        // The helper is not kept; only the focus target is stored, under kind 24.
        this.kind = 24;
        this.delegate = target;
    }

    @Override
    public final InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
        // Stays null for views that do not fit system windows, so those views record null insets.
        InsetsSnapshot fittedInsets = null;
        switch (this.kind) {
            case 3: {
                AppBarLayout appBarLayout = (AppBarLayout) this.delegate;
                WeakHashMap weakHashMap = ViewSupport.registry;
                if (appBarLayout.getFitsSystemWindows()) {
                    fittedInsets = insets;
                }
                // Stored insets are replaced, and layout requested, only when they differ under
                // Objects.equals, so identical insets cause no relayout.
                if (!Objects.equals(appBarLayout.y, fittedInsets)) {
                    appBarLayout.y = fittedInsets;
                    // Drawing stays enabled only when m0 is set and the top inset is positive.
                    // Kind 3 passes the insets on unconsumed.
                    appBarLayout.setWillNotDraw(!(appBarLayout.m0 != null && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                }
                return insets;
            }
            default: {
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.delegate;
                WeakHashMap weakHashMap = ViewSupport.registry;
                if (collapsingToolbarLayout.getFitsSystemWindows()) {
                    fittedInsets = insets;
                }
                if (!Objects.equals(collapsingToolbarLayout.r0, fittedInsets)) {
                    collapsingToolbarLayout.r0 = fittedInsets;
                    collapsingToolbarLayout.requestLayout();
                }
                // Unlike kind 3, this branch returns the result of consumeInsets instead of the
                // insets it received.
                return insets.impl.consumeInsets();
            }
        }
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked ones included, is thrown
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
