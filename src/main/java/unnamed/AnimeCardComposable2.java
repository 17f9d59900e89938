/*
 * Adapts a card tag column call to a two-argument function. The constructor captures the tag,
 * modifier and two int flags, and invoke supplies a Composer and a boxed int. All six values then
 * go to a renderer chosen by kind: kind 0 calls the Bangumi card's renderCardTagColumn, and any
 * other kind calls the poster card's cardTagColumn.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.card.BangumiAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HighlightTag;

public final class AnimeCardComposable2 implements Function2 {
	public final HighlightTag tag;
	public final Modifier modifier;
	public final int changed;
	public final int defaultFlags;
	/**
	 * Only 0 is tested, so every other value, negative ones included, selects the poster card
	 * renderer.
	 */
	public final int kind;
	
	//--------------------------------------------------------------------------------------------//
	
	public AnimeCardComposable2(HighlightTag tag, Modifier modifier, int changed, int defaultFlags, int kind) {
		super();
		this.kind = kind;
		this.tag = tag;
		this.modifier = modifier;
		this.changed = changed;
		this.defaultFlags = defaultFlags;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final Object invoke(Object o, Object o2) {
		int kind = this.kind;
		HighlightTag tag = this.tag;
		Modifier modifier = this.modifier;
		switch (kind) {
			case 0: {
				final Composer composer = (Composer) o;
				// Unboxing throws NullPointerException if the second argument is null, so invoke
				// requires an Integer there.
				final int intValue = (int) (Integer) o2;
				final int changed = this.changed;
				final int defaultFlags = this.defaultFlags;
				return BangumiAnimeCardKt.renderCardTagColumn(tag, modifier, changed, defaultFlags, composer, intValue);
			}
			default: {
				final Composer composer = (Composer) o;
				final int intValue = (int) (Integer) o2;
				final int changed = this.changed;
				final int defaultFlags = this.defaultFlags;
				return PosterAnimeCardKt.cardTagColumn(tag, modifier, changed, defaultFlags, composer, intValue);
			}
		}
	}
}
