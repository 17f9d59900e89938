/*
 * Composes one entry of the related-anime row. It looks up the poster at the given index, gives
 * the focus restorer only to the clamped last-focused entry, attaches a focus callback that
 * records the index, and renders a 140 dp wide PosterAnimeCard with a navigation handler. Dirty
 * bits derived from the changed mask decide whether the body runs or the group is skipped. The
 * focus updater and the navigation handler are cached in the composer's remembered slots and are
 * rebuilt only when their inputs change.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCard
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

class RelatedAnimeItemContent(
    private val items: List<Anime.PosterAnime>,
    private val lastFocusedIndex: MutableState<Int>,
    private val relatedAnimes: List<Anime.PosterAnime>,
    private val focusRestorer: FocusRequester,
    private val uiEventHandler: UiEventHandler,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // Bits 1–2 describe the scope and bits 4–5 the index; when the caller left them at zero,
        // the composer is asked and the bits are filled in as either same or changed.
        if (changed and 0b0110 == 0) dirty = dirty or if (composer.changed(value = scope)) 0b0100 else 0b0010
        if (changed and 0b00110000 == 0) dirty = dirty or if (composer.changed(value = index)) 0b00100000 else 0b00010000
        if (composer.shouldExecute((dirty and 0b10010011) != 0b10010010, dirty and 1)) {
            if (isTraceInProgress()) traceEventStart(2039820996, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            val item = items[index]
            composer.startReplaceGroup(1867616841)
            // Only the last focused item (clamped to the list) receives the restore requester
            val selected = index == lastFocusedIndex.value.coerceIn(0, relatedAnimes.lastIndex)
            val cardSize = DpSize(Dp(140f), Dp.Unspecified)
            val m = Modifier.then(if (selected) Modifier.focusRequester(focusRestorer) else Modifier)
            val invalid = composer.changed(lastFocusedIndex) or
                (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32)
            // Remembered slots are read by position, so this read must stay before the handler's
            // read.
            var updater = composer.rememberedValue()
            if (invalid || updater === Composer.Empty) {
                updater = LastFocusedIndexUpdater(
                    lastFocusedIndex = lastFocusedIndex,
                    index = index,
                )
                composer.updateRememberedValue(updater)
            }
            @Suppress("UNCHECKED_CAST")
            val modifier = m.onFocusChanged(updater as (FocusState) -> Unit)
            val handlerChanged = composer.changedInstance(uiEventHandler)
            var backGestureeEvent = composer.rememberedValue()
            if (handlerChanged || backGestureeEvent === Composer.Empty) {
                backGestureeEvent = NavigateToRelatedHandler(uiEventHandler = uiEventHandler)
                composer.updateRememberedValue(backGestureeEvent)
            }
            @Suppress("UNCHECKED_CAST")
            PosterAnimeCard(item, modifier, null, cardSize, backGestureeEvent as (Anime.PosterAnime) -> Unit, composer, 3072, 4)
            composer.endReplaceGroup()
            if (isTraceInProgress())
                traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
