/*
 * Wraps a two-argument call as a no-argument function: first and second are captured once, and
 * each invoke() picks a target by kSpecifier, casts both values to the types that target takes and
 * returns its result. Values 0 to 28 each select their own target; every other value, negative
 * ones included, reaches the final JsonNamesMapKt.a branch. The caller must pair kSpecifier with
 * values of matching types, because a wrong pairing only fails at the cast when invoke() runs, not
 * at construction.
 */
package unnamed

import android.content.Context

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuItem
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.material3.AppBarMenuState
import androidx.compose.material3.ClickableAppBarItem
import androidx.compose.material3.DefaultModalWideNavigationRailOverride
import androidx.compose.material3.`ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1`
import androidx.compose.material3.ModalWideNavigationRailOverrideScope
import androidx.compose.material3.TooltipState
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.material3.internal.AnimatedShapeKt
import androidx.compose.material3.internal.BasicTooltipKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.JsonNamesMapKt

import tw.com.lanvotix.android.animad.iap.IapManager
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryEpisodeUiModel
import tw.com.lanvotix.android.animad.model.ui.article.Article
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel
import tw.com.lanvotix.android.animad.party.embed.player.EmbedPlayer
import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.reloadPlayer
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode
import tw.com.lanvotix.android.animad.tv.compose.card.invokeClickHandler
import tw.com.lanvotix.android.animad.tv.compose.card.invokeOnModelClick
import tw.com.lanvotix.android.animad.tv.compose.card.invokeOnClick
import tw.com.lanvotix.android.animad.tv.compose.component.list.invokeTagClick
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiScheduleUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel
import tw.com.lanvotix.android.animad.ui.compose.component.card.invokeChannelCallback
import tw.com.lanvotix.android.animad.ui.compose.component.card.invokeArticleClick
import tw.com.lanvotix.android.animad.ui.compose.component.card.invokeHistoryEpisodeClick
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.notifySortModeChanged
import tw.com.lanvotix.android.animad.ui.compose.screen.cancelRecordDelete

/**
 * Calls one of several two-argument functions, selected by [kSpecifier], with [first] and [second].
 */
class DelegatingFunction0(
    val first: Any?,
    val second: Any?,
    val kSpecifier: Int,
) : () -> Any? {
    /**
     * Casts to generic types such as Function1<TagModel, Unit> check only the erased class at run
     * time, so a function with the wrong parameter type passes the cast and fails later when
     * called; the annotation silences those unchecked warnings.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kSpecifier) {
        // Branches 0, 3 and 15 pass second through uncast as Any?; every other branch casts it.
        0 -> AnchoredDraggableState.e(first as AnchoredDraggableState<*>, second)
        1 -> AndroidTextContextMenuToolbarProvider.a(first as Ref.ObjectRef<*>, second as Function0<*>)
        // Branches 2, 5 to 9, 16 and 26 cast first to a Function1 and second to that function's
        // parameter type, then hand both to the named helper.
        2 -> invokeChannelCallback(first as Function1<AniChannel, Unit>, second as AniChannel)
        3 -> AnimateAsStateKt.a(first as Channel<*>, second)
        4 -> AnimatedShapeKt.a(first as Channel<*>, second as RoundedCornerShape)
        5 -> invokeTagClick(first as Function1<TagModel, Unit>, second as TagModel)
        6 -> invokeArticleClick(first as Function1<Article, Unit>, second as Article)
        7 -> invokeClickHandler(first as Function1<BangumiAnimeUiModel, Unit>, second as BangumiAnimeUiModel)
        8 -> invokeOnModelClick(first as Function1<BangumiScheduleUiModel, Unit>, second as BangumiScheduleUiModel)
        9 -> notifySortModeChanged(first as Function1<BangumiSortMode, Unit>, second as BangumiSortMode)
        // The order flips here: second is passed as the first argument and first, cast to
        // TextFieldValue, as the second.
        10 -> {
            val value = first as TextFieldValue
            BasicTextFieldKt.r(second as MutableState<*>, value)
        }
        11 -> BasicTextKt.s(first as TextLinkScope, second as AnnotatedString)
        12 -> BasicTooltipKt.c(first as CoroutineScope, second as TooltipState)
        13 -> ClickableAppBarItem.c(first as ClickableAppBarItem, second as AppBarMenuState)
        14 -> ComposerImpl.f(first as ComposerImpl, second as MovableContentStateReference)
        15 -> CompositionErrorContextImpl.a(first as CompositionErrorContextImpl, second)
        16 -> invokeOnClick(first as Function1<Anime.ContinueWatchAnime, Unit>, second as Anime.ContinueWatchAnime)
        // Branches 17 to 19 all call DefaultModalWideNavigationRailOverride but with different
        // first types: a Channel, then a CoroutineScope paired with either the override scope or
        // an Animatable.
        17 -> DefaultModalWideNavigationRailOverride.f(first as Channel<*>, second as ModalWideNavigationRailOverrideScope)
        18 -> DefaultModalWideNavigationRailOverride.g(first as CoroutineScope, second as ModalWideNavigationRailOverrideScope)
        19 -> DefaultModalWideNavigationRailOverride.e(first as CoroutineScope, second as Animatable<*, *>)
        20 -> DefaultTextContextMenuDropdownProvider_androidKt.k(first as TextContextMenuItem, second as TextContextMenuSession)
        21 -> DefaultTextContextMenuDropdownProvider_androidKt.e(first as TextContextMenuDataProvider, second as Function0<*>)
        22 -> reloadPlayer(first as EmbedPlayer, second as Function0<*>)
        // The star-projected cast accepts the serializer of any enum type; second must be a
        // String.
        23 -> EnumSerializer.a(first as EnumSerializer<*>, second as String)
        24 -> `ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1`.f(first as String, second as MutableState<*>)
        25 -> FocusableNode.b(first as Ref.ObjectRef<*>, second as FocusableNode)
        26 -> invokeHistoryEpisodeClick(first as Function1<HistoryEpisodeUiModel, Unit>, second as HistoryEpisodeUiModel)
        27 -> cancelRecordDelete(first as MutableState<*>, second as HistoryAnimeUiModel)
        // Branch 28 needs a Context in first; otherwise the cast throws before createIapClient
        // runs.
        28 -> IapManager.createIapClient(first as Context, second as IapManager)
        else -> JsonNamesMapKt.a(first as SerialDescriptor, second as Json)
    }
}
