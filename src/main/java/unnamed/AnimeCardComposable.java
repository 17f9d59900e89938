/*
 * Holds a card's modifier, interaction source, two strings and two ints so that a later call with
 * a Composer and an Integer can draw the card from them. All fields are set once in the
 * constructor and only read by invoke, so each call draws the same card.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.card.BangumiAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCardKt;

/** mode 0 draws the bangumi anime card, any other mode the poster anime card */
public final class AnimeCardComposable implements Function2 {

    public final String primaryText;
    public final String secondaryText;
    public final Modifier modifier;
    public final int mode;
    public final int bitsPrimary;
    public final MutableInteractionSource interactionSource;
    public final int bitsSecondary;

    @Override
    public final Object invoke(final Object composer, final Object p1) {
        // Both branches pass the six stored values in one order, then the two invoke arguments
        // cast to Composer and Integer; a second argument of any other type throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                return BangumiAnimeCardKt.renderCardContent(this.modifier, this.interactionSource, this.primaryText, this.secondaryText, this.bitsPrimary, this.bitsSecondary, (Composer) composer, (Integer) p1);
            default:
                return PosterAnimeCardKt.cardContent(this.modifier, this.interactionSource, this.primaryText, this.secondaryText, this.bitsPrimary, this.bitsSecondary, (Composer) composer, (Integer) p1);
        }
    }

    /**
     * Parameters arrive in the order the card functions take them, with mode last; the body only
     * stores them.
     */
    public AnimeCardComposable(final Modifier modifier, final MutableInteractionSource interactionSource,
                               final String primaryText, final String secondaryText,
                               final int bitsPrimary, final int bitsSecondary, final int mode) {
        this.mode = mode;
        this.modifier = modifier;
        this.interactionSource = interactionSource;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.bitsPrimary = bitsPrimary;
        this.bitsSecondary = bitsSecondary;
    }

}
