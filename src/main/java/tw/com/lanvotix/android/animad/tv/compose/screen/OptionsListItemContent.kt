/*
 * Renders one lazy-list option row: the item and focus requester at the same index go to an
 * OptionDetailCard whose click sends SelectOption with the category and option ids.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.SettingUiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingCategory
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingDetailOption

class OptionsListItemContent(
    private val items: List<Any>,
    private val focusRequesters: List<Any>,
    private val uiEventHandler: UiEventHandler,
    private val category: SettingCategory,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Items and focusRequesters must be index-aligned; an item that is not a
        // SettingDetailOption throws ClassCastException.
        val option = items[index] as SettingDetailOption
        val focusRequester = focusRequesters[index] as FocusRequester
        // Keyed on handler, category and option, so the click lambda is recreated only when one of
        // them changes.
        val onClickOption = remember(uiEventHandler, category, option) {
            { uiEventHandler.onEvent(SettingUiEvent.SelectOption(category.id, option.id)) }
        }
        OptionDetailCard(
            option = option,
            focusRequester = focusRequester,
            onClick = onClickOption
        )
    }
}
