/*
 * Multi-role handler: the int kind and the object in obj decide which of its many interface roles
 * is meant. obj may be a hash state, a deque of byte-string pieces, a reflective field, wrapped
 * key bytes, a view, a fragment, a WebView provider factory, an ad callback holder and more. Each
 * method casts obj to the type it needs, so calling a method that does not match what was given at
 * construction throws ClassCastException. Only perform and onAdLoaded read kind; every other
 * method relies on the caller to pick the right one.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.leanback.app.PlaybackSupportFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.protobuf.ByteString;
import com.google.protobuf.RopeByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

// 依 kind 提供不同介面的實作，obj 依 kind 保存對應的目標物件。
public final class DynamicHandler implements ChildPositionListener, WebViewProviderSource, InstallResultCallback, ByteSink2, ModelState, OnUserEarnedRewardListener, ViewCommand, IteratorSource, ChannelSource, MotionEventInterceptor, ItemClickListener, InsetsListener {
    /**
     * Set by the constructors: 18 for key bytes, 12 for a reflective field, otherwise the number
     * passed in.
     */
    public final int kind;
    /**
     * Target object, recovered by a cast in each method; the int constructor leaves it null for
     * 20.
     */
    public Object obj;

    public DynamicHandler(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    /**
     * Validates a set of public keys before wrapping them. params must be non-null, no array may
     * be null, there must be exactly keyCount arrays, and each must be keyLength bytes long.
     * Example: keyCount 2 and keyLength 32 accept two 32-byte arrays, but a third array or a
     * 31-byte one fails.
     */
    public DynamicHandler(KeyParameters params, byte[][] b) {

        this.kind = 18;

        if (params == null) {
            ErrorReporter.reportNull("params == null");
            // throw null ends the constructor with a NullPointerException if the report call
            // returns normally.
            throw null;
        }

        int n;
        // The null scan covers every array before the count check, so a null entry is reported
        // even when the count is also wrong.
        for (n = 0; n < b.length; ++n) {
            if (b[n] == null) {
                ErrorReporter.reportNull("publicKey byte array == null");
                throw null;
            }
        }

        if (b.length != params.keyCount) {
            UnexpectedEndHandler.reportInvalid("wrong publicKey size");
            throw null;
        }

        for (n = 0; n < b.length; ++n) {
            if (b[n].length != params.keyLength) {
                UnexpectedEndHandler.reportInvalid("wrong publicKey format");
                throw null;
            }
        }


        this.obj = ByteArrays.wrap(b);
    }

    /**
     * Makes the field accessible at once, so later reflective reads skip the access check.
     */
    public DynamicHandler(Field reflectAccess) {
        this.kind = 12;
        this.obj = reflectAccess;
        reflectAccess.setAccessible(true);
    }

    /**
     * index doubles as kind: 6 gets a new HashState, 20 leaves obj null, and any other value gets
     * an empty ArrayDeque, which pushRope needs.
     */
    public DynamicHandler(final int index) {
        this.kind = index ;
        switch (index) {
            case 6:
                this.obj = new HashState();
                break;
            case 20:
                 break;
            default:
                this.obj = new ArrayDeque<>();
                break;
        }
    }


    /**
     * obj must be a HashState, as built by the int constructor with 6. Its result is written into
     * a new 20-byte array through finish(0, dest).
     */
    @Override
    public byte[] getBytes() {

        HashState source = (HashState) this.obj;

        byte[] dest = new byte[20];
        source.finish(0, dest);

        return dest;
    }

    /**
     * Acts only when apply is 0, letting the grid fragment in obj show or hide its title.
     */
    @Override
    public void onChildLaidOut(int apply) {
      if(apply==0){
          VerticalGridSupportFragment vert  = ((VerticalGridSupportFragment) this.obj);
          vert.showOrHideTitle();
      }
    }

    @Override
    public String[] getWebViewFeatures() {

        return ((WebViewProviderFactoryBoundaryInterface) this.obj).getSupportedFeatures();
    }


    /**
     * The factory returns a plain Object; BoundaryInterfaces.castTo wraps it as the provider
     * boundary interface.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(final WebView webView) {
        final Object o = ((WebViewProviderFactoryBoundaryInterface) this.obj).createWebView(webView);

        return (WebViewProviderBoundaryInterface) BoundaryInterfaces.castTo(WebViewProviderBoundaryInterface.class, o);
    }


    /**
     * Maps the install code to a name for logging; code 9 and any unknown code get an empty name.
     * Codes 6, 7 and 8 carry a Throwable in data and are logged as errors. Every code, logged or
     * not, is then stored on the receiver.
     */
    @Override
    public void onResultReceived(final int code, final Object data) {
        String resultCodeString;
        switch (code) {
            case 1:
                resultCodeString = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultCodeString = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultCodeString = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultCodeString = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultCodeString = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultCodeString = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultCodeString = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultCodeString = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultCodeString = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultCodeString = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                resultCodeString = "";
                break;
        }

        final boolean f = code == 6 || code == 7 || code == 8;

        if (f) {
            // data must be a Throwable for these three codes, or the cast throws before the result
            // code is stored.
            Throwable t = (Throwable) data;
            Log.e("ProfileInstaller", resultCodeString, t);
        }

        ((ProfileInstallReceiver) this.obj).setResultCode(code);
    }

    /**
     * Returns a TokenIterator holding this handler, the search source and the text, with 0 as its
     * last argument.
     */
    @Override
    public Iterator iterator(final SearchSource m, final CharSequence array) {
        return new TokenIterator(this, m, array, 0);
    }

    /**
     * Treats obj as a stack of subtrees grouped by depth bins. A balanced piece is pushed directly
     * if the top is already long enough. Otherwise, shorter prefixes are merged with the top, the
     * piece is appended, and the result keeps absorbing tops shorter than its own next bin.
     * Unbalanced ropes are split, and the left then the right half are pushed recursively.
     */
    public  void pushRope(ByteString value)
    {
        if (value.isBalanced()) {
            int size = value.size();
            // A miss from binarySearch, -(p)-1, becomes p-1: the last bin whose minimum is below
            // size. For example, -5 becomes 3.
            int depthBin = Arrays.binarySearch(RopeByteString.minLengthByDepth, size);
            if (depthBin < 0) {
                depthBin++;
                depthBin = -depthBin - 1;
            }
            // The minimum of the next bin marks the end of this one; a top shorter than it must be
            // merged.
            int binEnd = RopeByteString.minLength(depthBin + 1);
            ArrayDeque stack = (ArrayDeque) this.obj;
            if (!stack.isEmpty() && ((ByteString) stack.peek()).size() < binEnd) {
                int binStart = RopeByteString.minLength(depthBin);
                ByteString tree = (ByteString) stack.pop();
                // 合併過短的前綴
                while (!stack.isEmpty() && ((ByteString) stack.peek()).size() < binStart) {
                    ByteString left = (ByteString) stack.pop();
                    tree = new RopeByteString(left, tree);
                }
                RopeByteString rope = new RopeByteString(tree, value);
                while (!stack.isEmpty()) {
                    int ropeSize = rope.size();
                    int ropeBin = Arrays.binarySearch(RopeByteString.minLengthByDepth, ropeSize);
                    if (ropeBin < 0) {
                        ropeBin++;
                        ropeBin = -ropeBin - 1;
                    }
                    // Moves to the bin after the rope's own, so a top at least that long stops the
                    // merge and is left below it.
                    ropeBin++;
                    int ropeBinEnd = RopeByteString.minLength(ropeBin);
                    if (((ByteString) stack.peek()).size() >= ropeBinEnd) {
                        break;
                    }
                    ByteString left = (ByteString) stack.pop();
                    rope = new RopeByteString(left, rope);
                }
                stack.push(rope);
                return;
            }
            // Empty stack or a top long enough: the piece sits on its own.
            stack.push(value);
            return;
        }
        if (value instanceof RopeByteString) {
            RopeByteString v = (RopeByteString) value;
            // 遞迴處理左右部分
            pushRope(RopeByteString.a(v));
            pushRope(RopeByteString.c(v));
            return;
        }
        // Any other unbalanced ByteString class is reported as unexpected.
        TypeErrors.reportUnexpectedType(value.getClass(), "Has a new type of ByteString been created? Found ");
    }

    /**
     * kind 14 tries a swipe dismissal with the behaviour in obj. Every other kind treats view as a
     * ViewPager2 and asks for the next page.
     */
    @Override
    public boolean perform(final View view) {
        switch (this.kind) {
            case 14:
                SwipeDismissBehavior s = (SwipeDismissBehavior) this.obj;
                boolean dismissed = s.canSwipeDismissView(view);
                if (dismissed) {
                    WeakHashMap o = ViewCompat.a;

                    boolean rtl;
                    // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
                    if (view.getLayoutDirection() == 1) {
                        rtl = true;
                    } else {
                        rtl = false;
                    }

                    int direction = s.swipeDirection;
                    // Slides left by the view width when direction is 0 in RTL or 1 in LTR, and
                    // right otherwise. Example: direction 0 in LTR slides right, and direction 2
                    // always slides right.
                    if ((direction != 0 || !rtl) && (direction != 1 || rtl)) {
                        view.offsetLeftAndRight(view.getWidth());
                    } else {
                        view.offsetLeftAndRight(-view.getWidth());
                    }

                    // The view is hidden and moved off before the listener, if any, hears of the
                    // dismissal.
                    view.setAlpha(0.0F);
                    ShadowDelegate listener = s.listener;
                    if (listener != null) {
                        listener.onViewDismissed(view);
                    }
                }
                return dismissed;
            default:
                ViewPager2 pager = (ViewPager2) view;
                PageAccessibilityProvider provider = (PageAccessibilityProvider) this.obj;
                int next = pager.getCurrentItem() + 1;
                ViewPager2 target = provider.viewPager;
                // The page only changes when the pager's i0 is set, yet true is returned either
                // way.
                if (target.i0) {
                    target.d(next);
                }
                return true;
        }
    }

    @Override
    public int getAlgorithm() {
        // The same constant 2 for every kind.
        return 2;
    }

    @Override
    public FileChannel getChannel() throws FileNotFoundException {
        // Opens a new FileInputStream on the File in obj on each call; a missing file throws
        // FileNotFoundException.
        return ChannelUtils.openChannel(new FileInputStream((File) this.obj));
    }

    /**
     * Returns a ForwardingOutputStream built with 1 whose target is the HashState in obj, the same
     * state getBytes finishes.
     */
    @Override
    public OutputStream getOutputStream() {
        HashState sink = (HashState) this.obj;
        final ForwardingOutputStream ns = new ForwardingOutputStream(1);
        ns.target = sink;
        return ns;
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        // Same wrapping as createWebView, applied to the factory's statics object.
        return (StaticsBoundaryInterface) BoundaryInterfaces.castTo(
                StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.obj).getStatics()
        );
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return (WebkitToCompatConverterBoundaryInterface)BoundaryInterfaces.castTo(
                WebkitToCompatConverterBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface)this.obj).getWebkitToCompatConverter()
        );
    }

    @Override
    public boolean handleInputEvent(final MotionEvent event) {
        return ((PlaybackSupportFragment)this.obj).onInterceptInputEvent(event);
    }

    /**
     * Dispatches the detach and clears the child's animation before the view is removed. An index
     * with no child skips those steps but still reaches removeViewAt.
     */
    public  void removeChildAt(int index) {

        RecyclerView r = (RecyclerView) this.obj;

        View child = r.getChildAt(index);
        if (child != null) {
            r.dispatchChildDetached(child);
            child.clearAnimation();
        }

        r.removeViewAt(index);
    }

    /**
     * For every kind, holder.first is stored under the key of the request in holder.second, in the
     * cache held as holder.third.
     */
    @Override
    public void onAdLoaded() {
        CallbackHolder holder = null;
        AdCache cache = null;
        switch (kind) {
            case 8:
                holder = (CallbackHolder) obj;
                cache = (AdCache) holder.third;
                cache.loadedAds.put(((AdRequest) holder.second).key, (LoadedAd) holder.first);
                break;
            default:
                holder = (CallbackHolder) obj;
                cache = (AdCache) holder.third;
                cache.loadedAds.put(((AdRequest) holder.second).key, (LoadedAd) holder.first);
                break;
        }


    }

    /**
     * Copies the four inset values into the layout's Rect, created on first use, and lets the
     * layout react. Drawing is turned off when the system window insets are empty or no foreground
     * drawable is set. The insets are returned with the system window part consumed.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat b) {
        final ScrimInsetsFrameLayout l = (ScrimInsetsFrameLayout)this.obj;

        if (l.insets == null) {
            l.insets = new Rect();
        }

        final Rect insetDismiss = l.insets;

        final WindowInsetsImpl a = b.a;

        // Rect.set takes left, top, right, bottom in that order.
        insetDismiss.set(b.b(), b.d(), b.c(), b.a());
        l.onInsetsChanged(b);
        final boolean d = a.getSystemWindowInsets().equals(EdgeInsetsCompat.EMPTY);

        final Drawable c = l.insetForeground;

        // b2 ends false only when the insets are non-empty and a foreground exists, so only then
        // does the layout draw.
        boolean b2 = true;
        if (d) {
            b2 = true;
        } else if (c == null) {
            b2 = true;
        } else {
            b2 = false;
        }

        l.setWillNotDraw(b2);
        WeakHashMap animators = ViewCompat.a;
        // Asks for a redraw on the next animation frame so the new insets show.
        l.postInvalidateOnAnimation();
        return a.consumeSystemWindowInsets();
    }

    @Override
    public void onItemClicked(final RecyclerViewHolder viewHolder, final Object item, final RowViewHolder row, final Object rowObject) {
        // rowObject is cast before item is checked, so a non-null rowObject of another class
        // throws even for ignored items.
        final RowItem sharedElemInfo = (RowItem) rowObject;

        // Only PlaybackAction items reach the listener in obj; other clicks are dropped.
        if (item instanceof PlaybackAction) {
            KeyInterceptListener model = (KeyInterceptListener) this.obj;
            model.onActionClicked((PlaybackAction)item);
        }

    }

    @Override
    public void onUserEarnedReward(final RewardItem item) {

        // The reward item is ignored; the session in obj only tells its listener that a reward was
        // earned.
        RewardedAdSession rewardedManager = (RewardedAdSession)this.obj;

        rewardedManager.listener.onUserEarnedReward();
    }
}
