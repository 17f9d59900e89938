/*
 * Adapts many unrelated two-argument calls to one Function2 type. Each instance captures two
 * values and a kind code. invoke casts the captured pair and its own two arguments to the types
 * the chosen branch expects, then calls that branch. Kinds 3 and 12 hold their composable bodies
 * inline, and every other kind forwards to a function defined elsewhere. Nothing ties kind to the
 * captured types, so a mismatch fails only when invoke runs, as a cast error. Instances hold no
 * state beyond the three constructor values.
 */
package unnamed

import android.content.Context

import androidx.compose.foundation.BasicTooltipKt
import androidx.compose.foundation.gestures.AnchoredDragScope
import androidx.compose.foundation.gestures.AnchoredDraggableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridDslKt
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MovableContent
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ComposerImplKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

import com.airbnb.lottie.compose.LottieCompositionResult

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.embedPlayerFabContent
import tw.com.lanvotix.android.animad.party.model.JoinState
import tw.com.lanvotix.android.animad.party.xmpp.XmppClient
import tw.com.lanvotix.android.animad.tv.compose.tvAnimeListContent
import tw.com.lanvotix.android.animad.tv.compose.tvAppThemeContent
import tw.com.lanvotix.android.animad.tv.compose.tvHistoryContent
import tw.com.lanvotix.android.animad.tv.compose.tvMyCollectionContent
import tw.com.lanvotix.android.animad.tv.compose.tvSearchContent
import tw.com.lanvotix.android.animad.tv.compose.component.button.invokeVectorIconContent
import tw.com.lanvotix.android.animad.tv.compose.screen.uiStateContent
import tw.com.lanvotix.android.animad.tv.state.uistate.HomeUiState
import tw.com.lanvotix.android.animad.tv.ui.TvPlaybackAlertDialogHelper
import tw.com.lanvotix.android.animad.tv.viewmodel.TvAnimeListViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvHistoryViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMyCollectionViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvSearchViewModel

// Runs one of several two-argument lambdas, selected by kind, over the two captured values.
class ComposeDispatcher(
    val primary: Any?,
    val secondary: Any?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Composable kinds receive the Composer as p1 and its Int flags as p2. Other kinds receive
     * whatever values their callee needs in those two positions.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> AnchoredDraggableKt.f(primary as AnchoredDragScope, secondary as Ref.FloatRef, p1 as Float, p2 as Float)
            1 -> BasicTooltipKt.g(primary as String, secondary as Function2<*, *, *>, p1 as Composer, p2 as Int)
            // Kinds 2, 9, 10 and 11 are measuring calls. Each takes Constraints as the second
            // argument, and a density or subcompose scope as the first.
            2 -> BoxWithConstraintsKt.c(primary as MeasurePolicy, secondary as Function3<*, *, *, *>, p1 as SubcomposeMeasureScope, p2 as Constraints)
            3 -> {
                val values = primary as PaddingValues
                val function = secondary as Function3<RowScope, Composer, Int, Unit>
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The low two bits of intValue decide the changed argument. For intValue 6, 6 and
                // 3 = 2, which gives false with flag 0. For intValue 7, 7 and 3 = 3, which gives
                // true with flag 1. The result of shouldExecute chooses between composing the row
                // and skipToGroupEnd.
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    // The trace is started and ended under the same isTraceInProgress check, so
                    // the label is recorded only while a trace is running.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            311252164, intValue, -1,
                            "androidx.tv.material3.ButtonImpl.<anonymous>.<anonymous> (Button.kt:209)",
                        )
                    }
                    // defaultMinSize comes before padding, so the minimum size covers the whole
                    // button including its padding, and the content sits inside that padding.
                    val modifier = Modifier.defaultMinSize(TvButtonDimens.minWidth, TvButtonDimens.minHeight).padding(values)
                    val policy = RowKt.rowMeasurePolicy(Arrangement.Center, Alignment.CenterVertically, composer, 54)
                    val currentCompositeKeyHashCode = composer.compositeKeyHashCode
                    // Folds the 64-bit key hash into an Int by xoring its high half into its low
                    // half and keeping the low 32 bits. For example, 0x100000002 becomes
                    // 0x100000003, which truncates to 3.
                    val keyHash = (currentCompositeKeyHashCode xor (currentCompositeKeyHashCode ushr 32)).toInt()
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materializeModifier(modifier)
                    val companion = ComposeUiNode.Companion
                    val constructor = companion.Constructor
                    // invalidApplier is called when the composer has no applier, because the node
                    // creation below relies on one.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // startReusableNode opens a node group that must be closed by endNode after
                    // the content. inserting is true when this position is composed for the first
                    // time, so a new node is built; otherwise the existing node is taken with
                    // useNode.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The node updater works directly on this composer.
                    val nodeComposer = composer
                    // The measure policy, composition locals, modifier and key hash are all
                    // written to the node before the content runs, so the row is configured before
                    // its children are emitted.
                    NodeUpdates.applyMeasurePolicyAndLocals(companion, nodeComposer, policy, nodeComposer, currentCompositionLocalMap)
                    Updater<ComposeUiNode>(nodeComposer).set(
                        materializedModifier,
                        NodeKeyUpdates.applyCompositeKeyHash(companion, nodeComposer, keyHash, nodeComposer),
                    )
                    // Children emitted here land inside the node opened above. They get
                    // RowScopeInstance as receiver, so row-scoped modifiers are available to them.
                    function.invoke(RowScopeInstance, composer, 6)
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When skipping, the previously composed row and its children stay as they
                    // were.
                    composer.skipToGroupEnd()
                }
                // Both inline branches end in Unit, so the when expression always yields a value
                // for Function2.
                Unit
            }
            4 -> CombinedContext.a(primary as Array<CoroutineContext>, secondary as Ref.IntRef, p1 as Unit, p2 as CoroutineContext.Element)
            // Kinds 5, 6, 14 and 22 pass one value on uncast as Any?, so these branches put no
            // type requirement on it here.
            5 -> ComposerImpl.c(primary as MovableContent<Any?>, secondary, p1 as Composer, p2 as Int)
            6 -> ComposerImplKt.b(primary as RememberManager, secondary as SlotWriter, p1 as Int, p2)
            7 -> DefaultTextContextMenuDropdownProvider_androidKt.f(primary as TextContextMenuDataProvider, secondary as TextContextMenuSession, p1 as Composer, p2 as Int)
            8 -> embedPlayerFabContent(primary as String, secondary as () -> Unit, p1 as Composer, p2 as Int)
            9 -> LazyGridDslKt.f(primary as GridCells, secondary as Arrangement.Horizontal, p1 as Density, p2 as Constraints)
            10 -> LazyGridDslKt.e(primary as GridCells, secondary as Arrangement.Vertical, p1 as Density, p2 as Constraints)
            11 -> LazyLayoutKt.f(primary as LazyLayoutItemContentFactory, secondary as LazyLayoutMeasurePolicy, p1 as SubcomposeMeasureScope, p2 as Constraints)
            12 -> {
                // Kind 12 reads only style from the captured ComposeModifier. It hands that style,
                // with the secondary content, to SectionTitleText.render, using the same skip and
                // trace pattern as kind 3.
                val theme = primary as ComposeModifier
                val function = secondary as Function2<*, *, *>
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1230193033, intValue, -1,
                            "androidx.tv.material3.MaterialTheme.<anonymous> (MaterialTheme.kt:68)",
                        )
                    }
                    SectionTitleText.render(theme.style, function, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> SelectionContainerKt.g(primary as Function2<*, *, *>, secondary as SelectionManager, p1 as Composer, p2 as Int)
            14 -> SerializableSaverKt.b(primary as KSerializer<*>, secondary as SaverSerializationConfig, p1 as SaverScope, p2)
            // Kinds 15 and 16 take the Context from p2 and the builder scope from p1, the reverse
            // of the argument order.
            15 -> TextFieldSelectionManager_androidKt.l(primary as TextFieldSelectionManager, secondary as CoroutineScope, p2 as Context, p1 as TextContextMenuBuilderScope)
            16 -> TextFieldSelectionState_androidKt.b(primary as TextFieldSelectionState, secondary as CoroutineScope, p2 as Context, p1 as TextContextMenuBuilderScope)
            // Kinds 17 to 20 share one shape: a screen view model captured first and
            // TvLoginViewModel second, rendered with the call's Composer and flags.
            17 -> tvSearchContent(primary as TvSearchViewModel, secondary as TvLoginViewModel, p1 as Composer, p2 as Int)
            18 -> tvAnimeListContent(primary as TvAnimeListViewModel, secondary as TvLoginViewModel, p1 as Composer, p2 as Int)
            19 -> tvHistoryContent(primary as TvHistoryViewModel, secondary as TvLoginViewModel, p1 as Composer, p2 as Int)
            20 -> tvMyCollectionContent(primary as TvMyCollectionViewModel, secondary as TvLoginViewModel, p1 as Composer, p2 as Int)
            21 -> tvAppThemeContent(primary as Function2<*, *, *>, secondary as LottieCompositionResult, p1 as Composer, p2 as Int)
            22 -> uiStateContent(primary as HomeUiState, secondary, p1 as Composer, p2 as Int)
            23 -> invokeVectorIconContent(primary as ImageVector, secondary as String, p1 as Composer, p2 as Int)
            // Kinds 24 and 25 both capture dialog content as a Function3. They differ in the
            // second value: a PlaybackDialogState in one, a plain callback in the other.
            24 -> TvPlaybackAlertDialogHelper.dialogContentWithState(primary as Function3<*, *, *, *>, secondary as PlaybackDialogState, p1 as Composer, p2 as Int)
            25 -> TvPlaybackAlertDialogHelper.dialogContentWithCallback(primary as Function3<*, *, *, *>, secondary as () -> Unit, p1 as Composer, p2 as Int)
            else -> XmppClient.handleJoinState(primary as XmppClient, secondary as String, p1 as String, p2 as JoinState)
        }
    }
}
