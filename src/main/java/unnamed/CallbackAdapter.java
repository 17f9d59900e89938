/*
 * Bundles many small callback roles into one class. Each constructor stores a type code and a
 * target object, and each interface method casts that target to the one kind it expects, so a
 * method only works when the stored target matches its role; otherwise it throws
 * ClassCastException. Of the shown methods, only onApplyWindowInsets reads the type code: 3
 * selects an inset-copying view and any other value a CoordinatorLayout. The content-provider role
 * works as a pair: the Uri constructor acquires an unstable client, query reads through it and
 * close releases it. The CodedOutput role links both ways, so nested group writes come back
 * through this adapter.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.DetailsFragment;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.Objects;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;

public final class CallbackAdapter implements WebMessageListenerBoundaryInterface, ValueMapper, ObjectPredicate, MenuItemHoverListener, WindowInsetsListener, SearchQueryListener, FocusSearchListener, ViewCommand, HeaderSelectedListener, Releasable, ContentQuery, KeyEventHandler, ActionClickHandler, CollapsedSize, ChildSelectedListener, ResultCallback, TypefaceCallback, MessageWriter {
    /**
     * Role code set by the constructors: 16 for the Uri constructor, 19 for the no-argument one, 2
     * for the boolean one and 9 for the CodedOutput one; otherwise the caller supplies it.
     */
    public final int type;
    /**
     * Object that each role method casts before use; it is public and not final, so the next call
     * sees whatever was stored last.
     */
    public Object target;

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the Uri, which is
     * why query and close both check for null.
     */
    public CallbackAdapter(Context context, Uri uri) {
        this.type = 16;
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public CallbackAdapter(int type) {
        this.type = type;
    }

    public CallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Leaves target null: query then returns null and close does nothing, while methods that
     * dereference the target throw.
     */
    public CallbackAdapter() {
        this.type = 19;
        this.target = null;
    }

    /**
     * Wraps the initial flag in an AtomicBoolean held as the target.
     */
    public CallbackAdapter(boolean initialValue) {
        this.type = 2;
        this.target = new AtomicBoolean(initialValue);
    }

    /**
     * After the null check, registers this adapter as the output's wrapper; writeGroup depends on
     * that link to send nested writes back through this object.
     */
    public CallbackAdapter(CodedOutput output) {
        this.type = 9;
        Checks.checkNotNull(output, "output");
        this.target = output;
        output.wrapper = this;
    }

    /**
     * Appends option codes from SupportedOptions.DEFAULT to the key material's tagged-value list,
     * then wraps that list with the tracker. Entries go in the order tag 22 (encodings), 11
     * (versions), 21 (compression modes) and 30 (a fixed value). The list is changed in place, so
     * each call appends four more entries.
     */
    public final Payload buildPayload() {
        SupportedOptions options = SupportedOptions.DEFAULT;
        KeyMaterial keyMaterial = (KeyMaterial) this.target;
        TaggedValueList builder = (TaggedValueList) keyMaterial.taggedValues;
        List<EncodingType> encodings = options.encodings;
        int size = encodings.size();
        int[] encodingCodes = new int[size];
        // Each list becomes an int array of its elements' codes, in list order; an empty list
        // still adds its tag with a zero-length array.
        for (int i = 0; i < size; i++) {
            encodingCodes[i] = encodings.get(i).code();
        }
        builder.values.add(new TaggedValue(22, encodingCodes));
        List<ProtocolVersion> versions = options.versions;
        int size2 = versions.size();
        int[] versionCodes = new int[size2];
        for (int i2 = 0; i2 < size2; i2++) {
            versionCodes[i2] = versions.get(i2).code();
        }
        builder.values.add(new TaggedValue(11, versionCodes));
        List<CompressionMode> modes = options.modes;
        int size3 = modes.size();
        int[] modeCodes = new int[size3];
        for (int i3 = 0; i3 < size3; i3++) {
            modeCodes[i3] = modes.get(i3).code();
        }
        builder.values.add(new TaggedValue(21, modeCodes));
        // Unlike the three code arrays, this entry does not depend on the options: it always
        // carries two false flags and a one-byte array holding 1.
        builder.values.add(new TaggedValue(30, false, false, new byte[]{1}));
        return new Payload((Tracker) keyMaterial.tracker, builder);
    }

    @Override
    public final Object apply(Object obj) {
        // The argument is only cast to Void, so any non-null argument throws; otherwise the stored
        // result is returned whatever the input.
        Void ignored = (Void) obj;
        return (CachedResult) this.target;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    /**
     * Writes a message as a protobuf group. It only works on an adapter built from a CodedOutput,
     * because the schema writes the nested fields through output.wrapper, which that constructor
     * set to this adapter.
     */
    public final void writeGroup(int fieldNumber, Object obj, MessageSchema schema) throws IOException {
        CodedOutput output = (CodedOutput) this.target;
        ProtoMessage message = (ProtoMessage) obj;
        // Start-group and end-group tags around the nested message
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.wrapper);
        output.writeTag(fieldNumber, 4);
    }

    @Override
    public final void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        // Releasing only a client that was actually acquired keeps close usable on the path where
        // the Uri matched no provider.
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        KeyForwarder forwarder = (KeyForwarder) this.target;
        View.OnKeyListener onKeyListener = forwarder.onKeyListener;
        return onKeyListener != null && onKeyListener.onKey(forwarder.view, keyEvent.getKeyCode(), keyEvent);
    }

    @Override
    public final void onActionClicked(ActionItem action) {
        androidx.leanback.widget.g stylist = ((GuidedStepFragment) this.target).k;
        if (stylist.l != null) {
            if (stylist != null && stylist.b != null) {
                stylist.a(true);
                return;
            }
            return;
        }
        action.getClass();
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface) {
        CollapsingText collapsingText = (CollapsingText) this.target;
        // Recalculates only when setTypeface returns true, so retrieving a typeface that is not
        // applied triggers no extra pass.
        if (collapsingText.setTypeface(typeface)) {
            collapsingText.recalculate(false);
        }
    }

    @Override
    public final boolean perform(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) this.target;
        if (DrawerLayout.k(view) && drawerLayout.g(view) != 2) {
            drawerLayout.b(view, true);
            return true;
        }
        return false;
    }

    /**
     * Width, height and both sides of the layout params all use the collapsed size, making the
     * collapsed shape a square; start and end padding share the collapsed padding.
     */
    @Override
    public final int getHeight() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    @Override
    public final ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(((ExtendedFloatingActionButton) this.target).getCollapsedSize(), ((ExtendedFloatingActionButton) this.target).getCollapsedSize());
    }

    @Override
    public final int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    @Override
    public final int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    @Override
    public final String[] getSupportedFeatures() {
        // Features this listener reports to the WebView boundary; onPostMessage reads array-buffer
        // payloads to match the second one.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public final int getWidth() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    @Override
    public final void onChildSelected(View view) {
        RowHolder rowHolder = (RowHolder) this.target;
        if (rowHolder.selected) {
            HorizontalGridView horizontalGridView = rowHolder.gridView;
            BridgeViewHolder itemHolder = (BridgeViewHolder) (view != null ? horizontalGridView.getChildViewHolder(view) : horizontalGridView.findViewHolderForPosition(horizontalGridView.getSelectedPosition()));
            ItemSelectedListener listener = rowHolder.itemSelectedListener;
            if (itemHolder == null) {
                if (listener != null) {
                    listener.onItemSelected(null, null, rowHolder, rowHolder.row);
                    return;
                }
                return;
            }
            if (listener != null) {
                listener.onItemSelected(itemHolder.holder, itemHolder.item, rowHolder, rowHolder.row);
            }
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResultData result = (ActivityResultData) obj;
        androidx.fragment.app.w fragmentManager = (androidx.fragment.app.w) this.target;
        LaunchedFragmentRecord record = (LaunchedFragmentRecord) fragmentManager.G.pollLast();
        if (record == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String targetWho = record.who;
        int requestCode = record.requestCode;
        Fragment fragmentOrNull = fragmentManager.c.c(targetWho);
        if (fragmentOrNull == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + targetWho);
            return;
        }
        fragmentOrNull.onActivityResult(requestCode, result.resultCode, result.data);
    }

    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper windowInsets) {
        // Type 3 goes to the InsetsView branch at the end; every other type treats the target as a
        // CoordinatorLayout.
        int i = this.type;
        if (i != 3) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
            // Insets equal to the stored ones skip both the update and the relayout, and the
            // incoming object is returned as it came.
            if (!Objects.equals(coordinatorLayout.Q, windowInsets)) {
                coordinatorLayout.Q = windowInsets;
                boolean hasTopInset = windowInsets.getTopInset() > 0;
                coordinatorLayout.g0 = hasTopInset;
                // Drawing stays enabled when there is a top inset or a background. For example, a
                // top inset of 24 with no background keeps drawing on, while a top inset of 0 with
                // no background turns it off.
                coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
                // Insets that are already consumed are stored but not passed to any child.
                if (!windowInsets.impl.isConsumed()) {
                    int childCount = coordinatorLayout.getChildCount();
                    for (int i3 = 0; i3 < childCount; i3++) {
                        View childAt = coordinatorLayout.getChildAt(i3);
                        WeakHashMap weakHashMap = ViewHelpers.viewCache;
                        // Only children that fit system windows and carry a behavior take part.
                        if (childAt.getFitsSystemWindows()) {
                            androidx.coordinatorlayout.widget.c layoutParams = (androidx.coordinatorlayout.widget.c) childAt.getLayoutParams();
                            CoordinatorLayout.Behavior behavior = layoutParams.a;
                            if (behavior != null) {
                                // Each behavior receives the insets returned by the previous one;
                                // once they are consumed the loop stops, so later children are
                                // skipped.
                                windowInsets = behavior.onApplyWindowInsets(coordinatorLayout, childAt, windowInsets);
                                if (windowInsets.impl.isConsumed()) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // Relayout runs whenever the insets changed, even if no child received them.
                coordinatorLayout.requestLayout();
            }
            return windowInsets;
        }
        // Copies only the bottom, left and right insets, ignoring the top one, and returns the
        // insets unchanged.
        InsetsView insetsView = (InsetsView) this.target;
        insetsView.bottomInset = windowInsets.getBottomInset();
        insetsView.leftInset = windowInsets.getLeftInset();
        insetsView.rightInset = windowInsets.getRightInset();
        insetsView.applyInsets();
        return windowInsets;
    }

    @Override
    public final View onFocusSearch(View focused, int direction) {
        DetailsFragment detailsFragment = (DetailsFragment) this.target;
        VerticalGridView rowsGridView = detailsFragment.A0.e;
        if (rowsGridView == null || !rowsGridView.hasFocus()) {
            VerticalGridView gridView = detailsFragment.A0.e;
            if (gridView != null && detailsFragment.k != null && detailsFragment.k.hasFocus() && direction == 130) {
                return gridView;
            }
        } else if (direction == 33 && detailsFragment.k != null && detailsFragment.k.hasFocusable()) {
            return detailsFragment.k;
        }
        return focused;
    }

    @Override
    public final void onHeaderSelected(HeaderViewHolder viewHolder, HeaderRow row) {
        BrowseSupportFragment browseSupportFragment = (BrowseSupportFragment) this.target;
        int selectedPosition = browseSupportFragment.z.getSelectedPosition();
        if (browseSupportFragment.Q) {
            browseSupportFragment.f(selectedPosition);
        }
    }

    @Override
    public final void onItemHoverEnter(MenuModel menu, MenuItem menuItem) {
        CascadingMenu cascadingMenu = (CascadingMenu) this.target;
        // Clears every pending hover task, not only those for this menu, before scheduling a new
        // one.
        cascadingMenu.hoverHandler.removeCallbacksAndMessages(null);
        ArrayList arrayList = cascadingMenu.showingMenus;
        int size = arrayList.size();
        int i = -1;
        int i2 = 0;
        // Searches the showing menus by identity for the hovered one; if the menu is not showing,
        // i stays -1 and nothing is scheduled.
        while (true) {
            if (i2 >= size) {
                break;
            } else if (menu == ((MenuInfo) arrayList.get(i2)).menu) {
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        if (i == -1) {
            return;
        }
        // The entry after the hovered menu is handed to the task; for the last showing menu it is
        // null.
        int i3 = i + 1;
        MenuInfo nextInfo = null;
        if (i3 < arrayList.size()) {
            nextInfo = (MenuInfo) arrayList.get(i3);
        }
        // Posted with the menu as its token, 200 ms from now, so onItemHoverExit, which removes
        // callbacks by that token, cancels it if the pointer leaves first.
        cascadingMenu.hoverHandler.postAtTime(new MenuTask(0, this, nextInfo, menuItem, menu), menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public final void onItemHoverExit(MenuModel menu, MenuItem menuItem) {
        ((CascadingMenu) this.target).hoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean isMainFrame, InvocationHandler replyHandler) throws IllegalAccessException, InvocationTargetException, JSONException {
        WebMessageData message;
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) BoundaryInterfaces.cast(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        MessagePort[] messagePorts = new MessagePort[ports.length];
        // Each raw port handler is wrapped in a new MessagePortImpl, keeping the original order; a
        // message with no ports yields an empty array.
        for (int i = 0; i < ports.length; i++) {
            MessagePortImpl port = new MessagePortImpl();
            port.boundaryInterface = (WebMessagePortBoundaryInterface) BoundaryInterfaces.cast(WebMessagePortBoundaryInterface.class, ports[i]);
            messagePorts[i] = port;
        }
        // With payload support, type 0 is read as a string and type 1 as an array buffer; any
        // other type leaves message null, so the listener is not called. Without that support, the
        // older getData string is used.
        if (WebFeatures.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) BoundaryInterfaces.cast(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int payloadType = webMessagePayloadBoundaryInterface.getType();
            if (payloadType == 0) {
                message = new WebMessageData(webMessagePayloadBoundaryInterface.getAsString(), messagePorts);
            } else if (payloadType == 1) {
                message = new WebMessageData(webMessagePayloadBoundaryInterface.getAsArrayBuffer(), messagePorts);
            } else {
                message = null;
            }
        } else {
            message = new WebMessageData(webMessageBoundaryInterface.getData(), messagePorts);
        }
        if (message != null) {
            JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) BoundaryInterfaces.cast(JsReplyProxyBoundaryInterface.class, replyHandler);
            ((MessageListener) this.target).onPostMessage(webView, message, uri, isMainFrame, (ReplyProxy) jsReplyProxyBoundaryInterface.getOrCreatePeer(new PeerFactory(jsReplyProxyBoundaryInterface, 3)));
        }
    }

    @Override
    public final boolean test(Object obj) {
        return ((Class) this.target).isInstance(obj);
    }
}
