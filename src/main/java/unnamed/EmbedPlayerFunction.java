/*
 * Defers one of three mask actions on an EmbedPlayerControllerState until invoked, with the index
 * fixed at construction picking which one.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.EmbedPlayerKt;
import tw.com.lanvotix.android.animad.party.embed.ui.state.EmbedPlayerControllerState;

public final class EmbedPlayerFunction implements Function0 {
    public final int index;
    public final EmbedPlayerControllerState state;

    public EmbedPlayerFunction(final EmbedPlayerControllerState state, final int index) {
        this.index = index;
        this.state = state;
    }

    @Override
    public Object invoke() {
        final int index = this.index;
        final EmbedPlayerControllerState state = this.state;
        // Index 0 plays and shows the mask, 1 only shows it, and every other index, negatives
        // included, hides it.
        return switch (index) {
            case 0 -> EmbedPlayerKt.playAndShowMask(state);
            case 1 -> EmbedPlayerKt.showMask(state);
            default -> EmbedPlayerKt.hideMask(state);
        };
    }
}
