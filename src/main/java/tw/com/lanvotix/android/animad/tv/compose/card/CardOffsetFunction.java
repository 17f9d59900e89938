/*
 * Adapts a pointer tap to one of three card tap handlers, picked once by the type given at
 * construction. invoke casts its single argument to Offset and passes it, with the shared State,
 * to that handler's onTap, returning the handler's result unchanged.
 */
package tw.com.lanvotix.android.animad.tv.compose.card;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

// type == 0: ContinueWatchAnimeCard
// type == 1: IconCard
// any other type: PosterAnimeCard

public final class CardOffsetFunction implements Function1 {

    public final State state;
    public final int type;

    public CardOffsetFunction(State state, int type) {
        this.type = type;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        // Any argument that is not an Offset fails here with ClassCastException.
        switch (type) {
            case 0 -> {
                return ContinueWatchAnimeCardKt$ContinueWatchAnimeCard$5$1.onTap(state, (Offset) p1);
            }
            case 1 -> {
                return IconCardKt$IconCard$2$1.onTap(state, (Offset) p1);
            }
            default -> {
                return PosterAnimeCardKt$PosterAnimeCard$4$1.onTap(state, (Offset) p1);
            }
        }
    }
}
