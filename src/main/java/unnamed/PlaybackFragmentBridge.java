/*
 * Lets playback controls drive a TVPlaybackFragment. Each interface method forwards its argument
 * to the matching fragment setter or query without change, so the fragment holds the row,
 * presenter, listeners and overlay state. The bridge itself keeps only the fragment and one
 * seek-UI holder created alongside it.
 */
package unnamed;

import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackFragment;

/* adapts a host fragment to a playback-control interface */
public abstract class PlaybackFragmentBridge extends PlaybackControlsBase implements PlaybackHostInterface {

    public final TVPlaybackFragment fragment;
    public final PlaybackSeekUiHolder clientHolder;

    public PlaybackFragmentBridge(final TVPlaybackFragment fragment) {
        // The holder receives this before fragment is assigned, so its constructor must not reach
        // the fragment through the bridge.
        this.clientHolder = new PlaybackSeekUiHolder(this);
        this.fragment = fragment;
    }

    @Override
    public final void setPlaybackRow(final androidx.leanback.widget.q row) {
        this.fragment.setPlaybackRow(row);
    }

    @Override
    public final void setSeekUiClient(final SeekUiClient client) {
        this.fragment.setPlaybackSeekUiClient(client);
    }

    @Override
    public final void setHostCallback(final HostCallback callback) {
        this.fragment.setHostCallback(callback);
    }

    @Override
    public final PlaybackControlsBase.ClientHolder getClientHolder() {
        return this.clientHolder;
    }

    @Override
    public final boolean isControlsVisible() {
        return this.fragment.isControlsOverlayVisible();
    }

    @Override
    public final void notifyRowChanged() {
        this.fragment.notifyPlaybackRowChanged();
    }

    @Override
    public final void setControlsAutoHide(final boolean autoHide) {
        this.fragment.setControlsOverlayAutoHideEnabled(autoHide);
    }

    @Override
    public final void setItemClickListener(final ItemViewClickedListener listener) {
        // This is the one method that adapts its argument: the listener is cast to
        // KeyInterceptListener, which throws ClassCastException unless it implements both
        // interfaces, and is then wrapped in a DynamicHandler with mode 1.
        final DynamicHandler dynamicHandler = new DynamicHandler((KeyInterceptListener) listener, 1);
        this.fragment.setOnPlaybackItemViewClickedListener(dynamicHandler);
    }

    @Override
    public final void setRowPresenter(final RowPresenter presenter) {
        this.fragment.setPlaybackRowPresenter(presenter);
    }

    @Override
    public final void setKeyInterceptListener(final KeyInterceptListener listener) {
        this.fragment.setOnKeyInterceptListener(listener);
    }

}
