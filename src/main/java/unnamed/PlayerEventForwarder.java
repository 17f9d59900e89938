/*
 * Callback that relays player events into the KeyInterceptListener it wraps. Simple events call
 * the matching update method. Buffering, error and video size events first store their values in
 * the listener's fields, then pass them on to its PlayerCallback when one is set.
 */
package unnamed;

// 將播放器事件轉發給 KeyInterceptListener，更新其狀態並通知播放器回呼
public final class PlayerEventForwarder extends PlayerAdapter.Callback {

    /**
     * The only target of every event; fields on it are written directly.
     */
    public final KeyInterceptListener player;

    public PlayerEventForwarder(final KeyInterceptListener player)
    {
        this.player = player;
    }

    @Override
    public void onBufferedProgress()
    {
        this.player.onUpdateBufferedProgress();
    }

    @Override
    public void onBufferingChanged(final boolean isBuffering)
    {
        // The state is stored before the callback check, so it stays current even when no callback
        // is set.
        this.player.mBuffering = isBuffering;
        PlaybackControlsBase.PlayerCallback onPlayCallbackAction = this.player.mPlayerCallback;

        if (onPlayCallbackAction != null) {
            onPlayCallbackAction.onBufferingStateChanged(isBuffering);
        }
    }

    @Override
    public void onProgress()
    {
        this.player.onUpdateProgress();
    }

    @Override
    public void onDuration()
    {
        this.player.onUpdateDuration();
    }

    @Override
    public void onError(final int code, final String message)
    {
        // Flag, code and message are all set before the callback runs, so the callback sees a
        // consistent error state.
        this.player.mErrorSet = true;
        this.player.mErrorCode = code;
        this.player.mErrorMessage = message;
        PlaybackControlsBase.PlayerCallback onPlayCallbackAction = this.player.mPlayerCallback;

        if (onPlayCallbackAction != null) {
            onPlayCallbackAction.onError(code, message);
        }
    }

    @Override
    public void onComplete()
    {
        this.player.onPlayCompleted();
    }

    @Override
    public void onPlayStateChanged()
    {
        this.player.onPlayStateChanged();
    }

    @Override
    public void onPreparedChanged()
    {
        this.player.onPreparedStateChanged();
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height)
    {
        // Width and height are recorded first, then forwarded unchanged to the callback, if any.
        this.player.mVideoWidth = width;
        this.player.mVideoHeight = height;
        PlaybackControlsBase.PlayerCallback onPlayCallbackAction = this.player.mPlayerCallback;

        if (onPlayCallbackAction != null) {
            onPlayCallbackAction.onVideoSizeChanged(width, height);
        }
    }
}
