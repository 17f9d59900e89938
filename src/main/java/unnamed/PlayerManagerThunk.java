/*
 * Defers one of two static PlayerManager lookups on the held manager until invoked: kind 0 selects
 * getCastFromManager and any other kind selects getCastPlayerFrom.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import tw.com.lanvotix.android.animad.player.PlayerManager;

public final class PlayerManagerThunk implements Function0 {
    public final int kind;
    public final PlayerManager manager;

    public PlayerManagerThunk(PlayerManager pm, int kind) {
        this.kind = kind;
        this.manager = pm;
    }

    @Override
    public final Object invoke() {
        int k = kind;
        PlayerManager pm = manager;
        if (k == 0) return PlayerManager.getCastFromManager(pm);
        return PlayerManager.getCastPlayerFrom(pm);
    }
}
