/*
 * Wraps the android.media.session PlaybackState API in static one-line calls. A state is built by
 * calling newPlaybackStateBuilder, then the set methods, then buildPlaybackState. A custom action
 * is built by calling newCustomActionBuilder, optionally setExtras, then buildCustomAction, and is
 * attached with addCustomAction before the state is built. The getters read the same values back
 * from a built state or action.
 */
package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.List;

/**
 * Holds only static methods and is abstract, so it is never instantiated directly.
 */
public abstract class PlaybackStateHelper {
    /**
     * The platform builder rejects an empty action or name, or a zero icon, with
     * IllegalArgumentException.
     */
    public static PlaybackState.CustomAction.Builder newCustomActionBuilder(String action, CharSequence name, int icon) {
        return new PlaybackState.CustomAction.Builder(action, name, icon);
    }

    public static PlaybackState.Builder newPlaybackStateBuilder() {
        return new PlaybackState.Builder();
    }

    /**
     * actions is a bitmask of PlaybackState.ACTION_* flags ORed together.
     */
    public static void setActions(PlaybackState.Builder builder, long actions) {
        builder.setActions(actions);
    }

    public static void setActiveQueueItemId(PlaybackState.Builder builder, long id) {
        builder.setActiveQueueItemId(id);
    }

    public static void setBufferedPosition(PlaybackState.Builder builder, long position) {
        builder.setBufferedPosition(position);
    }

    public static void setErrorMessage(PlaybackState.Builder builder, CharSequence charSequence) {
        builder.setErrorMessage(charSequence);
    }

    public static void setExtras(PlaybackState.CustomAction.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    /**
     * position is in milliseconds, speed 1.0 is normal playback and a negative speed rewinds, and
     * updateTime is the elapsedRealtime timestamp of that position.
     */
    public static void setState(PlaybackState.Builder builder, int state, long position, float speed, long updateTime) {
        builder.setState(state, position, speed, updateTime);
    }

    /**
     * Actions keep the order they are added in the list that getCustomActions returns.
     */
    public static void addCustomAction(PlaybackState.Builder builder, PlaybackState.CustomAction action) {
        builder.addCustomAction(action);
    }

    public static PlaybackState.CustomAction buildCustomAction(PlaybackState.CustomAction.Builder builder) {
        return builder.build();
    }

    public static PlaybackState buildPlaybackState(PlaybackState.Builder builder) {
        return builder.build();
    }

    public static String getAction(PlaybackState.CustomAction action) {
        return action.getAction();
    }

    public static long getActions(PlaybackState state) {
        return state.getActions();
    }

    public static long getActiveQueueItemId(PlaybackState state) {
        return state.getActiveQueueItemId();
    }

    public static long getBufferedPosition(PlaybackState state) {
        return state.getBufferedPosition();
    }

    public static List<PlaybackState.CustomAction> getCustomActions(PlaybackState state) {
        return state.getCustomActions();
    }

    public static CharSequence getErrorMessage(PlaybackState state) {
        return state.getErrorMessage();
    }

    public static Bundle getExtras(PlaybackState.CustomAction action) {
        return action.getExtras();
    }

    public static int getIcon(PlaybackState.CustomAction action) {
        return action.getIcon();
    }

    /**
     * The current position is derived from this time, the position and the speed: position 10000
     * at speed 1.0, read 2000 ms after this time, gives 12000.
     */
    public static long getLastPositionUpdateTime(PlaybackState state) {
        return state.getLastPositionUpdateTime();
    }

    public static CharSequence getName(PlaybackState.CustomAction action) {
        return action.getName();
    }

    public static float getPlaybackSpeed(PlaybackState state) {
        return state.getPlaybackSpeed();
    }

    public static long getPosition(PlaybackState state) {
        return state.getPosition();
    }

    public static int getState(PlaybackState state) {
        return state.getState();
    }
}
