/*
 * Extends the Leanback transport control glue so that playback controls and D-pad keys become
 * requests to two listeners rather than direct player calls. The constructor builds each action
 * once in init, but the control rows are only filled when setFullActionControls is called. Clicks
 * on the custom actions, rewind and fast forward go through dispatchAction to
 * OnControlActionListener, while play and pause also notify OnPlayStateChangeListener before the
 * base glue runs. Seeks only compute a target from getCurrentPosition and leave the seek to the
 * listener. A nested Handler schedules delayed hides of the controls overlay, which key presses
 * restart and release cancels.
 */
package tw.com.lanvotix.android.animad.tv.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.media.PlaybackBaseControlGlue;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackRowPresenter;
import androidx.leanback.widget.PlaybackTransportRowPresenter;
import androidx.media3.ui.leanback.LeanbackPlayerAdapter;

import tw.com.lanvotix.android.animad.R;

/**
 * Playback glue for {@link LeanbackPlayerAdapter}. It builds the control actions
 * and responds to their click events and key presses.
 */
public class TVPlayerGlue extends PlaybackTransportControlGlue<LeanbackPlayerAdapter> {
    public static final String TAG = "TVPlayerGlue";
    /**
     * Step for the on-screen rewind and fast-forward buttons, 10 000 ms; dispatchAction passes it
     * with commit false.
     */
    private static final long TV_TIMELINE_ACTION_BUTTON_ADJUST_INTERVAL = 10 * 1000L;
    /**
     * Step for D-pad left and right while the overlay is hidden, 5 000 ms; passed with commit
     * true.
     */
    private static final long TV_TIMELINE_HOTKEY_ADJUST_INTERVAL = 5 * 1000L;

    /**
     * Ids 0 to 4 for the five custom MultiActions, each one more than the previous so they stay
     * distinct.
     */
    private static final int ACTION_ID_TOGGLE_DANMAKU = 0;
    private static final int ACTION_ID_SELECT_QUALITY = ACTION_ID_TOGGLE_DANMAKU + 1;
    private static final int ACTION_ID_SELECT_EPISODE = ACTION_ID_SELECT_QUALITY + 1;
    private static final int ACTION_ID_SELECT_PLAY_SPEED = ACTION_ID_SELECT_EPISODE + 1;
    private static final int ACTION_ID_SELECT_DANMAKU_SIZE = ACTION_ID_SELECT_PLAY_SPEED + 1;

    /**
     * Receives every seek, skip, toggle and overlay-hide request; it is used without a null check,
     * so the constructor needs a non-null listener.
     */
    private final OnControlActionListener actionListener;
    /**
     * Told before the base glue plays or pauses; also used without a null check.
     */
    private final OnPlayStateChangeListener playStateListener;

    /**
     * Built once in init and reused; shouldDispatchAction and dispatchAction compare clicked
     * actions to these fields by identity.
     */
    private PlaybackControlsRow.RewindAction rewindAction;
    private PlaybackControlsRow.FastForwardAction fastForwardAction;
    private PlaybackControlsRow.SkipPreviousAction skipToPreviousAction;
    private PlaybackControlsRow.SkipNextAction skipToNextAction;
    private ToggleDanmakuAction toggleDanmakuAction;
    private SelectQualityAction selectQualityAction;
    private SelectEpisodeAction selectEpisodeAction;
    private SelectPlaySpeedAction selectPlaySpeedAction;
    private SelectDanmakuSizeAction selectDanmakuSizeAction;
    /**
     * Cleared to null by release; only delayHideControlOverlay checks for null, so onKey must not
     * run after release.
     */
    private ControlOverLayHandler controlOverlayHandler;

    public interface OnControlActionListener {
        /**
         * needSeekExtractor receives the commit flag: true from the D-pad hotkeys, false from the
         * on-screen buttons.
         */
        void onFastForward(long newPosition, boolean needSeekExtractor);

        void onHideControlsOverlay(boolean hide);

        void onRewind(long newPosition, boolean needSeekExtractor);

        void onSkipToNext();

        void onSkipToPrevious();

        void onToggleDanmaku(boolean showDanmaku);

        void onToggleEpisodeView();

        void onToggleQualityView();

        void onTogglePlaySpeedView();

        void onToggleDanmakuSizeView();
    }

    public interface OnPlayStateChangeListener {
        void onPause();

        void onPlay();
    }

    /**
     * Constructor for the glue.
     *
     * @param context Context used for loading resources.
     * @param impl The player adapter the glue controls.
     * @param actionListener A listener of control actions by the user.
     * @param playStateListener A listener of play/pause by the user.
     */
    public TVPlayerGlue(Context context, LeanbackPlayerAdapter impl,
                        OnControlActionListener actionListener,
                        OnPlayStateChangeListener playStateListener) {
        // The base glue has to exist before init runs, because init builds actions and a handler
        // that later call back into it.
        super(context, impl);
        this.actionListener = actionListener;
        this.playStateListener = playStateListener;
        init(context);
    }

    private void init(Context context) {
        rewindAction = new PlaybackControlsRow.RewindAction(context);
        // The same value 2 is formatted into the second label of both rewind and fast forward.
        Integer multiplier = 2;
        // A two-element drawable array makes getActionCount return 2, which sizes the label arrays
        // below to two entries.
        rewindAction.setDrawables(new Drawable[] { rewindAction.getDrawable(0), null });

        String[] labels = new String[rewindAction.getActionCount()];
        // Index 0 uses one text for both label and secondary label; index 1 formats the multiplier
        // into two different strings.
        labels[0] = context.getString(2132017821);
        String[] secondaryLabels = new String[rewindAction.getActionCount()];
        secondaryLabels[0] = labels[0];
        labels[1] = labels[1] = context.getResources().getString(2132017800, multiplier);
        secondaryLabels[1] = context.getResources().getString(2132017822, multiplier);
        rewindAction.setLabels(labels);
        rewindAction.setSecondaryLabels(secondaryLabels);
        // addKeyCode lets the base glue match the media rewind key to this action.
        rewindAction.addKeyCode(KeyEvent.KEYCODE_MEDIA_REWIND);

        fastForwardAction = new PlaybackControlsRow.FastForwardAction(context);
        fastForwardAction.setDrawables(new Drawable[] { fastForwardAction.getDrawable(0), null });

        String[] labels2 = new String[fastForwardAction.getActionCount()];
        labels2[0] = context.getString(2132017809);
        String[] secondaryLabels2 = new String[fastForwardAction.getActionCount()];
        secondaryLabels2[0] = labels2[0];
        labels2[1] = context.getResources().getString(2132017799, multiplier);
        secondaryLabels2[1] = context.getResources().getString(2132017810, multiplier);
        fastForwardAction.setLabels(labels2);
        fastForwardAction.setSecondaryLabels(secondaryLabels2);
        fastForwardAction.addKeyCode(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);

        // Both skip actions are built, but setPrimaryActionControls adds only skip-to-next to a
        // row.
        skipToPreviousAction = new PlaybackControlsRow.SkipPreviousAction(context);
        skipToPreviousAction.setLabel1(context.getString(2132017827));
        skipToPreviousAction.addKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS);

        skipToNextAction = new PlaybackControlsRow.SkipNextAction(context);
        skipToNextAction.setLabel1(context.getString(2132017826));
        skipToNextAction.addKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT);

        toggleDanmakuAction = new ToggleDanmakuAction(context);
        selectQualityAction = new SelectQualityAction(context);
        selectEpisodeAction = new SelectEpisodeAction(context);
        selectPlaySpeedAction = new SelectPlaySpeedAction(context);
        selectDanmakuSizeAction = new SelectDanmakuSizeAction(context);
        // setIcon sets the icon shown for the action's current state, here the 10-second
        // drawables.
        rewindAction.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_player_rewind_10_white_48dp));
        fastForwardAction.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_player_forward_10_white_48dp));

        // Handler's no-argument constructor binds to the current thread's Looper, so the glue must
        // be built on a thread that has one, such as the main thread.
        controlOverlayHandler = new ControlOverLayHandler();

        // Turns off the base glue's own seek-bar seeking, so position changes only come through
        // rewind and fast forward, which go to the listener.
        setSeekEnabled(false);
    }

    /**
     * Keeps only the base primary actions here; the custom entries are added later by
     * setPrimaryActionControls.
     */
    @Override
    public void onCreatePrimaryActions(ArrayObjectAdapter primaryActionsAdapter) {
        super.onCreatePrimaryActions(primaryActionsAdapter);
    }

    /**
     * Rebuilds the primary row: clearing first keeps repeated calls from adding duplicates, the
     * base actions come first, then skip-next and episode selection, and the final notify redraws
     * every item. getControlsRow is used without a null check, so the controls row must already
     * exist.
     */
    private void setPrimaryActionControls() {
        ArrayObjectAdapter primary = (ArrayObjectAdapter) getControlsRow().getPrimaryActionsAdapter();
        primary.clear();
        super.onCreatePrimaryActions(primary);
        primary.add(skipToNextAction);
        primary.add(selectEpisodeAction);
        primary.notifyArrayItemRangeChanged(0, primary.size());
    }

    @Override
    public void onCreateSecondaryActions(ArrayObjectAdapter secondaryActionsAdapter) {
        // Intentionally empty: no default secondary actions are created.
    }

    /**
     * Clears and refills the secondary row in a fixed order, danmaku, quality, speed, then danmaku
     * size, and redraws all of it.
     */
    private void setSecondaryActionControls() {
        ArrayObjectAdapter secondary = (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter();
        secondary.clear();
        secondary.add(toggleDanmakuAction);
        secondary.add(selectQualityAction);
        secondary.add(selectPlaySpeedAction);
        secondary.add(selectDanmakuSizeAction);
        secondary.notifyArrayItemRangeChanged(0, secondary.size());
    }

    /**
     * The seven dispatched actions return without calling super, so the base glue never applies
     * its own speed-based rewind or fast forward; play/pause, skip-next and any other action fall
     * through to the base handling.
     */
    @Override
    public void onActionClicked(Action action) {
        if (shouldDispatchAction(action)) {
            dispatchAction(action);
            return;
        }
        super.onActionClicked(action); // default handling for the remaining actions
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up and any other non-down action go straight to the base handler, untouched.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKey(v, keyCode, event);
        }

        // When the host is null or its controls overlay is hidden, D-pad left and right seek by 5 s and D-pad down
        // toggles danmaku.
        if (!(getHost() != null && getHost().isControlsOverlayVisible())) {
            // consumed turns true only for right, down and left; center and any other key still
            // reach the base handler.
            boolean consumed = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    fastForward();
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down goes through onActionClicked, so it takes the same dispatch path as a
                    // click on the danmaku button, including the index advance.
                    onActionClicked(toggleDanmakuAction);
                    consumed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    rewind();
                    consumed = true;
                    break;
                case  KeyEvent.KEYCODE_DPAD_CENTER:
                    // Pauses, then still lets the default key handling run.
                    pause();
                    break;
            }
            // A consumed key posts an immediate hide with flag false; an unconsumed key queues
            // another 3 000 ms hide message, which handleMessage checks later.
            if (consumed) {
                ControlOverLayHandler.hideControlsOverlayDelayed(controlOverlayHandler);
            } else {
                ControlOverLayHandler.restartHideCountDown(controlOverlayHandler);
            }
            // When consumed is true, the base handler is not called at all.
            return consumed || super.onKey(v, keyCode, event);
        }
        // While the overlay is visible, every key-down queues another delayed hide before the base
        // glue handles the key.
        ControlOverLayHandler.restartHideCountDown(controlOverlayHandler);
        return super.onKey(v, keyCode, event);
    }

    @Override
    public PlaybackRowPresenter onCreateRowPresenter() {
        // The cast assumes the base presenter is a PlaybackTransportRowPresenter.
        PlaybackTransportRowPresenter rowPresenter = (PlaybackTransportRowPresenter) super.onCreateRowPresenter();
        rowPresenter.setDescriptionPresenter(new AbstractDetailsDescriptionPresenter() {
            @Override
            public void onBindDescription(AbstractDetailsDescriptionPresenter.ViewHolder viewHolder, Object item) {
                // The row's item is taken to be a PlaybackBaseControlGlue, so title and subtitle
                // come from the values set on that glue.
                PlaybackBaseControlGlue info = (PlaybackBaseControlGlue) item;
                // setPadding takes pixels, so the title gets an 8-pixel top inset on every bind.
                viewHolder.getTitle().setPadding(0, 8, 0, 0);
                viewHolder.getTitle().setText(info.getTitle());
                viewHolder.getSubtitle().setText(info.getSubtitle());
            }
        });
        return rowPresenter;
    }

    /**
     * Redraws only the action's own slot; a null adapter, or an action not in it (index -1), is
     * ignored.
     */
    private void notifyActionChanged(PlaybackControlsRow.MultiAction action, ArrayObjectAdapter adapter) {
        if (adapter != null) {
            int index = adapter.indexOf(action);
            if (index >= 0) {
                adapter.notifyArrayItemRangeChanged(index, 1);
            }
        }
    }

    /**
     * Skips go to the listener instead of the base player adapter; super is not called.
     */
    @Override
    public void next() {
        actionListener.onSkipToNext();
    }

    /**
     * The listener hears play before the base glue starts the player.
     */
    @Override
    public void play() {
        playStateListener.onPlay();
        super.play();
    }

    @Override
    public void pause() {
        // The listener hears pause before the base glue pauses the player.
        playStateListener.onPause();
        super.pause();
    }

    @Override
    public void previous() {
        actionListener.onSkipToPrevious();
    }

    /**
     * Matches by reference, so only the exact instances built in init qualify; equal but different
     * objects fall through to the base glue.
     */
    private boolean shouldDispatchAction(Action action) {
        return action == rewindAction
                || action == fastForwardAction
                || action == toggleDanmakuAction
                || action == selectEpisodeAction
                || action == selectQualityAction
                || action == selectPlaySpeedAction
                || action == selectDanmakuSizeAction;
    }

    /**
     * Must be called to populate the rows, since the create callbacks add no custom actions;
     * repeated calls rebuild rather than append.
     */
    public void setFullActionControls() {
        setPrimaryActionControls();
        setSecondaryActionControls();
    }

    /**
     * Safe to call after release; otherwise it queues another 3 000 ms hide message.
     */
    public void delayHideControlOverlay() {
        if (controlOverlayHandler != null) {
            ControlOverLayHandler.restartHideCountDown(controlOverlayHandler);
        }
    }

    /**
     * After the listener call, any MultiAction advances to its next index and the secondary row is
     * asked to redraw it. The danmaku toggle, with two drawables, alternates between index 0 and
     * 1, so its icon follows the flipped state. Actions not in the secondary row give index -1 and
     * are skipped.
     */
    private void dispatchAction(Action action) {
        if (action == rewindAction) {
            rewind(TV_TIMELINE_ACTION_BUTTON_ADJUST_INTERVAL, false);
        } else if (action == fastForwardAction) {
            fastForward(TV_TIMELINE_ACTION_BUTTON_ADJUST_INTERVAL, false);
        } else if (action == toggleDanmakuAction) {
            toggleDanmaku();
        } else if (action == selectEpisodeAction) {
            toggleEpisodeView();
        } else if (action == selectQualityAction) {
            toggleQualityView();
        } else if (action == selectPlaySpeedAction) {
            togglePlaySpeedView();
        } else if (action == selectDanmakuSizeAction) {
            toggleDanmakuSizeView();
        }
        if (action instanceof PlaybackControlsRow.MultiAction) {
            PlaybackControlsRow.MultiAction cyclicAction = (PlaybackControlsRow.MultiAction)action;
            cyclicAction.nextIndex();
            notifyActionChanged(cyclicAction, (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter());
        }
    }

    /**
     * Hotkey variant: at 62 000 ms the listener receives 67 000 and commit true.
     */
    public void fastForward() {
        fastForward(TV_TIMELINE_HOTKEY_ADJUST_INTERVAL, true);
    }

    /**
     * The target is not clamped to the media duration; the listener gets the raw sum.
     */
    public void fastForward(long duration, boolean commit) {
        long newPosition = getCurrentPosition() + duration;
        actionListener.onFastForward(newPosition, commit);
    }

    public void rewind() {
        rewind(TV_TIMELINE_HOTKEY_ADJUST_INTERVAL, true);
    }

    /**
     * The target is not clamped at zero: at 3 000 ms a 5 000 ms rewind passes -2 000 to the
     * listener.
     */
    public void rewind(long duration, boolean commit) {
        long newPosition = getCurrentPosition() - duration;
        actionListener.onRewind(newPosition, commit);
    }

    /**
     * Drops pending hide messages and callbacks on this handler and clears the field, so later
     * delayHideControlOverlay calls do nothing. Runnables posted by hideControlsOverlayWorkAround
     * use their own Handler and are not removed here.
     */
    public void release() {
        if (controlOverlayHandler != null) {
            controlOverlayHandler.removeCallbacksAndMessages(null);
            controlOverlayHandler = null;
        }
    }

    /**
     * Two-state action whose flag is read from the default shared preferences key show_danmaku,
     * true when absent, and written back on every toggle.
     */
    public class ToggleDanmakuAction extends PlaybackControlsRow.MultiAction {
        private static final int STATE_0 = 0;
        private static final int STATE_1 = 1;

        private boolean isShowDanmaku;

        private ToggleDanmakuAction(Context context) {
            super(ACTION_ID_TOGGLE_DANMAKU);
            isShowDanmaku = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_danmaku", true);
            Resources res = context.getResources();
            // The second drawable is the one for the opposite state.
            setDrawables(new Drawable[]{
                    res.getDrawable(isShowDanmaku ? R.drawable.ic_danmaku_toggle_button_on_40 : R.drawable.ic_danmaku_toggle_button_off_40, null),
                    context.getResources().getDrawable(isShowDanmaku ? R.drawable.ic_danmaku_toggle_button_off_40 : R.drawable.ic_danmaku_toggle_button_on_40, null),
            });
            setLabel1(context.getString(R.string.player_controller_danmaku));
        }

        /**
         * apply writes in the background, so toggleDanmaku reports the in-memory flag, not the
         * stored value.
         */
        private void savePreference(boolean isShow) {
            PreferenceManager.getDefaultSharedPreferences(TVPlayerGlue.this.getContext()).edit().putBoolean("show_danmaku", isShow).apply();
        }

        /**
         * Flips and saves the flag only; dispatchAction advances the drawable index separately.
         */
        private void toggle() {
            isShowDanmaku = !isShowDanmaku;
            savePreference(isShowDanmaku);
        }
    }

    /**
     * Sets only an id, icon and label; a click is recognised by identity and forwarded to
     * onToggleQualityView.
     */
    public static class SelectQualityAction extends PlaybackControlsRow.MultiAction {
        private SelectQualityAction(Context context) {
            super(ACTION_ID_SELECT_QUALITY);
            setIcon(context.getResources().getDrawable(R.drawable.ic_resolution_24));
            setLabel1(context.getString(R.string.player_controller_resolution));
        }
    }

    public static class SelectEpisodeAction extends PlaybackControlsRow.MultiAction {
        private SelectEpisodeAction(Context context) {
            super(ACTION_ID_SELECT_EPISODE);
            setIcon(context.getResources().getDrawable(R.drawable.ic_episode_24));
            setLabel1(context.getString(R.string.choose_episode));
        }
    }

    public static class SelectPlaySpeedAction extends PlaybackControlsRow.MultiAction {
        private SelectPlaySpeedAction(Context context) {
            super(ACTION_ID_SELECT_PLAY_SPEED);
            setIcon(context.getResources().getDrawable(R.drawable.ic_play_speed_24));
            setLabel1(context.getString(R.string.player_controller_play_speed_label));
        }
    }

    public static class SelectDanmakuSizeAction extends PlaybackControlsRow.MultiAction {
        private SelectDanmakuSizeAction(Context context) {
            super(ACTION_ID_SELECT_DANMAKU_SIZE);
            setIcon(context.getResources().getDrawable(R.drawable.ic_format_size_white_36dp));
            setLabel1(context.getString(R.string.danmaku_setting_danmaku_size));
        }
    }

    /**
     * Static accessor that the nested handler uses to reach the private listener.
     */
    public static OnControlActionListener getActionListener(TVPlayerGlue instance) {
        return instance.actionListener;
    }
    /**
     * Toggles first, so the listener gets the new value: if danmaku was shown, it receives false.
     */
    private void toggleDanmaku() {
        toggleDanmakuAction.toggle();
        actionListener.onToggleDanmaku(toggleDanmakuAction.isShowDanmaku);
    }

    private void toggleQualityView() {
        actionListener.onToggleQualityView();
    }

    private void toggleEpisodeView() {
        actionListener.onToggleEpisodeView();
    }

    private void togglePlaySpeedView() {
        actionListener.onTogglePlaySpeedView();
    }

    private void toggleDanmakuSizeView() {
        actionListener.onToggleDanmakuSizeView();
    }

    /**
     * Drives the delayed overlay hide. Each restart queues a message, and only the last queued one
     * can trigger the hide.
     */
    public class ControlOverLayHandler extends Handler {
        private static final int MESSAGE_HIDE_CONTROL_OVERLAY = 1;
        /**
         * Time in ms from a restart to its hide message.
         */
        private static final int DELAY = 3000;

        private ControlOverLayHandler() {
        }

        /**
         * Queues a new message without removing earlier ones; handleMessage relies on this to
         * ignore all but the newest.
         */
        private void StartHideCountDown() {
            sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROL_OVERLAY, DELAY);
        }

        /**
         * Starts the hide countdown from outside the handler.
         */
        public static void restartHideCountDown(ControlOverLayHandler instance) {
            instance.StartHideCountDown();
        }

        /**
         * Hides the controls overlay after a short delay.
         */
        public static void hideControlsOverlayDelayed(ControlOverLayHandler instance) {
            instance.hideControlsOverlayWorkAround();
        }

        /**
         * true comes from the timed path in handleMessage, false from the hotkey path; what the
         * flag does is left to the listener.
         */
        private void hideControlsOverlay(boolean shouldToggleVisibility) {
            OnControlActionListener listener = TVPlayerGlue.getActionListener(TVPlayerGlue.this);
            listener.onHideControlsOverlay(shouldToggleVisibility);
        }

        // Posts the hide on a new handler with a 1 ms delay.
        private void hideControlsOverlayWorkAround() {
            // The new Handler binds to the calling thread's Looper and is separate from this one,
            // so removeCallbacksAndMessages here does not cancel it.
            new Handler().postDelayed(() -> hideControlsOverlay(false), 1);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message hides the overlay only when no newer hide message is queued. For example,
            // restarts at 0 and 2000 ms queue messages for 3000 and 5000 ms; the first is skipped
            // and the overlay hides at 5000 ms. Playback must also be running and the host's
            // controls overlay visible.
            if (!hasMessages(MESSAGE_HIDE_CONTROL_OVERLAY) && msg.what == MESSAGE_HIDE_CONTROL_OVERLAY
                    && isPlaying() && getHost() != null && getHost().isControlsOverlayVisible()) {
                hideControlsOverlay(true);
            }
        }
    }
}
