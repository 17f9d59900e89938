/*
 * Carries two objects and an int so that a listener callback or a guarded step can run later. As a
 * ListenerSet event, kind 0 passes an event time, a media item and the code to
 * DefaultAnalyticsCollector.m0. Other kinds pass two position infos and the code to
 * SimpleBasePlayer.D. As a GuardedSection, execute schedules through the first object's scheduler.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class PositionChangeEvent implements ListenerSet.Event, GuardedSection {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int code;

    public PositionChangeEvent(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.code = i;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Any nonzero kind takes the position path, and the stored objects must match that path's
        // casts.
        switch (this.kind) {
            case 0:
                DefaultAnalyticsCollector.m0((AnalyticsListener.EventTime) this.first, (MediaItem) this.second, this.code, (AnalyticsListener) obj);
                return;
            default:
                SimpleBasePlayer.D(this.code, (Player.PositionInfo) this.first, (Player.PositionInfo) this.second, (Player.Listener) obj);
                return;
        }
    }

    /**
     * Always builds kind 1, so invoke takes the position path.
     */
    public PositionChangeEvent(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
        this.kind = 1;
        this.first = positionInfo;
        this.second = positionInfo2;
        this.code = i;
    }

    /**
     * Treats first as an EventStoreHolder and second as a ContextIdHolder, then schedules with
     * code plus one and false. For example, code 2 passes 3. The casts throw for objects built for
     * a listener path.
     */
    @Override // unnamed.GuardedSection
    public final Object execute() {
        ((EventStoreHolder) this.first).scheduler.schedule((ContextIdHolder) this.second, this.code + 1, false);
        return null;
    }
}
